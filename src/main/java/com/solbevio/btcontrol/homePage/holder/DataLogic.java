/*
 * Keeps measurement records (weight, blood pressure, blood glucose, food and exercise) in step
 * between the local databases, the home page list in HomeDataSet and the server through mHelper.
 * Reads go to the local database first and fall back to the server only when the account is logged
 * in, the network is up and, for paged reads, SnycDataHelper reports a gap. Paged home-page reads
 * share one cache, curPutBaseList, with an offset cursor; callers must reset it through
 * getDataLatest before paging forward. Server results are written to the per-type databases, then
 * the page is re-read from the database so that local and server rows appear together.
 */
package com.solbevio.btcontrol.homePage.holder;

import android.content.Context;
import android.os.AsyncTask;

import com.solbevio.btcontrol.helper.HomeDataSet;
import com.solbevio.btcontrol.helper.SnycDataHelper;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.LocalBroadcastUtil;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.db.DataTypeSetDB;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonDataEnyity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：负责各个页面的数据获取及更新
 */
public class DataLogic extends BaseLogic {
    /**
     * Lazily created single instance; init must be called before any other method, since nothing
     * else creates it.
     */
    private static DataLogic instance;
    /**
     * Always the application context, set from init, so the singleton does not hold an Activity.
     */
    private Context context;
    /**
     * Rows read from the database for the current role and types, in read order; each page
     * returned by getDataDBWithCount is a window into this list.
     */
    private ArrayList<PutBase> curPutBaseList = new ArrayList<PutBase>();
    /**
     * Page size used for home-page and report reads.
     */
    private int count = 10;
    /**
     * Index in curPutBaseList where the next page starts.
     */
    private int offset = 0;
    /**
     * Start index of the page most recently read, kept so a server refresh can rewind and re-read
     * that same page.
     */
    private int lastOffset = offset;
    /**
     * End timestamp of the latest-data server request, written by getDataLatest and read later by
     * the background task in HomeDataResetformDb.
     */
    private long endTmp;

    private DataLogic(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Double-checked creation; whatever context is passed, only its application context is stored.
     */
    public static DataLogic init(Context context) {
        if (instance == null) {
            synchronized (DataLogic.class) {
                if (instance == null) {
                    instance = new DataLogic(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 功能：删除某条数据,如果是未上传的数据，只需要在数据库把它删除;如果是已上传的数据，则需要更新数据库的delete标志位
     *
     * @param base 数据
     */
    public void remove(PutBase base) {
        List<PutBase> bases = new ArrayList<>();
        // An id of 0 means the row was never given a server id, so the local row is deleted
        // directly.
        if (base.getId() == 0) {
            bases.add(base);
            removeDataDB(bases, base.getMtype());
        } else {
            // An uploaded row is first marked deleted locally, so it stays flagged until the
            // server confirms the delete.
            base.setDelete(1);
            if (base instanceof WeightEntity) {
                WeightDataDB.getInstance(context).modify((WeightEntity) base);
            } else if (base instanceof BPressEntity) {
                BPressDB.getInstance(context).modify(base);
            } else if (base instanceof BGlucoseEntity) {
                BGlucoseDB.getInstance(context).modify(base);
            } else if (base instanceof SubmitFoodEntity) {
                FoodDB.getInstance(context).modify((SubmitFoodEntity) base);
            } else if (base instanceof SubmitSportEntity) {
                SportDB.getInstance(context).modify((SubmitSportEntity) base);
            }
            bases.add(base);
            // The local row is only dropped after the server accepts the delete; offline or on
            // failure the flagged row remains.
            removeData(bases, base.getMtype());
        }
        /**
         * 删除完同步的更新一下主页
         */
        LocalBroadcastUtil.notifyAction(context, "ACTION_DELETE_WEIGHT");
    }

    /**
     * 功能：从集合中，移除这个对象，以便更新页面
     */
    private void removeForList(PutBase base) {
        // Food and exercise rows have their own removal calls in HomeDataSet; every other type
        // uses the generic one.
        if (base instanceof SubmitFoodEntity) {
            HomeDataSet.removeFood((SubmitFoodEntity) base);
        } else if (base instanceof SubmitSportEntity) {
            HomeDataSet.removeSport((SubmitSportEntity) base);
        } else {
            HomeDataSet.remove(base);
        }
    }

    /**
     * Skips the request entirely when offline, and failures are ignored, so a flagged row is
     * retried only by whatever later resends deletes.
     */
    private void removeData(final List<PutBase> base, final String mtype) {
        if (!isNetworkConnected()) return;
        mHelper.deleteData(base, mtype, new HttpsEngine.HttpsCallback() {
            private List<PutBase> putBases = base;
            private String type = mtype;

            @Override
            public void onSuccess(Object obj) {
                removeDataDB(putBases, type);
            }

            @Override
            public void onFailure(String errMsg, int errCode) {

            }
        });
    }

    /**
     * Picks the table from the type string; a type matching none of the five branches deletes
     * nothing.
     */
    private void removeDataDB(List<PutBase> base, String mtype) {
        if (mtype.equals(DataType.EXERCISE.getType())) {
            SportDB.getInstance(context).remove(base);
        } else if (mtype.equals(DataType.FOOD.getType())) {
            FoodDB.getInstance(context).remove(base);
        } else if (mtype.equals(DataType.WEIGHT.getType())) {
            WeightDataDB.getInstance(context).remove(base);
        } else if (mtype.equals(DataType.BP.getType())) {
            BPressDB.getInstance(context).remove(base);
        } else if (mtype.equals(DataType.BSL.getType())) {
            BGlucoseDB.getInstance(context).remove(base);
        }
    }

    /**
     * 功能：获取某个角色，在某个时间节点的数据；
     *
     * @param accountId 账户id
     * @param roleId    角色id
     * @param date      日期时间戳
     * @param type      数据类型
     * @param callback  回调接口
     */
    public void getReportData(long accountId, long roleId, long date, String type, HttpsEngine.HttpsCallback callback) {
        // Stays null for any type other than weight, BP or BSL, and null is then passed to the
        // callback.
        ArrayList<PutBase> findList = null;
        if (type.equals(DataType.WEIGHT.getType())) {
            findList = WeightDataDB.getInstance(context).find(accountId, roleId, count, TimeUtil.parseTimes(date));
        } else if (type.equals(DataType.BP.getType())) {
            findList = BPressDB.getInstance(context).find(accountId, roleId, count, TimeUtil.parseTimes(date));
        } else if (type.equals(DataType.BSL.getType())) {
            findList = BGlucoseDB.getInstance(context).find(accountId, roleId, count, TimeUtil.parseTimes(date));
        }
        // Both branches report the same local rows, so this lookup never contacts the server.
        if (!Account.getInstance(context).isAccountLogined()) {
            callback.onSuccess(findList);
            return;
        }
        callback.onSuccess(findList);
    }

    /**
     * 功能：获取 血糖和血压后的最近7条数据，血压和血糖的用途相同；
     */
    public void getBPressOrBGlucoseDataFormCnt(long accountId, long roleId, long date, String type, HttpsEngine.HttpsCallback callback) {
        // Up to seven rows before the given date; stays null for any type other than BP, BSL or
        // weight.
        ArrayList<PutBase> localList = null;
        if (type.equals(DataType.BP.getType())) {
            localList = BPressDB.getInstance(context).find(accountId, roleId, 7, TimeUtil.parseTimes(date));
        } else if (type.equals(DataType.BSL.getType())) {
            localList = BGlucoseDB.getInstance(context).find(accountId, roleId, 7, TimeUtil.parseTimes(date));
        } else if (type.equals(DataType.WEIGHT.getType())) {
            localList = WeightDataDB.getInstance(context).find(accountId, roleId, 7, TimeUtil.parseTimes(date));
        }
        if (!Account.getInstance(context).isAccountLogined()) {
            callback.onSuccess(localList);
            return;
        } else {
            // Exactly seven local rows count as complete; fewer (for example five) triggers a
            // server fetch of seven.
            if (localList.size() == 7) {//如果数据库有数据
                callback.onSuccess(localList);
                return;
            } else {//数据库没有数据,从服务器拉数据
                if (isNetworkConnected()) {
                    final ArrayList<PutBase> localRows = localList;
                    // The server query carries only the one requested type and the same count and
                    // date as the local query.
                    mHelper.getDataFromCount(roleId, 7, date, new String[]{type}, new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (obj != null) {
                                JsonDataEnyity profileInfo = JsonMapper.fromDataJson(obj);
                                profileInfo.getMdata();
                                // An empty server result returns the local rows. A
                                // null response yields an empty list.
                                if(profileInfo.getMdata()==null||profileInfo.getMdata().isEmpty()){
                                    callback.onSuccess(localRows);
                                    return;
                                }
                                ArrayList<PutBase> data = profileInfo.getMdata();
                                // Server rows are saved on a worker thread while the same list is
                                // returned right away, so a database read made just after may not
                                // see them yet.
                                storePutBases(data);
                                callback.onSuccess(data);
                            } else {
                                callback.onSuccess(new ArrayList<PutBase>());
                            }
                        }

                        @Override
                        public void onFailure(String errMsg, int errCode) {
                            callback.onFailure(errMsg, errCode);
                        }
                    });
                    return;
                } else {
                    callback.onSuccess(localList);
                    return;
                }
            }
        }
    }

    /**
     * 功能：上传单挑数据
     */
    public void upLoadData(PutBase info) {
        // A single upload also needs the network; the batch version checks only the login.
        if (!Account.getInstance(context).isAccountLogined()) return;
        if (!isNetworkConnected()) return;
        ArrayList<PutBase> putBases = new ArrayList<>();
        putBases.add(info);
        upLoadData(putBases);
    }

    /**
     * 功能：上传一批数据
     */
    public void upLoadData(ArrayList<PutBase> putBases) {
        if (!Account.getInstance(context).isAccountLogined()) return;
        // UpDataCallback writes the server ids back into these same objects and their rows.
        mHelper.updateData(putBases, new UpDataCallback(putBases));
    }

    /**
     * Loads the next page for infinite scrolling, continuing from the end of HomeDataSet and using
     * the configured dynamic types.
     */
    public void getDataBatch(final RoleInfo roleInfo, final HttpsEngine.HttpsCallback callback) {

        // With an empty cache there is no earlier page to continue from, so it returns without
        // invoking the callback.
        if (curPutBaseList.isEmpty()) return;

        DataLogic.this.getDataFromDBorServerWithCount(roleInfo, DataLogic.this.count, HomeDataSet.getDataEnd(), Config.getInstance(DataLogic.this.context).getDynamicTypeList(), new BaseHttpsCallback(callback) {

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    // Rows are appended to the foot of the home list before the wrapped callback
                    // is notified.
                    HomeDataSet.addFooter((List<PutBase>) obj);
                }
                super.onSuccess(obj);
            }
        });
    }

    //----------------------查询范围内的数据----------------------
    private List<PutBase> getDataDBWithDate(long accountId, long roleId, long startTs, long endTs, String[] mtype) {
        // Both bounds are converted by TimeUtil.parseTimes before the time-slot query.
        return DataTypeSetDB.getInstance(context).findByTimeSlot(mtype, accountId, roleId, TimeUtil.parseTimes(startTs), TimeUtil.parseTimes(endTs));
    }

    /**
     * Returns the next page of at most count rows from the cache, topping the cache up from the
     * database when the window falls short, and moves offset past what was returned.
     */
    public List<PutBase> getDataDBWithCount(long accountId, long roleId, int count, String[] mtype) {
        // Recorded so getDataFromDBorServerWithCount can rewind to this page after a server
        // refresh.
        lastOffset = offset;
        List<PutBase> curPutBase = null;
        // The end index is clamped to the cache size; for example offset 0, count 10 and 4 cached
        // rows gives the window 0 to 4.
        if (!curPutBaseList.isEmpty()) {
            curPutBase = subList(offset, offset + count > curPutBaseList.size() ? curPutBaseList.size() : offset + count);
        }

        // A missing or short window fetches count more rows whose end date is the day of the last
        // cached row, then rebuilds the window.
        if (curPutBase == null || (curPutBase.size() >= 0 && curPutBase.size() < count)) {
            ArrayList<PutBase> putBaseList = DataTypeSetDB.getInstance(context).findByEndTimeWithCount(mtype, accountId, roleId, count, TimeUtil.parseTimes(getCountEndDate(), "yyyy-MM-dd"));

            // New rows are appended after the existing cache, so earlier offsets keep pointing at
            // the same rows.
            curPutBaseList.addAll(putBaseList);
            if (!curPutBaseList.isEmpty()) {
                curPutBase = subList(offset, offset + count > curPutBaseList.size() ? curPutBaseList.size() : offset + count);
            } else {
                curPutBase = curPutBaseList;
            }
        }

        // Advances past the returned page: offset 0 with 10 rows gives 10, offset 10 with 10 rows
        // gives 20, and offset 20 with 4 rows gives 24.
        offset = offset + (offset + count > curPutBase.size() ? curPutBase.size() : offset + count);

        // The result is a view backed by curPutBaseList, so its contents are only defined until
        // the cache is next structurally changed, for example by init or addAll.
        return curPutBase;
    }

    /**
     * Returns a live view, not a copy, of the cache between the two indices.
     */
    private List<PutBase> subList(int start, int end) {
        return curPutBaseList.subList(start, end);
    }

    /**
     * The database query for the next page ends at the last cached row's measure time; with an
     * empty cache it ends one day after now.
     */
    private long getCountEndDate() {
        long endTimestamp;
        if (curPutBaseList.size() > 0) {
            endTimestamp = TimeUtil.getTimestamp(curPutBaseList.get(curPutBaseList.size() - 1).getMeasure_time());
        } else {
            endTimestamp = System.currentTimeMillis();
            // Adding 86,400,000 ms moves the end past today, so the day-level date still includes
            // today's rows.
            endTimestamp += 86400L * 1000L;//确保将今天的数据获取到
        }

        return endTimestamp;
    }

    //----------------------查询最近的数据----------------------
    /**
     * 功能：从数据库或服务器拉取数据
     * mtype: 获取对应类型的数据
     */
    public void getDataLatest(final RoleInfo roleInfo, final String[] mtype) {
        // Clears the cache and cursor so the first page is read from the start.
        init();

        // The home list is only replaced when the role is the account's current role; other roles
        // still get the server fetch.
        if (Account.getInstance(context).getRoleInfo().getId() == roleInfo.getId()) {
            List<PutBase> putBases = getDataDBWithCount(roleInfo.getAccount_id(), roleInfo.getId(), count, mtype);
            HomeDataSet.reset(putBases);
        }

        // Offline or logged-out callers see only the local page loaded above.
        if (!isNetworkConnected()) return;
        if (!Account.getInstance(context).isAccountLogined()) return;
        // The request end time is kept in a field so the background task can use it as the end of
        // the synced range.
        endTmp = System.currentTimeMillis();
        // Asks for the newest count rows, with start 0 and the current time as the end.
        mHelper.getData(roleInfo.getId(), count, 0, endTmp, mtype, new BaseHttpsCallback() {
                    String[] type = mtype;
                    long accountId = roleInfo.getAccount_id();
                    long roleId = roleInfo.getId();
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            JsonDataEnyity profileInfo = JsonMapper.fromDataJson(obj);
                            if(profileInfo.getMdata()==null||profileInfo.getMdata().isEmpty()){
                                return;
                            }
                            HomeDataResetformDb(accountId, roleId, count, type, profileInfo);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg, int errCode) {

                    }
                }

        );

    }

    /**
     * Saves server rows and sync info off the main thread, then rebuilds the first home page from
     * the database on the main thread.
     */
    private void HomeDataResetformDb(long account_id, long role_id, int count, String[] mtype, JsonDataEnyity profileInfo) {
        new AsyncTask<Void, Void, Void>() {
            private long roleId = role_id;
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<PutBase> data = profileInfo.getMdata();
                // Runs the store task directly, so the rows are in the database before
                // onPostExecute re-reads them.
                storeTask(data).run();
                // The last element's time becomes the start of the synced range.
                String sync_time = data.get(data.size() - 1).getMeasure_time();
                // Exercise and food rows carry only a date, so a midnight time is appended before
                // TimeUtil.getTimestamp parses it.
                if (data.get(data.size() - 1) instanceof ExerciseDietEntity) {
                    sync_time += " 00:00:00";
                }
                SnycDataHelper.creatSyncDataInfo(context, account_id, role_id, mtype, TimeUtil.getTimestamp(sync_time), endTmp, profileInfo.getLastsync());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Resets the shared cache again because other reads may have moved the cursor
                // while the task ran.
                init();
                List<PutBase> putBases = getDataDBWithCount(account_id, roleId, count, mtype);
                if (roleId == Account.getInstance(context).getRoleInfo().getId()) {
                    HomeDataSet.reset(putBases);
                }
            }
        }.execute();
    }

    /**
     * Empties the cache and cursor; lastOffset is left as it was.
     */
    private void init() {
        curPutBaseList.clear();
        offset = 0;
    }

    /**
     * Same sorting and saving as storeTask, but on a ThreadUtil worker, so the caller does not
     * wait for it.
     */
    private void storePutBases(final ArrayList<PutBase> data) {
        //在子线程保存数据
        ThreadUtil.executeThread(storeTask(data));
    }

    /**
     * Sorts mixed rows into per-type lists and bulk-creates each one in its own table.
     */
    private Runnable storeTask(final ArrayList<PutBase> data) {
        return new Runnable() {
            @Override
            public void run() {

                ArrayList<PutBase> mWe = new ArrayList<>();
                ArrayList<PutBase> mBp = new ArrayList<>();
                ArrayList<PutBase> mBg = new ArrayList<>();
                ArrayList<SubmitSportEntity> mSp = new ArrayList<>();
                ArrayList<SubmitFoodEntity> mFo = new ArrayList<>();

                // Each row goes to the first type it matches; rows of any other type are not
                // saved.
                for (PutBase datum : data) {
                    if (datum instanceof WeightEntity) {
                        mWe.add(datum);
                    } else if (datum instanceof BPressEntity) {
                        mBp.add(datum);
                    } else if (datum instanceof BGlucoseEntity) {
                        mBg.add(datum);
                    } else if (datum instanceof SubmitSportEntity) {
                        mSp.add((SubmitSportEntity) datum);
                    } else if (datum instanceof SubmitFoodEntity) {
                        mFo.add((SubmitFoodEntity) datum);
                    }
                }

                // The weight insert runs even for an empty list; the other four types go through
                // helpers that skip empty input.
                WeightDataDB.getInstance(context).create(mWe);
                parseBPress(context, mBp);
                parseBGlucose(context, mBg);
                parseFood(context, mFo);
                parseSport(context, mSp);
            }
        };
    }


    /**
     * These four helpers skip the database call for an empty list and otherwise create all rows in
     * one call.
     */
    public static void parseFood(Context contex, List<SubmitFoodEntity> input) {
        if (!input.isEmpty()) {
            FoodDB.getInstance(contex).create(input);
        }
    }

    public static void parseSport(Context contex, List<SubmitSportEntity> input) {
        if (!input.isEmpty()) {
            SportDB.getInstance(contex).create(input);
        }
    }

    public static void parseBGlucose(Context contex, List<PutBase> input) {
        if (!input.isEmpty()) {
            BGlucoseDB.getInstance(contex).create(input);
        }
    }

    public static void parseBPress(Context contex, List<PutBase> input) {
        if (!input.isEmpty()) {
            BPressDB.getInstance(contex).create(input);
        }
    }
    /**
     * Runs only the local date-range read, with a callback that ignores its result; no server
     * request is made here.
     */
    public void syncTypeData(int accountId, int roleId, long start, long end, String[] mtype) {
        getDataFromDBorServerWithDate(accountId,roleId,start,end,mtype,new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFailure(String errMsg, int errCode) {

            }
        });
    }
    /**
     * Reads only from the local database and passes the result to the callback before returning.
     */
    public void getDataFromDBorServerWithDate(long accountId, long roleId, long startTs, long endTs, String[] mtype,HttpsEngine.HttpsCallback callback) {
        List<PutBase> putBases = getDataDBWithDate(accountId,roleId,startTs,endTs,mtype);
        callback.onSuccess(putBases);
    }
    //----------------------从数据库中获取数据----------------------

    /**
     * 功能：从数据库或服务器中获取数据：未登录或不需要同步时直接返回本地数据库数据;
     * 需要同步时先从服务器拉取数据，再从本地数据库重新读取
     */
    public void getDataFromDBorServerWithCount(final RoleInfo roleInfo, final int count, final long ts, final String[] mtype, final HttpsEngine.HttpsCallback callback) {

        // Reads the next page first, which advances offset; every return path below either reports
        // this page or rewinds and re-reads it.
        List<PutBase> putBases = getDataDBWithCount(roleInfo.getAccount_id(), roleInfo.getId(), count, mtype);

        if (!Account.getInstance(context).isAccountLogined()) {
            callback.onSuccess(putBases);
            return;
        }

        // SnycDataHelper decides from the stored sync ranges whether the server may hold rows for
        // this timestamp and these types.
        boolean needGet = SnycDataHelper.checkNeedGet(context, roleInfo.getAccount_id(), roleInfo.getId(), ts, mtype);

        if (!needGet) {//不需要从服务器去同步
            callback.onSuccess(putBases);
        } else {//需要从服务器获取信息
            if (!isNetworkConnected()) {//无网络链接
                callback.onSuccess(putBases);
                return;
            }

            // getDataServerWithCount saves rows synchronously before calling back, so the re-read
            // below can see them.
            getDataServerWithCount(roleInfo.getAccount_id(), roleInfo.getId(), count, ts, mtype, new HttpsEngine.HttpsCallback() {

                @Override
                public void onSuccess(Object obj) {
                    // Rewinds to the page just read, for example from 20 back to 10.
                    offset = lastOffset;
                    // Truncates the cache from that page onward, so the re-read starts with a
                    // short window and tops up from the database, now holding the server rows.
                    curPutBaseList.subList(lastOffset, curPutBaseList.size()).clear();
                    List<PutBase> putBases = getDataDBWithCount(roleInfo.getAccount_id(), roleInfo.getId(), count, mtype);
                    callback.onSuccess(putBases);
                }

                @Override
                public void onFailure(String errMsg, int errCode) {
                    callback.onFailure(errMsg, errCode);
                }

            });
        }

    }

    /**
     * 功能： 根据条件从服务器获取数据;
     */
    private void getDataServerWithDate(final long account_id, final long role_id, final long start, final long end, final String[] mtype, final HttpsEngine.HttpsCallback callback) {
        // A count of 0 with explicit start and end asks for a time range rather than a number of
        // rows.
        mHelper.getData(role_id, 0, start, end, mtype, new HttpsEngine.HttpsCallback() {
            String[] type = mtype;
            long startTs = start;
            long endTs = end;
            long accountId = account_id;
            long roleId = role_id;
            @Override
            public void onSuccess(Object obj) {

                if (obj != null) {
                    JsonDataEnyity profileInfo = JsonMapper.fromDataJson(obj);
                    if (profileInfo.getMdata() != null && !profileInfo.getMdata().isEmpty()) {
                        // Callers receive the parsed rows; when the response has no rows they
                        // receive the raw response object.
                        obj = profileInfo.getMdata();
                        storePutBases(profileInfo.getMdata());
                        // Records the requested start and end as synced, so later checks can skip
                        // this range.
                        SnycDataHelper.creatSyncDataInfo(context, accountId, roleId, type, startTs, endTs, profileInfo.getLastsync());
                    }
                }
                // Invoked whenever a response arrives, even a null one; failures never reach the
                // callback.
                callback.onSuccess(obj);
            }

            @Override
            public void onFailure(String errMsg, int errCode) {

            }
        });
    }

    private void getDataServerWithCount(final long account_id, final long role_id, final int count, final long end, final String[] mtype, final HttpsEngine.HttpsCallback callback) {
        // Start 0 with a count asks for the newest count rows ending at end.
        mHelper.getData(role_id, count, 0, end, mtype, new HttpsEngine.HttpsCallback() {
            String[] type = mtype;
            long endTs = end;
            long accountId = account_id;
            long roleId = role_id;
            @Override
            public void onSuccess(Object obj) {

                if (obj != null) {
                    JsonDataEnyity profileInfo = JsonMapper.fromDataJson(obj);
                    // The callback receives the parsed row list, which may be null or empty.
                    obj = profileInfo.getMdata();
                    if (profileInfo.getMdata() != null && !profileInfo.getMdata().isEmpty()) {
                        ArrayList<PutBase> data = profileInfo.getMdata();
                        // Saves on the calling thread, not through storePutBases, so the database
                        // is complete when the callback runs.
                        storeTask(data).run();
                        String sync_time = data.get(data.size() - 1).getMeasure_time();
                        if (data.get(data.size() - 1) instanceof ExerciseDietEntity) {
                            sync_time += " 00:00:00";
                        }
                        // Marks the range from the last returned row to the requested end as
                        // synced.
                        SnycDataHelper.creatSyncDataInfo(context, accountId, roleId, type, TimeUtil.getTimestamp(sync_time), endTs, profileInfo.getLastsync());
                    }
                }
                callback.onSuccess(obj);
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                callback.onFailure(errMsg, errCode);
            }
        });
    }

    /**
     * Inserts locally only, with no upload; food and exercise rows are ignored here.
     */
    public void putData(PutBase data) {
        if (data instanceof WeightEntity) {
            WeightDataDB.getInstance(context).create(data);
        } else if (data instanceof BPressEntity) {
            BPressDB.getInstance(context).create(data);
        } else if (data instanceof BGlucoseEntity) {
            BGlucoseDB.getInstance(context).create(data);
        }
    }


    /**
     * Reports whether a new weight reading could be tied to exactly one role or must be assigned
     * by the user from a list.
     */
    public interface OnDataMatchCallBack {
        void matched(WeightEntity mbean, RoleInfo roleInfo);

        void unMatch(WeightEntity weightEntity, ArrayList<RoleInfo> roleInfos);
    }

    /**
     * Assigns a weight reading to a role; when exactly one role fits, the reading's fat values are
     * first filled from its impedance.
     */
    public void onDataMatch(WeightEntity datum, DataLogic.OnDataMatchCallBack callBack) {
        RoleInfo mainRole = Account.getInstance(context).getRoleInfo();
        // Without a login the reading always goes to the main role, with BMI set to 0.
        if (!Account.getInstance(context).isAccountLogined()) {
            datum.setAccount_id(Account.getInstance(context).getAccountInfo().getId());
            datum.setRole_id(mainRole.getId());
            datum.setBmi(0f);
            if(callBack!=null) {
                callBack.matched(datum, mainRole);
            }
            return;
        }

        ArrayList<RoleInfo> roleInfoArrayList = Account.getInstance(context).matchRole(datum);
        // A reading that already names a role that exists overrides the match list with that
        // single role.
        if (datum.getRole_id() != 0) {
            RoleInfo role = Account.getInstance(context).findRole(datum.getAccount_id(), datum.getRole_id());
            if (role != null) {
                roleInfoArrayList.clear();
                roleInfoArrayList.add(role);
            }
        }

        // Only a single candidate counts as a match; zero or several go to unMatch.
        if (roleInfoArrayList.size() == 1) {
            WeighDataParser.create(context).fillFatWithImpedance(datum, roleInfoArrayList.get(0));
            if(callBack!=null) {
                callBack.matched(datum, roleInfoArrayList.get(0));
            }
        } else if (callBack != null) {
            // With no candidates the user is offered every role; with several, only those that
            // matched.
            callBack.unMatch(datum, roleInfoArrayList.isEmpty() ? Account.getInstance(context).findRoleALL() : roleInfoArrayList);
        }
    }

    /**
     * Copies the server-assigned fields back onto the uploaded objects by position and saves the
     * weight, BP and BSL rows.
     */
    class UpDataCallback implements HttpsEngine.HttpsCallback {
        private ArrayList<PutBase> infos;

        public UpDataCallback(ArrayList<PutBase> infos) {
            super();
            this.infos = infos;
        }

        @Override
        public void onSuccess(Object obj) {
            if (obj == null) return;
            PutBase[] bases = JsonMapper.fromJson(obj, PutBase[].class);
            // Entry i of the response is paired with upload i, so the response must have no more
            // entries than were sent.
            for (int i = 0; i < bases.length; i++) {
                infos.get(i).setId(bases[i].getId());
                infos.get(i).setRole_id(bases[i].getRole_id());
                String time = bases[i].getMeasure_time();
                infos.get(i).setMeasure_time(bases[i].getMeasure_time());
                // When the response has no measure time, its weight time is used instead.
                if (null == time) {
                    infos.get(i).setMeasure_time(bases[i].getWeight_time());
                }

                // The table is picked from the type the server returned; food and exercise rows
                // are updated in memory only.
                if (bases[i].getMtype().equals(DataType.WEIGHT.getType())) {
                    WeightDataDB.getInstance(context).modify((WeightEntity) infos.get(i));
                } else if (bases[i].getMtype().equals(DataType.BP.getType())) {
                    BPressDB.getInstance(context).modify(infos.get(i));
                } else if (bases[i].getMtype().equals(DataType.BSL.getType())) {
                    BGlucoseDB.getInstance(context).modify(infos.get(i));
                }

            }
        }

        @Override
        public void onFailure(String errMsg, int errCode) {

        }
    }

}
