/*
 * Wraps one private preferences file named info behind a lazily created single instance for
 * storing and reading string values.
 */
package com.solbevio.community.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUnit {

    private static SharedPreferencesUnit sharedPreferencesUnit = null;
    private SharedPreferences sharedPreferences;

    private SharedPreferencesUnit(Context context) {
        // Uses the application context, so the shared instance keeps no reference to a passed-in
        // activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUnit getInstance(Context context) {
        if (sharedPreferencesUnit == null) {
            synchronized (SharedPreferencesUnit.class) {
                if (sharedPreferencesUnit == null) {
                    sharedPreferencesUnit = new SharedPreferencesUnit(context);
                }
            }
        }
        return sharedPreferencesUnit;
    }

    public void put(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        // Returns an empty string, not null, for a missing key; put uses apply, so its write
        // reaches disk in the background.
        return sharedPreferences.getString(key, "");
    }
}
