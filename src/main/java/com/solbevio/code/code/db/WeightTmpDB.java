/*
 * Keeps scale weighings in an SQLite table keyed by account and weighing time. getInstance hands
 * out one shared instance. create writes a batch of entities in one transaction, using
 * creatContentValue's column mapping, and getCount counts an account's rows.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.WeightTmpEntity;

import java.util.List;

/**
 * Wi-Fi scale weighings no role has claimed yet, one row per account and weight_time.
 */
public class WeightTmpDB extends DB {
    public static final String TABLE_NAME = "cs_weight_tmp";
    /**
     * With "on conflict replace" on the key and CONFLICT_REPLACE in create, a second weighing with
     * the same account_id and weight_time overwrites the first, so a list with duplicates leaves
     * one row each.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "account_id integer, weight real, impedance real, rn8 text, weight_time text, " +
            "scaleproperty integer, primary key(account_id, weight_time) on conflict replace)";
    private static WeightTmpDB instance;

    private WeightTmpDB(Context context) {
        super(context);
    }

    public static synchronized WeightTmpDB getInstance(Context context) {
        // A new instance is built when none exists yet or the held one's isFor check fails for
        // this context.
        if (instance == null || !instance.isFor(context)) {
            instance = new WeightTmpDB(context);
        }
        return instance;
    }

    public void create(List<WeightTmpEntity> list) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (WeightTmpEntity obj : list) {
                    insert(db, TABLE_NAME, creatContentValue(obj), SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Reached only if no insert threw; endTransaction then commits, while an exception
                // skips this line and rolls back the whole batch.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * How many unclaimed weighings the account has.
     */
    public int getCount(long accountId) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME, "account_id = ?",
                new String[]{String.valueOf(accountId)});
    }

    private ContentValues creatContentValue(WeightTmpEntity obj) {
        ContentValues values = new ContentValues();
        values.put("account_id", obj.getAccount_id());
        values.put("weight", obj.getWeight());
        values.put("impedance", obj.getImpedance());
        values.put("rn8", obj.getRn8());
        values.put("weight_time", obj.getWeight_time());
        values.put("scaleproperty", obj.getScaleproperty());
        return values;
    }
}
