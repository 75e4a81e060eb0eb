/*
 * Reads one role's weighings, blood pressure and blood glucose rows, plus food and exercise
 * grouped per day, and merges them into one list. Each public query turns into a time range and
 * calls find. find asks each record table's findBetween for that range and sorts the merged list
 * newest first. findByEndTimeWithCount first asks each table's findDays for the latest days that
 * have records before end, and takes the oldest of those days as the start. The other tables are
 * reached through their own getInstance, using the application context this instance was built
 * with.
 */
package com.solbevio.code.code.db;

import android.content.Context;

import com.solbevio.code.model.DataType;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A role's records of several types (mtype: "weight", "bp", "bsl", "food", "exercise") read as one
 * list, newest first by measure_time. Food and exercise come as one ExerciseDietEntity per day
 * ("exercise_food"), holding that day's foods and exercise. It has no table of its own.
 */
public class DataTypeSetDB extends DB {
    /**
     * An mtype value that selects food and exercise together. Both find and tables accept it
     * alongside the plain food and exercise types.
     */
    private static final String EXERCISE_FOOD = "exercise_food";
    /**
     * The one instance. getInstance replaces it when a context from another application asks for
     * it.
     */
    private static DataTypeSetDB instance;

    private DataTypeSetDB(Context context) {
        super(context);
    }

    /**
     * synchronized, so two threads asking at once cannot build two instances.
     */
    public static synchronized DataTypeSetDB getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new DataTypeSetDB(context);
        }
        return instance;
    }

    /**
     * The records from start to end, both included.
     */
    public List<PutBase> findByTimeSlot(String[] mtype, long accountId, long roleId, String start, String end) {
        // endIncluded is true, so a record stamped exactly at end is returned.
        return find(mtype, accountId, roleId, start, end, true);
    }

    /**
     * The records of the count latest days that have any, from before end (a page of the home
     * list; the next page ends at the first day of this one, which it holds whole).
     */
    public ArrayList<PutBase> findByEndTimeWithCount(String[] mtype, long accountId, long roleId, int count, String end) {
        // Each table gives its own count latest days before end. The reverse-ordered set merges
        // those days newest first and keeps a day held by several tables only once. For example,
        // with count 2, weight days d3, d1 and bp days d2, d1 give the set d3, d2, d1.
        TreeSet<String> days = new TreeSet<>(Collections.reverseOrder());
        for (PutBaseDB<?> table : tables(mtype)) {
            days.addAll(table.findDays(accountId, roleId, end, count));
        }
        if (days.isEmpty()) {
            return new ArrayList<>();
        }
        // The count-th newest day is the oldest day kept, or the oldest day found when there are
        // fewer. In the example above, index min(2, 3) - 1 = 1 picks d2. count must be at least 1,
        // or the index would be -1.
        String first = new ArrayList<>(days).get(Math.min(count, days.size()) - 1);
        // first is a bare "yyyy-MM-dd", and it is a prefix of every time on that day, so ">=
        // first" keeps that whole day. End stays excluded, matching the "< end" that findDays
        // used.
        return find(mtype, accountId, roleId, first, end, false);
    }

    /**
     * The latest record of one type on the day of time, up to time, or null.
     */
    public PutBase findDataByTime(String mtype, long accountId, long roleId, String time) {
        // The day part of time (its first 10 characters) is the start of the range. The list is
        // newest first, so its first item is the latest record up to time.
        List<PutBase> list = find(new String[]{mtype}, accountId, roleId, time.substring(0, 10), time, true);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Weight, bp and bsl rows are fetched once for each time their type appears in mtype, so a
     * repeated type adds its rows twice. Food and exercise are fetched at most once, through the
     * contains checks. Unknown types are ignored.
     */
    private ArrayList<PutBase> find(String[] mtype, long accountId, long roleId, String start, String end, boolean endIncluded) {
        ArrayList<PutBase> list = new ArrayList<>();
        List<String> types = Arrays.asList(mtype);
        Context context = getContext();
        for (String type : types) {
            if (type.equals(DataType.WEIGHT.getType())) {
                list.addAll(WeightDataDB.getInstance(context).findBetween(accountId, roleId, start, end, endIncluded));
            } else if (type.equals(DataType.BP.getType())) {
                list.addAll(BPressDB.getInstance(context).findBetween(accountId, roleId, start, end, endIncluded));
            } else if (type.equals(DataType.BSL.getType())) {
                list.addAll(BGlucoseDB.getInstance(context).findBetween(accountId, roleId, start, end, endIncluded));
            }
        }
        boolean food = types.contains(DataType.FOOD.getType()) || types.contains(EXERCISE_FOOD);
        boolean sport = types.contains(DataType.EXERCISE.getType()) || types.contains(EXERCISE_FOOD);
        if (food || sport) {
            // Food and exercise rows carry a day only, so the bounds are compared as days.
            String startDay = start.substring(0, 10);
            // A full end time, or an included end, is cut to its day and that day is kept. For
            // example, end "yyyy-MM-dd 08:00:00", excluded, still takes in that whole day's foods.
            // A bare day that is excluded stays excluded, just as the timed rows of that day fall
            // outside "< end".
            String endDay = endIncluded || end.length() > 10 ? end.substring(0, 10) : end;
            boolean endDayIncluded = endIncluded || end.length() > 10;
            // Keyed by day, so a day's foods and exercise land in the same ExerciseDietEntity.
            TreeMap<String, ExerciseDietEntity> days = new TreeMap<>();
            if (food) {
                List<SubmitFoodEntity> foods = FoodDB.getInstance(context).findBetween(accountId, roleId, startDay, endDay, endDayIncluded);
                for (SubmitFoodEntity item : foods) {
                    day(days, item, accountId, roleId).getFoods().add(item);
                }
            }
            if (sport) {
                List<SubmitSportEntity> sports = SportDB.getInstance(context).findBetween(accountId, roleId, startDay, endDay, endDayIncluded);
                for (SubmitSportEntity item : sports) {
                    day(days, item, accountId, roleId).getSports().add(item);
                }
            }
            for (ExerciseDietEntity entity : days.values()) {
                // Setting the lists again works out the day's totals.
                entity.setFoods(entity.getFoods());
                entity.setSports(entity.getSports());
                list.add(entity);
            }
        }
        // Sorts by measure_time text in descending order, which is date order for the fixed-width
        // format. A day-only entry is a prefix of its own day's times and so sorts below them: the
        // day's food and exercise entry follows that day's timed records.
        Collections.sort(list, new Comparator<PutBase>() {
            @Override
            public int compare(PutBase lhs, PutBase rhs) {
                return String.valueOf(rhs.getMeasure_time()).compareTo(String.valueOf(lhs.getMeasure_time()));
            }
        });
        return list;
    }

    /**
     * Returns the day's entity from days, creating it with empty lists and the account and role on
     * first use. The key is the item's measure_time.
     */
    private static ExerciseDietEntity day(TreeMap<String, ExerciseDietEntity> days, PutBase item, long accountId, long roleId) {
        String date = item.getMeasure_time();
        ExerciseDietEntity entity = days.get(date);
        if (entity == null) {
            entity = new ExerciseDietEntity();
            entity.setAccount_id(accountId);
            entity.setRole_id(roleId);
            entity.setMeasure_time(date);
            entity.setFoods(new ArrayList<SubmitFoodEntity>());
            entity.setSports(new ArrayList<SubmitSportEntity>());
            days.put(date, entity);
        }
        return entity;
    }

    /**
     * Maps each type to its table for findDays. exercise_food adds both the food and the sport
     * tables. A table listed twice only repeats days, which the set in findByEndTimeWithCount
     * drops.
     */
    private List<PutBaseDB<?>> tables(String[] mtype) {
        List<PutBaseDB<?>> tables = new ArrayList<>();
        Context context = getContext();
        for (String type : mtype) {
            if (type.equals(DataType.WEIGHT.getType())) {
                tables.add(WeightDataDB.getInstance(context));
            } else if (type.equals(DataType.BP.getType())) {
                tables.add(BPressDB.getInstance(context));
            } else if (type.equals(DataType.BSL.getType())) {
                tables.add(BGlucoseDB.getInstance(context));
            } else if (type.equals(DataType.FOOD.getType())) {
                tables.add(FoodDB.getInstance(context));
            } else if (type.equals(DataType.EXERCISE.getType())) {
                tables.add(SportDB.getInstance(context));
            } else if (type.equals(EXERCISE_FOOD)) {
                tables.add(FoodDB.getInstance(context));
                tables.add(SportDB.getInstance(context));
            }
        }
        return tables;
    }
}
