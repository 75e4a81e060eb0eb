/*
 * Keeps each account's roles in one SQLite table keyed on account and role id together, so the
 * same role id may exist under different accounts. create and modify both write through the shared
 * insert with replace-on-conflict under a lock on the instance, so a save either adds a row or
 * overwrites the whole existing one. Listing and counting leave out soft-deleted roles through the
 * LISTED selection, while findRoleById and both removals ignore current_state. Every read goes
 * through one private query ordered by create_time and then id.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;

/**
 * The roles of each account, one row per account and role id. A role whose current_state is 1
 * is deleted and is not counted or listed.
 */
public class RoleDB extends DB {
    public static final String TABLE_NAME = "cs_role_data";
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id integer, account_id integer, nickname text, sex text, height integer, birthday text, " +
            "weight_goal real, weight_init real, icon_image_path text, current_state integer, " +
            "create_time text, modify_time text, " +
            "primary key(account_id, id) on conflict replace)";
    /**
     * current_state != 1 keeps rows with any other state. A null state is dropped too, because a
     * comparison with null is never true in SQL.
     */
    private static final String LISTED = "account_id = ? and current_state != 1";
    private static RoleDB instance;

    private RoleDB(Context context) {
        super(context);
    }

    public static synchronized RoleDB getInstance(Context context) {
        // The held instance is reused unless none exists or isFor rejects this context.
        if (instance == null || !instance.isFor(context)) {
            instance = new RoleDB(context);
        }
        return instance;
    }

    public void create(RoleInfo role) {
        synchronized (this) {
            // Replace on (account_id, id) overwrites every column, so the stored row becomes
            // exactly the values of role, create_time included.
            insert(getWritableDatabase(), TABLE_NAME, creatContentValue(role), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void modify(RoleInfo role) {
        // The same write as create, so an update of a role not yet stored inserts it.
        create(role);
    }

    public void remove(RoleInfo role) {
        synchronized (this) {
            // A hard delete of the row, unlike setting current_state to 1, which only hides the
            // role from findAll and getRoleCount.
            getWritableDatabase().delete(TABLE_NAME, "account_id = ? and id = ?",
                    new String[]{String.valueOf(role.getAccount_id()), String.valueOf(role.getId())});
        }
    }

    public void removeAll(long accountId) {
        synchronized (this) {
            // Removes the account's soft-deleted roles as well.
            getWritableDatabase().delete(TABLE_NAME, "account_id = ?", new String[]{String.valueOf(accountId)});
        }
    }

    public int getRoleCount(long accountId) {
        // Loads and maps every listed role just to count them; an account without roles gives 0.
        return findAll(accountId).size();
    }

    /**
     * The role, deleted or not, or null.
     */
    public RoleInfo findRoleById(long accountId, long id) {
        ArrayList<RoleInfo> list = query("account_id = ? and id = ?", new String[]{String.valueOf(accountId), String.valueOf(id)});
        // The key (account_id, id) allows at most one matching row.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The account's roles in the order they were created.
     */
    public ArrayList<RoleInfo> findAll(long accountId) {
        return query(LISTED, new String[]{String.valueOf(accountId)});
    }

    private ArrayList<RoleInfo> query(String selection, String[] selectionArgs) {
        ArrayList<RoleInfo> list = new ArrayList<>();
        // create_time is text, so rows are ordered by string comparison; roles with the same
        // stored create_time fall back to id order.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, "create_time, id");
        try {
            while (cursor.moveToNext()) {
                list.add(getContentValue(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ContentValues creatContentValue(RoleInfo obj) {
        ContentValues values = new ContentValues();
        values.put("id", obj.getId());
        values.put("account_id", obj.getAccount_id());
        values.put("nickname", obj.getNickname());
        values.put("sex", obj.getSex());
        values.put("height", obj.getHeight());
        values.put("birthday", obj.getBirthday());
        values.put("weight_goal", obj.getWeight_goal());
        values.put("weight_init", obj.getWeight_init());
        values.put("icon_image_path", obj.getIcon_image_path());
        // Stored as given; a value of 1 hides the role from findAll and getRoleCount.
        values.put("current_state", obj.getCurrent_state());
        values.put("create_time", obj.getCreate_time());
        values.put("modify_time", obj.getModify_time());
        return values;
    }

    private RoleInfo getContentValue(Cursor cursor) {
        RoleInfo obj = new RoleInfo();
        obj.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        obj.setAccount_id(cursor.getInt(cursor.getColumnIndexOrThrow("account_id")));
        obj.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
        obj.setSex(cursor.getString(cursor.getColumnIndexOrThrow("sex")));
        obj.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
        obj.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
        obj.setWeight_goal(cursor.getFloat(cursor.getColumnIndexOrThrow("weight_goal")));
        obj.setWeight_init(cursor.getFloat(cursor.getColumnIndexOrThrow("weight_init")));
        obj.setIcon_image_path(cursor.getString(cursor.getColumnIndexOrThrow("icon_image_path")));
        obj.setCurrent_state(cursor.getInt(cursor.getColumnIndexOrThrow("current_state")));
        obj.setCreate_time(cursor.getString(cursor.getColumnIndexOrThrow("create_time")));
        obj.setModify_time(cursor.getString(cursor.getColumnIndexOrThrow("modify_time")));
        return obj;
    }
}
