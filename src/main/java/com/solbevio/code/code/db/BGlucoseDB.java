/*
 * Converts BGlucoseEntity to and from rows of cs_bglucose_data for PutBaseDB. Values fills a row's
 * glucose columns, and read rebuilds an entity, using readBase for the shared columns. The finders
 * walk one account and role's readings by measure_time.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.RoleInfo;

import java.util.List;

/**
 * The blood glucose readings of every role, one row per role and measure_time.
 */
public class BGlucoseDB extends PutBaseDB<BGlucoseEntity> {
    public static final String TABLE_NAME = "cs_bglucose_data";
    /**
     * With on conflict replace, a second reading with the same account, role and measure_time
     * overwrites the first instead of failing.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id bigint, account_id integer, role_id integer, measure_time text, upload_time text, " +
            "is_delete integer, bsl real, description integer, " +
            "primary key(account_id, role_id, measure_time) on conflict replace)";
    private static BGlucoseDB instance;

    private BGlucoseDB(Context context) {
        super(context, TABLE_NAME, "measure_time", "account_id", "role_id", "measure_time");
    }

    public static synchronized BGlucoseDB getInstance(Context context) {
        // A new instance replaces the held one whenever isFor says it does not serve this context.
        // The method is synchronized, so two threads cannot build instances at once.
        if (instance == null || !instance.isFor(context)) {
            instance = new BGlucoseDB(context);
        }
        return instance;
    }

    /**
     * The role's latest reading, or null.
     */
    public BGlucoseEntity findBGlucoseLastest(RoleInfo role) {
        return findLatest(role.getAccount_id(), role.getId());
    }

    /**
     * The reading of the same role just before cur, or null.
     */
    public BGlucoseEntity findLastBGlucoseFor(BGlucoseEntity cur) {
        // measure_time is text, so the < bound and the ordering compare strings; they follow time
        // order only while every value has the same fixed-width format. The args must match the
        // placeholder order, with the measure_time bound last.
        List<BGlucoseEntity> list = query(VISIBLE + " and measure_time < ?",
                args(cur.getAccount_id(), cur.getRole_id(), cur.getMeasure_time()), "measure_time desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The reading of the same role just after cur, or null.
     */
    public BGlucoseEntity findNextBGlucoseFor(BGlucoseEntity cur) {
        List<BGlucoseEntity> list = query(VISIBLE + " and measure_time > ?",
                args(cur.getAccount_id(), cur.getRole_id(), cur.getMeasure_time()), "measure_time", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    protected ContentValues values(BGlucoseEntity obj) {
        ContentValues values = new ContentValues();
        // Only measure_time and the glucose columns are put here; id, account, role, upload time
        // and is_delete are not set.
        values.put("measure_time", obj.getMeasure_time());
        values.put("bsl", obj.getBsl());
        values.put("description", obj.getDescription());
        return values;
    }

    @Override
    protected BGlucoseEntity read(Cursor cursor) {
        BGlucoseEntity obj = new BGlucoseEntity();
        readBase(cursor, obj);
        // getColumnIndexOrThrow throws when the cursor lacks a column, so every query feeding read
        // must select these columns.
        obj.setMeasure_time(cursor.getString(cursor.getColumnIndexOrThrow("measure_time")));
        obj.setBsl(cursor.getFloat(cursor.getColumnIndexOrThrow("bsl")));
        obj.setDescription(cursor.getInt(cursor.getColumnIndexOrThrow("description")));
        return obj;
    }
}
