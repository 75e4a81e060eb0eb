package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.community.Utils.db.ClockAccountDB;
import com.solbevio.community.Utils.db.ClockCommentDB;
import com.solbevio.community.Utils.db.ClockDB;
import com.solbevio.community.Utils.db.ClockFollowDB;
import com.solbevio.community.Utils.db.ClockLikeDB;

/**
 * The app's local database. Every table class extends this and opens the same file, so whichever
 * opens it first creates all the tables, the community caches included.
 */
public class DB extends SQLiteOpenHelper {
    private static final String DB_NAME = "cs_data.db";
    private static final int DB_VERSION = 1;

    private final Context appContext;

    public DB(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        appContext = context.getApplicationContext();
    }

    protected Context getContext() {
        return appContext;
    }

    /**
     * Whether this instance belongs to the application of context. Another application (each
     * test starts its own) gets instances of its own.
     */
    protected boolean isFor(Context context) {
        return appContext == context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(WeightDataDB.CREATE_TABLE);
        db.execSQL(WeightTmpDB.CREATE_TABLE);
        db.execSQL(RoleDB.CREATE_TABLE);
        db.execSQL(BPressDB.CREATE_TABLE);
        db.execSQL(BGlucoseDB.CREATE_TABLE);
        db.execSQL(FoodDB.CREATE_TABLE);
        db.execSQL(FoodLocalDB.CREATE_TABLE);
        db.execSQL(SportDB.CREATE_TABLE);
        db.execSQL(FeedbackDB.CREATE_TABLE);
        db.execSQL(FeedbackReplyDB.CREATE_TABLE);
        db.execSQL(PushDataDB.CREATE_TABLE);
        db.execSQL(RemindWeightDB.CREATE_TABLE);
        db.execSQL(SyncDataDB.CREATE_TABLE);
        db.execSQL(SyncDataDB2.CREATE_TABLE);
        db.execSQL(ClockDB.CREATE_TABLE_PUSH);
        db.execSQL(ClockAccountDB.CREATE_TABLE_PUSH);
        db.execSQL(ClockCommentDB.CREATE_TABLE_PUSH);
        db.execSQL(ClockFollowDB.CREATE_TABLE_PUSH);
        db.execSQL(ClockLikeDB.CREATE_TABLE_PUSH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }

    /**
     * Inserts one row. conflictAlgorithm is one of SQLiteDatabase's CONFLICT_* values: 4
     * (CONFLICT_IGNORE) keeps a stored row with the same key, 5 (CONFLICT_REPLACE) replaces it.
     */
    protected void insert(SQLiteDatabase db, String table, ContentValues values, int conflictAlgorithm) {
        db.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    /**
     * "?, ?, ?" for count values, for an IN list whose values go in as selection arguments.
     */
    protected static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.toString();
    }
}
