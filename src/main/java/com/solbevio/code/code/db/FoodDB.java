/*
 * Holds the food records of each role on top of PutBaseDB. PutBaseDB writes the shared columns and
 * runs the queries, while values and read map the food's own columns. The time column is "date",
 * so range and day queries compare day strings. The key columns handed to PutBaseDB are the
 * table's primary key, which remove uses to find a row.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solbevio.code.model.sport.SubmitFoodEntity;

import java.util.ArrayList;

/**
 * The foods each role ate. A row is one food of one day, told apart by when it was added
 * (upload_time).
 */
public class FoodDB extends PutBaseDB<SubmitFoodEntity> {
    public static final String TABLE_NAME = "cs_food_data";
    /**
     * The primary key includes upload_time, so the same food twice on one day is kept as two rows.
     * Storing a row with the same account, role, date, food_id and upload_time replaces it.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id bigint, account_id integer, role_id integer, upload_time text, is_delete integer, " +
            "food_id bigint, name text, quantity real, unit text, calory integer, ftype text, " +
            "date text, metabolism integer, " +
            "primary key(account_id, role_id, date, food_id, upload_time) on conflict replace)";
    private static FoodDB instance;

    private FoodDB(Context context) {
        // "date" is the time column. The remaining arguments are the key columns, in the same
        // order as the primary key.
        super(context, TABLE_NAME, "date", "account_id", "role_id", "date", "food_id", "upload_time");
    }

    public static synchronized FoodDB getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new FoodDB(context);
        }
        return instance;
    }

    /**
     * The foods of the role on date (yyyy-MM-dd), in the order they were added.
     */
    public ArrayList<SubmitFoodEntity> findByDate(long roleId, String date) {
        // Filters by role only, not by account, and skips rows flagged is_delete = 1. Ordering by
        // upload_time gives the order in which the foods were added.
        return query("role_id = ? and is_delete = 0 and date = ?", args(roleId, date), "upload_time", null);
    }

    @Override
    protected ContentValues values(SubmitFoodEntity obj) {
        ContentValues values = new ContentValues();
        values.put("food_id", obj.getFood_id());
        values.put("name", obj.getName());
        values.put("quantity", obj.getQuantity());
        values.put("unit", obj.getUnit());
        values.put("calory", obj.getCalory());
        values.put("ftype", obj.getFtype());
        // date fills the time column, so it is what PutBaseDB's findBetween and findDays sort and
        // compare.
        values.put("date", obj.getDate());
        values.put("metabolism", obj.getMetabolism());
        return values;
    }

    @Override
    protected SubmitFoodEntity read(Cursor cursor) {
        SubmitFoodEntity obj = new SubmitFoodEntity();
        readBase(cursor, obj);
        obj.setFood_id(cursor.getLong(cursor.getColumnIndexOrThrow("food_id")));
        obj.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        obj.setQuantity(cursor.getFloat(cursor.getColumnIndexOrThrow("quantity")));
        obj.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("unit")));
        obj.setCalory(cursor.getInt(cursor.getColumnIndexOrThrow("calory")));
        obj.setFtype(cursor.getString(cursor.getColumnIndexOrThrow("ftype")));
        obj.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
        obj.setMetabolism(cursor.getInt(cursor.getColumnIndexOrThrow("metabolism")));
        return obj;
    }
}
