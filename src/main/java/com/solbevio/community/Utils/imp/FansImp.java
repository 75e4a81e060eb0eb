/*
 * Caches fan lists for each account and fetches them through takeMineFans. Each reply is merged
 * into the cached list by account id and sorted with UserEntityComparable before the list goes to
 * the callback. fill serves the cache when it is non-empty and otherwise asks for page 1 with
 * Integer.MAX_VALUE as the size; userFill clears the list and loads page 1 with count items; flip
 * loads the pages after that. checkNews records the ts of the first fan returned in curTs, and
 * hasNews and hasOpened compare curTs with a "cs_fans" timestamp stored in PrefsUtil.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.community.Utils.UserEntityComparable;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansImp extends Imp {
    private Context context;
    private static FansImp commentImp;
    /**
     * Keyed by the account id written as a decimal string, for example 42 becomes "42".
     */
    private Map<String, List<UserEntity>> fansMap = new HashMap<>();
    /**
     * Starts at 0 and userFill sets it to 1; flip increments before requesting, so the first flip
     * after userFill asks for page 2.
     */
    int page;
    /**
     * Page size used by userFill and flip.
     */
    int count = 10;
    /**
     * ts of the first fan from the last successful checkNews. It stays -1 until then, and since
     * the stored default is also -1, hasNews returns false before any check.
     */
    private long curTs = -1;

    private FansImp(Context context) {
        this.context = context;
    }

    public static FansImp init(Context context) {
        if (commentImp == null) {
            synchronized (FansImp.class) {
                if (commentImp == null) {
                    commentImp = new FansImp(context);
                }
            }
        }
        return commentImp;
    }

    @Override
    public void fill(long account_id) {
        // A missing or empty list triggers a load; a list that is present is served as is, without
        // asking the server.
        if (fansMap.isEmpty() || fansMap.get("" + account_id) == null || fansMap.get("" + account_id).isEmpty()) {
            requestHttps(account_id, 1, Integer.MAX_VALUE);
        } else {
            if (callback != null) {
                callback.onData(fansMap.get("" + account_id));
            }
        }

    }

    @Override
    public void flip(long account_id) {
        page++;
        requestHttps(account_id, page, count);
    }

    public void userFill(long account_id) {
        page = 1;
        // The cached list is emptied in place before the request, and the callback hears nothing
        // until the reply arrives.
        List<UserEntity> entities = fansMap.get("" + account_id);

        if (entities != null) {
            entities.clear();
        }

        requestHttps(account_id, page, count);
    }

    @Override
    public void destory() {

        if (fansMap != null) {
            fansMap.clear();
        }

        // Resetting the stored timestamp to -1 makes checkNews report false until hasOpened stores
        // a positive value again.
        PrefsUtil.newInstance(context).setValue("cs_fans", -1l);

        fansMap = null;
        commentImp = null;
    }

    public void requestHttps(final long account_id, int _page, int pageCount) {

        HttpsHelper.getInstance(context).takeMineFans(account_id, _page, pageCount, new HttpsEngine.HttpsCallback() {


            @Override
            public void onSuccess(Object jsonString) {

                if (jsonString != null) {
                    List<UserEntity> entities = JsonMapper.fromJson(jsonString, new TypeReference<List<UserEntity>>() {
                    });

                    // The map is null after destory; the reply is dropped.
                    if (fansMap == null) {
                        return;
                    }
                    List<UserEntity> existList = fansMap.get("" + account_id);
                    if (existList == null) {
                        existList = new ArrayList<>();
                    }

                    // Merging by account id means reloading page 1 updates entries that already
                    // exist instead of duplicating them.
                    mergeData(existList, entities);

                    Collections.sort(existList, new UserEntityComparable());

                    // Needed when existList was created just above; for an existing list it puts
                    // back the same object.
                    fansMap.put("" + account_id, existList);

                    if (callback != null) {
                        callback.onData(fansMap.get("" + account_id));
                    }
                } else {
                    // A null reply leaves the cached list untouched.
                    if (callback != null) {
                        callback.onEmpty();
                    }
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

    /**
     * Elements with the same account id are replaced in place, the rest appended. Merging [A, B]
     * with [B', C] gives [A, B', C].
     */
    public static void mergeData(List<UserEntity> list1, List<UserEntity> list2) {
        for (UserEntity entity : list2) {
            int index = -1;
            // The index < 0 test stops the scan at the first match, so only the first entry with
            // that id is replaced.
            for (int i = 0; i < list1.size() && index < 0; i++) {
                if (list1.get(i).getAccount_id() == entity.getAccount_id()) {
                    index = i;
                }
            }
            if (index >= 0) {
                list1.set(index, entity);
            } else {
                list1.add(entity);
            }
        }
    }

    public int getCount(long account_id) {
        int count = 0;
        // The result is the size of the cached list, so it counts only the fans loaded so far.
        if (fansMap.isEmpty()) {
            return count;
        }
        List<UserEntity> entities = fansMap.get("" + account_id);
        if (entities == null || entities.isEmpty()) {
            return count;
        }

        count = entities.size();
        return count;
    }

    /**
     * The account_id passed in is the candidate fan; it is looked up in the signed-in user's
     * cached list, found through Account, so the answer is false until that list is loaded.
     */
    public boolean isFollowMe(long account_id) {
        boolean follow = false;
        if (fansMap.isEmpty()) {
            return follow;
        }
        List<UserEntity> entities = fansMap.get("" + Account.getInstance(context).getAccountInfo().getId());
        if (entities == null || entities.isEmpty()) {
            return follow;
        }
        for (UserEntity entity : entities) {
            if (entity.getAccount_id() == account_id) {
                follow = true;
                break;
            }
        }
        return follow;
    }

    /**
     * Removes the first entry whose id equals fouce_id from account_id's list; the callback is not
     * told, so callers use notifyDataChanged.
     */
    public void remove(long account_id, int fouce_id) {
        if (fansMap.isEmpty()) {
            return;
        }
        List<UserEntity> entities = fansMap.get("" + account_id);
        if (entities == null || entities.isEmpty()) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getAccount_id() == fouce_id) {
                entities.remove(i);
                break;
            }
        }

    }

    /**
     * Adds cha to follower_cnt on the UserEntity cached in StickerAllImp; nothing happens if that
     * account is not cached.
     */
    private void countChanged(long account_id, int cha) {
        UserEntity entity = StickerAllImp.init(context).getAccount(account_id);

        if (entity != null) {
            int count = entity.getFollower_cnt();
            entity.setFollower_cnt(count + cha);
        }
    }

    /**
     * Adds the main role as a fan of account_id, at the front of the list, unless it is already
     * there; nothing happens when no list is cached for that account.
     */
    public void add(long account_id) {
        if (fansMap.isEmpty()) {
            return;
        }
        List<UserEntity> entities = fansMap.get("" + account_id);
        if (entities == null) {
            return;
        }

        boolean isHas = false;
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getAccount_id() == Account.getInstance(context).getMainRoleInfo().getAccount_id()) {
                isHas = true;
                break;
            }
        }
        if (!isHas) {
            if (!entities.isEmpty()) {
                entities.add(0, UserEntity.cover(Account.getInstance(context).getMainRoleInfo()));
            } else {
                entities.add(UserEntity.cover(Account.getInstance(context).getMainRoleInfo()));
            }
        }

    }

    public void notifyDataChanged(long account_id) {
        if (callback != null) {
            callback.onData(fansMap.get("" + account_id));
        }
    }

    public void hasOpened() {
        // Storing curTs when it is newer makes hasNews false afterwards. Example: curTs 1500 and
        // stored 1200 give a stored value of 1500.
        long ts_local = PrefsUtil.newInstance(context).getValue("cs_fans", -1l);
        if (curTs > ts_local) {
            PrefsUtil.newInstance(context).setValue("cs_fans", curTs);
        }
    }

    public boolean hasNews() {
        long ts_local = PrefsUtil.newInstance(context).getValue("cs_fans", -1l);

        return curTs > ts_local;
    }

    /**
     * Page 1 with size 1 fetches a single fan, whose ts becomes curTs. The carrier gets true only
     * when the stored timestamp is above 0 and curTs is newer. On failure the carrier is never
     * called.
     */
    public void checkNews(long accountId, final CheckCarrier carrier) {
        HttpsHelper.getInstance(context).takeMineFans(accountId, 1, 1, new HttpsEngine.HttpsCallback() {

            @Override
            public void onSuccess(Object jsonString) {

                if (jsonString == null) {
                    carrier.checkd(false);
                    return;
                }

                List<UserEntity> list = JsonMapper.fromJson(jsonString, new TypeReference<List<UserEntity>>() {
                });
                if (list.isEmpty()) {
                    carrier.checkd(false);
                    return;
                }
                curTs = list.get(0).getTs();
                long ts_local = PrefsUtil.newInstance(context).getValue("cs_fans", -1l);
                // A stored value of -1 (never opened, or reset by destory) gives false even though
                // curTs is recorded.
                if (ts_local > 0) {
                    carrier.checkd(curTs > ts_local);
                } else {
                    carrier.checkd(false);
                }

            }

            @Override
            public void onFailure(String code, int code_id) {

            }
        });
    }
}
