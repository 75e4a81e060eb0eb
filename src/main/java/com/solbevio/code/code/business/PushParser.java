package com.solbevio.code.code.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the articles (pushes) and their categories on the device: the categories and the push
 * state in preferences, the articles in PushDataDB.
 */
public class PushParser {

    private static final String PREFS = "push_parser";
    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_PUSH_STATE = "push_state";

    private static PushParser instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PushParser(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushParser getInstance(Context context) {
        // One instance per application: the context's own when it has none.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushParser(app);
        }
        return instance;
    }

    public void setCategoryInfo(List<CategoryInfo> categories) {
        prefs.edit().putString(KEY_CATEGORIES, categories == null ? null : JsonMapper.toJson(categories)).apply();
    }

    /**
     * The stored categories; null when none were stored yet.
     */
    public ArrayList<CategoryInfo> getCategoryInfo() {
        return JsonMapper.fromJson(prefs.getString(KEY_CATEGORIES, null),
                new TypeReference<ArrayList<CategoryInfo>>() {
                });
    }

    public void storePushInfo(PushInfo pushInfo) {
        PushDataDB.getInstance(context).createPushInfo(pushInfo);
    }

    /**
     * The state of the pushes received; the push receiver sets 0 when one arrives.
     */
    public void setPushstate(int state) {
        prefs.edit().putInt(KEY_PUSH_STATE, state).apply();
    }
}
