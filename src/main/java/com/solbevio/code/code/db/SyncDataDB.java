package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.SyncDataInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The time windows (start, end] of each role's data of each mtype that were fetched from the
 * server, with the server's lastsync mark for each. A window stored again replaces its lastsync.
 */
public class SyncDataDB extends DB {
    public static final String TABLE_NAME = "cs_sync_data";
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "account_id integer, role_id integer, mtype text, start bigint, end bigint, lastsync bigint, " +
            "primary key(account_id, role_id, mtype, start, end) on conflict replace)";
    private static final String ROLE = "account_id = ? and role_id = ?";
    private static SyncDataDB instance;

    private SyncDataDB(Context context) {
        super(context);
    }

    public static synchronized SyncDataDB getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new SyncDataDB(context);
        }
        return instance;
    }

    public void createSyncDataInfo(SyncDataInfo info) {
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
     * The role's windows of one mtype, in no set order.
     */
    public List<SyncDataInfo> findListOfSyncDataInfo(long accountId, long roleId, String mtype) {
        List<SyncDataInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, ROLE + " and mtype = ?",
                new String[]{String.valueOf(accountId), String.valueOf(roleId), mtype}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SyncDataInfo info = new SyncDataInfo();
                info.setAccount_id(cursor.getLong(cursor.getColumnIndexOrThrow("account_id")));
                info.setRole_id(cursor.getLong(cursor.getColumnIndexOrThrow("role_id")));
                info.setMtype(cursor.getString(cursor.getColumnIndexOrThrow("mtype")));
                info.setStart(cursor.getLong(cursor.getColumnIndexOrThrow("start")));
                info.setEnd(cursor.getLong(cursor.getColumnIndexOrThrow("end")));
                info.setLastsync(cursor.getLong(cursor.getColumnIndexOrThrow("lastsync")));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Orders the windows by start, earliest first.
     */
    public static void sortSyncListByStart(List<SyncDataInfo> list) {
        Collections.sort(list, new Comparator<SyncDataInfo>() {
            @Override
            public int compare(SyncDataInfo lhs, SyncDataInfo rhs) {
                return Long.compare(lhs.getStart(), rhs.getStart());
            }
        });
    }

    /**
     * The earliest start over the role's windows of these mtypes; 0 without any.
     */
    public long getMinStartTs(long accountId, long roleId, String[] mtype) {
        return value("min(start)", accountId, roleId, mtype);
    }

    /**
     * The latest end over the role's windows of these mtypes; 0 without any.
     */
    public long getMaxEndTs(long accountId, long roleId, String[] mtype) {
        return value("max(end)", accountId, roleId, mtype);
    }

    /**
     * The latest start of the role's windows of the mtype; 0 without any.
     */
    public long getMaxStartTs(long accountId, long roleId, String mtype) {
        return value("max(start)", accountId, roleId, new String[]{mtype});
    }

    /**
     * The smallest lastsync of the role's windows of the mtype; 0 without any.
     */
    public long getMinSyncLastSync(long accountId, long roleId, String mtype) {
        return value("min(lastsync)", accountId, roleId, new String[]{mtype});
    }

    private long value(String aggregate, long accountId, long roleId, String[] mtype) {
        String[] args = new String[mtype.length + 2];
        args[0] = String.valueOf(accountId);
        args[1] = String.valueOf(roleId);
        System.arraycopy(mtype, 0, args, 2, mtype.length);
        Cursor cursor = getReadableDatabase().rawQuery("select " + aggregate + " from " + TABLE_NAME
                + " where " + ROLE + " and mtype in (" + placeholders(mtype.length) + ")", args);
        try {
            // An aggregate over no rows is null, which reads as 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
