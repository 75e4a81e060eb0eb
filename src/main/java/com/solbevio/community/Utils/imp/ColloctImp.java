/*
 * Keeps a paged list of PushInfo items fetched with takeColloct and hands the whole list to the
 * inherited callback after each change. fill restarts at page 1 and flip fetches the next page.
 * requestHttps allows one request at a time through requestNow. A generation counter, raised by
 * fill and destory, makes callbacks from older requests return without touching any state. add and
 * remove edit the local list and shift the afav count of the signed-in account's UserEntity,
 * looked up through StickerAllImp, by one.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.PushInfo;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ColloctImp extends Imp {
    private Context context;
    /**
     * Single instance; destory sets it to null, so the next init builds a new one.
     */
    private static ColloctImp commentImp;
    private List<PushInfo> pushInfoList = new ArrayList<>();
    /**
     * Next page to request; it only advances after a non-empty page.
     */
    private int page = 1;
    private boolean requestNow = false;
    /**
     * Captured by each request and compared in its callbacks to tell current replies from ones
     * sent before the last fill or destory.
     */
    private int generation = 0;

    private ColloctImp(Context context) {
        this.context = context;
    }

    public static ColloctImp init(Context context) {
        if (commentImp == null) {
            synchronized (ColloctImp.class) {
                if (commentImp == null) {
                    commentImp = new ColloctImp(context);
                }
            }
        }
        return commentImp;
    }

    @Override
    public void fill(long account_id) {
        page = 1;
        pushInfoList.clear();

        // The flag is forced off so a fill is never blocked by an older pending request; that
        // request's reply is ignored because of the generation bump.
        requestNow = false;
        generation++;
        requestHttps(account_id, true);
    }

    @Override
    public void flip(long account_id) {
        requestHttps(account_id, false);
    }

    @Override
    public void destory() {

        if (pushInfoList != null) {
            pushInfoList.clear();
        }
        // After this the list is null; pending callbacks return on the generation check before
        // they reach it.
        pushInfoList = null;
        page = 1;
        generation++;
        commentImp = null;
    }

    public void requestHttps(long account_id, final boolean isInit) {
        // Only one request at a time; success and failure of the current request release the flag.
        if (requestNow) {
            return;
        }
        requestNow = true;
        // Snapshot of the generation at send time for the callbacks below.
        final int gen = generation;
        HttpsHelper.getInstance(context).takeColloct(page, new HttpsEngine.HttpsCallback() {

            @Override
            public void onSuccess(Object jsonString) {
                // A fill or destory ran after this request was sent, so the reply belongs to an
                // old list; requestNow is left alone because fill already reset it.
                if (gen != generation) {
                    return;
                }
                requestNow = false;
                if (jsonString == null) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }

                List<PushInfo> list = JsonMapper.fromJson(jsonString, new TypeReference<List<PushInfo>>() {
                });
                // An empty page does not advance page, so the next flip asks for the same page
                // again.
                if (list == null || list.isEmpty()) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }
                pushInfoList.addAll(list);

                page = page + 1;

                if (callback != null) {
                    callback.onData(pushInfoList);
                }
            }

            @Override
            public void onFailure(String code, int code_id) {
                if (gen != generation) {
                    return;
                }
                requestNow = false;
                if (callback != null) {
                    callback.onError(code, code_id);
                }
            }
        });
    }

    public void remove(PushInfo pushInfo) {
        if (pushInfoList.isEmpty()) {
            return;
        }
        // Ids are compared with ==, and only the first match is removed; the count change and the
        // callback happen only when a match is found.
        for (int i = 0; i < pushInfoList.size(); i++) {
            if (pushInfoList.get(i).getId() == pushInfo.getId()) {
                pushInfoList.remove(i);

                countChanged(-1);

                notifyDataChanged();
                break;
            }
        }
    }

    public void add(PushInfo pushInfo) {
        // An item whose id is already in the list is not added again, but the callback still
        // fires; a new item goes to the front of the list.
        if (!pushInfoList.isEmpty()) {
            boolean has = false;
            for (int i = 0; i < pushInfoList.size(); i++) {
                if (pushInfoList.get(i).getId() == pushInfo.getId()) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                pushInfoList.add(0, pushInfo);

                countChanged(1);
            }

        } else {
            pushInfoList.add(pushInfo);

            countChanged(1);
        }

        notifyDataChanged();
    }

    private void countChanged(int cha) {

        // Reads the signed-in account id from Account and fetches its cached UserEntity; if none
        // is cached, the count stays as it is. Example: afav_cnt 5, then add gives 6.
        UserEntity entity = StickerAllImp.init(context).getAccount(Account.getInstance(context).getAccountInfo().getId());

        if (entity != null) {
            int count = entity.getAfav_cnt();
            entity.setAfav_cnt(count + cha);
        }
    }

    public void notifyDataChanged() {
        if (callback != null) {
            callback.onData(pushInfoList);
        }
    }
}
