/*
 * Caches sticker posts in a SQLite table behind a lazily created single instance. create turns one
 * StickerEntity or a list into ContentValues with creatContentValue and passes them to the
 * inherited insert. Each call opens and closes the writable database under the instance lock.
 * getContentValue maps the current cursor row back to a StickerEntity.
 */
package com.solbevio.community.Utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.code.db.DB;
import com.solbevio.community.model.StickerEntity;

import java.util.List;

public class ClockDB extends DB {
    public static final String TABLE_NAME = "cs_sticker_data";
    /**
     * _id is the SQLite row key. id is the post key, unique with conflict ignore, so inserting an
     * id already present keeps the stored row and drops the new values, unlike the replace rule of
     * the account, comment, follow and like tables.
     */
    public static final String CREATE_TABLE_PUSH = "create table if not exists " + TABLE_NAME + "(" +
            "_id integer primary key,id integer unique, " +
            "account_id integer,parent_id text,sqn integer, " +
            "pic text, hidden text,msg text,ts bigint,like text,followed text, " +
            "unique(id) on conflict ignore)";
    private static volatile ClockDB instance;

    private ClockDB(Context context) {
        super(context);
    }

    public static ClockDB getInstance(Context context) {
        if (instance == null) {
            synchronized (ClockAccountDB.class) {
                if (instance == null) {
                    instance = new ClockDB(context);
                }
            }
        }
        return instance;
    }

    /**
     * A single insert runs without a transaction, and the database is closed right after it.
     */
    public void create(StickerEntity obj) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            insert(db, obj);
            db.close();
        }
    }

    public void create(List<StickerEntity> list) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            // The whole list commits at once, because setTransactionSuccessful runs before
            // endTransaction.
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                StickerEntity obj = list.get(i);
                insert(db, obj);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    private void insert(SQLiteDatabase db, StickerEntity object) {
        insert(db, TABLE_NAME, creatContentValue(object), 4);
    }

    private ContentValues creatContentValue(StickerEntity obj) {
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(obj.getId()));
        values.put("account_id", obj.getAccount_id());
        values.put("parent_id", obj.getParent_id());
        values.put("sqn", obj.getSqn());
        values.put("pic", obj.getPic());
        values.put("hidden", obj.getHidden());
        values.put("msg", obj.getMsg());
        values.put("ts", obj.getTs());
        // like is stored as the text y or n taken from the boolean; getContentValue hands that
        // text back to setLike.
        values.put("like", obj.getLike() ? "y" : "n");
        values.put("followed", obj.getFollowed());
        return values;
    }

    /**
     * The cursor must already point at a row that includes each column read below.
     */
    public StickerEntity getContentValue(Cursor cursor) {
        StickerEntity obj = new StickerEntity();
        obj.setId(cursor.getInt(cursor.getColumnIndex("id")));
        obj.setAccount_id(cursor.getLong(cursor.getColumnIndex("account_id")));
        obj.setParent_id(cursor.getString(cursor.getColumnIndex("parent_id")));
        obj.setSqn(cursor.getInt(cursor.getColumnIndex("sqn")));
        obj.setPic(cursor.getString(cursor.getColumnIndex("pic")));
        obj.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
        obj.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
        obj.setTs(cursor.getLong(cursor.getColumnIndex("ts")));
        obj.setLike(cursor.getString(cursor.getColumnIndex("like")));
        obj.setFollowed(cursor.getString(cursor.getColumnIndex("followed")));
        return obj;
    }

}
