/*
 * Follows the same flow as HotImp for banners, hot stickers, activities and push categories. It is
 * a plain class, not a BaseLogic, and has no push broadcast request and no comment editing. A
 * single instance from init holds one list per kind. Each request clears its list, fetches through
 * HttpsHelper, parses with JsonMapper, appends, and reports the whole list through changeNotifi
 * with a TYPE_ tag, so one HotCallback tells the kinds apart by that int. like toggles a like on a
 * cached sticker and notifies again.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.HotCallback;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.PushParser;
import com.solbevio.code.code.engine.HttpsEngine;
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

public class HotImp2 {

    /**
     * These tags go to HotCallback.onData and onEmpty so that a single callback can tell the lists
     * apart.
     */
    public static final int TYPE_BANNER = 0;//banner
    public static final int TYPE_STICKER = 1;//热贴
    public static final int TYPE_ACTIVE = 2;//活动
    public static final int TYPE_PUSH = 3;//推送

    /**
     * Shared instance created lazily by init.
     */
    private static HotImp2 commentImp;
    private HotCallback<Object> callback;

    private List<BannerEntity> bannerEntities = new ArrayList<>();
    private List<StickerEntity> stickerEntities = new ArrayList<>();
    private List<ActiveEntity> activeEntities = new ArrayList<>();
    private List<PushInfo> hotPushInfos = new ArrayList<>();
    private List<CategoryInfo> categorys= new ArrayList<>();
    private HashMap<Integer,List<PushInfo>> pushMap=new HashMap<>();

    private Context context;

    /**
     * Returns the live list, so callers see later clears and appends.
     */
    public List<ActiveEntity> getActiveEntities(){
        return activeEntities;
    }

    /**
     * Linear search by id; returns null when nothing matches or before requestActive has been
     * answered.
     */
    public ActiveEntity getActiveEntityFormId(long id){
        for(ActiveEntity entity:activeEntities){
            if(entity.getId()==id)
                return entity;
        }
        return null;
    }

    private HotImp2(Context context) {
        this.context = context;
    }

    public void setCallback(HotCallback<Object> callback) {
        this.callback = callback;
    }

    /**
     * Double-checked creation under the class lock. Later calls return the first instance,
     * whatever context they pass.
     */
    public static HotImp2 init(Context context) {
        if (commentImp == null) {
            synchronized (HotImp2.class) {
                if (commentImp == null) {
                    commentImp = new HotImp2(context);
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
     * Makes the same getHotSticker call as HotImp, but with the type and page arguments fixed at 4
     * and -1. The result replaces whatever was cached.
     */
    public void requestSticker() {
        stickerEntities.clear();

        HttpsHelper.getInstance(context).getHotSticker(4,-1,new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (null != obj) {
                    List<StickerEntity> temps = JsonMapper.fromJson(obj, new TypeReference<List<StickerEntity>>() {
                    });
                    // Cleared again on the response, so overlapping calls do not append twice.
                    stickerEntities.clear();
                    stickerEntities.addAll(temps);
                    // An empty parsed list is reported only through onData; onEmpty fires only for
                    // a null body.
                    changeNotifi(TYPE_STICKER, stickerEntities);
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
    public  void changeNotifi(int type, Object obj){
        if (null != callback){
            callback.onData(type,obj);
        }
    }

    /**
     * Toggles the like of the user in commentEntity on the sticker with stickerId. An empty or
     * null liked_by list becomes a one-entry list with like "y"; otherwise toLike decides. The
     * stickers are notified again even when no id matches.
     */
    public void like(CommentEntity commentEntity,long stickerId){
        if(stickerEntities==null)
            return;
        for(int i=0;i<stickerEntities.size();i++){

            if(stickerEntities.get(i).getId()==stickerId){
                List<CommentEntity> likeBy=stickerEntities.get(i).getLiked_by();
                if(null==likeBy||likeBy.isEmpty()){
                    likeBy=new ArrayList<>(1);
                    likeBy.add(0,commentEntity);
                    stickerEntities.get(i).setLiked_by(likeBy);
                    stickerEntities.get(i).setLike("y");
                }else{
                    toLike(stickerEntities.get(i),commentEntity);
                }
                break;
            }
        }
        changeNotifi(TYPE_STICKER,stickerEntities);
    }

    /**
     * Matches on account id. A user already present is removed with like "n"; otherwise the user
     * is put first with like "y". For example, liked_by holding accounts 3 and 7 becomes 7, 3, 2
     * with like "y" after a toggle by 2.
     */
    private void toLike(StickerEntity stickerEntity,CommentEntity commentEntity){
        List<CommentEntity> likeBy=stickerEntity.getLiked_by();
        boolean replace=false;


        for(int i=0;i<likeBy.size();i++){
            if(likeBy.get(i).getAccount_id()==commentEntity.getAccount_id()){
                likeBy.remove(i);
                replace=true;
                stickerEntity.setLike("n");
                break;
            }
        }

        if(!replace) {
            stickerEntity.setLike("y");
            likeBy.add(0,commentEntity);
        }

    }

    public void initPushCategories(){
        HttpsHelper.getInstance(context).getBdcategories(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A null body returns silently, without onEmpty.
                if(null==obj)
                    return ;
                ArrayList<CategoryInfo> temps=JsonMapper.fromJson(obj,new TypeReference<ArrayList<CategoryInfo>>(){});
                PushParser.getInstance(context).setCategoryInfo(temps);
                // categorys is not cleared here, so each successful call appends to what earlier
                // calls stored, while PushParser keeps only the latest list.
                categorys.addAll((ArrayList<? extends CategoryInfo>)temps);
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
     * Returns the live list.
     */
    public List<CategoryInfo> getPushCategorys(){
        return  categorys;
    }

}
