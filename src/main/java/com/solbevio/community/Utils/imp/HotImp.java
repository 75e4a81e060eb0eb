/*
 * Loads and holds the data of a hot page: banners, hot stickers, activities, push broadcasts and
 * push categories, each kept in its own list. A single instance comes from init. Each request
 * method clears its list, calls HttpsHelper and, on a non-null response, parses the JSON with
 * JsonMapper. It then appends the result and hands the whole list to changeNotifi with one of the
 * TYPE_ constants, so one HotCallback receives every kind of data and tells them apart by that
 * int. like, comment and deleteComment edit the cached stickers in place and notify again.
 * Categories are passed to PushParser and read back through getPushCategorys.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HotCallback;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.PushParser;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.community.model.ActiveEntity;
import com.solbevio.community.model.BannerEntity;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotImp extends BaseLogic {

    /**
     * These tags go to HotCallback.onData and onEmpty so that a single callback can tell the lists
     * apart.
     */
    public static final int TYPE_BANNER = 0;//banner
    public static final int TYPE_STICKER = 1;//热贴
    public static final int TYPE_ACTIVE = 2;//活动
    public static final int TYPE_PUSH = 3;//推送

    private static HotImp commentImp;
    /**
     * Set through setCallback. Every notification is skipped while it is null.
     */
    private HotCallback<Object> callback;

    private List<BannerEntity> bannerEntities = new ArrayList<>();
    private List<StickerEntity> stickerEntities = new ArrayList<>();
    private List<ActiveEntity> activeEntities = new ArrayList<>();
    private List<PushInfo> hotPushInfos = new ArrayList<>();
    private List<CategoryInfo> categorys = new ArrayList<>();
    private HashMap<Integer, List<PushInfo>> pushMap = new HashMap<>();

    private Context context;

    /**
     * Returns the live list, so callers see later clears and appends.
     */
    public List<ActiveEntity> getActiveEntities() {
        return activeEntities;
    }

    /**
     * Linear search by id over the cached activities. Returns null when nothing matches or before
     * requestActive has been answered.
     */
    public ActiveEntity getActiveEntityFormId(long id) {
        for (ActiveEntity entity : activeEntities) {
            if (entity.getId() == id)
                return entity;
        }
        return null;
    }

    private HotImp(Context context) {
        super(context);
        this.context = context;
    }

    public void setCallback(HotCallback<Object> callback) {
        this.callback = callback;
    }

    /**
     * Double-checked creation. Later calls return the first instance, whatever context they pass.
     */
    public static HotImp init(Context context) {
        if (commentImp == null) {
            synchronized (HotImp.class) {
                if (commentImp == null) {
                    commentImp = new HotImp(context);
                }
            }
        }
        return commentImp;
    }

    public void requestBanner() {
        // Cleared before the request, so the list stays empty until the answer arrives, and stays
        // empty if the request fails.
        bannerEntities.clear();
        HttpsHelper.getInstance(context).getBanner(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (null != obj) {
                    List<BannerEntity> temps = JsonMapper.fromJson(obj, new TypeReference<List<BannerEntity>>() {
                    });
                    bannerEntities.addAll(temps);
                    changeNotifi(TYPE_BANNER, bannerEntities);
                } else {
                    if (null != callback) {
                        callback.onEmpty(TYPE_BANNER);
                    }
                }
            }

            @Override
            public void onFailure(String error, int code) {
                if (null != callback) {
                    callback.onError(error, code);
                }
            }
        });
    }

    /**
     * Page 1 starts a fresh list; higher pages append to what earlier pages loaded.
     */
    public void requestSticker(int type,int page) {
        if(page==1)
        stickerEntities.clear();

        HttpsHelper.getInstance(context).getHotSticker(type, page,new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (null != obj) {
                    List<StickerEntity> temps = JsonMapper.fromJson(obj, new TypeReference<List<StickerEntity>>() {
                    });
                    // Clearing again on the response means that when two page-1 requests overlap,
                    // the later answer replaces the earlier one instead of being appended after
                    // it.
                    if(page==1)
                    stickerEntities.clear();
                    stickerEntities.addAll(temps);
                    changeNotifi(TYPE_STICKER, stickerEntities);
                    // An empty page still goes out through onData with the unchanged list. onEmpty
                    // then tells the caller that nothing was added.
                    if(temps.size()==0 && null != callback){

                      callback.onEmpty(TYPE_STICKER);
                    }
                } else {
                    if (null != callback) {
                        callback.onEmpty(TYPE_STICKER);
                    }
                }
            }

            @Override
            public void onFailure(String error, int code) {
                if (null != callback) {
                    callback.onError(error, code);
                }
            }
        });
    }

    public void requestActive() {
        activeEntities.clear();
        HttpsHelper.getInstance(context).getHotActive(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (null != obj) {
                    List<ActiveEntity> temps = JsonMapper.fromJson(obj, new TypeReference<List<ActiveEntity>>() {
                    });
                    activeEntities.addAll(temps);
                    changeNotifi(TYPE_ACTIVE, activeEntities);
                } else {
                    if (null != callback) {
                        callback.onEmpty(TYPE_ACTIVE);
                    }
                }
            }

            @Override
            public void onFailure(String error, int code) {
                if (null != callback) {
                    callback.onError(error, code);
                }
            }
        });
    }

    /**
     * Every request and edit method notifies through here. It passes the live list, not a copy.
     */
    public void changeNotifi(int type, Object obj) {
        if (null != callback) {
            callback.onData(type, obj);
        }
    }

    /**
     * Toggles the like of the user in commentEntity on the sticker with stickerId. A null or empty
     * liked_by list is replaced by a new list holding only that user, and like becomes "y";
     * otherwise toLike decides. The stickers are notified again even when no id matches.
     */
    public void like(CommentEntity commentEntity, long stickerId) {
        if (stickerEntities == null)
            return;
        for (int i = 0; i < stickerEntities.size(); i++) {

            if (stickerEntities.get(i).getId() == stickerId) {
                List<CommentEntity> likeBy = stickerEntities.get(i).getLiked_by();
                if (null == likeBy || likeBy.isEmpty()) {
                    likeBy = new ArrayList<>(1);
                    likeBy.add(0, commentEntity);
                    stickerEntities.get(i).setLiked_by(likeBy);
                    stickerEntities.get(i).setLike("y");
                } else {
                    toLike(stickerEntities.get(i), commentEntity);
                }
                break;
            }
        }
        changeNotifi(TYPE_STICKER, stickerEntities);
    }

    /**
     * Matches on account id. A user already in the list is removed and like becomes "n"; otherwise
     * the user goes to the front and like becomes "y". For example, with liked_by holding accounts
     * 5 and 9, a toggle by 9 leaves only 5 and sets "n".
     */
    private void toLike(StickerEntity stickerEntity, CommentEntity commentEntity) {
        List<CommentEntity> likeBy = stickerEntity.getLiked_by();
        boolean replace = false;


        for (int i = 0; i < likeBy.size(); i++) {
            if (likeBy.get(i).getAccount_id() == commentEntity.getAccount_id()) {
                likeBy.remove(i);
                replace = true;
                stickerEntity.setLike("n");
                break;
            }
        }

        if (!replace) {
            stickerEntity.setLike("y");
            likeBy.add(0, commentEntity);
        }

    }

    public void initPushCategories() {
        HttpsHelper.getInstance(context).getBdcategories(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A null body returns without any callback and leaves the categories as they were.
                if (null == obj)
                    return;
                // Cleared only once a response arrives, so the previous categories stay readable
                // while the request runs.
                categorys.clear();
                ArrayList<CategoryInfo> temps = JsonMapper.fromJson(obj, new TypeReference<ArrayList<CategoryInfo>>() {
                });
                // The same parsed list is given to PushParser and also copied into categorys.
                PushParser.getInstance(context).setCategoryInfo(temps);
                categorys.addAll((ArrayList<? extends CategoryInfo>) temps);


            }

            @Override
            public void onFailure(String error, int code) {
                if (null != callback) {
                    callback.onError(error, code);
                }
            }
        });


    }

    public List<CategoryInfo> getPushCategorys() {
        return categorys;
    }

    public void requestPushInfo() {
        hotPushInfos.clear();
        HttpsHelper helpers = HttpsHelper.getInstance(context);
        // Asks for broadcasts using the current time in milliseconds and the main role's sex from
        // Account.
        helpers.getBroadcastlist(System.currentTimeMillis(), -1, 9,
                Account.getInstance(context).getMainRoleInfo().getSex(), 3, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object obj) {

                        if (null != obj) {
                            ArrayList<PushInfo> temps = JsonMapper.fromJson(obj, new TypeReference<ArrayList<PushInfo>>() {
                            });
                            // Cleared again on the response, so overlapping calls do not stack
                            // their results.
                            hotPushInfos.clear();
                            hotPushInfos.addAll(temps);
                            changeNotifi(TYPE_PUSH, hotPushInfos);
                        } else {
                            if (null != callback)
                                callback.onEmpty(TYPE_PUSH);
                        }
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        if (null != callback)
                            callback.onError(error, code);

                    }
                });
    }

    /**
     * Removes the comment from the replies of the sticker with the same id, finding it with
     * contains and indexOf, which means by its equals. The loop stops at the first removal. The
     * stickers are notified again whether or not anything was removed.
     */
    public void deleteComment(StickerEntity stickerEntity,CommentEntity commentEntity){
        if (stickerEntities == null||stickerEntities.isEmpty())
        return;

        for(int i=0;i<stickerEntities.size();i++){
            if(stickerEntity.getId()==stickerEntities.get(i).getId()){
                List<CommentEntity> comments=stickerEntities.get(i).getReplies();
                if(comments.contains(commentEntity)){
                int index=comments.indexOf(commentEntity);
                comments.remove(index);
                break;
                }
            }
        }

        changeNotifi(TYPE_STICKER, stickerEntities);

    }

    /**
     * Puts the new reply at the front of the matching sticker's replies, creating the list when it
     * is null. Unlike like and deleteComment, this notifies only when a sticker with that id is
     * found.
     */
    public void comment(long id, CommentEntity commentEntity) {

        if (stickerEntities == null)
            return;
        for (int i = 0; i < stickerEntities.size(); i++) {

            if (stickerEntities.get(i).getId() == id) {
                List<CommentEntity> replies=stickerEntities.get(i).getReplies();
                if(replies==null)
                    replies = new ArrayList<>(1);
                    replies.add(0,commentEntity);
                    stickerEntities.get(i).setReplies(replies);
                changeNotifi(TYPE_STICKER, stickerEntities);


                break;
            }

        }
    }

}
