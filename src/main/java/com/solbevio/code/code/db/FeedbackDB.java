/*
 * Stores feedback entries keyed by id: storing an id again overwrites its row, so create and
 * modify are the same upsert. Reads are filtered by account and ordered by ts newest first through
 * the shared query helper. findAll then fills each entry's replies from FeedbackReplyDB, whose
 * lookup checks that the feedback id belongs to the account in this table.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.FeedbackEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The feedback the accounts sent, one row per feedback id. Its replies are kept in
 * FeedbackReplyDB.
 */
public class FeedbackDB extends DB {
    public static final String TABLE_NAME = "cs_feedback_data";
    /**
     * "unique(id) on conflict replace" turns a second insert of the same id into an overwrite. The
     * CONFLICT_REPLACE passed in create does the same.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id bigint, account_id integer, content text, ts bigint, reply integer, status text, " +
            "unique(id) on conflict replace)";
    private static FeedbackDB instance;

    private FeedbackDB(Context context) {
        super(context);
    }

    /**
     * One instance per application. It is rebuilt when the context comes from another application,
     * as isFor checks.
     */
    public static synchronized FeedbackDB getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new FeedbackDB(context);
        }
        return instance;
    }

    public void create(FeedbackEntity obj) {
        create(Collections.singletonList(obj));
    }

    /**
     * All entries go in one transaction. If an insert throws, endTransaction runs without
     * setTransactionSuccessful and none of the list is kept. Locking on the instance keeps its
     * writes one at a time.
     */
    public void create(List<FeedbackEntity> list) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (FeedbackEntity obj : list) {
                    insert(db, TABLE_NAME, creatContentValue(obj), SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Stores the entries again, e.g. with their reply flag reset once read.
     */
    public void modify(List<FeedbackEntity> list) {
        create(list);
    }

    /**
     * The account's feedback with this id, without its replies, or null.
     */
    public FeedbackEntity find(long accountId, long id) {
        // The account filter keeps another account's feedback with the same id from being
        // returned.
        ArrayList<FeedbackEntity> list = query("account_id = ? and id = ?", new String[]{String.valueOf(accountId), String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The account's feedback, newest first, each with its stored replies.
     */
    public ArrayList<FeedbackEntity> findAll(long accountId) {
        ArrayList<FeedbackEntity> list = query("account_id = ?", new String[]{String.valueOf(accountId)});
        for (FeedbackEntity obj : list) {
            // Runs one reply query per feedback entry. The replies come oldest first, while the
            // entries themselves are newest first.
            obj.setReplies(FeedbackReplyDB.getInstance(getContext()).findAll(accountId, obj.getId()));
        }
        return list;
    }

    private ArrayList<FeedbackEntity> query(String selection, String[] selectionArgs) {
        ArrayList<FeedbackEntity> list = new ArrayList<>();
        // "ts desc" puts the newest feedback first.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, "ts desc");
        try {
            while (cursor.moveToNext()) {
                list.add(getContentValue(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ContentValues creatContentValue(FeedbackEntity obj) {
        ContentValues values = new ContentValues();
        values.put("id", obj.getId());
        values.put("account_id", obj.getAccount_id());
        values.put("content", obj.getContent());
        values.put("ts", obj.getTs());
        values.put("reply", obj.getReply());
        values.put("status", obj.getStatus());
        return values;
    }

    private FeedbackEntity getContentValue(Cursor cursor) {
        FeedbackEntity obj = new FeedbackEntity();
        obj.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        obj.setAccount_id(cursor.getInt(cursor.getColumnIndexOrThrow("account_id")));
        obj.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        obj.setTs(cursor.getLong(cursor.getColumnIndexOrThrow("ts")));
        obj.setReply(cursor.getInt(cursor.getColumnIndexOrThrow("reply")));
        obj.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
        return obj;
    }
}
