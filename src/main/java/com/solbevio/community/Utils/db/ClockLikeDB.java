/*
 * Caches like records as ClockHitInfo rows in a SQLite table reached through a lazily created
 * single instance. create converts one entity or a list with creatContentValue and calls the
 * inherited insert. Each call opens and closes the writable database under the instance lock.
 * getContentValue rebuilds the four stored fields from the current cursor row.
 */
package com.solbevio.community.Utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.code.db.DB;
import com.solbevio.community.model.ClockHitInfo;

import java.util.List;

public class ClockLikeDB extends DB {
    public static final String TABLE_NAME = "cs_clock_like_data";
    /**
     * be_parent_id and ts together form the key with conflict replace. For example, two likes on
     * parent 12 both at ts 1000 leave one row, the one written later.
     */
    public static final String CREATE_TABLE_PUSH = "create table if not exists " + TABLE_NAME + "(" +
            "account_id integer," +
            "be_parent_id integer," +
            "be_account_id integer," +
            "ts bigint," +
            "primary key(be_parent_id,ts) on conflict replace" +
            ")";
    private static volatile ClockLikeDB instance;
    private ClockLikeDB(Context context) {
        super(context);
    }

    public static ClockLikeDB getInstance(Context context) {
        if (instance == null) {
            synchronized (ClockAccountDB.class) {
                if (instance == null) {
                    instance = new ClockLikeDB(context);
                }
            }
        }
        return instance;
    }

    public void create(ClockHitInfo obj) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            insert(db, obj);
            db.close();
        }
    }

    /**
     * The batch commits as one transaction; an empty list opens a transaction and commits nothing.
     */
    public void create(List<ClockHitInfo> list) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                ClockHitInfo obj = list.get(i);
                insert(db, obj);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    private void insert(SQLiteDatabase db, ClockHitInfo object) {
        insert(db, TABLE_NAME, creatContentValue(object), 5);
    }

    private ContentValues creatContentValue(ClockHitInfo obj) {
        ContentValues values = new ContentValues();
        values.put("account_id", obj.getAccount_id());
        values.put("be_parent_id", obj.getBe_parent_id());
        values.put("be_account_id", obj.getBe_account_id());
        values.put("ts", obj.getTs());
        return values;
    }

    /**
     * Expects the cursor on a row with all four columns; it neither moves nor closes the cursor.
     */
    public ClockHitInfo getContentValue(Cursor cursor) {
        ClockHitInfo obj = new ClockHitInfo();
        obj.setAccount_id(cursor.getLong(cursor.getColumnIndex("account_id")));
        obj.setBe_parent_id(cursor.getLong(cursor.getColumnIndex("be_parent_id")));
        obj.setBe_account_id(cursor.getLong(cursor.getColumnIndex("be_account_id")));
        obj.setTs(cursor.getLong(cursor.getColumnIndex("ts")));
        return obj;
    }
}
