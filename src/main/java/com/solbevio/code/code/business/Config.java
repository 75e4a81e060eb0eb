package com.solbevio.code.code.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solbevio.code.code.db.RemindWeightDB;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.HeadInfo;
import com.solbevio.code.model.RemindeWeightTimeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's settings, kept in preferences: weight and length units (codes 1400-1403), the data
 * types shown on the home page, the network and voice toggles, the request head with the session
 * token, and when the app was last opened. Weigh-in reminders go to RemindWeightDB.
 */
public class Config {

    private static final String PREFS = "config";
    private static final String KEY_WEIGHT_UNIT = "weight_unit";
    private static final String KEY_LENGTH_UNIT = "length_unit";
    private static final String KEY_DYNAMIC_TYPE = "dynamic_type";
    private static final String KEY_NETWORK_STATE = "network_state";
    private static final String KEY_VOICE_STATE = "voice_state_";
    private static final String KEY_HEAD_INFO = "head_info";
    private static final String KEY_APP_OPEN = "app_open_time";
    private static final int DEFAULT_UNIT = 1400;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Config instance;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * When the app was opened before this run; 0 for the first run.
     */
    private final long lastOpenTime;

    private Config(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        lastOpenTime = prefs.getLong(KEY_APP_OPEN, 0);
        prefs.edit().putLong(KEY_APP_OPEN, System.currentTimeMillis()).apply();
    }

    public static synchronized Config getInstance(Context context) {
        // One instance per application: the context's own when it has none.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Config(app);
        }
        return instance;
    }

    // ---------------------------- units ----------------------------

    public int getIntWeightUnit() {
        return prefs.getInt(KEY_WEIGHT_UNIT, DEFAULT_UNIT);
    }

    public void setIntWeightUnit(int unit) {
        prefs.edit().putInt(KEY_WEIGHT_UNIT, unit).apply();
    }

    public int getIntLengthUnit() {
        return prefs.getInt(KEY_LENGTH_UNIT, DEFAULT_UNIT);
    }

    public void setIntLengthUnit(int unit) {
        prefs.edit().putInt(KEY_LENGTH_UNIT, unit).apply();
    }

    public int getLengthUnit() {
        return getIntLengthUnit();
    }

    /**
     * The account's unit as the server sends it; none (0) keeps the current one.
     */
    public void setWeightUnit(int unit) {
        if (unit != 0) {
            setIntWeightUnit(unit);
        }
    }

    public void setLengthUnit(int unit) {
        if (unit != 0) {
            setIntLengthUnit(unit);
        }
    }

    // ---------------------------- home data types ----------------------------

    /**
     * The shown types joined with commas, as the server takes them, e.g. "weight,bsl".
     */
    public String getDynamicType() {
        return prefs.getString(KEY_DYNAMIC_TYPE, DataType.WEIGHT.getType());
    }

    public String[] getDynamicTypeList() {
        return getDynamicType().split(",");
    }

    public boolean hasType(String type) {
        return Arrays.asList(getDynamicTypeList()).contains(type);
    }

    public void setDynamicType(String type) {
        List<String> types = new ArrayList<>(Arrays.asList(getDynamicTypeList()));
        if (!types.contains(type)) {
            types.add(type);
            storeDynamicType(types);
        }
    }

    public void removeDynamicType(String type) {
        List<String> types = new ArrayList<>(Arrays.asList(getDynamicTypeList()));
        if (types.remove(type)) {
            storeDynamicType(types);
        }
    }

    /**
     * Back to weight only.
     */
    public void resetDynamicType() {
        prefs.edit().remove(KEY_DYNAMIC_TYPE).apply();
    }

    /**
     * Takes the account's types from the server ("weight,bp,..."); weight is always shown.
     */
    public void initDynamiaTypeFromSrv(String mtypes) {
        resetDynamicType();
        if (TextUtils.isEmpty(mtypes)) {
            return;
        }
        for (String type : mtypes.split(",")) {
            if (!TextUtils.isEmpty(type.trim())) {
                setDynamicType(type.trim());
            }
        }
    }

    private void storeDynamicType(List<String> types) {
        prefs.edit().putString(KEY_DYNAMIC_TYPE, TextUtils.join(",", types)).apply();
    }

    // ---------------------------- toggles ----------------------------

    /**
     * 1: sync only on Wi-Fi, 0: on any network.
     */
    public int getNetworkState() {
        return prefs.getInt(KEY_NETWORK_STATE, 0);
    }

    public void setNetworkState(int state) {
        prefs.edit().putInt(KEY_NETWORK_STATE, state).apply();
    }

    /**
     * Whether weighings are read out aloud, per account.
     */
    public boolean getVoiceState(long accountId) {
        return prefs.getBoolean(KEY_VOICE_STATE + accountId, false);
    }

    public void setVoiceState(long accountId, boolean state) {
        prefs.edit().putBoolean(KEY_VOICE_STATE + accountId, state).apply();
    }

    // ---------------------------- account tables ----------------------------

    /**
     * Clears what is stored on this device for the account before a login fills it again from the
     * server: its weigh-in reminders.
     */
    public void clearTables(long accountId) {
        RemindWeightDB.getInstance(context).removeByAccountId(accountId);
    }

    /**
     * Stores the account's weigh-in reminders as the server sent them.
     */
    public void storeRemindWeightTime(List<RemindeWeightTimeInfo> reminders, long accountId) {
        if (reminders == null) {
            return;
        }
        for (RemindeWeightTimeInfo reminder : reminders) {
            reminder.setAccount_id(accountId);
        }
        RemindWeightDB.getInstance(context).create(reminders);
    }

    // ---------------------------- head and app use ----------------------------

    /**
     * The head sent with every request (the session token); an empty one when logged out.
     */
    public HeadInfo getHeadInfo() {
        HeadInfo headInfo = JsonMapper.fromJson(prefs.getString(KEY_HEAD_INFO, null), HeadInfo.class);
        return headInfo == null ? new HeadInfo() : headInfo;
    }

    public void setHeadInfo(HeadInfo headInfo) {
        prefs.edit().putString(KEY_HEAD_INFO, JsonMapper.toJson(headInfo)).apply();
    }

    /**
     * Whole days between the previous opening of the app and now; 0 on the first run.
     */
    public int daysOfAppOpenLast() {
        if (lastOpenTime == 0) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - lastOpenTime) / DAY);
    }
}
