/*
 * Loads the followed-accounts sticker feed over HTTPS into the inherited entities list, keeps it
 * sorted with StickerComparable and reports each result through the inherited callback. init keeps
 * one shared instance and also publishes it as stickerImp. fill clears the list and restarts at
 * page 1, and flip moves to the next page. requestHttps uses requestNow so only one request is in
 * flight at a time. Once a page returns fewer than 20 items, loadFinish is set, and from then on
 * flip only re-delivers the cached list.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.Utils.StickerComparable;
import com.solbevio.community.model.StickerEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Collections;
import java.util.List;

public class AttentionStickerDynamicImp extends StickerBaseImp {

    /**
     * Shared instance; init replaces it when it is null or when its entities list is null.
     */
    protected static AttentionStickerDynamicImp attentionStickerDynamicImp;
    private Context context;
    /**
     * Page last requested; fill sets it to 1 and flip increments it before deciding whether to
     * request.
     */
    private int page = 0;
    /**
     * True while a request is outstanding; both onSuccess and onFailure reset it.
     */
    private boolean requestNow = false;
    /**
     * Set when a page comes back with fewer than 20 items; only fill clears it.
     */
    private boolean loadFinish;

    private AttentionStickerDynamicImp(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance only when none exists or it was destroyed, and also makes it the shared
     * stickerImp.
     */
    public static StickerBaseImp init(Context context) {
        if (attentionStickerDynamicImp == null || attentionStickerDynamicImp.entities == null) {
            synchronized (AttentionStickerDynamicImp.class) {
                if (attentionStickerDynamicImp == null || attentionStickerDynamicImp.entities == null) {
                    attentionStickerDynamicImp = new AttentionStickerDynamicImp(context);
                    stickerImp = attentionStickerDynamicImp;
                }
            }
        }
        return attentionStickerDynamicImp;
    }

    @Override
    public void fill(long account_id) {

        loadFinish = false;
        // With no entities list there is nowhere to put results, so no request is made, though
        // loadFinish has already been cleared.
        if (entities == null) {
            return;
        }
        entities.clear();
        page = 1;
        requestHttps(page);
    }

    @Override
    public void flip(long account_id) {

        // Returning here keeps page from being advanced a second time while one request is still
        // pending.
        if (requestNow) {
            return;
        }
        page++;
        // The page counter still rises on each flip after the last page, but no request is sent;
        // the callback just gets the current list again.
        if (loadFinish) {
            if (callback != null) {
                callback.onData(entities);
            }
            return;
        }
        requestHttps(page);

    }

    @Override
    public void refresh() {
        super.refresh();
    }

    private void requestHttps(int _page) {
        if (requestNow) {
            return;
        }
        requestNow = true;

        // Page size 20 matches the short-page test in onSuccess: a reply of 13 items sets
        // loadFinish, a reply of 20 does not.
        HttpsHelper.getInstance(context).getFollowing2(_page, 20, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object jsonString) {
                requestNow = false;
                // The list may have become null while the request was pending; the reply is then
                // dropped.
                if (AttentionStickerDynamicImp.this.entities == null) {
                    return;
                }
                if (jsonString != null) {
                    List<StickerEntity> entities = JsonMapper.fromJson(jsonString, new TypeReference<List<StickerEntity>>() {
                    });

                    // a short page means there is nothing more to load
                    if (entities.size() < 20) {
                        loadFinish = true;
                    }

                    AttentionStickerDynamicImp.this.entities.addAll(entities);

                    // The whole list is re-sorted after appending, so items from a later page can
                    // land ahead of earlier ones, depending on StickerComparable.
                    Collections.sort(AttentionStickerDynamicImp.this.entities, new StickerComparable());

                    if (callback != null) {
                        callback.onData(AttentionStickerDynamicImp.this.entities);
                    }
                } else {
                    // A null reply is reported as empty and leaves loadFinish and the list as they
                    // were.
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(String code, int code_id) {
                // Clearing the flag lets a later fill or flip send again; page keeps the value it
                // had when this request was made.
                requestNow = false;
                if (callback != null) {
                    callback.onError(code, code_id);
                }
            }
        });
    }
}
