/*
 * Abstract base for sticker feeds that hold one shared list of StickerEntity. Subclasses load
 * pages and merge them in with mergeNewList, while the methods here mirror user actions (delete,
 * comment, like toggle, follow) on the cached entries and push the whole list to the Imp callback
 * through notifyDataChanged. destory nulls the list and the static stickerImp; after that the edit
 * methods return early, and a subclass's init can build a new instance.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.Imp;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class StickerBaseImp extends Imp {

    /**
     * Latest instance created by a subclass's init; destory clears it.
     */
    protected static StickerBaseImp stickerImp;
    /**
     * Shared list for the current feed; null only after destory.
     */
    protected List<StickerEntity> entities = new ArrayList<>();
    protected Context context;

    @Override
    public void destory() {
        // Clearing before nulling means anyone still holding the list reference sees it empty.
        clear();
        entities = null;
        stickerImp = null;
    }

    public void clear() {
        if (entities != null)
            entities.clear();
    }
    /**
     * Merges by equals: an entry already held is replaced at its position, and anything new goes
     * to the end. Example: held A, B and page B2, C, where B2 equals B, give A, B2, C. Each
     * contains and indexOf scans the whole list, so the cost grows with held size times page size.
     */
    protected void mergeNewList(List<StickerEntity> lists) {
        if (entities == null) {
            return;
        }
        if (entities.isEmpty()) {
            entities.addAll(lists);
        } else {
            for (int i = 0; i < lists.size(); i++) {//替换相同的元素
                StickerEntity ui = lists.get(i);
                if (entities.contains(ui)) {
                    int index = entities.indexOf(ui);
                    entities.set(index, ui);
                } else {
                    entities.add(ui);//添加到尾部
                }
            }
        }
    }

    /**
     * Removes the first entry with the same id and republishes; does nothing on a null or empty
     * list.
     */
    public void delete(StickerEntity stickerEntity) {
        List<StickerEntity> stickers = entities;

        if (stickers == null || stickers.isEmpty()) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            if (stickerEntity.getId() == entities.get(i).getId()) {
                entities.remove(i);
                break;
            }
        }

        notifyDataChanged();
    }

    /**
     * Removes the comment, matched by equals, from the matching sticker's replies; the loop stops
     * only after a removal, and the list is republished either way.
     */
    public void deleteComment(StickerEntity stickerEntity, CommentEntity iCommentEntity) {

        List<StickerEntity> serviceStickers = entities;

        if (serviceStickers == null || serviceStickers.isEmpty()) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            if (stickerEntity.getId() == entities.get(i).getId()) {
                List<CommentEntity> commentEntities = entities.get(i).getReplies();
                if (commentEntities.contains(iCommentEntity)) {
                    commentEntities.remove(commentEntities.indexOf(iCommentEntity));
                    break;
                }
            }
        }

        notifyDataChanged();
    }

    /**
     * Toggles the liker on sticker mblog_id. With no likers, it becomes the only one and like is
     * set to "y"; otherwise toLike adds or removes it by account id. The list is republished even
     * if no sticker matched.
     */
    public void like(CommentEntity iLikeEntity, long mblog_id) {
        if (entities == null) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getId() == mblog_id) {
                List<CommentEntity> likeEntities = entities.get(i).getLiked_by();
                if (likeEntities == null || likeEntities.isEmpty()) {
                    likeEntities = new ArrayList<>(1);
                    likeEntities.add(0, iLikeEntity);
                    entities.get(i).setLiked_by(likeEntities);
                    entities.get(i).setLike("y");
                } else {
                    toLike(entities.get(i), iLikeEntity);
                }
                break;
            }
        }
        notifyDataChanged();
    }

    /**
     * A liker with the same account_id is removed and like set to "n"; otherwise the liker is put
     * first and like set to "y".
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
     * The newest comment goes first; notifies only when the sticker is found.
     */
    public void comment(long mblog_id, CommentEntity entity) {
        if (entities == null) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getId() == mblog_id) {
                List<CommentEntity> commentEntities = entities.get(i).getReplies();
                if (commentEntities == null) {
                    commentEntities = new ArrayList<>(1);
                }
                commentEntities.add(0, entity);
                entities.get(i).setReplies(commentEntities);
                notifyDataChanged();
                break;
            }
        }
    }

    /**
     * mblog_id is compared with each sticker's account_id, so every sticker by that account is
     * marked followed, not just one post.
     */
    public void follow(long mblog_id) {
        if (entities == null) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getAccount_id() == mblog_id) {
                entities.get(i).setFollowed("y");
            }
        }
        notifyDataChanged();
    }

    /**
     * Mirror of follow, setting "n" on every sticker by that account.
     */
    public void cancelFollow(long mblog_id) {
        if (entities == null) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getAccount_id() == mblog_id) {
                entities.get(i).setFollowed("n");
            }
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (callback != null) {
            callback.onData(entities);
        }
    }
}
