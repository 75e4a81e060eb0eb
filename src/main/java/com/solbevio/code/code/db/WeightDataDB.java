package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The weighings of every role, one row per role and weight_time.
 */
public class WeightDataDB extends PutBaseDB<WeightEntity> {
    public static final String TABLE_NAME = "cs_weight_data";
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id bigint, account_id integer, role_id integer, weight_time text, upload_time text, " +
            "is_delete integer, weight real, scaleweight text, scaleproperty integer, bmi real, " +
            "axunge real, muscle real, water real, bone real, metabolism real, viscera real, " +
            "r1 real, rn8 text, height integer, sex integer, age integer, score integer, bw real, " +
            "primary key(account_id, role_id, weight_time) on conflict replace)";
    /** The hours ("HH", end excluded) of the calendar's day average, morning, afternoon and evening. */
    private static final String[][] DAY_PARTS = {{"00", "24"}, {"00", "12"}, {"12", "18"}, {"18", "24"}};
    private static WeightDataDB instance;

    private WeightDataDB(Context context) {
        super(context, TABLE_NAME, "weight_time", "account_id", "role_id", "weight_time");
    }

    public static synchronized WeightDataDB getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new WeightDataDB(context);
        }
        return instance;
    }

    /**
     * The role's latest weighing, or null.
     */
    public WeightEntity findLastRoleDataByRoleId(RoleInfo role) {
        return findLatest(role.getAccount_id(), role.getId());
    }

    /**
     * The role's weighing just before weightTime, or null.
     */
    public WeightEntity findLastRoleDataByTimeAndRoleId(String weightTime, long roleId) {
        List<WeightEntity> list = query("role_id = ? and is_delete = 0 and weight_time < ?",
                args(roleId, weightTime), "weight_time desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The metabolism of the role's latest weighing that has one, or 0.
     */
    public float findLastMetabolism(long roleId) {
        List<WeightEntity> list = query("role_id = ? and is_delete = 0 and metabolism > 0",
                args(roleId), "weight_time desc", "1");
        return list.isEmpty() ? 0f : list.get(0).getMetabolism();
    }

    /**
     * Every weighing of the role, oldest first.
     */
    public List<WeightEntity> findRoleData(RoleInfo role) {
        return query(VISIBLE, args(role.getAccount_id(), role.getId()), "weight_time", null);
    }

    /**
     * The role's weighings of one day (yyyy-MM-dd), oldest first.
     */
    public List<WeightEntity> findDayRoleDataAllByRoleIdAndTime(RoleInfo role, String day) {
        return query(VISIBLE + " and substr(weight_time, 1, 10) = ?", args(role.getAccount_id(), role.getId(), day),
                "weight_time", null);
    }

    /**
     * The rest of the month of lastTime: the role's weighings of that month from before lastTime,
     * newest first (a history page ends with a whole month).
     */
    public List<WeightEntity> findHistroyMonthData(long accountId, long roleId, String lastTime) {
        return query(VISIBLE + " and weight_time >= ? and weight_time < ?",
                args(accountId, roleId, lastTime.substring(0, 7) + "-01", lastTime), "weight_time desc", null);
    }

    /**
     * The count latest weighings of the role, newest first.
     */
    public List<WeightEntity> loadLatestWeight(long accountId, long roleId, int count) {
        return query(VISIBLE, args(accountId, roleId), "weight_time desc", String.valueOf(count));
    }

    /**
     * The role's weighings from start to end, both included, newest first.
     */
    public List<WeightEntity> getWeightBetween(long accountId, long roleId, String start, String end) {
        return findBetween(accountId, roleId, start, end, true);
    }

    /**
     * The role's weighings up to weightTime, included, newest first.
     */
    public List<WeightEntity> getWeightBefore(long accountId, long roleId, String weightTime) {
        return query(VISIBLE + " and weight_time <= ?", args(accountId, roleId, weightTime), "weight_time desc", null);
    }

    /**
     * One entry per day with weighings, oldest first: weight_time is the day (yyyy-MM-dd) and
     * weight the mean of the day's weighings in one part of it. dayPart 1 takes the whole day, 2
     * the morning (before 12:00), 3 the afternoon (12:00 to 18:00), 4 the evening. scaleweight is
     * kept only where the mean is of one weighing.
     */
    public List<WeightEntity> findWeightCalendarData(RoleInfo role, int dayPart) {
        String[] hours = DAY_PARTS[dayPart - 1];
        String sql = "select substr(weight_time, 1, 10) day, avg(weight) weight, " +
                "case when count(*) = 1 then max(scaleweight) end scaleweight, max(scaleproperty) scaleproperty " +
                "from " + TABLE_NAME + " where " + VISIBLE + " and substr(weight_time, 12, 2) >= ? " +
                "and substr(weight_time, 12, 2) < ? group by day order by day";
        List<WeightEntity> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args(role.getAccount_id(), role.getId(), hours[0], hours[1]));
        try {
            while (cursor.moveToNext()) {
                WeightEntity entity = new WeightEntity();
                entity.setAccount_id(role.getAccount_id());
                entity.setRole_id(role.getId());
                entity.setWeight_time(cursor.getString(0));
                entity.setMeasure_time(cursor.getString(0));
                entity.setWeight(cursor.getFloat(1));
                entity.setScaleweight(cursor.getString(2));
                entity.setScaleproperty((byte) cursor.getInt(3));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * How regularly the role weighs: [0] the days in a row with a weighing, [1] the weighings in a
     * row one day apart (every other day). A series counts only while it is still going, that is
     * its last weighing is no older than its step allows.
     */
    public int[] getSeriesWeighDays(RoleInfo role) {
        List<String> days = findDays(role.getAccount_id(), role.getId(), null, 0);
        return new int[]{series(days, 1), series(days, 2)};
    }

    private static int series(List<String> days, int step) {
        LocalDate last = LocalDate.now();
        int count = 0;
        for (String day : days) {
            LocalDate date = LocalDate.parse(day);
            // The latest day may be today or up to step days back; each earlier one step before.
            boolean inSeries = count == 0 ? !date.isBefore(last.minusDays(step)) : date.equals(last.minusDays(step));
            if (!inSeries) {
                break;
            }
            count++;
            last = date;
        }
        return count;
    }

    @Override
    protected ContentValues values(WeightEntity obj) {
        ContentValues values = new ContentValues();
        values.put("weight_time", obj.getWeight_time());
        values.put("weight", obj.getWeight());
        values.put("scaleweight", obj.getScaleweight());
        values.put("scaleproperty", obj.getScaleproperty());
        values.put("bmi", obj.getBmi());
        values.put("axunge", obj.getAxunge());
        values.put("muscle", obj.getMuscle());
        values.put("water", obj.getWater());
        values.put("bone", obj.getBone());
        values.put("metabolism", obj.getMetabolism());
        values.put("viscera", obj.getViscera());
        values.put("r1", obj.getR1());
        values.put("rn8", obj.getRn8());
        values.put("height", obj.getHeight());
        values.put("sex", obj.getSex());
        values.put("age", obj.getAge());
        values.put("score", obj.getScore());
        values.put("bw", obj.getBw());
        return values;
    }

    @Override
    protected WeightEntity read(Cursor cursor) {
        WeightEntity obj = new WeightEntity();
        readBase(cursor, obj);
        obj.setWeight_time(cursor.getString(cursor.getColumnIndexOrThrow("weight_time")));
        // A weighing is measured at its weight_time; lists of mixed records order by measure_time.
        obj.setMeasure_time(obj.getWeight_time());
        obj.setWeight(cursor.getFloat(cursor.getColumnIndexOrThrow("weight")));
        obj.setScaleweight(cursor.getString(cursor.getColumnIndexOrThrow("scaleweight")));
        obj.setScaleproperty((byte) cursor.getInt(cursor.getColumnIndexOrThrow("scaleproperty")));
        obj.setBmi(cursor.getFloat(cursor.getColumnIndexOrThrow("bmi")));
        obj.setAxunge(cursor.getFloat(cursor.getColumnIndexOrThrow("axunge")));
        obj.setMuscle(cursor.getFloat(cursor.getColumnIndexOrThrow("muscle")));
        obj.setWater(cursor.getFloat(cursor.getColumnIndexOrThrow("water")));
        obj.setBone(cursor.getFloat(cursor.getColumnIndexOrThrow("bone")));
        obj.setMetabolism(cursor.getFloat(cursor.getColumnIndexOrThrow("metabolism")));
        obj.setViscera(cursor.getFloat(cursor.getColumnIndexOrThrow("viscera")));
        obj.setR1(cursor.getFloat(cursor.getColumnIndexOrThrow("r1")));
        obj.setRn8(cursor.getString(cursor.getColumnIndexOrThrow("rn8")));
        obj.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
        obj.setSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
        obj.setAge(cursor.getInt(cursor.getColumnIndexOrThrow("age")));
        obj.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("score")));
        obj.setBw(cursor.getFloat(cursor.getColumnIndexOrThrow("bw")));
        return obj;
    }
}
