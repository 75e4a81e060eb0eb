package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.community.model.CommentEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CommentImp extends Imp {
    private Context context;
    private static CommentImp commentImp;
    private List<CommentEntity> entities = new ArrayList<>();
    /**
     * Newest first: o2 is compared to o1, so timestamps 100 and 300 sort as 300, 100.
     */
    private Comparator<CommentEntity> descList = new Comparator<CommentEntity>() {
        @Override
        public int compare(CommentEntity o1, CommentEntity o2) {
            return Long.compare(o2.getTs(), o1.getTs());
        }
    };

    private boolean requestNow = false;
    /**
     * Newest comment timestamp seen by checkNews; -1 until checkNews succeeds.
     */
    private long curTs = -1;

    private CommentImp(Context context) {
        this.context = context;
    }

    public static CommentImp init(Context context) {
        if (commentImp == null) {
            synchronized (CommentImp.class) {
                if (commentImp == null) {
                    commentImp = new CommentImp(context);
                }
            }
        }
        return commentImp;
    }

    @Override
    public void fill(long account_id) {

        requestNow = false;
        requestHttps(account_id, true);
    }

    @Override
    public void flip(long account_id) {

        requestHttps(account_id, false);

    }

    @Override
    public void destory() {

        if (entities != null) {
            entities.clear();
        }

        // With the stored value at -1, checkNews reports no news until hasOpened stores a
        // timestamp again.
        PrefsUtil.newInstance(context).setValue("cs_comments", -1l);

        entities = null;
        commentImp = null;
    }

    public void requestHttps(long account_id, final boolean isInit) {

        if (requestNow) {
            return;
        }

        requestNow = true;

        // -1 asks for the newest comments; a flip passes the id of the last (oldest) cached entry
        // as the cursor.
        long msg_id = -1;
        if (!isInit) {
            if (!entities.isEmpty()) {
                msg_id = entities.get(entities.size() - 1).getId();
            }
        }
        HttpsHelper.getInstance(context).takeMineComments(account_id, msg_id, new HttpsEngine.HttpsCallback() {
            boolean isOpen = isInit;

            @Override
            public void onSuccess(Object jsonString) {
                requestNow = false;
                if (entities == null) {
                    return;
                }
                if (jsonString == null) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }

                List<CommentEntity> list = JsonMapper.fromJson(jsonString, new TypeReference<List<CommentEntity>>() {
                });
                if (list == null || list.isEmpty()) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }

                // The first load merges into the cache instead of appending, so older pages
                // already loaded are not duplicated.
                if (isOpen) {
                    mergeNewList(list);
                } else {
                    entities.addAll(list);
                }
                Collections.sort(entities, descList);

                if (callback != null) {
                    callback.onData(entities);
                }
            }

            @Override
            public void onFailure(String code, int code_id) {
                requestNow = false;
                if (callback != null) {
                    callback.onError(code, code_id);
                }
            }
        });
    }

    // replaces the cached list if all fetched comments are newer, otherwise prepends only the newer ones
    private void mergeNewList(List<CommentEntity> list) {

        if (entities.isEmpty()) {
            entities.addAll(list);
        } else {
            // The fetched list is expected newest first. If even its oldest entry is newer than
            // the cached newest, nothing overlaps and the cache is replaced, e.g. cached newest
            // 500, fetched 900, 800, 700.
            if (list.get(list.size() - 1).getTs() > entities.get(0).getTs()) {
                entities.clear();
                entities.addAll(list);
            } else {
                long headTs = entities.get(0).getTs();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getTs() > headTs) {
                        entities.add(0, list.get(i));
                    } else {
                        break;
                    }
                }
            }

        }
    }

    /**
     * Marks the newest known comment as seen; the stored value only ever moves forward.
     */
    public void hasOpened() {
        long ts_local = PrefsUtil.newInstance(context).getValue("cs_comments", -1l);
        if (curTs > ts_local) {
            PrefsUtil.newInstance(context).setValue("cs_comments", curTs);
        }
    }

    /**
     * False before checkNews runs, since -1 is not greater than the default -1.
     */
    public boolean hasNews() {
        long ts_local = PrefsUtil.newInstance(context).getValue("cs_comments", -1l);

        return curTs > ts_local;
    }

    /**
     * Requests only the newest page. No stored timestamp (not above 0) reports false. A newest
     * comment written by accountId itself counts as seen and is recorded. On failure the carrier
     * is never called.
     */
    public void checkNews(long accountId, final CheckCarrier carrier) {
        HttpsHelper.getInstance(context).takeMineComments(accountId, -1, new HttpsEngine.HttpsCallback() {

            @Override
            public void onSuccess(Object jsonString) {

                if (jsonString == null) {
                    carrier.checkd(false);
                    return;
                }

                List<CommentEntity> list = JsonMapper.fromJson(jsonString, new TypeReference<List<CommentEntity>>() {
                });
                if (list.isEmpty()) {
                    carrier.checkd(false);
                    return;
                }
                curTs = list.get(0).getTs();
                long ts_local = PrefsUtil.newInstance(context).getValue("cs_comments", -1l);
                if (ts_local > 0) {
                    if (list.get(0).getAccount_id() == accountId) {
                        hasOpened();
                        carrier.checkd(false);
                    } else {
                        carrier.checkd(curTs > ts_local);
                    }
                } else {
                    carrier.checkd(false);
                }

            }

            @Override
            public void onFailure(String code, int code_id) {

            }
        });
    }

    /**
     * Removes every cached comment on the given blog id; the callback is not notified.
     */
    public void delete(long id) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Iterator<CommentEntity> iterator = this.entities.iterator();
        while (iterator.hasNext()) {
            CommentEntity entity = iterator.next();
            if (entity.getMblog_id() == id) {
                iterator.remove();
            }
        }
    }
}
