/*
 * Stores user account summaries in a SQLite table through one shared instance of a DB subclass.
 * create writes one entity or a list, converting each UserEntity to ContentValues with
 * creatContentValue and passing them to the inherited insert. getContentValue does the reverse for
 * a cursor row. Each write opens the writable database and closes it before returning, under the
 * instance lock.
 */
package com.solbevio.community.Utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.code.db.DB;
import com.solbevio.community.model.UserEntity;

import java.util.List;

public class ClockAccountDB extends DB {
    public static final String TABLE_NAME = "cs_clock_account_data";
    /**
     * account_id is unique with conflict replace, so saving an account that is already stored
     * overwrites its row instead of adding a second one.
     */
    public static final String CREATE_TABLE_PUSH = "create table if not exists " + TABLE_NAME + "(" +
            "account_id integer unique," +
            "nickname text, " +
            "icon_image_path text, " +
            "sex text," +
            "follower_cnt integer," +
            "following_cnt integer," +
            "afav_cnt integer," +
            "unique(account_id) on conflict replace" +
            ")";
    private static volatile ClockAccountDB instance;
    private ClockAccountDB(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy creation: the volatile field makes the fully built instance visible to
     * other threads after the locked check.
     */
    public static ClockAccountDB getInstance(Context context) {
        if (instance == null) {
            synchronized (ClockAccountDB.class) {
                if (instance == null) {
                    instance = new ClockAccountDB(context);
                }
            }
        }
        return instance;
    }

    public void create(UserEntity obj) {
        // Locking on the instance keeps one open-write-close cycle on this object from overlapping
        // another.
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            insert(db, obj);
            db.close();
        }
    }

    public void create(List<UserEntity> list) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            // All rows of the list commit together; endTransaction commits only because
            // setTransactionSuccessful ran first. An empty list commits nothing.
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                UserEntity obj = list.get(i);
                insert(db, obj);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    private void insert(SQLiteDatabase db, UserEntity object) {
        insert(db, TABLE_NAME, creatContentValue(object), 5);
    }

    private ContentValues creatContentValue(UserEntity obj) {
        ContentValues values = new ContentValues();
        values.put("account_id", obj.getAccount_id());
        values.put("nickname", obj.getNickname());
        values.put("icon_image_path", obj.getIcon_image_path());
        values.put("sex", obj.getSex());
        values.put("follower_cnt", obj.getFollower_cnt());
        values.put("following_cnt", obj.getFollowing_cnt());
        values.put("afav_cnt", obj.getAfav_cnt());
        return values;
    }

    /**
     * The cursor must already sit on a row whose projection includes all seven columns; this
     * method does not move it.
     */
    public UserEntity getContentValue(Cursor cursor) {
        UserEntity obj = new UserEntity();
        obj.setAccount_id(cursor.getLong(cursor.getColumnIndex("account_id")));
        obj.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
        obj.setIcon_image_path(cursor.getString(cursor.getColumnIndex("icon_image_path")));
        obj.setSex(cursor.getString(cursor.getColumnIndex("sex")));
        obj.setFollower_cnt(cursor.getInt(cursor.getColumnIndex("follower_cnt")));
        obj.setFollowing_cnt(cursor.getInt(cursor.getColumnIndex("following_cnt")));
        obj.setAfav_cnt(cursor.getInt(cursor.getColumnIndex("afav_cnt")));
        return obj;
    }
}
