/*
 * Caches, per account, the user list returned by the follower request and reports it to the
 * callback inherited from Imp. A single shared instance comes from init. fill, flip and userFill
 * all end in requestHttps, whose response is merged into that account's map entry, sorted, stored
 * and sent through onData. add, remove and notifyDataChanged edit or resend those cached lists.
 * getCount, isMyaccountEmpty and isMyFollowed read only the entry of the signed-in account. The
 * page counter is one field shared by every account id.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.Utils.UserEntityComparable;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowerMyImp extends Imp {

    /**
     * Shared instance; null until init runs and null again after destory.
     */
    private static FollowerMyImp commentImp;
    /**
     * Keyed by the account id turned into a string, so id 42 is stored under "42"; every lookup
     * builds its key the same way.
     */
    private Map<String, List<UserEntity>> followers = new HashMap<>();
    /**
     * Last page requested. It starts at 0, so a flip before any userFill asks for page 1.
     */
    int page;
    /**
     * Page size used by flip and userFill; fill asks for Integer.MAX_VALUE instead.
     */
    int count = 10;
    private Context context;

    private FollowerMyImp(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock. Once the instance exists, the context passed
     * on later calls is ignored.
     */
    public static FollowerMyImp init(Context context) {
        if (commentImp == null) {
            synchronized (FollowerMyImp.class) {
                if (commentImp == null) {
                    commentImp = new FollowerMyImp(context);
                }
            }
        }
        return commentImp;
    }

    @Override
    public void fill(long accountId) {

        // A missing or empty entry leads to one request for page 1 with size Integer.MAX_VALUE,
        // which fetches the list in a single page. A non-empty entry is served from the cache with
        // no request, and page is left unchanged.
        if (followers.isEmpty() ||
                followers.get(accountId + "") == null || followers.get(accountId + "").isEmpty()) {
            requestHttps(accountId, 1, Integer.MAX_VALUE);
        } else {
            if (null != callback) {
                callback.onData(followers.get(accountId + ""));
            }
        }


    }


    @Override
    public void flip(long accountId) {
        // page is not reset per account. After userFill sets it to 1, the first flip requests page
        // 2 with size 10.
        page++;
        requestHttps(accountId, page, count);
    }

    public void userFill(long accountId) {

        // The cached list is emptied in place rather than removed, so the response merges into an
        // empty list, and any holder of that list sees it cleared.
        page = 1;
        List<UserEntity> fans = followers.get(accountId + "");
        if (null != fans)
            fans.clear();
        requestHttps(accountId, page, count);

    }

    @Override
    public void destory() {
        // Leaves the map null. The onSuccess check below then drops late responses, and the next
        // init builds a new instance.
        if (null != followers) {
            followers.clear();
        }
        followers = null;
        commentImp = null;
    }

    /**
     * Results are merged into the cached list with FansImp.mergeData, sorted with
     * UserEntityComparable, then stored and sent to the callback. A null body gives onEmpty and
     * leaves the cache as it was.
     */
    public void requestHttps(final long account_id,  int pageNum, int pageSize ) {
        HttpsHelper.getInstance(context).takeMyFollower(
                account_id,pageNum,pageSize,
                new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Ignores responses that arrive after destory.
                        if (null == followers)
                            return;
                        if (null != obj) {
                            List<UserEntity> temps = JsonMapper.fromJson(obj, new TypeReference<List<UserEntity>>() {
                            });
                            List<UserEntity> fols = followers.get(account_id + "");
                            if (null == fols)
                                fols = new ArrayList<>();
                            FansImp.mergeData(fols, temps);
                            Collections.sort(fols, new UserEntityComparable());
                            // String.valueOf(account_id) yields the same key as account_id + "".
                            followers.put(String.valueOf(account_id), fols);
                            if (null != callback) {
                                callback.onData(followers.get(account_id + ""));
                            }

                        } else {

                            if (null != callback) {
                                callback.onEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // A failure leaves the cached lists as they were.
                        if (null != callback) {
                            callback.onError(error, code);
                        }
                    }
                });

    }


    public int getCount() {
        // Counts only the signed-in account's entry; the result is 0 when that entry is absent.
        if (followers.isEmpty())
            return 0;


        List<UserEntity> fols = followers.get(Account.getInstance(context).getAccountInfo().getId() + "");
        if (null == fols)
            return 0;

        return fols.size();
    }

    public void add(long id, UserEntity userEntity) {


        // The new user goes to the front of the existing list, or starts a new one-element list.
        // The callback is notified either way.
        if (followers.isEmpty() || followers.get(id + "") == null) {
            ArrayList<UserEntity> fans = new ArrayList<UserEntity>();
            fans.add(userEntity);
            followers.put(id + "", fans);
        } else {
            followers.get(id + "").add(0, userEntity);
        }
        notifyDataChanged(id);
    }

    public void remove(long id, UserEntity userEntity) {
        // Matches on account id and removes only the first match. With no cached list it returns
        // before notifying.
        if (followers.isEmpty() || followers.get(id + "") == null) {
            return;
        } else {

            List<UserEntity> users = followers.get(id + "");
            for (int i = 0; i < users.size(); i++) {

                if (users.get(i).getAccount_id() == userEntity.getAccount_id()) {
                    followers.get(id + "").remove(i);
                    break;
                }

            }
        }
        notifyDataChanged(id);
    }

    /**
     * Sends the cached list for this id, which is null when nothing is cached.
     */
    public void notifyDataChanged(long fansId) {
        if (null != callback) {
            callback.onData(followers.get(fansId + ""));
        }
    }

    public boolean isMyaccountEmpty() {
        long id = Account.getInstance(context).getAccountInfo().getId();
        if (followers.isEmpty())
            return true;
        return followers.get(id + "") == null || followers.get(id + "").isEmpty();
    }

    public boolean isMyFollowed(long followId){
        // Looks only at the signed-in account's cached list, so the answer is false until fill or
        // userFill has stored data for that account.
        int id=Account.getInstance(context).getAccountInfo().getId();
        List<UserEntity> followeds=followers.get(id+"");

        if(null==followeds||followeds.isEmpty())
            return false;
        boolean iscontain=false;
        for(UserEntity entity:followeds){
            if(entity.getAccount_id()==followId){
                iscontain=true;
                break;
            }
        }

        return iscontain;
    }
}
