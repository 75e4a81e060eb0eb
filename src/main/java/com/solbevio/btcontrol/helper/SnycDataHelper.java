/*
 * Keeps the health records of every role on the logged-in account in step with the server.
 * syncRoleData is the entry point: after the login and network checks it fetches the role list,
 * then pushes unsynced local records, pushes local deletions, and pulls remote changes for each
 * role and data type. The pull sends a time window and lastsync, removes the ids the server
 * reports as deleted, downloads the added ids by type and saves a new sync interval to SyncDataDB.
 * checkNeedGet reads those stored intervals to decide whether a timestamp lies outside what has
 * been synced. Every network result arrives through an HttpsCallback, and each onFailure here is
 * empty.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.db.SyncDataDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonRoleDataIdInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods; each call reaches the account, config and per-type database
 * singletons through the Context it is given.
 */
public class SnycDataHelper {
    //上传角色的所有数据
    public static void syncRoleData (final Context context) {
        // Without a logged-in account the whole run is skipped, including the role fetch.
        if (!Account.getInstance(context).isAccountLogined()) {
            return;
        }
        // When the configured network state equals 1, syncing goes ahead only while Wi-Fi is
        // connected; with any other state the current connection is used.
        if (Config.getInstance(context).getNetworkState() == 1 && !NetWorkUtil.isWifiConnected(context)) {
            return;
        }
        final HttpsHelper helper = HttpsHelper.getInstance(context);
        // The three sync steps run inside the success callback, so they work on the role list just
        // returned by the server.
        helper.getRoles(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    return;
                }
                ArrayList<RoleInfo> roles = JsonMapper.fromJson(result, new TypeReference<ArrayList<RoleInfo>>() {
                });
                // The fetched roles are handed to the account before any record moves.
                Account.getInstance(context).updateRoles(roles);
                // The three steps are started one after another without waiting for each other;
                // each reacts only in its own callbacks, so their results can arrive in any order.
                upLoadRoleData(context, helper, roles);
                upLoadDeleteRoleData(context, helper, roles);
                syncRoleDatas(context, helper, roles);
            }

            @Override
            public void onFailure(String err, int code) {

            }
        });

    }

    /**
     * Gathers the unsynced records of all five tables for every role into one list, in the order
     * weight, blood pressure, glucose, food, sport per role, so two roles give role A's five
     * groups followed by role B's. The list is sent in a single request.
     */
    private static void upLoadRoleData (final Context context, HttpsHelper helper, final List<RoleInfo> roleInfos) {
        if (roleInfos == null || roleInfos.size() == 0) {
            return;
        }
        final List<PutBase> datas = new ArrayList<>();
        for (RoleInfo roleInfo : roleInfos) {
            datas.addAll(WeightDataDB.getInstance(context).findUnSyncDatas(roleInfo));
            datas.addAll(BPressDB.getInstance(context).findUnSyncDatas(roleInfo));
            datas.addAll(BGlucoseDB.getInstance(context).findUnSyncDatas(roleInfo));
            datas.addAll(FoodDB.getInstance(context).findUnSyncDatas(roleInfo));
            datas.addAll(SportDB.getInstance(context).findUnSyncDatas(roleInfo));
        }

        // With nothing pending no request is made.
        if (datas.size() > 0) {
            helper.updateData(datas, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null) {
                        return;
                    }
                    // The response is matched by position: entry i writes its server id and role
                    // id into datas.get(i), so the server must return the records in request order
                    // and no more of them than were sent.
                    PutBase[] putBases = JsonMapper.fromJson(result, PutBase[].class);
                    if (putBases.length > 0) {
                        for (int i = 0; i < putBases.length; i++) {
                            datas.get(i).setId(putBases[i].getId());
                            datas.get(i).setRole_id(putBases[i].getRole_id());
                            // The returned mtype picks the table that saves the updated record;
                            // weight, sport and food records are cast to their entity types, while
                            // blood pressure and glucose records go in as PutBase. An mtype
                            // matching none of the five leaves the new id only on the in-memory
                            // object.
                            if (putBases[i].getMtype().equals(DataType.WEIGHT.getType())) {
                                WeightDataDB.getInstance(context).modify((WeightEntity) datas.get(i));
                            } else if (putBases[i].getMtype().equals(DataType.BP.getType())) {
                                BPressDB.getInstance(context).modify(datas.get(i));
                            } else if (putBases[i].getMtype().equals(DataType.BSL.getType())) {
                                BGlucoseDB.getInstance(context).modify(datas.get(i));
                            } else if (putBases[i].getMtype().equals(DataType.EXERCISE.getType())) {
                                SportDB.getInstance(context).modify((SubmitSportEntity) datas.get(i));
                            } else if (putBases[i].getMtype().equals(DataType.FOOD.getType())) {
                                FoodDB.getInstance(context).modify((SubmitFoodEntity) datas.get(i));
                            }
                        }
                    }
                }

                // A failed upload modifies no local record.
                @Override
                public void onFailure(String err, int code) {

                }
            });
        }

    }

    /**
     * Collects the records marked for deletion across all roles into one list per type and sends
     * one delete request per non-empty list. Each type's local rows are removed only after its own
     * request succeeds, so one failed type does not hold back the others.
     */
    private static void upLoadDeleteRoleData (final Context context, HttpsHelper helper, final List<RoleInfo> roleInfos) {
        if (roleInfos == null || roleInfos.size() == 0) {
            return;
        }
        final List<PutBase> weights = new ArrayList<>();
        final List<PutBase> bps = new ArrayList<>();
        final List<PutBase> bgls = new ArrayList<>();
        final List<PutBase> sports = new ArrayList<>();
        final List<PutBase> foods = new ArrayList<>();
        for (RoleInfo roleInfo : roleInfos) {
            weights.addAll(WeightDataDB.getInstance(context).findDeleteeDatas(roleInfo));
            bps.addAll(BPressDB.getInstance(context).findDeleteeDatas(roleInfo));
            bgls.addAll(BGlucoseDB.getInstance(context).findDeleteeDatas(roleInfo));
            sports.addAll(SportDB.getInstance(context).findDeleteeDatas(roleInfo));
            foods.addAll(FoodDB.getInstance(context).findDeleteeDatas(roleInfo));
        }

        if (!weights.isEmpty()) {
            helper.deleteData(weights, DataType.WEIGHT.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The result body is not inspected; any success removes the whole batch that
                    // was sent.
                    WeightDataDB.getInstance(context).remove(weights);
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }

        // Same pattern for blood pressure: sent under DataType.BP and removed from BPressDB on
        // success.
        if (!bps.isEmpty()) {
            helper.deleteData(bps, DataType.BP.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    BPressDB.getInstance(context).remove(bps);
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }

        // Glucose records go under DataType.BSL and are removed from BGlucoseDB.
        if (!bgls.isEmpty()) {
            helper.deleteData(bgls, DataType.BSL.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    BGlucoseDB.getInstance(context).remove(bgls);
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }

        // Sport records go under DataType.EXERCISE and are removed from SportDB.
        if (!sports.isEmpty()) {
            helper.deleteData(sports, DataType.EXERCISE.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    SportDB.getInstance(context).remove(sports);
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }

        // Food records go under DataType.FOOD and are removed from FoodDB.
        if (!foods.isEmpty()) {
            helper.deleteData(foods, DataType.FOOD.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    FoodDB.getInstance(context).remove(foods);
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }

    }

    /**
     * Returns true when timeStamp is not covered by the intervals already stored for this account,
     * role and types, meaning data should be fetched. Intervals are read as (start, end]: a
     * timestamp equal to start counts as outside, one equal to end as inside.
     */
    public static boolean checkNeedGet (Context context, long accountId, long roleId, long timeStamp, String[] mtype) {
        boolean isHasTime = false;//是否有类型存在多个同步区间
        boolean isHasTimeUnreal = false; //该时间戳处的数据是否缺失
        boolean isSingleUnreal = false; //只有一个区间的类型是否未覆盖该时间戳
        SyncDataDB syncDataDB = SyncDataDB.getInstance(context);

        // The loop stops at the first type with a gap; a single-interval miss only sets
        // isSingleUnreal and lets the loop go on.
        for (String s : mtype) {
            List<SyncDataInfo> gets = syncDataDB.findListOfSyncDataInfo(accountId, roleId, s);
            if (gets.size() > 1) {
                isHasTime = true;
                // Sorting by start lets the scan compare each interval with the furthest end
                // reached so far.
                SyncDataDB.sortSyncListByStart(gets);
                // Example: intervals (100,200] and (300,400]. Timestamp 250 is inside the outer
                // span, then 250 > 200 and 250 <= 300, so a gap is found. Timestamp 350 passes the
                // outer check and finds no gap, so this type counts as covered.
                if (timeStamp > gets.get(0).getStart() && timeStamp <= gets.get(gets.size() - 1).getEnd()) {
                    SyncDataInfo firstInfo = null;
                    for (SyncDataInfo getInfo : gets) {
                        if (firstInfo == null) {
                            firstInfo = getInfo;
                            continue;
                        }
                        //时间戳落在前面区间结束之后、下一个区间开始之前
                        if (timeStamp > firstInfo.getEnd() && timeStamp <= getInfo.getStart()) {
                            isHasTimeUnreal = true;
                            break;
                        }
                        // firstInfo keeps the interval with the largest end so far, so an interval
                        // nested in an earlier longer one opens no gap: with (100,500], (150,200],
                        // (300,400], the end stays 500 and 250 is not reported.
                        if (getInfo.getEnd() > firstInfo.getEnd()) {
                            firstInfo = getInfo;
                        }
                    }
                } else {
                    //时间戳不在所有区间的范围内
                    isHasTimeUnreal = true;
                }
            } else if (gets.isEmpty() || timeStamp <= gets.get(0).getStart() || timeStamp > gets.get(0).getEnd()) {
                // A type with no stored interval, or whose only interval does not hold timeStamp
                // under the (start, end] rule, sets the single-interval miss.
                isSingleUnreal = true;
            }

            if (isHasTimeUnreal) {
                break;
            }
        }
        if (isHasTimeUnreal) {
            //在时间区间内的数据缺失
            return true;
        }
        // At least one type had several intervals and none reported a miss. Each remaining type is
        // then judged by its own single interval, and the combined min/max check below is skipped.
        if (isHasTime) {
            return isSingleUnreal;
        }
        // Reached only when no type had more than one interval. The min start and max end come
        // from SyncDataDB for the listed types, and isSingleUnreal is not consulted on this path.
        long minStartTime = SyncDataDB.getInstance(context).getMinStartTs(accountId, roleId, mtype);
        long maxEndTime = SyncDataDB.getInstance(context).getMaxEndTs(accountId, roleId, mtype);

        // False when minStart < timeStamp <= maxEnd, true otherwise; with 100 and 400, timestamp
        // 100 gives true and 400 gives false.
        return timeStamp > minStartTime && timeStamp <= maxEndTime ? false : true;
    }

    /**
     * Starts one pull per role and per DataType value, each with its own SyncDataInfo, so two
     * roles give twice as many requests as there are DataType values.
     */
    private static void syncRoleDatas (Context context, HttpsHelper helper, List<RoleInfo> roleInfos) {
        if (roleInfos == null || roleInfos.size() == 0) {
            return;
        }
        SyncDataInfo syncDataInfo;
        for (RoleInfo roleInfo : roleInfos) {
            for (DataType dataType : DataType.values()) {
                // The current time is read per type and becomes the end of the requested window.
                long timestamp = System.currentTimeMillis();
                syncDataInfo = new SyncDataInfo();
                syncDataInfo.setAccount_id(Account.getInstance(context).getAccountInfo().getId());
                syncDataInfo.setRole_id(roleInfo.getId());
                // The start resumes from the latest stored interval start for this role and type.
                long start = SyncDataDB.getInstance(context).getMaxStartTs(roleInfo.getAccount_id(), roleInfo.getId(), dataType.getType());
                // A stored start of 0 is taken as no history, and TimeUtil.getSyncMonth derives a
                // start from the current time instead.
                if (start == 0l) {
                    start = TimeUtil.getSyncMonth(timestamp);
                }
                syncDataInfo.setStart(start);
                syncDataInfo.setEnd(timestamp);
                syncDataInfo.setMtype(dataType.getType());
                // The minimum stored lastsync for this role and type is sent; the server's reply
                // later overwrites it on the same object.
                syncDataInfo.setLastsync(SyncDataDB.getInstance(context).getMinSyncLastSync(roleInfo.getAccount_id(), roleInfo.getId(), dataType.getType()));
                syncData(context, syncDataInfo, helper);

            }
        }
    }


    //根据时间保存同步数据信息
    public static void creatSyncDataInfo (Context context, long accountId, long roleId, String[] mtype, long start, long end, long lastSync) {
        // Writes one SyncDataInfo per type, all with the same start, end and lastSync; an empty
        // mtype array writes nothing.
        for (String s : mtype) {
            SyncDataInfo syncDataInfo = new SyncDataInfo();
            syncDataInfo.setLastsync(lastSync);
            syncDataInfo.setEnd(end);
            syncDataInfo.setStart(start);
            syncDataInfo.setAccount_id(accountId);
            syncDataInfo.setRole_id(roleId);
            syncDataInfo.setMtype(s);
            SyncDataDB.getInstance(context).createSyncDataInfo(syncDataInfo);
        }

    }

    /**
     * Sends the window to the server, which answers with a new lastsync and lists of deleted and
     * added [type, id] pairs.
     */
    private static void syncData (final Context context, SyncDataInfo dataInfo, final HttpsHelper helper) {
        // The final copy lets the anonymous callback use the object; changes made there land on
        // the caller's instance.
        final SyncDataInfo finalDataInfo = dataInfo;
        helper.syncRoleData(dataInfo, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    return;
                }
                JsonRoleDataIdInfo dataIdInfo = JsonMapper.fromJson(result, JsonRoleDataIdInfo.class);
                // lastsync is set before the add handlers run, so every interval the downloads
                // later save carries the server's value.
                finalDataInfo.setLastsync(dataIdInfo.getLastsync());
                // Deletions are applied before any download for added ids is started.
                onDeleteRoleData(context, dataIdInfo.getDeleted(), finalDataInfo);
                onAddRoleData(context, helper, dataIdInfo.getAdded(), finalDataInfo);
            }

            @Override
            public void onFailure(String err, int code) {

            }
        });
    }

    /**
     * Each entry is a list with the type string at index 0 and the id at index 1. Weight ids are
     * collected and removed in one call at the end; the other types are removed with one call per
     * id. Entries of any other type are skipped.
     */
    private static void onDeleteRoleData (Context context, List<List> datas, SyncDataInfo syncDataInfo) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        final List<Long> weights = new ArrayList<>();
        final List<Long> bps = new ArrayList<>();
        final List<Long> bgls = new ArrayList<>();
        final List<Long> sports = new ArrayList<>();
        final List<Long> foods = new ArrayList<>();

        for (List values : datas) {
            String type = values.get(0).toString();
            // The id is read through its string form as a double, so both "12" and "12.0" give 12.
            long id = (long) Double.parseDouble(values.get(1).toString());

            if (type.equals(DataType.WEIGHT.getType())) {
                weights.add(id);
            } else if (type.equals(DataType.BP.getType())) {
                BPressDB.getInstance(context).remove(syncDataInfo.getRole_id(), id);
            } else if (type.equals(DataType.BSL.getType())) {
                BGlucoseDB.getInstance(context).remove(syncDataInfo.getRole_id(), id);
            } else if (type.equals(DataType.EXERCISE.getType())) {
                SportDB.getInstance(context).remove(syncDataInfo.getRole_id(), id);
            } else if (type.equals(DataType.FOOD.getType())) {
                FoodDB.getInstance(context).remove(syncDataInfo.getRole_id(), id);
            }
        }
        // Runs even when no weight id was collected, passing an empty list.
        WeightDataDB.getInstance(context).remove(syncDataInfo.getRole_id(), weights);
    }

    /**
     * Splits the added [type, id] pairs into one id list per type and hands each list to its
     * downloader, which returns at once when its list is empty. All five downloaders receive the
     * same SyncDataInfo object.
     */
    private static void onAddRoleData (Context context, HttpsHelper helper, List<List> datas, SyncDataInfo syncDataInfo) {
        if (datas == null || datas.size() == 0) {
            return;
        }

        final List<Long> weights = new ArrayList<>();
        final List<Long> bps = new ArrayList<>();
        final List<Long> bgls = new ArrayList<>();
        final List<Long> sports = new ArrayList<>();
        final List<Long> foods = new ArrayList<>();
        for (List values : datas) {
            String type = values.get(0).toString();
            // Truncating the parsed double also turns 12.7 into 12.
            long id = (long) Double.parseDouble(values.get(1).toString());

            if (type.equals(DataType.WEIGHT.getType())) {
                weights.add(id);
            } else if (type.equals(DataType.BP.getType())) {
                bps.add(id);
            } else if (type.equals(DataType.BSL.getType())) {
                bgls.add(id);
            } else if (type.equals(DataType.EXERCISE.getType())) {
                sports.add(id);
            } else if (type.equals(DataType.FOOD.getType())) {
                foods.add(id);
            }
        }
        // The five downloads run independently; each one that receives records sets start on the
        // shared syncDataInfo just before saving it.
        downloadWeight(context, helper, weights, syncDataInfo);
        downloadBpress(context, helper, bps, syncDataInfo);
        downloadBglucose(context, helper, bgls, syncDataInfo);
        downloadSport(context, helper, sports, syncDataInfo);
        downloadFood(context, helper, foods, syncDataInfo);
    }

    /**
     * Fetches food records by id, passes them to DataLogic.parseFood, then saves an interval whose
     * start is midnight of the last record's date string, so a date D is parsed as D followed by "
     * 00:00:00".
     */
    private static void downloadFood (final Context context, HttpsHelper helper, List<Long> foods, final SyncDataInfo syncDataInfo) {
        if (!foods.isEmpty()) {
            helper.downloadRoleData(foods, DataType.FOOD.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null) {
                        return;
                    }
                    List<SubmitFoodEntity> submitSports = JsonMapper.fromJson(result, new TypeReference<List<SubmitFoodEntity>>() {
                    });
                    // An empty result saves no interval, leaving SyncDataDB unchanged.
                    if (submitSports.size() > 0) {
                        DataLogic.parseFood(context, submitSports);
                        // The last element is taken as returned, so the saved start follows the
                        // server's ordering of the list.
                        syncDataInfo.setStart(TimeUtil.getTimestamp(submitSports.get(submitSports.size() - 1).getDate() + " 00:00:00"));
                        SyncDataDB.getInstance(context).createSyncDataInfo(syncDataInfo);
                    }
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }
    }

    /**
     * Same flow as downloadFood for sport records, handed to DataLogic.parseSport.
     */
    private static void downloadSport (final Context context, HttpsHelper helper, List<Long> sports, final SyncDataInfo syncDataInfo) {
        if (!sports.isEmpty()) {
            helper.downloadRoleData(sports, DataType.EXERCISE.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null) {
                        return;
                    }
                    List<SubmitSportEntity> submitSports = JsonMapper.fromJson(result, new TypeReference<List<SubmitSportEntity>>() {
                    });
                    if (submitSports.size() > 0) {
                        DataLogic.parseSport(context, submitSports);
                        // Unlike food, the sport date is taken at the end of that day, "
                        // 23:59:59".
                        syncDataInfo.setStart(TimeUtil.getTimestamp(submitSports.get(submitSports.size() - 1).getDate() + " 23:59:59"));
                        SyncDataDB.getInstance(context).createSyncDataInfo(syncDataInfo);
                    }
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }
    }

    /**
     * Fetches glucose records by id and saves an interval starting at the last record's
     * measure_time.
     */
    private static void downloadBglucose (final Context context, HttpsHelper helper, List<Long> bgls, final SyncDataInfo syncDataInfo) {
        if (!bgls.isEmpty()) {
            helper.downloadRoleData(bgls, DataType.BSL.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null) {
                        return;
                    }
                    List<BGlucoseEntity> bGlucoseEntities = JsonMapper.fromJson(result, new TypeReference<List<BGlucoseEntity>>() {
                    });
                    if (bGlucoseEntities.size() > 0) {
                        // The entities are copied into a List<PutBase> because that is the list
                        // type passed to DataLogic.parseBGlucose.
                        List<PutBase> persons = new ArrayList<>();
                        for (BGlucoseEntity person : bGlucoseEntities) {
                            persons.add(person);
                        }
                        DataLogic.parseBGlucose(context, persons);
                        syncDataInfo.setStart(TimeUtil.getTimestamp(bGlucoseEntities.get(bGlucoseEntities.size() - 1).getMeasure_time()));
                        SyncDataDB.getInstance(context).createSyncDataInfo(syncDataInfo);
                    }
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }
    }

    /**
     * Blood-pressure counterpart of downloadBglucose: records go to DataLogic.parseBPress and the
     * start is the last record's measure_time.
     */
    private static void downloadBpress (final Context context, HttpsHelper helper, List<Long> bps, final SyncDataInfo syncDataInfo) {
        if (!bps.isEmpty()) {
            helper.downloadRoleData(bps, DataType.BP.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null) {
                        return;
                    }
                    List<BPressEntity> bPressEntities = JsonMapper.fromJson(result, new TypeReference<List<BPressEntity>>() {
                    });
                    if (bPressEntities.size() > 0) {
                        List<PutBase> persons = new ArrayList<>();
                        for (BPressEntity person : bPressEntities) {
                            persons.add(person);
                        }
                        DataLogic.parseBPress(context, persons);
                        syncDataInfo.setStart(TimeUtil.getTimestamp(bPressEntities.get(bPressEntities.size() - 1).getMeasure_time()));
                        SyncDataDB.getInstance(context).createSyncDataInfo(syncDataInfo);
                    }
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }
    }

    /**
     * Weight records are written straight into WeightDataDB with create rather than through
     * DataLogic; the interval start is the last record's weight_time.
     */
    private static void downloadWeight (final Context context, HttpsHelper helper, final List<Long> weights, final SyncDataInfo syncDataInfo) {
        if (!weights.isEmpty()) {
            helper.downloadRoleData(weights, DataType.WEIGHT.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null) {
                        return;
                    }
                    List<WeightEntity> weightEntities = JsonMapper.fromJson(result, new TypeReference<List<WeightEntity>>() {
                    });
                    // Only a non-empty result writes records and saves an interval.
                    if (weightEntities.size() > 0) {
                        List<PutBase> persons = new ArrayList<>();
                        for (WeightEntity person : weightEntities) {
                            persons.add(person);
                        }
                        WeightDataDB.getInstance(context).create(persons);
                        syncDataInfo.setStart(TimeUtil.getTimestamp(weightEntities.get(weightEntities.size() - 1).getWeight_time()));
                        SyncDataDB.getInstance(context).createSyncDataInfo(syncDataInfo);
                    }
                }

                @Override
                public void onFailure(String err, int code) {

                }
            });
        }
    }


}
