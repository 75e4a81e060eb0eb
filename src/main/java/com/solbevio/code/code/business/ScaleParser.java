package com.solbevio.code.code.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.json.JsonProductInfo;

/**
 * The Bluetooth scale bound to this device, kept in preferences: the scale, whether it is bound,
 * and its product information.
 */
public class ScaleParser {

    private static final String PREFS = "scale_parser";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_BLUETOOTH_STATE = "bluetooth_state";
    private static final String KEY_PRODUCT = "product";
    /**
     * Company of the pushes when no product says otherwise.
     */
    private static final int DEFAULT_COMPANY_ID = 1;

    private static ScaleParser instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ScaleParser(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ScaleParser getInstance(Context context) {
        // One instance per application: the context's own when it has none.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ScaleParser(app);
        }
        return instance;
    }

    /**
     * The bound scale; an empty ScaleInfo when none is.
     */
    public ScaleInfo getScale() {
        ScaleInfo scale = JsonMapper.fromJson(prefs.getString(KEY_SCALE, null), ScaleInfo.class);
        return scale == null ? new ScaleInfo() : scale;
    }

    public void setScale(ScaleInfo scale) {
        prefs.edit().putString(KEY_SCALE, JsonMapper.toJson(scale)).apply();
    }

    /**
     * 1: a Bluetooth scale is bound, 0: none.
     */
    public void setBluetoothState(int state) {
        prefs.edit().putInt(KEY_BLUETOOTH_STATE, state).apply();
    }

    public boolean isBluetoothBounded() {
        return prefs.getInt(KEY_BLUETOOTH_STATE, 0) == 1;
    }

    /**
     * Whether the bound scale speaks the OKOK V1.2 protocol, whose readings skip role matching.
     * ScaleInfo carries no protocol, so no bound scale is taken for one.
     */
    public boolean isOKOKV12() {
        return false;
    }

    /**
     * The product information of the bound scale; null when there is none.
     */
    public JsonProductInfo getProductInfo() {
        return JsonMapper.fromJson(prefs.getString(KEY_PRODUCT, null), JsonProductInfo.class);
    }

    public void setProductInfo(JsonProductInfo productInfo) {
        prefs.edit().putString(KEY_PRODUCT, JsonMapper.toJson(productInfo)).apply();
    }

    public int getCompanyId() {
        JsonProductInfo productInfo = getProductInfo();
        return productInfo == null || productInfo.getCompany_id() == 0 ? DEFAULT_COMPANY_ID : productInfo.getCompany_id();
    }
}
