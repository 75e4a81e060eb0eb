/*
 * Pages through a points list for an account and keeps every loaded entry in one list, which it
 * sends to the callback inherited from Imp. fill restarts with lastId -1, flip continues from the
 * id of the last loaded entry, and requestHttps appends each page it receives. A requestNow flag
 * lets only one list request run at a time. loadJifenCount sends its raw response through the same
 * onData.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.model.JifenEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class JiFenImp extends Imp {

    private static JiFenImp commentImp;
    private List<JifenEntity> jifenEntities = new ArrayList<>();
    private Context context;
    /**
     * True while a list request is in flight. It is set before the call and cleared on both
     * success and failure, so calls made in between are dropped, not queued.
     */
    private boolean requestNow=false;
    private JiFenImp(Context context) {
        this.context = context;

    }

    /**
     * Double-checked creation. Later calls return the first instance, whatever context they pass.
     */
    public static JiFenImp init(Context context) {
        if (commentImp == null) {
            synchronized (JiFenImp.class) {
                if (commentImp == null) {
                    commentImp = new JiFenImp(context);
                }
            }
        }
        return commentImp;
    }

    @Override
    public void fill(long accountId) {
        // The list is emptied before requestHttps checks requestNow. A fill during a pending
        // request therefore clears the list without a new request, and the pending answer then
        // refills it.
        jifenEntities.clear();
        requestHttps(accountId,-1);

    }

    @Override
    public void flip(long accountId) {

        // Cursor paging. With 20 entries whose last id is 57, the next request passes lastId 57;
        // with none loaded it passes -1, as fill does.
        int id = -1;
        if (jifenEntities.size() > 0) {
            id = jifenEntities.get(jifenEntities.size() - 1).getId();
        }
        requestHttps(accountId,id);
    }

    /**
     * Nulls the list and the shared instance. The null check in onSuccess then drops a response
     * still in flight, and init creates a new instance.
     */
    @Override
    public void destory() {
        if (null != jifenEntities) {
            jifenEntities.clear();
        }
        jifenEntities = null;
        commentImp = null;
    }

    public void requestHttps(long id,long lastId) {
        if(requestNow)
            return;
        requestNow=true;
        HttpsHelper helper = HttpsHelper.getInstance(context);
        helper.getJifenList(id,lastId, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                requestNow=false;
                if (null != obj) {
                    List<JifenEntity> temps = JsonMapper.fromJson(obj, new TypeReference<List<JifenEntity>>() {
                    });
                    // Once destory has run the list is null and the page is discarded.
                    if (null == jifenEntities) {
                        return;
                    }
                    // Pages are appended in the order they arrive, with no check for repeated
                    // entries.
                    jifenEntities.addAll(temps);
                    if (null != callback) {
                        callback.onData(jifenEntities);
                    }

                } else {

                    if (null != callback) {
                        callback.onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(String error, int code) {
                requestNow=false;
                if (null != callback) {
                    callback.onError(error, code);
                }
            }
        });
    }

    public void loadJifenCount(long account_id) {
        HttpsHelper helper = HttpsHelper.getInstance(context);
        helper.getJifenCount(account_id, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {

                // The raw response object goes to onData, not a parsed list, so the callback can
                // receive either kind. A null body or a failure produces no callback at all.
                if (null != obj) {
                    if (null != callback) {
                        callback.onData(obj);
                    }
                }
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }

    /**
     * Resends the current list, which is null after destory.
     */
    public void notifyDataChanged(){
        if(null!=callback)
            callback.onData(jifenEntities);
    }
}
