/*
 * Stores pushed articles one row per id: a second store overwrites the row, so createPushInfo and
 * modifyPushInfo are one upsert. Reads go through query, which orders by ts newest first and can
 * cap the row count. The list lookup filters on category, company and sex together, so an article
 * stored for another company or sex is not returned. faved is kept as 1 or 0 and read back as true
 * only for 1.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.PushInfo;

import java.util.ArrayList;

/**
 * The articles pushed to this device, one row per article id, with the receiving role's sex and
 * the scale maker's company, which choose the articles shown.
 */
public class PushDataDB extends DB {
    public static final String TABLE_NAME = "cs_push_data";
    /**
     * "unique(id) on conflict replace" keeps one row per article id, so a changed article stored
     * again replaces its old row.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id integer, title text, cover text, uri text, categories integer, ncomments integer, " +
            "nlikes integer, pv integer, ts bigint, faved integer, local_url text, company_id integer, " +
            "sex text, unique(id) on conflict replace)";
    private static PushDataDB instance;

    private PushDataDB(Context context) {
        super(context);
    }

    /**
     * One instance per application. It is rebuilt when a context from another application asks, as
     * isFor checks.
     */
    public static synchronized PushDataDB getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new PushDataDB(context);
        }
        return instance;
    }

    public void createPushInfo(PushInfo info) {
        synchronized (this) {
            // A single insert under the instance lock, so this object's writes run one at a time.
            insert(getWritableDatabase(), TABLE_NAME, creatContentValue(info), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Stores the changed article (faved, counters) over its row.
     */
    public void modifyPushInfo(PushInfo info) {
        // Same as createPushInfo: the replace-on-conflict id overwrites the stored article.
        createPushInfo(info);
    }

    /**
     * The article with this id, or null.
     */
    public PushInfo findPushInfo(int id) {
        // No limit is passed, but at most one row can match because id is unique.
        ArrayList<PushInfo> list = query("id = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * At most cnt articles of a category from ts back, newest first, for the company and sex.
     */
    public ArrayList<PushInfo> findPushInfo(int categoryId, long ts, int cnt, int companyId, String sex) {
        // "ts <= ?" includes an article stamped exactly at ts. cnt becomes the LIMIT text, so cnt
        // 10 returns at most ten rows. All four values go in as selection arguments, not into the
        // SQL text.
        return query("categories = ? and ts <= ? and company_id = ? and sex = ?",
                new String[]{String.valueOf(categoryId), String.valueOf(ts), String.valueOf(companyId), String.valueOf(sex)},
                String.valueOf(cnt));
    }

    private ArrayList<PushInfo> query(String selection, String[] selectionArgs, String limit) {
        ArrayList<PushInfo> list = new ArrayList<>();
        // Ordering by "ts desc" before the limit means the cnt newest articles up to ts are
        // returned, newest first.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, "ts desc", limit);
        try {
            while (cursor.moveToNext()) {
                list.add(getContentValue(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ContentValues creatContentValue(PushInfo obj) {
        ContentValues values = new ContentValues();
        values.put("id", obj.getId());
        values.put("title", obj.getTitle());
        values.put("cover", obj.getCover());
        values.put("uri", obj.getUri());
        values.put("categories", obj.getCategories());
        values.put("ncomments", obj.getNcomments());
        values.put("nlikes", obj.getNlikes());
        values.put("pv", obj.getPv());
        values.put("ts", obj.getTs());
        values.put("faved", obj.isFaved() ? 1 : 0);
        values.put("local_url", obj.getLocalUrl());
        values.put("company_id", obj.getCompany_id());
        values.put("sex", obj.getSex());
        return values;
    }

    private PushInfo getContentValue(Cursor cursor) {
        PushInfo obj = new PushInfo();
        obj.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        obj.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        obj.setCover(cursor.getString(cursor.getColumnIndexOrThrow("cover")));
        obj.setUri(cursor.getString(cursor.getColumnIndexOrThrow("uri")));
        obj.setCategories(cursor.getInt(cursor.getColumnIndexOrThrow("categories")));
        obj.setNcomments(cursor.getInt(cursor.getColumnIndexOrThrow("ncomments")));
        obj.setNlikes(cursor.getInt(cursor.getColumnIndexOrThrow("nlikes")));
        obj.setPv(cursor.getInt(cursor.getColumnIndexOrThrow("pv")));
        obj.setTs(cursor.getLong(cursor.getColumnIndexOrThrow("ts")));
        obj.setFaved(cursor.getInt(cursor.getColumnIndexOrThrow("faved")) == 1);
        obj.setLocalUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_url")));
        obj.setCompany_id(cursor.getInt(cursor.getColumnIndexOrThrow("company_id")));
        obj.setSex(cursor.getString(cursor.getColumnIndexOrThrow("sex")));
        return obj;
    }
}
