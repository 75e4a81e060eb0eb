/*
 * Loads the encyclopedia feed for a community screen: comments, likes, categories and per-category
 * push items. Network calls go through mHelper from BaseLogic. The private getBroadcastlist stamps
 * each downloaded PushInfo with company id 1 and the account's sex and stores it through
 * PushParser before passing the list on, so getBroadcastlistDB can read the same items back from
 * PushDataDB. batchTime is shared paging state: both single-category loaders move it to the last
 * item's timestamp, so getBroadcastLatest(categoryid, ...) restarts the cursor that later
 * getBroadcastBatch calls continue from. The no-argument getBroadcastLatest resolves categories
 * first, from cache or network, then sends one request per category.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.PushParser;
import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.model.AcommentInfo;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.community.R;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindLogic extends BaseLogic {

    private PushParser mPush;
    private PushDataDB mPushDataDBUtil;
    /**
     * Timestamp cursor for getBroadcastBatch; it starts at construction time and, after each
     * non-empty page, becomes the ts of that page's last item.
     */
    private long batchTime = System.currentTimeMillis();
    /**
     * Page size for the single-category loaders and for getBroadcastLatestDB; the multi-category
     * network fan-out uses 2 instead.
     */
    private int cnt = 5;

    public FindLogic(Context context) {
        super(context);
        mPush = PushParser.getInstance(context);
        mPushDataDBUtil = PushDataDB.getInstance(context);
    }

    /**
     * 获取评论列表
     */
    public void getAcomment(int mid, int page, int pageSize, HttpsEngine.HttpsCallback httpsCallback) {
        mHelper.getAcomment(mid, page, pageSize, new BaseHttpsCallback(httpsCallback));
    }

    /**
     * 添加评论
     */
    public void addAcomment(final int rec, final String content, HttpsEngine.HttpsCallback httpsCallback) {
        loadding();
        mHelper.addAcomment(rec, content, new BaseHttpsCallback(httpsCallback) {
            @Override
            public void onSuccess(Object t) {
                // The server result is replaced by a comment built locally, so the caller can show
                // it without refetching: target rec, text, the main role's nickname and icon, and
                // the current time.
                AcommentInfo acommentInfo = new AcommentInfo();
                acommentInfo.setBid(rec);
                // The id is set only when the response is an Integer; any other type, null
                // included, leaves the id at its default.
                if (t != null && t instanceof Integer) {
                    acommentInfo.setId(Integer.parseInt(t.toString()));
                }
                acommentInfo.setContent(content);
                acommentInfo.setCommenter_nickname(Account.getInstance(context).getMainRoleInfo().getNickname());
                acommentInfo.setCommenter_icon(Account.getInstance(context).getMainRoleInfo().getIcon_image_path());
                acommentInfo.setTs(System.currentTimeMillis());
                // Hands the locally built comment, not the raw response, on through
                // BaseHttpsCallback.
                super.onSuccess(acommentInfo);
            }
        });
    }

    /**
     * 切换喜欢状态
     */
    public void toggleLike(int rec, HttpsEngine.HttpsCallback httpsCallback) {
        mHelper.alike(rec, new BaseHttpsCallback(httpsCallback));
    }

    /**
     * 获取百科信息流
     *
     * @param httpsCallback
     */
    public void getBroadcastBatch(int categoryid, final HttpsEngine.HttpsCallback httpsCallback) {

        getBroadcastlist(batchTime, categoryid, cnt, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object t) {

                // A null result ends the call silently, and onFailure below is empty, so in both
                // cases the caller's callback never runs.
                if (t == null) {
                    return;
                }
                ArrayList<PushInfo> list = (ArrayList<PushInfo>) t;

                if (!list.isEmpty()) {
                    // Example: if this page's last item has ts 1000, the next getBroadcastBatch
                    // request is sent with ts 1000.
                    batchTime = list.get(list.size() - 1).getTs();
                }
                httpsCallback.onSuccess(list);
            }

            @Override
            public void onFailure(String error, int errorCode) {
            }
        });

    }

    /**
     * 获取百科信息流
     *
     * @param httpsCallback
     */
    public void getBroadcastLatest(int categoryid, final HttpsEngine.HttpsCallback httpsCallback) {
        // Uses the current time rather than batchTime, so it always asks for the newest page; it
        // still updates batchTime, so a later getBroadcastBatch continues from the end of this
        // page.
        getBroadcastlist(System.currentTimeMillis(), categoryid, cnt, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object t) {
                if (t == null)
                    return;
                ArrayList<PushInfo> list = (ArrayList<PushInfo>) t;
                if (!list.isEmpty()) {
                    batchTime = list.get(list.size() - 1).getTs();
                }
                httpsCallback.onSuccess(t);
            }

            @Override
            public void onFailure(String error, int errorCode) {
            }
        });

    }

    /**
     * 获取百科信息流
     *
     * @param httpsCallback
     */
    public void getBroadcastLatest(final HttpsEngine.HttpsCallback httpsCallback) {
        getBdcategories(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object t) {
                ArrayList<CategoryInfo> list = (ArrayList<CategoryInfo>) t;
                if (list == null || list.isEmpty()) {
                    // No categories from cache or network is reported as failure code 10002 with
                    // the loadPushOver message.
                    httpsCallback.onFailure(context.getString(R.string.loadPushOver), 10002);
                    return;
                }
                // All categories are queried with the same timestamp.
                long l = System.currentTimeMillis();
                // Shared by every LatestBdcate callback, each appending its own entry; the caller
                // receives the growing list once per non-empty category rather than once at the
                // end. Example: with 3 categories of which 2 return items, onSuccess runs twice,
                // with lists of size 1 and then 2.
                ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>> arrayList = new ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>>();
                for (int i = 0; i < list.size(); i++) {
                    CategoryInfo info = list.get(i);
                    getBroadcastlist(l, info.getId(), 2, new LatestBdcate(info, arrayList, httpsCallback));
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                httpsCallback.onFailure(error, errorCode);
            }
        });
    }

    /**
     * Reads cached items for one category, with the same company id 1 and sex that
     * getBroadcastlist stamps on stored items, limited to cnt rows.
     */
    public ArrayList<PushInfo> getBroadcastlistDB(long ts, int categoryid, int cnt) {
        Account account = Account.getInstance(context);
        String sex = account.getMainRoleInfo().getSex();
        return mPushDataDBUtil.findPushInfo(categoryid, ts, cnt, 1, sex);

    }

    /**
     * Offline counterpart of the fan-out: returns null when no categories are cached. Otherwise it
     * returns one single-entry map per category that has cached items; categories without items
     * are skipped, so the list can be empty.
     */
    public ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> getBroadcastLatestDB(long ts) {

        ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> arrayList = null;
        ArrayList<CategoryInfo> list = getBdcategoriesDB();
        if (list != null && !list.isEmpty()) {
            arrayList = new ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>>();
            for (CategoryInfo tag : list) {
                ArrayList<PushInfo> dataList = getBroadcastlistDB(ts, tag.getId(), cnt);
                if (!dataList.isEmpty()) {
                    HashMap<CategoryInfo, ArrayList<PushInfo>> hashMap = new HashMap<CategoryInfo, ArrayList<PushInfo>>();
                    hashMap.put(tag, dataList);
                    arrayList.add(hashMap);
                }
            }
        }
        return arrayList;
    }

    /**
     * 获取百科
     *
     * @param ts
     * @param httpsCallback
     */
    private void getBroadcastlist(final long ts, final int categoryid, final int pageSize, final HttpsEngine.HttpsCallback httpsCallback) {

        // Without a network connection it returns without calling back, so callers get neither
        // success nor failure.
        if (!isNetworkConnected())
            return;

        Account account = Account.getInstance(context);
        final String sex = account.getMainRoleInfo().getSex();
        mHelper.getBroadcastlist(ts, categoryid, 1, sex, pageSize, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object t) {
                // The response is parsed into PushInfo objects; the cast in the callers depends on
                // this list type.
                ArrayList<PushInfo> list = JsonMapper.fromJson(t, new TypeReference<ArrayList<PushInfo>>() {
                });
                int size = list.size();
                // Each item is stamped and stored before the list is delivered, so DB reads with
                // the same sex and company id can find it.
                for (int i = 0; i < size; i++) {
                    PushInfo pushInfo = list.get(i);
                    pushInfo.setCompany_id(1);
                    pushInfo.setSex(sex);
                    mPush.storePushInfo(pushInfo);
                }
                httpsCallback.onSuccess(list);
            }

            @Override
            public void onFailure(String error, int errorCode) {
                httpsCallback.onFailure(error, errorCode);
            }
        });
    }

    /**
     * 获取百科标签
     *
     * @param httpsCallback
     */
    private void getBdcategories(final HttpsEngine.HttpsCallback httpsCallback) {

        // Cache check: when categories are already held by PushParser, the answer is given
        // synchronously from there and no request is sent.
        ArrayList<CategoryInfo> categoryInfoList = getBdcategoriesDB();

        if (categoryInfoList != null && !categoryInfoList.isEmpty()) {
            httpsCallback.onSuccess(mPush.getCategoryInfo());
            return;
        }

        mHelper.getBdcategories(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object t) {
                // A null response produces no callback at all.
                if (t == null) {
                    return;
                }
                ArrayList<CategoryInfo> list = JsonMapper.fromJson(t, new TypeReference<ArrayList<CategoryInfo>>() {
                });
                // Caching the parsed categories makes later calls take the synchronous path above.
                PushParser.getInstance(context).setCategoryInfo(list);
                httpsCallback.onSuccess(list);
            }

            @Override
            public void onFailure(String error, int errorCode) {
                httpsCallback.onFailure(error, errorCode);
            }
        });

    }

    private ArrayList<CategoryInfo> getBdcategoriesDB() {
        ArrayList<CategoryInfo> categoryInfoList = mPush.getCategoryInfo();
        return categoryInfoList;
    }

    /**
     * Per-category callback for the fan-out in getBroadcastLatest: it pairs each result list with
     * its CategoryInfo and adds it to the shared list. Empty results and failures produce no
     * callback.
     */
    class LatestBdcate implements HttpsEngine.HttpsCallback {

        ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>> arrayList;

        CategoryInfo info;
        HttpsEngine.HttpsCallback callback;

        public LatestBdcate(CategoryInfo info, ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>> arrayList,
                            HttpsEngine.HttpsCallback callback) {
            this.arrayList = arrayList;
            this.info = info;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object t) {
            ArrayList<PushInfo> list = (ArrayList<PushInfo>) t;
            // Empty categories are left out of the shared list and do not notify the caller.
            if (!list.isEmpty()) {
                Map<CategoryInfo, ArrayList<PushInfo>> map = new HashMap<CategoryInfo, ArrayList<PushInfo>>();
                map.put(info, list);
                arrayList.add(map);
                callback.onSuccess(arrayList);
            }
        }

        @Override
        public void onFailure(String error, int errorCode) {
        }
    }

}
