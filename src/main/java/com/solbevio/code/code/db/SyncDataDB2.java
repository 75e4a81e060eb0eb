/*
 * Keeps at most one sync record per account, role and mtype, because the primary key on those
 * three columns replaces any earlier row on insert. createSyncDataInfo copies all six fields of a
 * SyncDataInfo into a row under a lock on the instance, and findSyncRecord reads that row back
 * into a new SyncDataInfo or returns null when none is stored.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.SyncDataInfo;

/**
 * The last sync of each role's data of each mtype: one record per account, role and mtype, which
 * a new one replaces. A role and mtype without a record was never loaded from the server.
 */
public class SyncDataDB2 extends DB {
    public static final String TABLE_NAME = "cs_sync_record";
    /**
     * start, end and lastsync are not part of the key, so storing a record for a role and mtype
     * already stored overwrites all three.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "account_id integer, role_id integer, mtype text, start bigint, end bigint, lastsync bigint, " +
            "primary key(account_id, role_id, mtype) on conflict replace)";
    private static SyncDataDB2 instance;

    private SyncDataDB2(Context context) {
        super(context);
    }

    public static synchronized SyncDataDB2 getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new SyncDataDB2(context);
        }
        return instance;
    }

    public void createSyncDataInfo(SyncDataInfo info) {
        // The values are built outside the lock; only the write itself is synchronized on the
        // instance.
        ContentValues values = new ContentValues();
        values.put("account_id", info.getAccount_id());
        values.put("role_id", info.getRole_id());
        values.put("mtype", info.getMtype());
        values.put("start", info.getStart());
        values.put("end", info.getEnd());
        values.put("lastsync", info.getLastsync());
        synchronized (this) {
            insert(getWritableDatabase(), TABLE_NAME, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The record of the role and mtype, or null.
     */
    public SyncDataInfo findSyncRecord(long accountId, long roleId, String mtype) {
        // Reads take no lock. The null column list selects every column, and no order is given
        // because the key allows only one matching row.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, "account_id = ? and role_id = ? and mtype = ?",
                new String[]{String.valueOf(accountId), String.valueOf(roleId), mtype}, null, null, null);
        try {
            // Without a row the role and mtype have no record, and the caller gets null rather
            // than an empty info.
            if (!cursor.moveToFirst()) {
                return null;
            }
            SyncDataInfo info = new SyncDataInfo();
            info.setAccount_id(cursor.getLong(cursor.getColumnIndexOrThrow("account_id")));
            info.setRole_id(cursor.getLong(cursor.getColumnIndexOrThrow("role_id")));
            info.setMtype(cursor.getString(cursor.getColumnIndexOrThrow("mtype")));
            info.setStart(cursor.getLong(cursor.getColumnIndexOrThrow("start")));
            info.setEnd(cursor.getLong(cursor.getColumnIndexOrThrow("end")));
            info.setLastsync(cursor.getLong(cursor.getColumnIndexOrThrow("lastsync")));
            return info;
        } finally {
            // The finally block closes the cursor on both exits, the early null return and the
            // return of the built info.
            cursor.close();
        }
    }
}
