/*
 * Records meal and exercise entries and fetches food data for the sport-and-food screens. An
 * upload first writes the batch to a tip cache and to the local sport or food table. Only when an
 * account is logged in and the network is up is it then sent to the server, whose reply callback
 * copies server ids back and writes the batch again. Food nutrient detail is read from a local
 * food table first, fetched from the server on a miss, and the fetched record is stored locally.
 * Batch detail lookups share the foodMicroelementEntities list and the base class's request
 * counter.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.content.Context;

import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.btcontrol.sportandfoot.help.TipCache;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.DataTypeSetDB;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.FoodLocalDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class FoodAndSportLogic extends BaseLogic {

    private Context context;

    /**
     * Collects the detail records for one getFoodsDettail batch. It is cleared at the start of
     * each batch and handed whole to that batch's callback.
     */
    ArrayList<FoodMicroelementEntity> foodMicroelementEntities = new ArrayList<>();

    /**
     * Data-type set table, used only by getSynthTrendData.
     */
    private DataTypeSetDB setDB;

    public FoodAndSportLogic(Context context) {
        super(context);
        this.context = context;
        setDB = DataTypeSetDB.getInstance(context);
    }

    public void upSportData(List<SubmitSportEntity> infos) {

        // An empty batch stops here, before infos.get(0) below, so nothing is cached, stored or
        // sent.
        if (infos.isEmpty()) {
            return;
        }
        // The whole batch is filed in the cache under the first entry's date.
        TipCache.make(context).setSportCache(infos.get(0).getDate(), infos);

        // The batch is saved locally before any upload, so it is kept even when the upload is
        // skipped or fails.
        SportDB.getInstance(context).create(infos);

        if (Account.getInstance(context).isAccountLogined() && NetWorkUtil.isNetworkConnected(context)) {
            // The callback holds the same list objects, and on success it sets server ids on them
            // and saves them again.
            mHelper.upSportData(infos, new SportHttpsCallback(infos));
        }

    }

    public void upFoodData(List<SubmitFoodEntity> infos) {


        if (infos.isEmpty()) {
            return;
        }
        TipCache.make(context).setFoodCache(infos.get(0).getDate(), infos);

        FoodDB.getInstance(context).create(infos);

        if (Account.getInstance(context).isAccountLogined() && NetWorkUtil.isNetworkConnected(context)) {
            mHelper.upFoodData(infos, new FoodHttpsCallback(infos));
            // This runs right after the request is sent, not after its reply. It updates or
            // fetches the nutrient detail for each entry.
            modifyFoodState(infos);
        }

    }

    /**
     * Walks the batch from last to first. A locally known food gets this entry's time, quantity
     * and unit and is saved back. An unknown food is fetched from the server with a null callback,
     * so the fetch only stores the record locally.
     */
    private void modifyFoodState(List<SubmitFoodEntity> infos) {
        for (int i = infos.size() - 1; i >= 0; i--) {
            FoodMicroelementEntity foodMicroelementEntity = FoodLocalDB.getInstance(context).findBiteEnty(infos.get(i));
            if (foodMicroelementEntity != null) {
                foodMicroelementEntity.setDate(infos.get(i).getMeasure_time());
                foodMicroelementEntity.setQuantity(infos.get(i).getQuantity());
                foodMicroelementEntity.setUnit(infos.get(i).getUnit());
                FoodLocalDB.getInstance(context).modity(foodMicroelementEntity);
            } else {
                getFoodDetailFormServer(infos.get(i), null);
            }
        }
    }

    /**
     * Handles the upload reply for a food batch. The reply is parsed as a list of food entries,
     * and ids are copied by position: entry i takes the id of reply item i. The updated entries
     * are then written to FoodDB again. A null reply or a failure leaves the local entries without
     * server ids.
     */
    public class FoodHttpsCallback implements HttpsEngine.HttpsCallback {

        private List<SubmitFoodEntity> infos;

        public FoodHttpsCallback(List<SubmitFoodEntity> infos) {
            this.infos = infos;
        }

        @Override
        public void onSuccess(Object result) {
            if (result != null) {
                List<SubmitFoodEntity> infoList = JsonMapper.fromJson(result, new TypeReference<List<SubmitFoodEntity>>() {
                });

                for (int i = 0; i < infos.size(); i++) {
                    infos.get(i).setId(infoList.get(i).getId());
                }

                FoodDB.getInstance(context).create(infos);

            }
        }

        @Override
        public void onFailure(String info, int id) {

        }
    }

    /**
     * Works like FoodHttpsCallback but for sport entries, writing the batch with its server ids
     * back to SportDB.
     */
    public class SportHttpsCallback implements HttpsEngine.HttpsCallback {

        private List<SubmitSportEntity> infos;

        public SportHttpsCallback(List<SubmitSportEntity> infos) {
            this.infos = infos;
        }

        @Override
        public void onSuccess(Object result) {
            if (result != null) {
                List<SubmitSportEntity> infoList = JsonMapper.fromJson(result, new TypeReference<List<SubmitSportEntity>>() {
                });

                for (int i = 0; i < infos.size(); i++) {
                    infos.get(i).setId(infoList.get(i).getId());
                }

                SportDB.getInstance(context).create(infos);

            }
        }

        @Override
        public void onFailure(String info, int id) {

        }
    }

    /**
     * Searches foods by keyword. A null reply never reaches callback, and a reply that parses to
     * null gives an empty list. Otherwise each item gets its unit list filled before the list is
     * passed on. Failures are forwarded unchanged.
     */
    public void searchFoot(String keyWord, final HttpsEngine.HttpsCallback callback) {
        mHelper.seachFoot(keyWord, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    List<BiteEnty> searchData = JsonMapper.fromJson(result, new TypeReference<List<BiteEnty>>() {
                    });
                    if (searchData != null) {
                        for (BiteEnty biteEnty : searchData) {
                            biteEnty.setUnitList(FoodAndSportUtilis.getUnitEnity(biteEnty));
                        }
                        callback.onSuccess(searchData);
                    } else {
                        callback.onSuccess(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onFailure(String info, int id) {
                callback.onFailure(info, id);
            }
        });
    }


    /**
     * Loads nutrient detail for each entry and calls callback once with the collected list.
     * setReqCount stores the number of lookups still open, and checkReqCount counts them down.
     * With 3 items, the replies move the count from 3 to 2, then from 2 to 1, and the third reply
     * sees 1, delivers the list and runs loadOver. Null or empty input returns at once, with no
     * callback and no loading state.
     */
    public void getFoodsDettail(List<SubmitFoodEntity> items, final HttpsEngine.HttpsCallback callback) {
        if (items == null || items.isEmpty())
            return;
        foodMicroelementEntities.clear();
        loadding();
        setReqCount(items.size());
        for (SubmitFoodEntity item : items) {
            getFoodDettail(item, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Only detail records are kept, but a null or other reply still counts as a
                    // finished lookup.
                    if (result != null && result instanceof FoodMicroelementEntity) {
                        foodMicroelementEntities.add((FoodMicroelementEntity) result);
                    }
                    checkReqCount(callback);
                }

                @Override
                public void onFailure(String info, int id) {
                    // A failed lookup also counts down, so the batch can still complete, and the
                    // failure is reported separately as well.
                    checkReqCount(callback);
                    callback.onFailure(info, id);

                }
            });
        }
    }

    /**
     * The local record is preferred: it is stamped with this entry's time, quantity and unit and
     * returned synchronously. On a miss, the server lookup answers later.
     */
    private void getFoodDettail(final SubmitFoodEntity item, HttpsEngine.HttpsCallback callback) {
        FoodMicroelementEntity foodMicroelementEntity = FoodLocalDB.getInstance(context).findBiteEnty(item);
        if (foodMicroelementEntity != null) {
            foodMicroelementEntity.setDate(item.getMeasure_time());
            foodMicroelementEntity.setQuantity(item.getQuantity());
            foodMicroelementEntity.setUnit(item.getUnit());
            callback.onSuccess(foodMicroelementEntity);
        } else {
            getFoodDetailFormServer(item, callback);
        }
    }

    /**
     * The count never drops below 1, because the last reply sees 1 and delivers the list and ends
     * loading instead of decrementing.
     */
    private void checkReqCount(HttpsEngine.HttpsCallback callback) {
        if (getReqCount() == 1) {
            callback.onSuccess(foodMicroelementEntities);
            loadOver();
        } else {
            setReqCount(getReqCount() - 1);
        }
    }

    /**
     * Fetches one food's detail by its food id. The parsed record is stored in FoodLocalDB and
     * then stamped with the entry's quantity, time and unit. It replaces result, so callback
     * receives the record rather than the raw reply. A null reply reaches callback as null, and
     * callback may itself be null.
     */
    public void getFoodDetailFormServer(final SubmitFoodEntity foodEntity, final HttpsEngine.HttpsCallback callback) {
        mHelper.getFood(foodEntity.getFood_id(), new HttpsEngine.HttpsCallback() {

            SubmitFoodEntity entity = foodEntity;

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    FoodMicroelementEntity foodMicroelementEntity = JsonMapper.fromJson(result, FoodMicroelementEntity.class);
                    result = foodMicroelementEntity;

                    FoodLocalDB.getInstance(context).create(foodMicroelementEntity);

                    foodMicroelementEntity.setQuantity(entity.getQuantity());
                    foodMicroelementEntity.setDate(entity.getMeasure_time());
                    foodMicroelementEntity.setUnit(entity.getUnit());
                }

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String info, int id) {
                if (callback != null) {
                    callback.onFailure(info, id);
                }
            }
        });

    }

    /**
     * Asks the server which dates in the range have data of the given type for the current role.
     * If type contains a comma, only its first two parts are parsed, each against the same reply,
     * and their dates are appended in order: "a,b" gives the dates for a, then those for b. When
     * logged out or offline, callback is never called.
     */
    public void getCheckDate(final String type, long start, long end, final HttpsEngine.HttpsCallback callback) {

        if (Account.getInstance(context).isAccountLogined() && NetWorkUtil.isNetworkConnected(context)) {
            RoleInfo roleInfo = Account.getInstance(context).getRoleInfo();
            mHelper.getProfile(type, start, end, roleInfo.getId(), 1, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    List<String> dates = new ArrayList<>();
                    if (type.contains(",")) {
                        String[] rType = type.split(",");
                        dates.addAll(FoodAndSportUtilis.parserDate(rType[0], result));
                        dates.addAll(FoodAndSportUtilis.parserDate(rType[1], result));
                    } else {
                        dates.addAll(FoodAndSportUtilis.parserDate(type, result));
                    }
                    callback.onSuccess(dates);
                }

                @Override
                public void onFailure(String info, int id) {
                    callback.onFailure(info, id);
                }
            });
        }
    }

    //根据给定的开始及结束时间，遍历出改区间的所有日期  获取其日期对应的饮食运动数据
    public void getFoodExerciseTrendData(long start, long end, final HttpsEngine.HttpsCallback callback) {
        // Builds one entry per day from start (inclusive) to end (exclusive), stepping 86400000
        // ms, which is 24 h. An end three days after start gives three entries, and an end 1.5
        // days after start gives two. If start >= end the list is empty. All data comes from local
        // tables, so callback runs synchronously.
        List<ExerciseDietEntity> exerciseDietEntities = new ArrayList<>();

        long start_time = start;
        long end_time = end;

        while (start_time < end_time) {
            exerciseDietEntities.add(getExerciseDietEntityByDate(TimeUtil.parseTimes(start_time, "yyyy-MM-dd")));
            start_time = start_time + 86400000L;
        }

        callback.onSuccess(exerciseDietEntities);
    }

    public void removeFoodOrSport(PutBase base) {
        // Deletion is delegated to DataLogic.
        DataLogic.init(context).remove(base);
    }

    public Object getSynthTrendData() {
        RoleInfo roleInfo = Account.getInstance(context).getRoleInfo();
        // Queries food-type records for the current account and role with a count of 7 and an end
        // bound of the current date plus one day.
        return setDB.findByEndTimeWithCount(new String[]{DataType.FOOD.getType()}, roleInfo.getAccount_id(), roleInfo.getId(), 7, TimeUtil.addDay(TimeUtil.getCurDate(), 1));
    }

    /**
     * Builds one day's summary for the current role from the local sport and food tables. date is
     * the yyyy-MM-dd string also used as the lookup key.
     */
    public ExerciseDietEntity getExerciseDietEntityByDate(String date) {
        ExerciseDietEntity exerciseDietEntity = new ExerciseDietEntity();
        exerciseDietEntity.setMeasure_time(date);
        exerciseDietEntity.setRole_id(Account.getInstance(context).getRoleInfo().getId());
        exerciseDietEntity.setSports(SportDB.getInstance(context).findBydate(Account.getInstance(context).getRoleInfo().getId(), date));
        exerciseDietEntity.setFoods(FoodDB.getInstance(context).findByDate(Account.getInstance(context).getRoleInfo().getId(), date));
        return exerciseDietEntity;
    }


}
