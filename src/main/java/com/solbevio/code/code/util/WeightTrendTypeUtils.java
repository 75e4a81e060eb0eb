/*
 * Turns lists of weight records into the series and markers that a trend chart and a calendar
 * draw. Records can first be filtered to those whose value for a chosen metric is nonzero.
 * getTrendEnityByWeightEntity then picks one builder by type name, and each builder maps every
 * record to a Unit holding the metric value, the record time and a display string. getHaveDates
 * reads day dates back out of such Units. The two map methods key each record by its day and color
 * it by comparing its weight with an earlier one. All methods are static and share no state.
 */
package com.solbevio.code.code.util;

import android.content.Context;
import android.util.Log;

import com.solbevio.code.R;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.model.WeightCalendarHelp;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.trend.RecentWeghtEntity;
import com.solbevio.code.model.Unit;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WeightTrendTypeUtils {
    private static final String TAG = "WeightTrendTypeUtils";

    /**
     * 筛选出该类型指标值不为0的记录
     */
    public static List<WeightEntity> getWeightFormType(String type, List<WeightEntity> list) {
        // A null input list yields this empty list rather than null.
        List<WeightEntity> entities = new ArrayList<>();
        if (list != null) {
            for (WeightEntity entity : list) {
                LogUtil.i(TAG, "++++trend+++" + entity.getWater() + "++++" + entity.getBone());
                float value = WeightEntity.getTypeValue(type, entity);
                // Only values of exactly zero are dropped, so negative values are kept.
                if (value != 0) {
                    entities.add(entity);
                }
            }
        }
        return entities;
    }

    /**
     * Applies the same filter as getWeightFormType to recent-weight records, reading each value
     * through RecentWeghtEntity.getTypeValue.
     */
    public static List<RecentWeghtEntity> getRecentWeightFormType(String type, List<RecentWeghtEntity> list) {
        List<RecentWeghtEntity> entities = new ArrayList<>();
        if (list != null) {
            for (RecentWeghtEntity entity : list) {
                float value = RecentWeghtEntity.getTypeValue(type, entity);
                if (value != 0) {
                    entities.add(entity);
                }
            }
        }
        return entities;
    }


    /**
     * Dispatches on the exact, case-sensitive type string. Any other value, null included, falls
     * through to the metabolism builder, so an unknown type yields calorie data rather than an
     * error.
     */
    public static List<Unit> getTrendEnityByWeightEntity(Context context, String type, List<WeightEntity> list) {
        if ("weight".equals(type)) {
            return WeightTrendTypeUtils.getWeightTypeEntity(context, list);
        } else if ("fat".equals(type)) {
            return WeightTrendTypeUtils.getFatTypeEntity(list);
        } else if ("muscle".equals(type)) {
            return WeightTrendTypeUtils.getMuscleTypeEntity(list);
        } else if ("water".equals(type)) {
            return WeightTrendTypeUtils.getWaterTypeEntity(list);
        } else if ("bone".equals(type)) {
            return WeightTrendTypeUtils.getBonesTypeEntity(list);
        }
        return WeightTrendTypeUtils.getCalorieTypeEntity(list);
    }

    /**
     * 获体重指标
     */
    public static List<Unit> getWeightTypeEntity(Context context, List<WeightEntity> list) {
        // The list must not be null, since it is iterated directly. The plotted value stays the
        // raw weight, while the label is the string from StandardUtil.getWeightExchangeValue,
        // given the record's scale weight and scale property.
        List<Unit> tempList = new ArrayList<Unit>();
        for (WeightEntity entity : list) {
            tempList.add(new Unit(entity.getWeight(), entity.getWeight_time(), StandardUtil.getWeightExchangeValue(context,entity.getWeight(), entity.getScaleweight(), entity.getScaleproperty())+""));
        }
        return tempList;
    }

    /**
     * 获体内脂肪指标
     */
    public static List<Unit> getFatTypeEntity(List<WeightEntity> list) {
        List<Unit> tempList = new ArrayList<Unit>();
        for (WeightEntity entity : list) {
            // Unlike the weight builder, the label here is the raw value turned into a string, so
            // 23.5f gives "23.5".
            tempList.add(new Unit(entity.getAxunge(), entity.getWeight_time(), entity.getAxunge() + ""));
        }
        return tempList;
    }

    /**
     * 获肌肉量
     */
    public static List<Unit> getMuscleTypeEntity(List<WeightEntity> list) {

        List<Unit> tempList = new ArrayList<Unit>();
        for (WeightEntity entity : list) {
            tempList.add(new Unit(entity.getMuscle(), entity.getWeight_time(), entity.getMuscle() + ""));
        }
        return tempList;
    }

    /**
     * 获水份含量
     */
    public static List<Unit> getWaterTypeEntity(List<WeightEntity> list) {

        List<Unit> tempList = new ArrayList<Unit>();
        for (WeightEntity entity : list) {
            tempList.add(new Unit(entity.getWater(), entity.getWeight_time(), entity.getWater() + ""));
        }
        return tempList;
    }

    /**
     * 获骨量
     */
    public static List<Unit> getBonesTypeEntity(List<WeightEntity> list) {
        List<Unit> tempList = new ArrayList<Unit>();
        for (WeightEntity entity : list) {
            tempList.add(new Unit(entity.getBone(), entity.getWeight_time(), entity.getBone() + ""));
        }
        return tempList;
    }

    /**
     * 获热量
     */
    public static List<Unit> getCalorieTypeEntity(List<WeightEntity> list) {
        List<Unit> tempList = new ArrayList<Unit>();
        for (WeightEntity entity : list) {
            tempList.add(new Unit(entity.getMetabolism(), entity.getWeight_time(), entity.getMetabolism() + ""));
        }
        return tempList;
    }


    /**
     * 获取日历标记
     */
    public static ArrayList<Date> getHaveDates(List<Unit> list) {
        ArrayList<Date> result = new ArrayList<Date>();
        for (Unit unit : list) {
            // Each Unit's getExtX() string is parsed with the day pattern yyyy-MM-dd, so the Dates
            // carry only the day. Order and duplicates follow the input list.
            result.add(new Date(TimeUtil.getTimestamp(unit.getExtX(), "yyyy-MM-dd")));
        }
        return result;
    }

    /**
     * now compare last
     * 获取日历体重标记
     */
    public static HashMap<Date, WeightCalendarHelp> getWeightAvgMap(Context context, List<WeightEntity> list) {
        HashMap<Date, WeightCalendarHelp> result = new HashMap<Date, WeightCalendarHelp>();
        // Starting value for the first comparison, so the first record counts as normal unless its
        // weight exceeds 1000.
        float lastWeightValue = 1000f;
        int weightColor;
        for (int i = 0; i < list.size(); i++) {
            Date date = new Date(TimeUtil.getTimestamp(list.get(i).getWeight_time(), "yyyy-MM-dd"));
            // Only a strict rise over the previous record marks the day over-weight. For example,
            // weights 60, 61, 61 give normal, over, normal.
            if (list.get(i).getWeight() > lastWeightValue) {
                weightColor = R.color.calendar_over_weight;
            } else {
                weightColor = R.color.calendar_normal_weight;
            }
            lastWeightValue = list.get(i).getWeight();
            String calendarWeightValue = StandardUtil.getWeightExchangeValue(context, list.get(i).getWeight(),
                    list.get(i).getScaleweight(), list.get(i).getScaleproperty()) + "";
            WeightCalendarHelp help = new WeightCalendarHelp(weightColor, calendarWeightValue);
            // Records are keyed by day, so a later record on the same day replaces the earlier one
            // in the map, even though it was still compared against that earlier record.
            result.put(date, help);
        }
        return result;
    }


    /**
     *
     * 获取日历体重标记
     *
     * 与前一条记录的体重比较
     */
    public static HashMap<Date, WeightCalendarHelp> getWeightCalendarAvgMap(Context context, List<WeightEntity> list) {
        HashMap<Date, WeightCalendarHelp> result = new HashMap<>();
        int weightColor ;
        for (int i = 0; i < list.size(); i++) {
            Date date = new Date(TimeUtil.getTimestamp(list.get(i).getWeight_time(), "yyyy-MM-dd"));
            // The first record has no predecessor and is always normal. Each later record is
            // compared with the one just before it in list order, so the colors follow day-to-day
            // changes only when the list is sorted by time.
            if (i > 0) {
                if (list.get(i).getWeight() <= list.get(i - 1).getWeight()) {
                    weightColor = R.color.calendar_normal_weight;
                } else {
                    weightColor = R.color.calendar_over_weight;
                }
            } else {
                weightColor = R.color.calendar_normal_weight;
            }
            // The configured unit is read again on every pass of the loop.
            int weightunit = Config.getInstance(context).getIntWeightUnit();
            Log.i("TAG", "+++isKG+++"+ weightunit);
            // When the configured unit equals 1400, the raw weight is shown with two decimals, so
            // 60.5f becomes "60.50". Any other unit goes through getWeightExchangeValueforVer2
            // with the scale weight and a fixed byte 5 instead of the record's scale property.
            String calendarWeightValue = weightunit == 1400 ? String.format("%.2f", list.get(i).getWeight())
                    : StandardUtil.getWeightExchangeValueforVer2(context, list.get(i).getWeight(),
                    list.get(i).getScaleweight(), (byte) 5);
            WeightCalendarHelp help = new WeightCalendarHelp(weightColor, calendarWeightValue);
            // As in getWeightAvgMap, a later record on the same day overwrites the earlier one.
            result.put(date, help);
        }
        return result;
    }

}
