/*
 * Downloads each role's full measurement history into local databases the first time an account
 * loads, behind a progress dialog. It also matches new weight readings to roles and uploads
 * measurements. InitLoadData starts one background task per role and data type that has no sync
 * record. Each task ends in finishOne, which counts completions on the main thread and reports
 * either success or the first failure. SaveWholeDataRunnable stores a downloaded batch and writes
 * its sync record before counting itself done. AddedWeightData works on its own: onDataMatch
 * resolves a reading's role and answers on the main thread, and upLoadData copies server ids back
 * into local rows.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solbevio.btcontrol.homePage.home.LoadDataCallback;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.db.SyncDataDB2;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonDataEnyity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;
import java.util.List;

public class DataProcessor {

    /**
     * Tracks one initial download. loadData never resets totalCount, finished, errorCount or
     * failureReported, so each instance handles a single loadData run.
     */
    public static class InitLoadData {

        private static final String tag = "InitLoadData";

        private Activity mActivity;
        private LoadDataCallback mCallback;

        /**
         * totalCount is the number of tasks expected to reach finishOne. finished counts the
         * successful ones and is only changed inside finishOne's main-thread runnable.
         */
        private int totalCount = 0;
        private int finished = 0;

        /**
         * errorCount is raised by failed downloads. failureReported limits onFailure to one call,
         * even though every later task still calls finishOne.
         */
        private int errorCount = 0;
        private boolean failureReported = false;
        private InitDataDialog mDialog;
        /**
         * Bound to the main looper, so every finishOne body, dialog update and callback runs on
         * the UI thread.
         */
        private Handler handler;

        public InitLoadData(Activity activity) {
            mActivity = activity;

            handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Shows the dialog at 0% on the calling thread, so it must be called from the UI thread.
         * Account lookups, database reads and network requests then move to worker threads, and
         * the result arrives through callback.onSuccess or callback.onFailure.
         */
        public void loadData(final LoadDataCallback callback){
            mCallback = callback;

            mDialog = new InitDataDialog(mActivity);
            mDialog.setPercent(0);
            mDialog.show();

            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {
                    Account account = Account.getInstance(mActivity);
                    final long account_id = account.getAccountInfo().getId();
                    final ArrayList<RoleInfo> roleInfos = account.findRoleALL();

                    // Only these three types are fetched. The loop below restricts roles other
                    // than the main role to WEIGHT.
                    final DataType[] datas = new DataType[]{DataType.WEIGHT, DataType.FOOD, DataType.EXERCISE};

                    // Each role contributes one weight task and the main role two more, for food
                    // and exercise. With 3 roles that gives 3 + 3 - 1 = 5 tasks: the main role's
                    // weight, food and exercise, plus two other roles' weight. This holds only if
                    // the main role is in roleInfos.
                    totalCount = roleInfos.size() + datas.length - 1;

                    int mainRoleId = account.getMainRoleInfo().getId();

                    final HttpsHelper httpsHelper = HttpsHelper.getInstance(mActivity);

                    for (final RoleInfo roleInfo : roleInfos) {
                        for (DataType dataType : datas) {
                            final long role_id = roleInfo.getId();
                            final String mtype = dataType.getType();

                            // Roles other than the main role skip FOOD and EXERCISE, so they never
                            // reach finishOne for those types; this matches how totalCount is
                            // counted.
                            boolean isCurrRole = mainRoleId == role_id;
                            if (!isCurrRole){
                                if (mtype.equals(DataType.FOOD.getType()) || mtype.equals(DataType.EXERCISE.getType())){
                                    continue;
                                }
                            }

                            // An existing sync record means this role and type were already
                            // downloaded. It counts as finished without any network call.
                            if (SyncDataDB2.getInstance(mActivity).findSyncRecord(account_id, role_id, mtype) == null) {

                                ThreadUtil.executeThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The range runs from timestamp 1 ms up to now, which asks
                                        // the server for the role's whole history of this type.
                                        final long begin = 1;
                                        final long end = System.currentTimeMillis();
                                        httpsHelper.getWholeData(role_id, begin, end, mtype, new HttpsEngine.HttpsCallback() {
                                            @Override
                                            public void onSuccess(Object result) {

                                                // A non-null result is parsed and saved on another
                                                // worker. That SaveWholeDataRunnable calls finishOne
                                                // only after its database writes.
                                                if (result != null) {
                                                    JsonDataEnyity jsonDataEnyity = JsonMapper.fromDataJson(result);
                                                    ThreadUtil.executeThread(new SaveWholeDataRunnable(roleInfo, mtype, begin, end, jsonDataEnyity));

                                                } else {
                                                    // A null result counts as done straight away. A sync
                                                    // record with lastsync 1 is still written, so the
                                                    // next load skips this role and type.
                                                    finishOne();

                                                    ThreadUtil.executeThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            SyncDataInfo syncDataInfo = new SyncDataInfo();
                                                            syncDataInfo.setLastsync(1);
                                                            syncDataInfo.setEnd(end);
                                                            syncDataInfo.setStart(begin);
                                                            syncDataInfo.setAccount_id(account_id);
                                                            syncDataInfo.setRole_id(role_id);
                                                            syncDataInfo.setMtype(mtype);
                                                            SyncDataDB2.getInstance(mActivity).createSyncDataInfo(syncDataInfo);
                                                        }
                                                    });

                                                }
                                            }

                                            @Override
                                            public void onFailure(String message, int code) {
                                                // Once this is above zero, later finishOne calls
                                                // skip progress and the first reports failure.
                                                errorCount++;
                                                finishOne();
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Already synced, so it is counted as finished immediately.
                                finishOne();
                            }
                        }
                    }
                }
            });
        }

        /**
         * Every task reaches this method exactly once, whether it succeeded, failed or was
         * skipped. Posting to the main handler keeps the counters, dialog and callbacks on one
         * thread. Once any error is recorded, progress stops and only the first call after it
         * reports failure.
         */
        private void finishOne(){
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (errorCount > 0){
                        if (!failureReported) {
                            failureReported = true;
                            mDialog.dismiss();
                            mCallback.onFailure("", 0);
                        }
                        return;
                    }

                    finished++;

                    // Example: finished 2 of totalCount 5 gives 2 / 5 * 100 = 40.0, which is
                    // truncated to 40.
                    float percentFloat = (float) finished / totalCount * 100;
                    int percent = (int) (percentFloat);

                    if (finished < totalCount) {
                        mDialog.setPercent(percent);
                    } else {
                        // The last task sets 100%, marks the account id as loaded, reports
                        // success, closes the dialog and broadcasts that account data loading has
                        // finished.
                        mDialog.setPercent(100);

                        Account account = Account.getInstance(mActivity);
                        account.setLoadFinishedAccounts(account.getAccountInfo().getId() + "");

                        mCallback.onSuccess("Success");
                        mDialog.dismiss();

                        LocalBroadcastUtil.notifyAccountDataLoadFinished(mActivity);
                    }
                }
            });
        }

        /**
         * Every item in data is cast to WeightEntity, so the list must hold only weight records.
         * The items are changed in place before they are stored.
         */
        public void fillFatWeightData(RoleInfo roleInfo, List<PutBase> data) {
            for (PutBase item : data) {

                WeightEntity weightEntity = (WeightEntity) item;

                // A height of 0 means the record has no body profile. Sex, height and age are then
                // copied from the role, with age derived from the role's birthday.
                if (weightEntity.getHeight() == 0) {
                    // A role sex equal to this literal maps to 0; any other value maps to 1.
                    weightEntity.setSex(roleInfo.getSex().equals("女") ? 0 : 1);
                    weightEntity.setHeight(roleInfo.getHeight());
                    weightEntity.setAge(TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday()));
                }

                // Score and bw are computed only when r1 is positive and neither value has been
                // set yet, so readings that already have them are left as they are.
                if (weightEntity.getR1() > 0 && weightEntity.getScore() == 0 && weightEntity.getBw() == 0) {
                    byte sex = (byte) weightEntity.getSex();
                    int age = weightEntity.getAge();
                    float weight = weightEntity.getWeight();
                    float height = weightEntity.getHeight();
                    float r1 = weightEntity.getR1();
                    CsAlgoBuilder csAlgoBuilder = new CsAlgoBuilder(height, weight, sex, age, r1);
                    // CsAlgoBuilder's score is truncated to an int before it is stored.
                    weightEntity.setScore((int) csAlgoBuilder.getScore());
                    weightEntity.setBw(csAlgoBuilder.getBW());
                }
            }
        }


        /**
         * Saves one downloaded batch into the database for its type, then records the sync. It
         * runs on a worker thread and reports completion through finishOne.
         */
        private class SaveWholeDataRunnable implements Runnable {

            private RoleInfo roleInfo;
            private String mtype;
            private JsonDataEnyity enyity;

            private long start;
            private long end;

            public SaveWholeDataRunnable(RoleInfo roleInfo, String mtype, long start, long end, JsonDataEnyity enyity) {
                this.roleInfo = roleInfo;
                this.mtype = mtype;
                this.enyity = enyity;
                this.start = start;
                this.end = end;
            }

            @Override
            public void run() {
                // Weight data is stored only when non-empty, after fillFatWeightData fills in
                // missing profile fields. Food and exercise lists are filtered by instanceof, so
                // items of other classes are dropped.
                if (mtype.equals(DataType.WEIGHT.getType())) {

                    if (enyity.getMdata().size() > 0) {
                        fillFatWeightData(roleInfo, enyity.getMdata());

                        WeightDataDB.getInstance(mActivity).create(enyity.getMdata());
                    }
                } else if (mtype.equals(DataType.FOOD.getType())) {
                    ArrayList<SubmitFoodEntity> submitFoodEntities = new ArrayList<>();

                    for (int i=0; i<enyity.getMdata().size(); i++){

                        PutBase putBase = enyity.getMdata().get(i);
                        if (putBase instanceof SubmitFoodEntity){
                            submitFoodEntities.add((SubmitFoodEntity) putBase);
                        }
                    }

                    if (submitFoodEntities.size() > 0) {
                        FoodDB.getInstance(mActivity).create(submitFoodEntities);
                    }
                } else if (mtype.equals(DataType.EXERCISE.getType())) {

                    ArrayList<SubmitSportEntity> submitFoodEntities = new ArrayList<>();
                    for (int i=0; i<enyity.getMdata().size(); i++){

                        PutBase putBase = enyity.getMdata().get(i);

                        if (putBase instanceof SubmitSportEntity){

                            submitFoodEntities.add((SubmitSportEntity) putBase);
                        }
                    }

                    if (submitFoodEntities.size() > 0) {
                        SportDB.getInstance(mActivity).create(submitFoodEntities);
                    }
                }

                // The sync record is written even when nothing was stored. It carries the server's
                // lastsync for this role and type, so later loads treat the pair as synced.
                SyncDataInfo syncDataInfo = new SyncDataInfo();
                syncDataInfo.setLastsync(enyity.getLastsync());
                syncDataInfo.setEnd(end);
                syncDataInfo.setStart(start);
                syncDataInfo.setAccount_id(roleInfo.getAccount_id());
                syncDataInfo.setRole_id(roleInfo.getId());
                syncDataInfo.setMtype(mtype);
                SyncDataDB2.getInstance(mActivity).createSyncDataInfo(syncDataInfo);

                finishOne();
            }
        }
    }

    /**
     * The implementation is invoked on the main thread once onDataMatch has resolved a reading's
     * role.
     */
    public interface OnDataMatchCallBack {
        void matched(WeightEntity roleDataInfo, RoleInfo matchedRole);

        void unMatch(WeightEntity roleDataInfo, ArrayList<RoleInfo> unMatched);
    }

    public static class AddedWeightData {

        /**
         * Role lookups run on a worker thread, and the answer is posted to the main looper. A
         * reading with a role id is checked against that role. A reading without one is matched by
         * Account.matchRole: exactly one candidate gives matched, and zero or several give
         * unMatch.
         */
        public static void onDataMatch(final Context context, final WeightEntity roleDataInfo, final OnDataMatchCallBack callBack) {
            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {
                    final Handler handler = new Handler(Looper.getMainLooper());

                    if (roleDataInfo.getRole_id() != 0) {
                        // The role is looked up under the reading's own account id and role id.
                        final RoleInfo roleInfo = Account.getInstance(context).findRole(roleDataInfo.getAccount_id(), roleDataInfo.getRole_id());

                        if (roleInfo != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callBack != null) {
                                        callBack.matched(roleDataInfo, roleInfo);
                                    }
                                }
                            });
                        } else {
                            // The reading names a role that findRole does not return, so every
                            // role of the account is offered for a manual choice.
                            ArrayList<RoleInfo> roleInfos = Account.getInstance(context).findRoleALL();

                            final ArrayList<RoleInfo> finalAllRoles = roleInfos;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.unMatch(roleDataInfo, finalAllRoles);
                                }
                            });
                        }
                    } else {

                        // A role_id of 0 means the reading carries no role, so candidates come
                        // from matching the reading itself.
                        ArrayList<RoleInfo> roleInfos = Account.getInstance(context).matchRole(roleDataInfo);
                        if (roleInfos.size() == 1) {

                            final ArrayList<RoleInfo> finalRoleInfos = roleInfos;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callBack != null) {
                                        callBack.matched(roleDataInfo, finalRoleInfos.get(0));
                                    }
                                }
                            });
                        } else {
                            ArrayList<RoleInfo> allRoles = roleInfos;

                            // No candidates at all: every role is offered instead. With more than
                            // one candidate, only those candidates are passed to unMatch.
                            if (roleInfos.isEmpty()) {
                                allRoles = Account.getInstance(context).findRoleALL();
                            }

                            final ArrayList<RoleInfo> finalAllRoles = allRoles;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.unMatch(roleDataInfo, finalAllRoles);
                                }
                            });
                        }
                    }
                }
            });
        }

        /**
         * Does nothing unless an account is logged in and the network is connected. It wraps the
         * single record in a list for the batch overload.
         */
        public static void upLoadData(Context context, PutBase base) {

            if (!Account.getInstance(context).isAccountLogined()){
                return;
            }

            if (NetWorkUtil.isNetworkConnected(context)) {
                ArrayList<PutBase> putBases = new ArrayList<>();
                putBases.add(base);
                upLoadData(context, putBases);
            }
        }

        /**
         * Checks only login and not connectivity. Server ids are written back asynchronously, and
         * a failure or null result leaves the local records unchanged.
         */
        public static void upLoadData(final Context context, final ArrayList<PutBase> datas) {

            if (!Account.getInstance(context).isAccountLogined()){
                return;
            }


            HttpsHelper.getInstance(context).updateData(datas, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null){
                        return;
                    }

                    // resultData[i] is applied to datas.get(i), so the response is read as being
                    // in request order and must hold no more entries than datas.
                    PutBase[] resultData = JsonMapper.fromJson(result, PutBase[].class);
                    for (int i = 0; i < resultData.length; i++) {
                        datas.get(i).setId(resultData[i].getId());
                        datas.get(i).setRole_id(resultData[i].getRole_id());

                        // When the server returns no measure_time, weight_time is used instead.
                        // For example, a weight record answered with only weight_time keeps that
                        // value as its measure time.
                        String measure_time = resultData[i].getMeasure_time();

                        datas.get(i).setMeasure_time(resultData[i].getMeasure_time());

                        if (measure_time == null) {
                            datas.get(i).setMeasure_time(resultData[i].getWeight_time());
                        }

                        // Only weight, blood pressure and blood glucose rows are written back to
                        // the database. Records of other types get their ids set in memory only.
                        if (resultData[i].getMtype().equals(DataType.WEIGHT.getType())) {
                            WeightDataDB.getInstance(context).modify((WeightEntity) datas.get(i));
                        } else if (resultData[i].getMtype().equals(DataType.BP.getType())) {
                            BPressDB.getInstance(context).modify(datas.get(i));
                        } else if (resultData[i].getMtype().equals(DataType.BSL.getType())) {
                            BGlucoseDB.getInstance(context).modify(datas.get(i));
                        }
                    }
                }

                @Override
                public void onFailure(String message, int code) {

                }
            });
        }
    }
}
