/*
 * Keeps the list of followed accounts fetched with takeFollower and hands it to the inherited
 * callback. Ids already seen, held in longList, are skipped so an account is never listed twice
 * across pages. fill serves the cached list after applying queued deletions, or starts again from
 * page 1 when the list is empty. remove only queues an entry in toDeletefollowerList, and
 * filterDeleteElement applies that queue on the next fill. flip does nothing. destory sets the
 * lists to null, and a reply arriving later is dropped.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowerImp extends Imp {
    private Context context;
    private static FollowerImp commentImp;
    private List<UserEntity> followerList = new ArrayList<>();

    private int page = 1;
    /**
     * Account ids already added to followerList; filterListRepeat checks it and clear empties it.
     */
    List<Long> longList = new ArrayList<>();
    /**
     * Entries queued by remove; they stay in followerList until filterDeleteElement runs.
     */
    private List<UserEntity> toDeletefollowerList = new ArrayList<>();

    private FollowerImp(Context context) {
        this.context = context;
    }

    public static FollowerImp init(Context context) {
        if (commentImp == null) {
            synchronized (FollowerImp.class) {
                if (commentImp == null) {
                    commentImp = new FollowerImp(context);
                }
            }
        }
        return commentImp;
    }

    @Override
    public void fill(long account_id) {

        // A non-empty cache is served with no request; an empty one starts a fresh load and drops
        // queued deletions, since there is nothing to delete from.
        if (!followerList.isEmpty()) {
            filterDeleteElement();
            if (callback != null) {
                callback.onData(followerList);
            }
        } else {
            page = 1;
            toDeletefollowerList.clear();
            requestHttps(account_id, true);
        }
    }

    @Override
    public void flip(long account_id) {

    }

    /**
     * For each queued entry, removes the first list item with the same account id, then empties
     * the queue. Example: list [A, B, C], queue [B] gives [A, C] and true. Removed ids stay in
     * longList.
     */
    public boolean filterDeleteElement() {

        if (toDeletefollowerList.isEmpty()) {
            return false;
        }
        boolean isChange = false;

        for (UserEntity delete : toDeletefollowerList) {
            Iterator<UserEntity> iterator = followerList.iterator();
            while (iterator.hasNext()) {
                UserEntity next = iterator.next();

                if (next.getAccount_id() == delete.getAccount_id()) {
                    iterator.remove();
                    isChange = true;
                    break;
                }
            }
        }

        toDeletefollowerList.clear();

        return isChange;
    }

    @Override
    public void destory() {
        // Empties the lists before they are set to null, which also resets page.
        clear();
        longList = null;
        followerList = null;
        commentImp = null;
    }

    private void clear() {
        if (followerList != null) {
            followerList.clear();
        }
        if (longList != null) {
            longList.clear();
        }
        page = 1;
    }

    public void requestHttps(long account_id, final boolean isInit) {

        HttpsHelper.getInstance(context).takeFollower(page, new HttpsEngine.HttpsCallback() {
            // Copy of isInit kept for the callback to read.
            boolean isOpen = isInit;

            @Override
            public void onSuccess(Object jsonString) {
                // Both lists are null after destory; the reply is dropped.
                if (followerList == null || longList == null) {
                    return;
                }

                if (jsonString == null) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }

                List<UserEntity> list = JsonMapper.fromJson(jsonString, new TypeReference<List<UserEntity>>() {
                });
                if (list == null || list.isEmpty()) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }
                // For a fresh load the old list and seen ids are cleared only after a non-empty
                // reply, and before filterListRepeat, so ids from the earlier load do not filter
                // out the new page.
                if (isOpen) {
                    clear();
                }
                filterListRepeat(list);

                followerList.addAll(list);

                // Advanced only after a non-empty page, so a failed or empty reply leaves the same
                // page to be asked again.
                page = page + 1;

                if (callback != null) {
                    callback.onData(followerList);
                }
            }

            @Override
            public void onFailure(String code, int code_id) {
                if (callback != null) {
                    callback.onError(code, code_id);
                }
            }
        });
    }

    // drops accounts that were already loaded and remembers the new ones
    private void filterListRepeat(List<UserEntity> list) {

        Iterator<UserEntity> iterator = list.iterator();

        while (iterator.hasNext()) {
            UserEntity entity = iterator.next();
            if (longList.contains(entity.getAccount_id())) {
                iterator.remove();
            } else {
                longList.add(entity.getAccount_id());
            }
        }

    }

    public void remove(long account_id, UserEntity item) {
        if (followerList.isEmpty()) {
            return;
        }
        // Only queues the first entry with the item's account id; the list delivered to the
        // callback still contains it until the next fill.
        for (int i = 0; i < followerList.size(); i++) {
            if (followerList.get(i).getAccount_id() == item.getAccount_id()) {
                toDeletefollowerList.add(followerList.get(i));
                break;
            }
        }
    }

    /**
     * Delivers the current list as is; queued deletions are not applied here.
     */
    public void notifyDataChanged(long account_id) {
        if (callback != null) {
            callback.onData(followerList);
        }
    }

}
