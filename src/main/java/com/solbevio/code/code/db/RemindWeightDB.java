/*
 * Keeps weigh-in reminders in one SQLite table keyed on the reminder id alone, with the time as
 * text and each on/off flag as an integer column. Writes go through the shared insert with
 * replace-on-conflict inside a lock on the instance, so storing a reminder whose id is already
 * stored overwrites that row. Reads build a selection and pass it to one private query, which
 * orders by id and maps each row back through getContentValue, the mirror of creatContentValue.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.RemindeWeightTimeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The weigh-in reminders of each account, one row per reminder id.
 */
public class RemindWeightDB extends DB {
    public static final String TABLE_NAME = "cs_remind_weight_data";
    /**
     * Because unique(id) spans the whole table, storing a reminder whose id is already stored
     * under another account replaces that row, and the row moves to the new account_id.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id integer, account_id integer, remind_time text, is_open integer, once_open integer, " +
            "mon_open integer, tue_open integer, wed_open integer, thu_open integer, fri_open integer, " +
            "sat_open integer, sun_open integer, unique(id) on conflict replace)";
    /**
     * The single static instance that getInstance hands out and replaces.
     */
    private static RemindWeightDB instance;

    private RemindWeightDB(Context context) {
        super(context);
    }

    public static synchronized RemindWeightDB getInstance(Context context) {
        // The held instance is reused unless none exists or isFor rejects this context; the method
        // is synchronized so two threads cannot each build one.
        if (instance == null || !instance.isFor(context)) {
            instance = new RemindWeightDB(context);
        }
        return instance;
    }

    public void create(List<RemindeWeightTimeInfo> list) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            // All rows go in one transaction. If any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row of the list. An empty list commits
            // nothing, and a null list throws from the loop with nothing committed.
            db.beginTransaction();
            try {
                for (RemindeWeightTimeInfo obj : list) {
                    insert(db, TABLE_NAME, creatContentValue(obj), SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Stores the changed reminder over its row.
     */
    public void modifyWeightRemind(RemindeWeightTimeInfo info) {
        synchronized (this) {
            // One row needs no transaction. Replace on id means an id not yet stored is inserted
            // as a new reminder rather than ignored.
            insert(getWritableDatabase(), TABLE_NAME, creatContentValue(info), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void removeByAccountId(long accountId) {
        synchronized (this) {
            // Deletes every reminder of the account, and leaves rows of other accounts untouched.
            getWritableDatabase().delete(TABLE_NAME, "account_id = ?", new String[]{String.valueOf(accountId)});
        }
    }

    /**
     * The account's reminders in id order.
     */
    public ArrayList<RemindeWeightTimeInfo> findWeightRemindAllByAccountId(long accountId) {
        return query("account_id = ?", new String[]{String.valueOf(accountId)});
    }

    /**
     * The reminder with this id, or null.
     */
    public RemindeWeightTimeInfo findWeightRemindById(int id) {
        ArrayList<RemindeWeightTimeInfo> list = query("id = ?", new String[]{String.valueOf(id)});
        // unique(id) allows at most one matching row, so the first is the only one.
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<RemindeWeightTimeInfo> query(String selection, String[] selectionArgs) {
        ArrayList<RemindeWeightTimeInfo> list = new ArrayList<>();
        // Reads take no lock, unlike the writes. The null column list selects every column that
        // getContentValue reads, and the "id" order gives the finders their id order.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(getContentValue(cursor));
            }
        } finally {
            // Closing in finally frees the cursor even when mapping a row throws.
            cursor.close();
        }
        return list;
    }

    private ContentValues creatContentValue(RemindeWeightTimeInfo obj) {
        ContentValues values = new ContentValues();
        // These keys must match the columns of CREATE_TABLE and the names read back in
        // getContentValue.
        values.put("id", obj.getId());
        values.put("account_id", obj.getAccount_id());
        values.put("remind_time", obj.getRemind_time());
        values.put("is_open", obj.getIs_open());
        values.put("once_open", obj.getOnce_open());
        values.put("mon_open", obj.getMon_open());
        values.put("tue_open", obj.getTue_open());
        values.put("wed_open", obj.getWed_open());
        values.put("thu_open", obj.getThu_open());
        values.put("fri_open", obj.getFri_open());
        values.put("sat_open", obj.getSat_open());
        values.put("sun_open", obj.getSun_open());
        return values;
    }

    private RemindeWeightTimeInfo getContentValue(Cursor cursor) {
        RemindeWeightTimeInfo obj = new RemindeWeightTimeInfo();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
        // table without one of these columns fails here instead of reading from a wrong index.
        obj.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        obj.setAccount_id(cursor.getLong(cursor.getColumnIndexOrThrow("account_id")));
        obj.setRemind_time(cursor.getString(cursor.getColumnIndexOrThrow("remind_time")));
        obj.setIs_open(cursor.getInt(cursor.getColumnIndexOrThrow("is_open")));
        obj.setOnce_open(cursor.getInt(cursor.getColumnIndexOrThrow("once_open")));
        obj.setMon_open(cursor.getInt(cursor.getColumnIndexOrThrow("mon_open")));
        obj.setTue_open(cursor.getInt(cursor.getColumnIndexOrThrow("tue_open")));
        obj.setWed_open(cursor.getInt(cursor.getColumnIndexOrThrow("wed_open")));
        obj.setThu_open(cursor.getInt(cursor.getColumnIndexOrThrow("thu_open")));
        obj.setFri_open(cursor.getInt(cursor.getColumnIndexOrThrow("fri_open")));
        obj.setSat_open(cursor.getInt(cursor.getColumnIndexOrThrow("sat_open")));
        obj.setSun_open(cursor.getInt(cursor.getColumnIndexOrThrow("sun_open")));
        return obj;
    }
}
