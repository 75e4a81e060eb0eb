/*
 * Syncs the logged-in account's local weight, food and exercise records with the server in the
 * background. Handling an intent fetches the role list, stores it and broadcasts the change. A
 * worker thread then uploads unsynced records and pushes local deletions. Without waiting for
 * those uploads, the service also asks the server, for each role and data type, which ids were
 * added or deleted since the stored sync record. Server deletions are applied locally, and added
 * ids are fetched in a second request, saved, and followed by a write-back of the sync record.
 * Every failure callback is empty, so a failed step is skipped until the next intent runs the
 * whole chain again.
 */
package com.solbevio.btcontrol.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.solbevio.btcontrol.homePage.LocalBroadcastUtil;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.db.SyncDataDB2;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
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
 * Requests run asynchronously through HttpsHelper callbacks. Database writes and broadcasts that
 * follow a response are handed to ThreadUtil.executeThread.
 */
public class SyncServer extends IntentService {

    /**
     * The name passed to IntentService names the worker thread that runs onHandleIntent.
     */
    public SyncServer() {
        super("SyncServer");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The intent's extras are never read, so every intent triggers the same full sync.
        syncRoleData(this);
    }

    /**
     * Entry point of the chain: returns without any request unless an account is logged in.
     */
    private void syncRoleData(final Context context) {
        if (!Account.getInstance(context).isAccountLogined()) {
            return;
        }
        // When the configured network state is 1, sync goes ahead only on Wi-Fi. Any other value
        // skips the check entirely.
        if (Config.getInstance(context).getNetworkState() == 1) {
            if (!NetWorkUtil.isWifiConnected(context)) {
                return;
            }
        }
        final HttpsHelper helper = HttpsHelper.getInstance(context);
        // The role list from the server is the source for everything below; a null result ends the
        // chain.
        helper.getRoles(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object results) {
                if (results == null) {
                    return;
                }
                // JSON is mapped through a TypeReference so the generic ArrayList<RoleInfo>
                // element type survives erasure.
                final ArrayList<RoleInfo> roles = JsonMapper.fromJson(results, new TypeReference<ArrayList<RoleInfo>>() {
                });

                // Inside this runnable the order matters. Roles are saved and broadcast first,
                // then new or changed records are uploaded, then local deletions are sent.
                ThreadUtil.executeThread(new Runnable() {
                    @Override
                    public void run() {
                        Account.getInstance(context).updateRoles(roles);
                        LocalBroadcastUtil.notifyRolesSync(context);

                        uploadRoleData(context, helper, roles);
                        uploadDeleteRoleData(context, helper, roles);
                    }
                });

                // The pull of server-side changes starts immediately on the callback thread. It
                // runs alongside the uploads in the runnable above, not after them.
                syncRoleData(context, helper, roles);
            }

            @Override
            public void onFailure(String error, int errorCode) {

            }
        });
    }

    /**
     * 上传数据
     */
    private void uploadRoleData(final Context context, final HttpsHelper helper, final List<RoleInfo> roles) {
        if (roles == null || roles.size() == 0) {
            return;
        }

        // Collects one mixed list of unsynced weight, food and sport records across all roles,
        // sent in a single request.
        final List<PutBase> dataInfos = new ArrayList<>();
        for (RoleInfo dataInfo : roles) {
            dataInfos.addAll(WeightDataDB.getInstance(context).findUnSyncDatas(dataInfo));
            dataInfos.addAll(FoodDB.getInstance(context).findUnSyncDatas(dataInfo));
            dataInfos.addAll(SportDB.getInstance(context).findUnSyncDatas(dataInfo));
        }
        if (dataInfos.size() > 0) {
            helper.updateData(dataInfos, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object results) {
                    if (results == null) {
                        return;
                    }
                    // The server reply is read as an array of PutBase holding the ids the server
                    // assigned.
                    final PutBase[] putBases = JsonMapper.fromJson(results, PutBase[].class);
                    if (putBases.length > 0) {
                        ThreadUtil.executeThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reply entries are matched to uploaded records by position. Entry
                                // i updates dataInfos[i] with its server id and role id before the
                                // record is saved back.
                                for (int i = 0; i < putBases.length; i++) {
                                    dataInfos.get(i).setId(putBases[i].getId());
                                    dataInfos.get(i).setRole_id(putBases[i].getRole_id());
                                    // The reply's mtype picks both the table and the cast. For
                                    // example, an exercise-type entry at index 2 casts
                                    // dataInfos[2] to SubmitSportEntity and saves it through
                                    // SportDB.
                                    if (putBases[i].getMtype().equals(DataType.WEIGHT.getType())) {
                                        WeightDataDB.getInstance(context).modify((WeightEntity) dataInfos.get(i));
                                    } else if (putBases[i].getMtype().equals(DataType.EXERCISE.getType())) {
                                        SportDB.getInstance(context).modify((SubmitSportEntity) dataInfos.get(i));
                                    } else if (putBases[i].getMtype().equals(DataType.FOOD.getType())) {
                                        FoodDB.getInstance(context).modify((SubmitFoodEntity) dataInfos.get(i));
                                    }
                                }
                            }
                        });
                    }

                }

                @Override
                public void onFailure(String error, int errorCode) {

                }
            });
         }
    }

    /**
     * Gathers records marked for deletion per role and sends one delete request for each non-empty
     * type.
     */
    private void uploadDeleteRoleData(final Context context, final HttpsHelper helper, final List<RoleInfo> roles) {
        if (roles == null || roles.size() == 0) {
            return;
        }

        final List<WeightEntity> weights = new ArrayList<>();
        final List<SubmitSportEntity> sports = new ArrayList<>();
        final List<SubmitFoodEntity> foods = new ArrayList<>();
        for (RoleInfo role : roles) {
            weights.addAll(WeightDataDB.getInstance(context).findDeleteeDatas(role));
            sports.addAll(SportDB.getInstance(context).findDeleteeDatas(role));
            foods.addAll(FoodDB.getInstance(context).findDeleteeDatas(role));
        }
        // Local weight rows are removed only after the server reports success. The reply body is
        // not inspected, and on failure the rows stay marked for the next run.
        if (!weights.isEmpty()) {
            helper.deleteData(weights, DataType.WEIGHT.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object results) {
                    ThreadUtil.executeThread(new Runnable() {
                        @Override
                        public void run() {
                            WeightDataDB.getInstance(context).remove(weights);
                        }
                    });

                }

                @Override
                public void onFailure(String error, int errorCode) {

                }
            });
        }
        // The sport deletions follow the same pattern: one request, and local removal only on
        // success.
        if (!sports.isEmpty()) {
            helper.deleteData(sports, DataType.EXERCISE.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object results) {
                    ThreadUtil.executeThread(new Runnable() {
                        @Override
                        public void run() {
                            SportDB.getInstance(context).remove(sports);
                        }
                    });
                }

                @Override
                public void onFailure(String error, int errorCode) {

                }
            });
        }

        // The food deletions follow the same pattern as weights and sports.
        if (!foods.isEmpty()) {
            helper.deleteData(foods, DataType.FOOD.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object results) {
                    ThreadUtil.executeThread(new Runnable() {
                        @Override
                        public void run() {
                            FoodDB.getInstance(context).remove(foods);
                        }
                    });
                }

                @Override
                public void onFailure(String error, int errorCode) {

                }
            });
        }

    }

    /**
     * Pulls server changes per role. Only the main role syncs all three types; every other role
     * syncs weight only.
     */
    private void syncRoleData(final Context context, final HttpsHelper helper, final List<RoleInfo> roles) {
        if (roles == null || roles.size() == 0) {
            return;
        }
        for (final RoleInfo role : roles) {
            DataType[] types = {DataType.WEIGHT};
            // Roles are matched to the main role by id.
            if (Account.getInstance(context).getMainRoleInfo().getId() == role.getId()) {
                types = new DataType[]{DataType.WEIGHT, DataType.FOOD, DataType.EXERCISE};
            }

            for (DataType type : types) {
                // The end bound is recomputed for each type, so every request carries its own
                // timestamp-derived end value.
                final long end = System.currentTimeMillis() * 10;
                final SyncDataInfo syncDataInfo = SyncDataDB2.getInstance(context).findSyncRecord(role.getAccount_id(), role.getId(), type.getType());
                // A type with no stored sync record for this account and role is skipped, and no
                // request is made for it.
                if (syncDataInfo != null) {
                    syncDataInfo.setEnd(end);
                    helper.syncRoleData(syncDataInfo, new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onSuccess(Object results) {
                            if (results == null) {
                                return;
                            }
                            final JsonRoleDataIdInfo idInfo = JsonMapper.fromJson(results, JsonRoleDataIdInfo.class);
                            ThreadUtil.executeThread(new Runnable() {
                                @Override
                                public void run() {
                                    // lastsync is set on the shared SyncDataInfo object. In this
                                    // class that object is only persisted by the download
                                    // handlers.
                                    syncDataInfo.setLastsync(idInfo.getLastsync());
                                    // Deletions are applied before additions, both reusing the
                                    // same SyncDataInfo.
                                    onDeleteRoleData(context, idInfo.getDeleted(), syncDataInfo);
                                    onAddRoleData(context, helper, idInfo.getAdded(), syncDataInfo);

                                }
                            });
                        }

                        @Override
                        public void onFailure(String error, int errorCode) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Each entry is a two-element list of type name and id, for example ["weight-type", "42"]. Ids
     * are grouped by type, and rows are removed under the sync record's role.
     */
    private void onDeleteRoleData(final Context context, final List<List> deleteids, final SyncDataInfo syncDataInfo) {
        if (deleteids == null || deleteids.size() == 0) {
            return;
        }
        final List<Long> weights = new ArrayList<>();
        final List<Long> foods = new ArrayList<>();
        final List<Long> sports = new ArrayList<>();

        // The type is compared as a string with DataType.getType(). Entries of any other type are
        // ignored.
        for (List ids: deleteids) {
            String mtype = ids.get(0).toString();
            long mid = Long.parseLong(ids.get(1).toString());
            if (mtype.equals(DataType.WEIGHT.getType())) {
                weights.add(mid);
            } else if (mtype.equals(DataType.EXERCISE.getType())) {
                sports.add(mid);
                // Sport and food rows are removed one id at a time here. Weights are only
                // collected and removed in one batch call after the loop.
                SportDB.getInstance(context).remove(syncDataInfo.getRole_id(), mid);
            } else if (mtype.equals(DataType.FOOD.getType())) {
                foods.add(mid);
                FoodDB.getInstance(context).remove(syncDataInfo.getRole_id(), mid);
            }

        }

        // This call runs even when no weight ids were collected. The broadcasts below fire only
        // for types that had entries.
        WeightDataDB.getInstance(context).remove(syncDataInfo.getRole_id(), weights);
        if (weights.size() > 0) {
            LocalBroadcastUtil.notifyWeightsSync(context);
        }
        if (sports.size() > 0) {
            LocalBroadcastUtil.notifyExercisesSync(context);
        }
        if (foods.size() > 0) {
            LocalBroadcastUtil.notifyFoodsSync(context);
        }
    }

    /**
     * Sorts the added ids by type, then asks for the full records of each type.
     */
    private void onAddRoleData(final Context context, final HttpsHelper helper, final List<List> addids, final SyncDataInfo syncDataInfo) {
        if (addids == null || addids.size() == 0) {
            return;
        }

        final List<Long> weights = new ArrayList<>();
        final List<Long> foods = new ArrayList<>();
        final List<Long> sports = new ArrayList<>();

        for (List ids: addids) {
            String mtype = ids.get(0).toString();
            // Added ids may come as decimal text, so they are parsed as a double and truncated,
            // e.g. "12.0" becomes 12.
            long mid = (long) Double.parseDouble(ids.get(1).toString());
            if (mtype.equals(DataType.WEIGHT.getType())) {
                weights.add(mid);
            } else if (mtype.equals(DataType.EXERCISE.getType())) {
                sports.add(mid);
            } else if (mtype.equals(DataType.FOOD.getType())) {
                foods.add(mid);
            }

        }

        // Each download returns at once when its id list is empty, so only types with new ids make
        // a request.
        downloadWeight(context, helper, weights, syncDataInfo);
        downloadSport(context, helper, sports, syncDataInfo);
        downloadFood(context, helper, foods, syncDataInfo);

    }

    /**
     * Fetches full food records for the given ids and stores them. An empty reply list writes
     * nothing and leaves the sync record unsaved.
     */
    private void downloadFood(final Context context, final HttpsHelper helper, final List<Long> ids, final SyncDataInfo syncDataInfo) {
        if (!ids.isEmpty()) {
            helper.downloadRoleData(ids, DataType.FOOD.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object results) {
                    if (results == null) {
                        return;
                    }
                    final List<SubmitFoodEntity> entities = JsonMapper.fromJson(results, new TypeReference<List<SubmitFoodEntity>>() {
                    });
                    if (entities.size() > 0) {
                        ThreadUtil.executeThread(new Runnable() {
                            @Override
                            public void run() {
                                FoodDB.getInstance(context).create(entities);
                                // start is set to 1 before the sync record is written, together
                                // with the lastsync set earlier. The write happens only after at
                                // least one record was created.
                                syncDataInfo.setStart(1);
                                SyncDataDB2.getInstance(context).createSyncDataInfo(syncDataInfo);
                                LocalBroadcastUtil.notifyFoodsSync(context);
                            }
                        });
                    }

                }

                @Override
                public void onFailure(String error, int errorCode) {

                }
            });
        }
    }

    /**
     * Works the same way as downloadFood, but for exercise records stored through SportDB.
     */
    private void downloadSport(final Context context, final HttpsHelper helper, final List<Long> ids, final SyncDataInfo syncDataInfo) {
        if (!ids.isEmpty()) {
            helper.downloadRoleData(ids, DataType.EXERCISE.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object results) {
                    if (results == null) {
                        return;
                    }
                    final List<SubmitSportEntity> entities = JsonMapper.fromJson(results, new TypeReference<List<SubmitSportEntity>>() {
                    });
                    if (entities.size() > 0) {
                        ThreadUtil.executeThread(new Runnable() {
                            @Override
                            public void run() {
                                SportDB.getInstance(context).create(entities);
                                syncDataInfo.setStart(1);
                                SyncDataDB2.getInstance(context).createSyncDataInfo(syncDataInfo);
                                LocalBroadcastUtil.notifyExercisesSync(context);
                            }
                        });
                    }

                }

                @Override
                public void onFailure(String error, int errorCode) {

                }
            });
        }
    }

    /**
     * Works the same way as downloadFood, but for weight records, with one extra copy step before
     * saving.
     */
    private void downloadWeight(final Context context, final HttpsHelper helper, final List<Long> ids, final SyncDataInfo syncDataInfo) {
        if (!ids.isEmpty()) {
            helper.downloadRoleData(ids, DataType.WEIGHT.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object results) {
                    if (results == null) {
                        return;
                    }
                    final List<WeightEntity> entities = JsonMapper.fromJson(results, new TypeReference<List<WeightEntity>>() {
                    });
                    if (entities.size() > 0) {
                        ThreadUtil.executeThread(new Runnable() {
                            @Override
                            public void run() {
                                // WeightDataDB.create is given a List<PutBase>. Java generics
                                // don't let a List<WeightEntity> pass as one, so the entities are
                                // copied into a new list.
                                List<PutBase> list = new ArrayList<>();
                                for (WeightEntity entity : entities) {
                                    list.add(entity);
                                }
                                WeightDataDB.getInstance(context).create(list);
                                syncDataInfo.setStart(1);
                                SyncDataDB2.getInstance(context).createSyncDataInfo(syncDataInfo);

                                // The broadcast is sent only after the records and the sync record
                                // are saved, so listeners read the updated data.
                                LocalBroadcastUtil.notifyWeightsSync(context);
                            }
                        });
                    }

                }

                @Override
                public void onFailure(String error, int errorCode) {

                }
            });
        }
    }

}
