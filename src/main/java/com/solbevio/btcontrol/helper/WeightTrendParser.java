/*
 * Turns a JSON response into WeightEntity lists for the trend charts by reading the map stored
 * under "weight". Its keys are yyyyMMdd dates for day views and week numbers for the season view.
 * Each entry gets its measure and weight time rewritten from its key and is stamped with the
 * role's account and role ids. The result follows HashMap iteration order, so it is not sorted by
 * date.
 */
package com.solbevio.btcontrol.helper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightTrendParser {
    public List<WeightEntity> parseWeight(RoleInfo roleInfo, Object o){
        Map<String, Object> map = JsonMapper.fromJson(o, HashMap.class);
        // Jackson's TypeReference keeps the generic type, so each value is bound to a WeightEntity
        // rather than left as a plain map.
        Map<String, WeightEntity> map1 = JsonMapper.fromJson(map.get("weight"), new TypeReference<HashMap<String, WeightEntity>>() {});

        List<WeightEntity> weightEntities = new ArrayList<WeightEntity>();
        for (Map.Entry<String, WeightEntity> stringMapEntry : map1.entrySet()) {
            String date = stringMapEntry.getKey();
            WeightEntity weightEntity = map1.get(date);
            // Keys arrive as yyyyMMdd and are rewritten to yyyy-MM-dd for both time fields.
            String dataO = TimeUtil.dateFormatChange(date, "yyyyMMdd", "yyyy-MM-dd");
            weightEntity.setMeasure_time(dataO);
            weightEntity.setWeight_time(dataO);
            weightEntity.setAccount_id(roleInfo.getAccount_id());
            weightEntity.setRole_id(roleInfo.getId());
            weightEntities.add(weightEntity);
        }
        return weightEntities;
    }

    public List<WeightEntity> parseWeightForSeason(RoleInfo roleInfo, long currTimeMillis, Object o){
        List<Integer> weeks = TimeUtil.getWeeks(currTimeMillis);
        Map<String, Object> map = JsonMapper.fromJson(o, HashMap.class);
        Map<String, WeightEntity> map1 = JsonMapper.fromJson(map.get("weight"), new TypeReference<HashMap<String, WeightEntity>>() {});

        List<WeightEntity> weightEntities = new ArrayList<WeightEntity>();
        for (Map.Entry<String, WeightEntity> stringMapEntry : map1.entrySet()) {
            String key = stringMapEntry.getKey();
            WeightEntity weightEntity = map1.get(key);
            // Keys here are week numbers, so a non-numeric key throws NumberFormatException.
            int week = Integer.parseInt(key);
            // The base year always comes from currTimeMillis, not from the key.
            int weekYear = Integer.parseInt(TimeUtil.parseTimes(currTimeMillis, "yyyy"));
            // week numbers below the first shown week belong to the following year
            if(week < weeks.get(0)){
                weekYear += 1;
            }
            LogUtil.e("WeightTrendParser", "year = " + weekYear + "week = " + week);
            // The date string returned for this year and week replaces both time fields, and
            // computeWeightTrendPositionIsSeason reads that measure time to place the entity's
            // week.
            String sundayWeekDate = TimeUtil.getWeekFirst(weekYear, week, 7);
            LogUtil.e("WeightTrendParser", "sundayWeekDate = " + sundayWeekDate);
            weightEntity.setMeasure_time(sundayWeekDate);
            weightEntity.setWeight_time(sundayWeekDate);
            weightEntity.setAccount_id(roleInfo.getAccount_id());
            weightEntity.setRole_id(roleInfo.getId());
            weightEntities.add(weightEntity);
        }
        return weightEntities;
    }
}
