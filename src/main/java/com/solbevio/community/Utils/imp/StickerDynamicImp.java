/*
 * Loads the moments feed page by page through getMoments into the list held by StickerBaseImp,
 * merging each page with mergeNewList and handing the whole list to the Imp callback. fill starts
 * over from cursor -1, and flip continues after the id of the last held entry. A requestNow flag
 * lets only one page request run at a time.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.model.StickerEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * 用户动态列表Imp
 */
public class StickerDynamicImp extends StickerBaseImp {

    /**
     * Own singleton, also published as StickerBaseImp.stickerImp.
     */
    protected static StickerDynamicImp stickerDynamicImp;
    private long lastId;
    private boolean requestNow = false;

    private StickerDynamicImp(Context context) {
        this.context = context;
    }

    public static StickerBaseImp init(Context context) {
        // Rebuilds the instance when none exists or when destory has nulled its list, so a
        // destroyed feed is never handed out.
        if (stickerDynamicImp == null || stickerDynamicImp.entities == null) {
            synchronized (StickerDynamicImp.class) {
                if (stickerDynamicImp == null || stickerDynamicImp.entities == null) {
                    stickerDynamicImp = new StickerDynamicImp(context);
                    stickerImp = stickerDynamicImp;
                }
            }
        }
        return stickerDynamicImp;
    }

    @Override
    public void fill(long id) {
        // Clears before requesting, but requestNow is not reset here: while a page is in flight
        // the new request is dropped, and the pending response refills the emptied list.
        clear();
        requestHttps(-1);
    }

    @Override
    public void flip(long id) {
        // Cursor is the id of the last held entry, or -1 when the list is empty or gone.
        if (entities != null && entities.size()>0) {
            lastId = entities.get(entities.size() - 1).getId();
        }else {
            lastId = -1;
        }
        requestHttps(lastId);
    }

    private void requestHttps(long ts) {
        if (requestNow) {
            return;
        }

        requestNow = true;
        HttpsHelper.getInstance(context).getMoments(ts, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object bean) {
                // Cleared first, so a later fill or flip can run whatever the outcome.
                requestNow = false;
                if (bean != null) {
                    List<StickerEntity> entityList = JsonMapper.fromJson(bean,
                            new TypeReference<List<StickerEntity>>() {
                            });
                    // Entries equal to held ones are replaced in place and others appended, so
                    // overlapping pages do not duplicate entries.
                    mergeNewList(entityList);
                    if (callback != null) {
                        callback.onData(entities);
                    }

                } else {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                requestNow = false;
                if (callback != null) {
                    callback.onError(msg, code);
                }
            }
        });
    }
}
