/*
 * Converts BPressEntity to and from rows of cs_bpress_data for PutBaseDB, with sys, dia and hb as
 * the reading's own columns. The finders give a role's latest reading and the neighbours of one
 * reading by measure_time, always within the same account and role.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.RoleInfo;

import java.util.List;

/**
 * The blood pressure readings of every role, one row per role and measure_time.
 */
public class BPressDB extends PutBaseDB<BPressEntity> {
    public static final String TABLE_NAME = "cs_bpress_data";
    /**
     * With on conflict replace, storing a reading whose account, role and measure_time already
     * exist overwrites that row.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id bigint, account_id integer, role_id integer, measure_time text, upload_time text, " +
            "is_delete integer, sys integer, dia integer, hb integer, " +
            "primary key(account_id, role_id, measure_time) on conflict replace)";
    private static BPressDB instance;

    private BPressDB(Context context) {
        super(context, TABLE_NAME, "measure_time", "account_id", "role_id", "measure_time");
    }

    public static synchronized BPressDB getInstance(Context context) {
        // The held instance is rebuilt whenever isFor reports that it is not for this context.
        if (instance == null || !instance.isFor(context)) {
            instance = new BPressDB(context);
        }
        return instance;
    }

    /**
     * The role's latest reading, or null.
     */
    public BPressEntity findBPressLastest(RoleInfo role) {
        // The role's id goes in as role_id, together with its account_id.
        return findLatest(role.getAccount_id(), role.getId());
    }

    /**
     * The reading of the same role just before cur, or null.
     */
    public BPressEntity findLastBPressFor(BPressEntity cur) {
        List<BPressEntity> list = query(VISIBLE + " and measure_time < ?",
                args(cur.getAccount_id(), cur.getRole_id(), cur.getMeasure_time()), "measure_time desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The reading of the same role just after cur, or null.
     */
    public BPressEntity findNextBPressFor(BPressEntity cur) {
        // Ascending order puts the nearest later reading first; a reading with the same
        // measure_time is not counted, since the bound is strict.
        List<BPressEntity> list = query(VISIBLE + " and measure_time > ?",
                args(cur.getAccount_id(), cur.getRole_id(), cur.getMeasure_time()), "measure_time", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    protected ContentValues values(BPressEntity obj) {
        ContentValues values = new ContentValues();
        // Base columns such as id, account_id, role_id, upload_time and is_delete are not put
        // here.
        values.put("measure_time", obj.getMeasure_time());
        values.put("sys", obj.getSys());
        values.put("dia", obj.getDia());
        values.put("hb", obj.getHb());
        return values;
    }

    @Override
    protected BPressEntity read(Cursor cursor) {
        BPressEntity obj = new BPressEntity();
        // readBase reads the shared columns; the columns below must be selected too, or
        // getColumnIndexOrThrow throws.
        readBase(cursor, obj);
        obj.setMeasure_time(cursor.getString(cursor.getColumnIndexOrThrow("measure_time")));
        obj.setSys(cursor.getInt(cursor.getColumnIndexOrThrow("sys")));
        obj.setDia(cursor.getInt(cursor.getColumnIndexOrThrow("dia")));
        obj.setHb(cursor.getInt(cursor.getColumnIndexOrThrow("hb")));
        return obj;
    }
}
