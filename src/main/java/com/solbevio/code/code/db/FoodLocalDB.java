/*
 * Keeps nutrient details per food id: one row per food, overwritten when a food is stored again.
 * create and modity write the same row. findBiteEnty reads it back using the food_id of a food
 * record, so the stored details can be used instead of asking for them again. Each float column is
 * written from the entity's getter and read back with getFloat into the matching setter, so
 * creatContentValue and getContentValue must list the same columns.
 */
package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;

/**
 * The nutrient details of foods fetched from the server, one row per food id, so a food's
 * details are asked for only once.
 */
public class FoodLocalDB extends DB {
    public static final String TABLE_NAME = "cs_food_local";
    /**
     * "unique(id) on conflict replace" keeps one row per food id. A second store overwrites the
     * first, and a lookup by id matches at most one row.
     */
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "(" +
            "id bigint, name text, quantity real, unit text, date text, fat real, protein real, " +
            "fiber_dietary real, carbohydrate real, cholesterol real, natrium real, kalium real, " +
            "iodine real, vitamin_a real, vitamin_c real, vitamin_e real, calcium real, iron real, " +
            "unique(id) on conflict replace)";
    private static FoodLocalDB instance;

    private FoodLocalDB(Context context) {
        super(context);
    }

    /**
     * One instance per application. It is rebuilt when a context from another application asks, as
     * isFor checks.
     */
    public static synchronized FoodLocalDB getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new FoodLocalDB(context);
        }
        return instance;
    }

    public void create(FoodMicroelementEntity obj) {
        synchronized (this) {
            // A single insert without a transaction. Locking on the instance keeps this object's
            // writes one at a time.
            insert(getWritableDatabase(), TABLE_NAME, creatContentValue(obj), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Same as create: the replace-on-conflict id turns the insert into an overwrite of the stored
     * row.
     */
    public void modity(FoodMicroelementEntity obj) {
        create(obj);
    }

    /**
     * The stored details of the food of this record, or null.
     */
    public FoodMicroelementEntity findBiteEnty(SubmitFoodEntity food) {
        // Looks up the food_id of the food record, not the record's own id. The id column of this
        // table holds the food's id.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, "id = ?",
                new String[]{String.valueOf(food.getFood_id())}, null, null, null);
        try {
            // moveToFirst is false when nothing is stored, which gives null. The entity is built
            // before the finally block closes the cursor, so returning from inside try is fine.
            return cursor.moveToFirst() ? getContentValue(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private ContentValues creatContentValue(FoodMicroelementEntity obj) {
        ContentValues values = new ContentValues();
        values.put("id", obj.getId());
        values.put("name", obj.getName());
        values.put("quantity", obj.getQuantity());
        values.put("unit", obj.getUnit());
        values.put("date", obj.getDate());
        values.put("fat", obj.getFat());
        values.put("protein", obj.getProtein());
        values.put("fiber_dietary", obj.getFiber_dietary());
        values.put("carbohydrate", obj.getCarbohydrate());
        values.put("cholesterol", obj.getCholesterol());
        values.put("natrium", obj.getNatrium());
        values.put("kalium", obj.getKalium());
        values.put("iodine", obj.getIodine());
        values.put("vitamin_a", obj.getVitamin_a());
        values.put("vitamin_c", obj.getVitamin_c());
        values.put("vitamin_e", obj.getVitamin_e());
        values.put("calcium", obj.getCalcium());
        values.put("iron", obj.getIron());
        return values;
    }

    private FoodMicroelementEntity getContentValue(Cursor cursor) {
        FoodMicroelementEntity obj = new FoodMicroelementEntity();
        obj.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        obj.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        obj.setQuantity(cursor.getFloat(cursor.getColumnIndexOrThrow("quantity")));
        obj.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("unit")));
        obj.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
        obj.setFat(cursor.getFloat(cursor.getColumnIndexOrThrow("fat")));
        obj.setProtein(cursor.getFloat(cursor.getColumnIndexOrThrow("protein")));
        obj.setFiber_dietary(cursor.getFloat(cursor.getColumnIndexOrThrow("fiber_dietary")));
        obj.setCarbohydrate(cursor.getFloat(cursor.getColumnIndexOrThrow("carbohydrate")));
        obj.setCholesterol(cursor.getFloat(cursor.getColumnIndexOrThrow("cholesterol")));
        obj.setNatrium(cursor.getFloat(cursor.getColumnIndexOrThrow("natrium")));
        obj.setKalium(cursor.getFloat(cursor.getColumnIndexOrThrow("kalium")));
        obj.setIodine(cursor.getFloat(cursor.getColumnIndexOrThrow("iodine")));
        obj.setVitamin_a(cursor.getFloat(cursor.getColumnIndexOrThrow("vitamin_a")));
        obj.setVitamin_c(cursor.getFloat(cursor.getColumnIndexOrThrow("vitamin_c")));
        obj.setVitamin_e(cursor.getFloat(cursor.getColumnIndexOrThrow("vitamin_e")));
        obj.setCalcium(cursor.getFloat(cursor.getColumnIndexOrThrow("calcium")));
        obj.setIron(cursor.getFloat(cursor.getColumnIndexOrThrow("iron")));
        return obj;
    }
}
