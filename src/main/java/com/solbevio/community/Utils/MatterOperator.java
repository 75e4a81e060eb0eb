/*
 * Static entry points for social actions: unfollow, follow, report, delete comment, like, comment,
 * post and delete post. Each one reads the fields it needs from a caller-filled Builder and sends
 * a request through HttpsHelper. On success it updates the local *Imp caches before forwarding the
 * result to builder.callback. Follow and unfollow each keep the one Builder whose request is in
 * flight in a static field, so a repeat for the same account is dropped until the response
 * arrives.
 */
package com.solbevio.community.Utils;

import android.app.Activity;
import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.Utils.imp.AttentionStickerDynamicImp;
import com.solbevio.community.Utils.imp.CommentImp;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.Utils.imp.HotImp;
import com.solbevio.community.Utils.imp.LikeImp;
import com.solbevio.community.Utils.imp.StickerAllImp;
import com.solbevio.community.Utils.imp.StickerDynamicImp;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;

import java.util.Map;

public class MatterOperator {

    /**
     * Holds the follow request that is still awaiting a response. Both callbacks clear it. Only
     * one request is tracked, so starting a follow for a different account replaces it, and that
     * account's repeats are then no longer blocked.
     */
    private static Builder lastFollowClockBuilder;
    private static Builder lastCancelFollowBuilder;

    /**
     * Public parameter bag, and each operation reads only some of its fields. For example,
     * reportSticker needs toOperation and stickerEntity, while likeClock uses context rather than
     * toOperation. Every shown call to callback is null-checked, so it is optional.
     */
    public static class Builder {
        public long account_id;
        public Context context;
        public Activity toOperation;
        public UserEntity userEntity;
        public HttpsEngine.HttpsCallback callback;
        public StickerEntity stickerEntity;
        public CommentEntity commentEntity;
        public long parent_id;

        /**
         * Replaces any callback set earlier; it is the same as assigning the field.
         */
        public void addCallBack(HttpsEngine.HttpsCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Unfollows account_id. On success it clears the follow marks in the three sticker caches,
     * removes the current user from that account's fans and removes userEntity from the current
     * user's follow list. Both of these lists are keyed by the id from Account.getAccountInfo().
     */
    public static void cancelFollowed(final Builder builder) {
        if (lastCancelFollowBuilder != null) {
            if (lastCancelFollowBuilder.account_id == builder.account_id) {
                return;
            }
        }

        // Recorded before the request goes out, so a second tap for the same account during the
        // request returns at the guard above.
        lastCancelFollowBuilder = builder;

        HttpsHelper.getInstance(builder.toOperation).cancelFollowed(builder.account_id, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                // Cleared first, so a later unfollow of this account is accepted even if the work
                // below throws.
                lastCancelFollowBuilder = null;
                StickerDynamicImp.init(builder.context).cancelFollow(builder.account_id);

                AttentionStickerDynamicImp.init(builder.context).cancelFollow(builder.account_id);

                StickerAllImp.init(builder.context).cancelFollow(Account.getInstance(builder.context).getAccountInfo().getId(), builder.account_id);

                FansImp.init(builder.context).remove(builder.account_id, Account.getInstance(builder.context).getAccountInfo().getId());

                FollowerMyImp.init(builder.context).remove(Account.getInstance(builder.context).getAccountInfo().getId(), builder.userEntity);

                if (builder.callback != null)
                    builder.callback.onSuccess(data);
            }

            @Override
            public void onFailure(String errMsg, int status) {
                lastCancelFollowBuilder = null;
                if (builder.callback != null)
                    builder.callback.onFailure(errMsg, status);
            }
        });

    }

    /**
     * Follows account_id. The server call and the callback do not depend on userEntity, but every
     * cache update below requires userEntity to be non-null.
     */
    public static void followClock(final Builder builder) {

        if (lastFollowClockBuilder != null) {
            if (lastFollowClockBuilder.account_id == builder.account_id) {
                return;
            }
        }

        lastFollowClockBuilder = builder;

        HttpsHelper.getInstance(builder.toOperation).followClock(builder.account_id, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                lastFollowClockBuilder = null;
                // With a null userEntity the follow still succeeds and the callback is told, but
                // no local cache changes.
                if (builder.userEntity != null) {
                    StickerDynamicImp.init(builder.context).follow(builder.account_id);

                    AttentionStickerDynamicImp.init(builder.context).follow(builder.account_id);

                    StickerAllImp.init(builder.context).follow(Account.getInstance(builder.context).getAccountInfo().getId(), builder.account_id);

                    // Moves the user out of the list FollowerImp holds (the one
                    // RecommendFollowerViewUtils shows) and into the current user's own follow
                    // list.
                    FollowerImp.init(builder.context).remove(Account.getInstance(builder.context).getAccountInfo().getId(), builder.userEntity);

                    FollowerMyImp.init(builder.context).add(Account.getInstance(builder.context).getAccountInfo().getId(), builder.userEntity);

                    FansImp.init(builder.context).add(builder.account_id);
                }
                if (builder.callback != null)
                    builder.callback.onSuccess(data);
            }

            @Override
            public void onFailure(String errMsg, int status) {
                lastFollowClockBuilder = null;
                if (builder.callback != null)
                    builder.callback.onFailure(errMsg, status);
            }
        });

    }


    /**
     * reportSticker and reportCommont call the same report endpoint and differ only in which
     * entity supplies the id. Neither one touches a cache.
     */
    public static void reportSticker(final Builder builder) {
        HttpsHelper.getInstance(builder.toOperation).report(builder.stickerEntity.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {

                if (builder.callback != null)
                    builder.callback.onSuccess(data);
            }

            @Override
            public void onFailure(String errMsg, int status) {
                if (builder.callback != null)
                    builder.callback.onFailure(errMsg, status);
            }
        });
    }

    public static void reportCommont(final Builder builder) {
        HttpsHelper.getInstance(builder.toOperation).report(builder.commentEntity.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (builder.callback != null)
                    builder.callback.onSuccess(data);
            }

            @Override
            public void onFailure(String errMsg, int status) {
                if (builder.callback != null)
                    builder.callback.onFailure(errMsg, status);
            }
        });
    }

    /**
     * Deletes a comment through the deleteClock endpoint, which deleteClock also uses for posts.
     * stickerEntity must be set as well, because each cache removes the comment from that sticker.
     */
    public static void deleteCommentEntity(final Builder builder) {
        HttpsHelper.getInstance(builder.toOperation).deleteClock(builder.commentEntity.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {

                StickerDynamicImp.init(builder.toOperation).deleteComment(builder.stickerEntity, builder.commentEntity);

                StickerAllImp.init(builder.toOperation).deleteComment(builder.stickerEntity, builder.commentEntity);

                AttentionStickerDynamicImp.init(builder.toOperation).deleteComment(builder.stickerEntity, builder.commentEntity);

                HotImp.init(builder.toOperation).deleteComment(builder.stickerEntity, builder.commentEntity);

                if (builder.callback != null)
                    builder.callback.onSuccess(data);


            }

            // Failure is swallowed here, and builder.callback is not called.
            @Override
            public void onFailure(String errMsg, int status) {

            }
        });
    }

    /**
     * Toggles a like on parent_id. On success it builds a CommentEntity from the main role,
     * stamped with the current time, to stand for the liker in five caches. Only StickerAllImp
     * receives account_id.
     */
    public static void likeClock(final Builder builder) {
        HttpsHelper.getInstance(builder.context).likeToggle(builder.parent_id, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {

                RoleInfo roleInfo = Account.getInstance(builder.context).getMainRoleInfo();

                CommentEntity entity = new CommentEntity();
                entity.cover(roleInfo);
                entity.setTs(System.currentTimeMillis());
                entity.setAccount_id(roleInfo.getAccount_id());

                StickerDynamicImp.init(builder.context).like(entity, builder.parent_id);

                AttentionStickerDynamicImp.init(builder.context).like(entity, builder.parent_id);

                StickerAllImp.init(builder.context).like(builder.account_id, builder.parent_id, entity);

                LikeImp.init(builder.context).like(builder.parent_id, entity);

                HotImp.init(builder.context).like(entity, builder.parent_id);

                if (builder.callback != null)
                    builder.callback.onSuccess(data);

            }

            @Override
            public void onFailure(String errMsg, int status) {
                if (builder.callback != null)
                    builder.callback.onFailure(errMsg, status);
            }
        });
    }

    /**
     * Posts commentEntity's message under parent_id. On success the server's mblog_id becomes the
     * entity's id before the caches receive it.
     */
    public static void commentClock(final Builder builder) {
        HttpsHelper.getInstance(builder.toOperation).commentUpdate(builder.parent_id, builder.commentEntity.getMsg(),

                new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The response's mblog_id becomes the comment id. If the key is missing,
                        // toString() on null throws NullPointerException before any cache or
                        // callback runs.
                        builder.commentEntity.setId(Long.valueOf(JsonMapper.fromJson(data, Map.class).get("mblog_id").toString()));

                        StickerDynamicImp.init(builder.toOperation).comment(builder.parent_id, builder.commentEntity);

                        AttentionStickerDynamicImp.init(builder.toOperation).comment(builder.parent_id, builder.commentEntity);

                        StickerAllImp.init(builder.toOperation).comment(builder.account_id, builder.parent_id, builder.commentEntity);

                        HotImp.init(builder.toOperation).comment(builder.parent_id, builder.commentEntity);

                        if (builder.callback != null)
                            builder.callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errMsg, int status) {
                        if (builder.callback != null)
                            builder.callback.onFailure(errMsg, status);
                    }
                });
    }


    /**
     * Posts stickerEntity (picture, message, hidden flag and picture size). On success it copies
     * the server-assigned sqn and id into the entity, then has the three sticker caches refill for
     * the poster's account.
     */
    public static void punckClock(final Builder builder) {

        HttpsHelper.getInstance(builder.toOperation).punchtheClock(builder.stickerEntity.getPic(), builder.stickerEntity.getMsg(), builder.stickerEntity.getHidden(), builder.stickerEntity.getPic_size(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {

                if (data != null) {
                    // Both values are parsed through toString(). For example,
                    // {"sqn":"5","mblog_id":"123"} sets sqn to 5 and id to 123, and a key that is
                    // absent leaves that field unchanged.
                    Map<String, Object> objectMap = (Map<String, Object>) JsonMapper.fromJson(data, Map.class);

                    Object sqn = objectMap.get("sqn");
                    Object mblog_id = objectMap.get("mblog_id");

                    if (sqn != null) {
                        builder.stickerEntity.setSqn(Integer.valueOf(sqn.toString()));
                    }

                    if (mblog_id != null) {
                        builder.stickerEntity.setId(Long.valueOf(mblog_id.toString()));
                    }
                }


                // Runs even when data is null. Each cache is asked to fill for the account rather
                // than being handed the new entity.
                AttentionStickerDynamicImp.init(builder.toOperation).fill(builder.stickerEntity.getAccount_id());

                StickerDynamicImp.init(builder.toOperation).fill(builder.stickerEntity.getAccount_id());

                StickerAllImp.init(builder.toOperation).fill(builder.stickerEntity.getAccount_id());

                if (builder.callback != null) {
                    builder.callback.onSuccess(data);
                }
            }


            @Override
            public void onFailure(String errMsg, int status) {
                if (builder.callback != null) {
                    builder.callback.onFailure(errMsg, status);
                }
            }

        });

    }

    /**
     * Deletes a post by id. On success it drops the post from the three sticker caches and also
     * drops the comments and likes stored under that id.
     */
    public static void deleteClock(final Builder builder) {

        HttpsHelper.getInstance(builder.toOperation).deleteClock(builder.stickerEntity.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {

                StickerDynamicImp.init(builder.toOperation).delete(builder.stickerEntity);

                StickerAllImp.init(builder.toOperation).delete(builder.stickerEntity);

                AttentionStickerDynamicImp.init(builder.toOperation).delete(builder.stickerEntity);

                CommentImp.init(builder.toOperation).delete(builder.stickerEntity.getId());

                LikeImp.init(builder.toOperation).delete(builder.stickerEntity.getId());

                if (builder.callback != null)
                    builder.callback.onSuccess(data);

            }

            // Failure is swallowed here, and builder.callback is not called.
            @Override
            public void onFailure(String errMsg, int status) {

            }
        });

    }

}
