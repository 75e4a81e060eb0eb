/*
 * Stores each role's exercise entries in a SQLite table through PutBaseDB, supplying only the
 * exercise columns in values and reading them back in read after readBase. The key includes
 * upload_time, so the same sport for the same role and date is kept as separate rows when added at
 * different times, and replaced when stored again with an identical upload_time. The date lookup
 * leaves out rows whose is_delete is not 0.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;

/**
 * The exercise each role did. A row is one exercise of one day, told apart by when it was added
 * (upload_time).
 */
public class SportDB extends PutBaseDB<SubmitSportEntity> {
    public static final String TABLE_NAME = "cs_sport_data";
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id bigint, account_id integer, role_id integer, upload_time text, is_delete integer, " +
            "sport_id bigint, name text, duration integer, calory integer, date text, metabolism integer, " +
            "primary key(account_id, role_id, date, sport_id, upload_time) on conflict replace)";
    private static SportDB instance;

    private SportDB(Context context) {
        // The last five names repeat the primary key columns of CREATE_TABLE in the same order, so
        // they must change together with it.
        super(context, TABLE_NAME, "date", "account_id", "role_id", "date", "sport_id", "upload_time");
    }

    public static synchronized SportDB getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new SportDB(context);
        }
        return instance;
    }

    /**
     * The exercise of the role on date (yyyy-MM-dd), in the order it was added.
     */
    public ArrayList<SubmitSportEntity> findBydate(long roleId, String date) {
        // date is compared as text, so the argument must be written exactly as the stored dates
        // are; upload_time is text as well and orders by string comparison.
        return query("role_id = ? and is_delete = 0 and date = ?", args(roleId, date), "upload_time", null);
    }

    @Override
    protected ContentValues values(SubmitSportEntity obj) {
        ContentValues values = new ContentValues();
        // id, account_id, role_id, upload_time and is_delete are columns of the table but are not
        // put here.
        values.put("sport_id", obj.getSport_id());
        values.put("name", obj.getName());
        values.put("duration", obj.getDuration());
        values.put("calory", obj.getCalory());
        values.put("date", obj.getDate());
        values.put("metabolism", obj.getMetabolism());
        return values;
    }

    @Override
    protected SubmitSportEntity read(Cursor cursor) {
        SubmitSportEntity obj = new SubmitSportEntity();
        // readBase runs first, and the exercise columns are read after it.
        readBase(cursor, obj);
        obj.setSport_id(cursor.getLong(cursor.getColumnIndexOrThrow("sport_id")));
        obj.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        obj.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("duration")));
        obj.setCalory(cursor.getInt(cursor.getColumnIndexOrThrow("calory")));
        obj.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
        obj.setMetabolism(cursor.getInt(cursor.getColumnIndexOrThrow("metabolism")));
        return obj;
    }
}
