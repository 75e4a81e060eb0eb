/*
 * Caches, per account, a paged list of stickers and the account's UserEntity profile, both in maps
 * keyed by the account id as a decimal string. fill and flip load pages through requestHttps,
 * which uses a sequence number so only the newest request's response is applied; fillAccount and
 * requestAcount load profiles. The other public methods mirror user actions (delete, comment, like
 * toggle, follow counters) on the cached objects and then push the affected account's list to the
 * Imp callback, so the screen updates without a reload. The single instance outlives destory,
 * which only empties both maps.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.Utils.StickerComparable;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有贴列表Imp
 */
public class StickerAllImp extends Imp {


    /**
     * Created once by init; destory does not clear it, so the same instance is reused with emptied
     * maps.
     */
    private static StickerAllImp stickerImp;
    private Context context;
    /**
     * Sticker pages per account, keyed by "" + account_id; for example, account 42 is stored under
     * "42".
     */
    private Map<String, List<StickerEntity>> stickerAll = new HashMap<>();
    /**
     * Profiles, keyed the same way; follow and cancelFollow adjust their counters in place.
     */
    private Map<String, UserEntity> userEntityMap = new HashMap<>();

    /**
     * Returns the cached profile or null and never starts a request.
     */
    public UserEntity getAccount(long account_id) {
        return userEntityMap.get("" + account_id);
    }

    /**
     * On a cache hit the profile is delivered at once through onData; on a miss it is fetched and
     * delivered later by requestAcount.
     */
    public void fillAccount(long account_id) {
        if (userEntityMap.isEmpty() || userEntityMap.get("" + account_id) == null) {
            requestAcount(account_id);
        } else {
            if (callback != null) {
                callback.onData(userEntityMap.get("" + account_id));
            }
        }
    }

    /**
     * A single flag covers all accounts, so while one account's page is loading, flips for any
     * account are dropped; a fill takes over from the request in flight.
     */
    private boolean requestNow = false;
    /**
     * Incremented by every requestHttps call that passes the in-flight check. Each callback keeps
     * its own value and acts only if it still matches, which is how a fill discards the response
     * of an earlier request.
     */
    private int requestSeq = 0;

    private StickerAllImp(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation; only the context passed on creation is kept.
     */
    public static StickerAllImp init(Context context) {
        if (stickerImp == null) {
            synchronized (StickerAllImp.class) {
                if (stickerImp == null) {
                    stickerImp = new StickerAllImp(context);
                }
            }
        }
        return stickerImp;
    }

    @Override
    public void fill(long id) {
        // Clears the cached list in place rather than removing it, so requestHttps later finds it
        // empty and stores the new first page as a fresh list.
        List<StickerEntity> stickerEntities = stickerAll.get("" + id);
        if (stickerEntities != null) {
            stickerEntities.clear();
        }
        requestNow = false;
        requestHttps(id, -1);
    }

    @Override
    public void flip(long id) {
        // Cursor is the id of the last cached sticker, or -1 to start from the first page when
        // nothing is cached; the call is dropped while any request is in flight.
        long lastId = -1;
        List<StickerEntity> stickerEntities = stickerAll.get("" + id);
        if (stickerEntities != null && stickerEntities.size() > 0) {
            lastId = stickerEntities.get(stickerEntities.size() - 1).getId();
        }
        requestHttps(id, lastId);
    }

    /**
     * Returns 0 while the profile is not cached and starts a fetch; the real count arrives through
     * onData as a UserEntity, and later calls return it from the cache.
     */
    public int getColloctCnt(int account_id) {
        UserEntity entity = userEntityMap.get("" + account_id);
        if (entity == null) {
            fillAccount(account_id);
            return 0;
        } else {
            return entity.getAfav_cnt();
        }
    }

    /**
     * Caches the first returned profile under its own account_id, and notifies the callback only
     * when that id matches the one asked for, so a response for another account fills the cache
     * silently. Failures go to onError.
     */
    private void requestAcount(final long account_id) {
        HttpsHelper.getInstance(context).takeAcount(account_id, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object bean) {
                if (bean == null) {
                    return;
                }
                List<UserEntity> userEntities = JsonMapper.fromJson(bean, new TypeReference<List<UserEntity>>() {
                });
                if (userEntities.isEmpty()) {
                    return;
                }
                long temp = userEntities.get(0).getAccount_id();
                if (userEntities.get(0) != null) {
                    userEntityMap.put("" + temp, userEntities.get(0));
                }
                if (temp == account_id) {
                    if (callback != null) {
                        callback.onData(userEntities.get(0));
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (callback != null) {
                    callback.onError(msg, code);
                }
            }
        });
    }

    @Override
    public void destory() {
        stickerAll.clear();
        if (userEntityMap != null) {
            userEntityMap.clear();
        }
    }

    /**
     * lastId -1 asks for the first page. A response that arrives after a newer request has started
     * returns at once and leaves requestNow set, because the newer request owns the flag and will
     * clear it.
     */
    public void requestHttps(final long account_id, long lastId) {
        if (requestNow) {
            return;
        }
        requestNow = true;
        final int seq = ++requestSeq;
        HttpsHelper.getInstance(context).takeMineClock(account_id, lastId, new HttpsEngine.HttpsCallback() {
            long accountId = account_id;

            @Override
            public void onSuccess(Object bean) {
                if (seq != requestSeq) {
                    return;
                }
                requestNow = false;
                if (bean != null) {
                    List<StickerEntity> entities = JsonMapper.fromJson(bean, new TypeReference<List<StickerEntity>>() {
                    });
                    Collections.sort(entities, new StickerComparable());
                    // An absent or emptied list is replaced by this page; otherwise the page is
                    // appended. Example: after fill empties account 42's list, the first page
                    // becomes its list, and a later flip's page is added to the end.
                    if (stickerAll.get("" + accountId) == null || stickerAll.get("" + accountId).isEmpty()) {
                        stickerAll.put("" + accountId, entities);
                    } else {
                        stickerAll.get("" + accountId).addAll(entities);
                    }
                    if (callback != null) {
                        // Publishes the account's whole gathered list.
                        callback.onData(stickerAll.get("" + accountId));
                    }
                } else {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (seq != requestSeq) {
                    return;
                }
                requestNow = false;
                if (callback != null) {
                    callback.onError(msg, code);
                }
            }
        });
    }

    public void add(StickerEntity stickerEntity) {
        // A new sticker is not inserted locally; instead its author's list is reloaded from the
        // first page.
        fill(stickerEntity.getAccount_id());
    }

    /**
     * Removes the first cached sticker with the same id from its author's list and republishes
     * that list; does nothing if the author has no cached stickers.
     */
    public void delete(StickerEntity stickerEntity) {
        if (stickerAll == null) {
            return;
        }
        List<StickerEntity> serviceStickers = stickerAll.get("" + stickerEntity.getAccount_id());
        if (serviceStickers == null || serviceStickers.isEmpty()) {
            return;
        }

        for (int i = 0; i < serviceStickers.size(); i++) {
            if (stickerEntity.getId() == serviceStickers.get(i).getId()) {
                serviceStickers.remove(i);
                break;
            }
        }

        notifyDataChanged(stickerEntity.getAccount_id());
    }

    /**
     * Puts the comment first in the matching sticker's replies, creating the list when the sticker
     * has none; the callback fires only when a sticker with mblog_id is found in user_id's list.
     */
    public void comment(long user_id, long mblog_id, CommentEntity entity) {
        if (stickerAll == null) {
            return;
        }
        if (stickerAll.get("" + user_id) == null) {
            return;
        }

        List<StickerEntity> stickerEntities = stickerAll.get("" + user_id);

        for (int i = 0; i < stickerEntities.size(); i++) {

            if (stickerEntities.get(i).getId() == mblog_id) {
                List<CommentEntity> commentEntities = stickerEntities.get(i).getReplies();
                if (commentEntities == null) {
                    commentEntities = new ArrayList<>(1);
                }
                commentEntities.add(0, entity);
                stickerEntities.get(i).setReplies(commentEntities);
                notifyDataChanged(user_id);
                break;
            }
        }

    }

    /**
     * Toggles the like of entity's account on sticker mblog_id in user_id's list. With no likers
     * yet, it becomes the only liker and the flag is set to "y"; otherwise toLike adds or removes
     * it. The list is republished even when no sticker matched.
     */
    public void like(long user_id, long mblog_id, CommentEntity entity) {
        if (stickerAll == null) {
            return;
        }
        if (stickerAll.get("" + user_id) == null) {
            return;
        }

        List<StickerEntity> stickerEntities = stickerAll.get("" + user_id);

        for (int i = 0; i < stickerEntities.size(); i++) {
            if (stickerEntities.get(i).getId() == mblog_id) {
                List<CommentEntity> likeEntities = stickerEntities.get(i).getLiked_by();
                if (likeEntities == null || likeEntities.isEmpty()) {
                    likeEntities = new ArrayList<>(1);
                    likeEntities.add(0, entity);
                    stickerEntities.get(i).setLiked_by(likeEntities);
                    stickerEntities.get(i).setLike("y");
                } else {
                    toLike(stickerEntities.get(i), entity);
                }
                break;
            }
        }

        notifyDataChanged(user_id);
    }

    /**
     * Matches likers by account_id: a match is removed and the flag set to "n", while no match
     * puts the liker first and sets "y". Example: with likers from accounts 5 and 8, liking again
     * as 8 leaves only 5 and sets "n".
     */
    private void toLike(StickerEntity dbStickerBeanEntity, CommentEntity iLikeEntity) {
        List<CommentEntity> likeEntities = dbStickerBeanEntity.getLiked_by();
        boolean isLike = false;
        for (int i = 0; i < likeEntities.size(); i++) {
            CommentEntity likeEntityTemp = likeEntities.get(i);
            if (likeEntityTemp.getAccount_id() == iLikeEntity.getAccount_id()) {
                likeEntities.remove(i);
                isLike = true;
                dbStickerBeanEntity.setLike("n");
                break;
            }
        }
        if (!isLike) {
            dbStickerBeanEntity.setLike("y");
            likeEntities.add(0, iLikeEntity);
        }
    }

    /**
     * user_id is the follower and mblog_id the account being followed. Cached profiles get
     * following_cnt and follower_cnt raised by one, then every sticker by mblog_id in mblog_id's
     * own list is marked followed. Counters change only for cached profiles, and the list is
     * republished only if mblog_id has one.
     */
    public void follow(long user_id, long mblog_id) {
        UserEntity entity = userEntityMap.get("" + user_id);
        if (entity != null) {
            entity.setFollowing_cnt(entity.getFollowing_cnt() + 1);
        }
        UserEntity entity2 = userEntityMap.get("" + mblog_id);
        if (entity2 != null) {
            entity2.setFollower_cnt(entity2.getFollower_cnt() + 1);
        }
        if (stickerAll == null) {
            return;
        }
        if (stickerAll.get("" + mblog_id) == null) {
            return;
        }

        List<StickerEntity> stickerEntities = stickerAll.get("" + mblog_id);

        for (int i = 0; i < stickerEntities.size(); i++) {
            if (stickerEntities.get(i).getAccount_id() == mblog_id) {
                stickerEntities.get(i).setFollowed("y");
            }
        }

        notifyDataChanged(mblog_id);
    }

    /**
     * Reverses follow: both cached counters drop by one, and mblog_id's own stickers are marked
     * "n".
     */
    public void cancelFollow(long user_id, long mblog_id) {
        UserEntity entity = userEntityMap.get("" + user_id);
        if (entity != null) {
            entity.setFollowing_cnt(entity.getFollowing_cnt() - 1);
        }
        UserEntity entity2 = userEntityMap.get("" + mblog_id);
        if (entity2 != null) {
            entity2.setFollower_cnt(entity2.getFollower_cnt() - 1);
        }
        if (stickerAll == null) {
            return;
        }
        if (stickerAll.get("" + mblog_id) == null) {
            return;
        }

        List<StickerEntity> stickerEntities = stickerAll.get("" + mblog_id);

        for (int i = 0; i < stickerEntities.size(); i++) {
            if (stickerEntities.get(i).getAccount_id() == mblog_id) {
                stickerEntities.get(i).setFollowed("n");
            }
        }

        notifyDataChanged(mblog_id);
    }

    /**
     * Finds the sticker by id in its author's list and removes the comment that matches by equals;
     * the loop stops only after a removal. The author's list is republished whether or not
     * anything was removed.
     */
    public void deleteComment(StickerEntity stickerEntity, CommentEntity iCommentEntity) {

        List<StickerEntity> serviceStickers = stickerAll.get("" + stickerEntity.getAccount_id());

        if (serviceStickers == null || serviceStickers.isEmpty()) {
            return;
        }

        for (int i = 0; i < serviceStickers.size(); i++) {
            if (stickerEntity.getId() == serviceStickers.get(i).getId()) {
                List<CommentEntity> commentEntities = serviceStickers.get(i).getReplies();
                if (commentEntities.contains(iCommentEntity)) {
                    commentEntities.remove(commentEntities.indexOf(iCommentEntity));
                    break;
                }
            }
        }

        notifyDataChanged(stickerEntity.getAccount_id());
    }

    /**
     * Sends the account's cached list, which is null when that account has never been loaded.
     */
    public void notifyDataChanged(long user_icon_id) {
        if (callback != null) {
            callback.onData(stickerAll.get("" + user_icon_id));
        }
    }
}
