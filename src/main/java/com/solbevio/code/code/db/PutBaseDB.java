package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The part shared by the tables of a role's records (weighings, blood pressure, blood glucose,
 * food, exercise). Every row has the server id (0 until the record is uploaded), the account and
 * role, and is_delete (1 while a delete waits for the server; such rows are left out of every
 * read but findDeleteeDatas). A row is identified by its table's key (role and time, ...), so
 * storing a record again, e.g. once an upload gave it its id, replaces the stored row. Times are
 * kept as "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text, so they compare in date order.
 */
public abstract class PutBaseDB<T extends PutBase> extends DB {
    /** The rows a role shows. */
    static final String VISIBLE = "account_id = ? and role_id = ? and is_delete = 0";

    final String table;
    /** The column that orders the records in time. */
    final String timeColumn;
    private final String[] keyColumns;

    protected PutBaseDB(Context context, String table, String timeColumn, String... keyColumns) {
        super(context);
        this.table = table;
        this.timeColumn = timeColumn;
        this.keyColumns = keyColumns;
    }

    /** The record's own columns; the shared ones are added by create. */
    protected abstract ContentValues values(T obj);

    /** A record from the row the cursor is on, the shared columns included. */
    protected abstract T read(Cursor cursor);

    public void create(PutBase obj) {
        create(Collections.singletonList(obj));
    }

    /**
     * Stores the records in one transaction. A record with a server id also replaces any other
     * row holding that id, so one downloaded again is not kept twice.
     */
    @SuppressWarnings("unchecked")
    public void create(List<? extends PutBase> list) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (PutBase obj : list) {
                    if (obj.getId() != 0) {
                        db.delete(table, "id = ?", args(obj.getId()));
                    }
                    ContentValues values = values((T) obj);
                    values.put("id", obj.getId());
                    values.put("account_id", obj.getAccount_id());
                    values.put("role_id", obj.getRole_id());
                    values.put("upload_time", obj.getUpload_time());
                    values.put("is_delete", obj.getDelete());
                    insert(db, table, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Stores the changed record (a new server id, the delete flag, ...) over its row.
     */
    public void modify(PutBase obj) {
        create(obj);
    }

    /**
     * Deletes the rows of these records, found by the table's key.
     */
    @SuppressWarnings("unchecked")
    public void remove(List<? extends PutBase> list) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            for (PutBase obj : list) {
                ContentValues values = values((T) obj);
                values.put("account_id", obj.getAccount_id());
                values.put("role_id", obj.getRole_id());
                values.put("upload_time", obj.getUpload_time());
                StringBuilder where = new StringBuilder();
                List<String> args = new ArrayList<>();
                for (String column : keyColumns) {
                    String value = values.getAsString(column);
                    where.append(where.length() == 0 ? "" : " and ").append(column).append(value == null ? " is null" : " = ?");
                    if (value != null) {
                        args.add(value);
                    }
                }
                db.delete(table, where.toString(), args.toArray(new String[0]));
            }
        }
    }

    /**
     * Deletes the role's row with this server id (the server deleted it).
     */
    public void remove(long roleId, long id) {
        synchronized (this) {
            getWritableDatabase().delete(table, "role_id = ? and id = ?", args(roleId, id));
        }
    }

    public void remove(long roleId, List<Long> ids) {
        for (long id : ids) {
            remove(roleId, id);
        }
    }

    /**
     * The role's records not uploaded yet (no server id), oldest first.
     */
    public List<T> findUnSyncDatas(RoleInfo role) {
        return query(VISIBLE + " and id = 0", args(role.getAccount_id(), role.getId()), timeColumn, null);
    }

    /**
     * The role's records deleted here whose delete the server has not confirmed yet.
     */
    public List<T> findDeleteeDatas(RoleInfo role) {
        return query("account_id = ? and role_id = ? and is_delete = 1", args(role.getAccount_id(), role.getId()), timeColumn, null);
    }

    /**
     * At most count records of the role from before time, newest first.
     */
    public ArrayList<PutBase> find(long accountId, long roleId, int count, String time) {
        return new ArrayList<PutBase>(query(VISIBLE + " and " + timeColumn + " < ?",
                args(accountId, roleId, time), timeColumn + " desc", String.valueOf(count)));
    }

    /**
     * The role's records from start up to end (end itself only when endIncluded), newest first.
     */
    List<T> findBetween(long accountId, long roleId, String start, String end, boolean endIncluded) {
        return query(VISIBLE + " and " + timeColumn + " >= ? and " + timeColumn + (endIncluded ? " <= ?" : " < ?"),
                args(accountId, roleId, start, end), timeColumn + " desc", null);
    }

    /**
     * The latest record of the role, or null.
     */
    T findLatest(long accountId, long roleId) {
        List<T> list = query(VISIBLE, args(accountId, roleId), timeColumn + " desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The days ("yyyy-MM-dd") the role has records on, newest first: before end when end is not
     * null, and at most count of them when count is above 0.
     */
    List<String> findDays(long accountId, long roleId, String end, int count) {
        String day = "substr(" + timeColumn + ", 1, 10)";
        String sql = "select distinct " + day + " from " + table + " where " + VISIBLE
                + (end == null ? "" : " and " + timeColumn + " < ?") + " order by 1 desc"
                + (count > 0 ? " limit " + count : "");
        List<String> days = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, end == null ? args(accountId, roleId) : args(accountId, roleId, end));
        try {
            while (cursor.moveToNext()) {
                days.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return days;
    }

    ArrayList<T> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads the shared columns into obj.
     */
    protected void readBase(Cursor cursor, PutBase obj) {
        obj.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        obj.setAccount_id(cursor.getLong(cursor.getColumnIndexOrThrow("account_id")));
        obj.setRole_id(cursor.getLong(cursor.getColumnIndexOrThrow("role_id")));
        obj.setUpload_time(cursor.getString(cursor.getColumnIndexOrThrow("upload_time")));
        obj.setDelete(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));
    }

    static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }
}
