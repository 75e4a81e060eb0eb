/*
 * Stores replies keyed by reply id, and overwrites a reply stored again. findAll returns one
 * feedback's replies oldest first. Through a subquery on FeedbackDB's table, it returns them only
 * when that feedback is stored for the given account.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.FeedbackReplyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to the feedback in FeedbackDB, one row per reply id.
 */
public class FeedbackReplyDB extends DB {
    public static final String TABLE_NAME = "cs_feedback_reply_data";
    /**
     * "unique(id) on conflict replace" makes a reply downloaded again overwrite its row instead of
     * adding a second one.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id bigint, feedback_id bigint, content text, ts bigint, unique(id) on conflict replace)";
    private static FeedbackReplyDB instance;

    private FeedbackReplyDB(Context context) {
        super(context);
    }

    public static synchronized FeedbackReplyDB getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new FeedbackReplyDB(context);
        }
        return instance;
    }

    public void create(List<FeedbackReplyEntity> list) {
        // A null list stores nothing. An empty list opens and commits an empty transaction.
        if (list == null) {
            return;
        }
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            // Runs in one transaction, so an insert that throws leaves none of the list stored.
            try {
                for (FeedbackReplyEntity obj : list) {
                    insert(db, TABLE_NAME, creatContentValue(obj), SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * The stored replies, oldest first, to the feedback with this id, when FeedbackDB holds it for
     * the account.
     */
    public List<FeedbackReplyEntity> findAll(long accountId, long feedbackId) {
        List<FeedbackReplyEntity> list = new ArrayList<>();
        // The subquery ties the reply to an account through its feedback row. A reply whose
        // feedback is not stored for this account is not returned. Ordering by ts ascending gives
        // the oldest reply first.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null,
                "feedback_id = ? and feedback_id in (select id from " + FeedbackDB.TABLE_NAME + " where account_id = ?)",
                new String[]{String.valueOf(feedbackId), String.valueOf(accountId)}, null, null, "ts");
        try {
            while (cursor.moveToNext()) {
                list.add(getContentValue(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ContentValues creatContentValue(FeedbackReplyEntity obj) {
        ContentValues values = new ContentValues();
        values.put("id", obj.getId());
        values.put("feedback_id", obj.getFeedback_id());
        values.put("content", obj.getContent());
        values.put("ts", obj.getTs());
        return values;
    }

    private FeedbackReplyEntity getContentValue(Cursor cursor) {
        FeedbackReplyEntity obj = new FeedbackReplyEntity();
        obj.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        obj.setFeedback_id(cursor.getLong(cursor.getColumnIndexOrThrow("feedback_id")));
        obj.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        obj.setTs(cursor.getLong(cursor.getColumnIndexOrThrow("ts")));
        return obj;
    }
}
