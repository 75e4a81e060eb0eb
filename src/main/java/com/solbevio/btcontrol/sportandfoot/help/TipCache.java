/*
 * Keeps today's submitted food and sport records in shared preferences under the key
 * cur_sport_food, as the JSON of a map from a date-time string to a list of PutBase. Writers
 * convert their typed lists to PutBase and merge them through setSportFoodCache, which first reads
 * the current map via getSportFoodCache. The reader rebuilds the map from the food and sport
 * databases when the store is empty. It discards the whole store once the store holds an entry
 * that is not from today.
 */
package com.solbevio.btcontrol.sportandfoot.help;

import android.content.Context;

import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TipCache {

    /**
     * Shared instance created by make; it keeps the context of whichever caller created it first.
     */
    private  static TipCache tipCache;

    private Context context;
    private PrefsUtil prefsUtil;

    public    TipCache(Context c) {
        context = c;
        prefsUtil = new PrefsUtil(context);
    }

    /**
     * Lazily creates the shared instance on the first call; contexts passed on later calls are
     * ignored.
     */
    public   static TipCache make(Context context) {
       if (tipCache == null) {
           tipCache = new TipCache(context);
       }
        return tipCache;
    }

    // Cache is Map<String, List<PutBase>>: key is a date-time, value is the list; only today's data is kept
    public void setFoodCache(String str, List<SubmitFoodEntity> submitFoodEntityList) {

        List<PutBase> object = new ArrayList<>();

        for (SubmitFoodEntity o : submitFoodEntityList) {
            object.add(o);
        }
        setSportFoodCache(str, object);
    }


    public void setSportCache(String str, List<SubmitSportEntity> submitSportEntityList) {

        List<PutBase> object = new ArrayList<>();

        for (SubmitSportEntity o : submitSportEntityList) {
            object.add(o);
        }
        setSportFoodCache(str, object);
    }


    public void setSportFoodCache(String str, List<PutBase> submitSportFoodList) {
        // Records whose date string is not today are dropped without writing anything.
        if (!TimeUtil.isToday(str)) return;

        String todayKey = TimeUtil.getCurDateAndTime();


        Map<String, List<PutBase>> object = new HashMap<>();

        object.put(todayKey, submitSportFoodList);

        Map<String, List<PutBase>> objectMap = getSportFoodCache();


        // When nothing is stored, the new list is saved alone under the current date-time key.
        if (objectMap.isEmpty()) {
            prefsUtil.setValue("cur_sport_food", JsonMapper.toJson(object));
        } else {

            for (Map.Entry<String, List<PutBase>> entry : objectMap.entrySet()) {

                if (TimeUtil.isToday(entry.getKey())) {


                    // New records go in front of today's list, and the whole map is then
                    // serialized back over the stored value.
                    entry.getValue().addAll(0, submitSportFoodList);

                    prefsUtil.setValue("cur_sport_food", JsonMapper.toJson(objectMap));

                } else {
                    // An entry from another day causes the store to be replaced by a map holding
                    // only the new list.
                    prefsUtil.setValue("cur_sport_food", JsonMapper.toJson(object));
                }
            }

        }


    }

    public Map<String, List<PutBase>> getSportFoodCache() {
        String object=prefsUtil.getValue("cur_sport_food","{}");
        Map<String, List<PutBase>> dataList =JsonMapper.fromJson(object,new TypeReference<Map<String, List<PutBase>>>(){});
        // An empty store is refilled from the databases for today's date. Foods come first, then
        // sports, keyed by the first record's upload time. If both queries return nothing, the
        // empty map is returned and nothing is written.
        if (dataList.isEmpty()) {
            RoleInfo info = Account.getInstance(context).getMainRoleInfo();
            ArrayList<SubmitSportEntity> sportList = SportDB.getInstance(context).findBydate(info.getId(), TimeUtil.getCurDate());
            ArrayList<SubmitFoodEntity> foodList = FoodDB.getInstance(context).findByDate(info.getId(), TimeUtil.getCurDate());
            if (sportList.isEmpty() && foodList.isEmpty()) return dataList;
            List<PutBase> todayList = new ArrayList<>();

            for (SubmitFoodEntity o : foodList) {
                todayList.add(o);
            }
            for (SubmitSportEntity o : sportList) {
                todayList.add(o);
            }

            LogUtil.e("getSportFoodCache", "bases:" + todayList);

            if (!todayList.isEmpty()) {
                dataList.put(todayList.get(0).getUpload_time(), todayList);

                prefsUtil.setValue("cur_sport_food", JsonMapper.toJson(dataList));
            }
        }
        else {
            for (Map.Entry<String, List<PutBase>> entry : dataList.entrySet()) {
                // A single entry from another day wipes both the stored JSON and the returned map,
                // even when other entries are from today.
                if (!TimeUtil.isToday(entry.getKey())) {
                    prefsUtil.setValue("cur_sport_food","{}");
                    dataList = new HashMap<>();
                }
            }

        }
        return dataList;

    }


}
