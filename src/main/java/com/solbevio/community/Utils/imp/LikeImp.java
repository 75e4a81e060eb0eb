/*
 * Keeps one in-memory list of like records for an account, loaded page by page from takeMineLikes.
 * It also tracks, through a stored "cs_likes" timestamp, whether newer likes have arrived. fill
 * restarts from the first page and flip asks for the next one; both go through httpsReq, whose
 * callback sorts each page newest first, drops the current account's own likes, then merges or
 * appends the page and hands the whole list to the Imp callback. checkNews, hasNews and hasOpened
 * form a separate path: checkNews records the newest like time in curTs, and the other two compare
 * it with the stored marker.
 */
package com.solbevio.community.Utils.imp;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.LikeEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 我点赞的列表对象
 */
public class LikeImp extends Imp {

    /**
     * Single shared instance, created by init and cleared by destory so the next init builds a
     * fresh one.
     */
    private static LikeImp likeImp;
    /**
     * Likes gathered across pages, kept newest first; destory sets it to null, and pending
     * responses check for that to drop their results.
     */
    private List<LikeEntity> entities = new ArrayList<>();
    private Context context;
    /**
     * Orders likes by like_ts descending, so the most recent like comes first; httpsReq sorts
     * every page with it before merging.
     */
    private Comparator<LikeEntity> descList = new Comparator<LikeEntity>() {
        @Override
        public int compare(LikeEntity o1, LikeEntity o2) {
            return Long.valueOf(o2.getLike_ts()).compareTo(Long.valueOf(o1.getLike_ts()));
        }
    };
    /**
     * Set while a page request is in flight, so overlapping httpsReq calls are dropped; fill
     * resets it to force a fresh first-page request.
     */
    private boolean requestNow = false;

    private LikeImp(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation: only the context passed when the instance is created is kept,
     * and later contexts are ignored until destory resets it.
     */
    public static LikeImp init(Context context) {
        if (likeImp == null) {
            synchronized (LikeImp.class) {
                if (likeImp == null) {
                    likeImp = new LikeImp(context);
                }
            }
        }
        return likeImp;
    }

    /**
     * Resets the in-flight flag and empties the list before asking for the first page, so the
     * result replaces what was shown rather than extending it.
     */
    @Override
    public void fill(long id) {
        requestNow = false;
        entities.clear();
        httpsReq(id, true);
    }

    @Override
    public void flip(long id) {
        httpsReq(id, false);
    }

    /**
     * Resetting cs_likes to -1 means checkNews reports no news until hasOpened stores a positive
     * marker again.
     */
    @Override
    public void destory() {
        if (entities != null) {
            entities.clear();
        }
        PrefsUtil.newInstance(context).setValue("cs_likes", -1L);
        // Nulling the list makes any response still in flight return without touching state.
        entities = null;
        likeImp = null;
    }

    private void httpsReq(long id, final boolean isInit) {
        if (requestNow) {
            return;
        }
        requestNow = true;
        // Request cursor: -1 asks for the first page; otherwise it is the id of the last held
        // entry, e.g. held ids 9, 7, 4 give ts 4.
        long ts = -1;
        if (!isInit) {
            if (!entities.isEmpty())
                ts = entities.get(entities.size() - 1).getId();
        }
        HttpsHelper.getInstance(context).takeMineLikes(id, ts, new HttpsEngine.HttpsCallback() {

            // Copy of isInit, so the callback knows whether to merge at the head or append at the
            // tail.
            boolean isOpen = isInit;

            @Override
            public void onSuccess(Object bean) {
                // Cleared before any early return, so a later fill or flip can run even after an
                // empty or dropped response.
                requestNow = false;
                if (entities == null) {
                    return;
                }
                if (bean == null) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }
                List<LikeEntity> entityList = JsonMapper.fromJson(
                        bean, new TypeReference<List<LikeEntity>>() {
                        });
                if (entityList == null || entityList.isEmpty()) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }

                // Sorting first lets mergeNewList treat index 0 as newest and the last element as
                // oldest; the filter that follows keeps that order.
                Collections.sort(entityList, descList);

                filterMyAccountLike(entityList);

                // First pages are merged ahead of what is held; later pages go on the end.
                if (isOpen) {
                    mergeNewList(entityList);
                } else {
                    entities.addAll(entityList);
                }
                if (callback != null) {
                    // Always hands over the whole gathered list, not just the new page.
                    callback.onData(entities);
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

    private void filterMyAccountLike(List<LikeEntity> entityList) {
        // Entries whose account_id equals the current account's id are removed through the
        // iterator, which avoids the ConcurrentModificationException that list.remove inside the
        // loop would raise.
        long myid = Account.getInstance(context).getAccountInfo().getId();
        Iterator<LikeEntity> it = entityList.iterator();
        while (it.hasNext()) {
            LikeEntity entity = it.next();
            if (entity.getAccount_id() == myid) {//过滤自己点赞
                it.remove();
            }
        }
    }

    /**
     * Merges a newest-first page into the held newest-first list. If even the page's oldest entry
     * is newer than the held head, the two do not overlap and the held list is replaced. Otherwise
     * only entries newer than the head are inserted at the front, in order. Example: head ts 100
     * and page ts 120, 110, 90 insert 120 at 0 and 110 at 1, then stop at 90, giving 120, 110,
     * 100, and so on.
     */
    private void mergeNewList(List<LikeEntity> lists) {
        if (entities.isEmpty()) {
            entities.addAll(lists);
        } else {
            if (lists.get(lists.size() - 1).getTs() > entities
                    .get(0).getTs()) {//大于的话直接清空原来的重新添加
                entities.clear();
                entities.addAll(lists);
            } else {
                long headTs = entities.get(0).getTs();
                for (int i = 0; (i < lists.size() && lists.get(i).getTs() > headTs); i++) {//只添加比现有头部更新的元素
                    entities.add(i, lists.get(i));//添加到头部
                }
            }
        }
    }

    /**
     * Removes only the first entry with the given id, then republishes the list; does nothing
     * after destory.
     */
    public void like(long id, CommentEntity entity) {
        if (entities == null) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getId() == id) {
                entities.remove(i);
                break;
            }
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (callback != null) {
            callback.onData(entities);
        }
    }

    /**
     * like_ts of the first entry seen by checkNews; -1 until a check succeeds.
     */
    private long curTs = -1;

    /**
     * Stores curTs as the seen marker only when it is newer, so the marker never moves backwards.
     */
    public void hasOpened() {
        long lastTs = PrefsUtil.newInstance(context).getValue("cs_likes", -1L);
        if (curTs > lastTs) {
            PrefsUtil.newInstance(context).setValue("cs_likes", curTs);
        }
    }

    /**
     * True when the last checkNews found a like newer than the stored marker; false before any
     * successful check, because curTs is then -1.
     */
    public boolean hasNews() {
        long lastTs = PrefsUtil.newInstance(context).getValue("cs_likes", -1L);
        if (curTs > lastTs) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the first page apart from the held list and requestNow, and reports through carrier.
     * The first entry as returned, unsorted, sets curTs. With no positive marker stored it reports
     * false, so nothing counts as new until a marker exists. If that entry belongs to account_id
     * itself, it is marked seen and false is reported; otherwise the result is whether curTs is
     * newer than the marker.
     */
    public void checkNews(final long account_id, final CheckCarrier carrier) {
        HttpsHelper.getInstance(context).takeMineLikes(account_id, -1L,
                new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object bean) {
                        if (bean == null) {
                            carrier.checkd(false);
                            return;
                        }
                        List<LikeEntity> entityList = JsonMapper.fromJson(bean,
                                new TypeReference<List<LikeEntity>>() {
                                });
                        if (entityList.isEmpty()) {
                            carrier.checkd(false);
                            return;
                        }
                        curTs = entityList.get(0).getLike_ts();
                        long lastTs = PrefsUtil.newInstance(context).getValue("cs_likes", -1L);
                        if (lastTs > 0) {
                            if (entityList.get(0).getAccount_id() == account_id) {
                                hasOpened();
                                carrier.checkd(false);
                            } else {
                                carrier.checkd(curTs > lastTs);
                            }
                        } else {
                            carrier.checkd(false);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {

                    }
                });
    }

    /**
     * Removes every entry whose mblog id matches mId; the list is not republished until
     * notifyDataChanged is called.
     */
    public void delete(long mId) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Iterator<LikeEntity> it = entities.iterator();
        while (it.hasNext()) {
            LikeEntity entity = it.next();
            if(entity.getMblog_id()==mId){
                it.remove();
            }
        }
    }
}
