package com.solbevio.btcontrol.wifi.utils;

import android.content.Context;
import android.content.Intent;

import com.solbevio.code.model.wifi.WifiWeightEntity;

import java.util.ArrayList;

/**
 * The app-wide broadcasts of the Wi-Fi scale, each kept inside the app's own package.
 */
public class WifiBroadCastManage {

    /**
     * Whether the account has a Wi-Fi scale now (extra "isHave").
     */
    public static void sendScaleInfoBroadCast(Context context, boolean isHave) {
        Intent intent = new Intent("WIFI_SCALE_INFO_ACTION");
        intent.putExtra("isHave", isHave);
        send(context, intent);
    }

    /**
     * Readings the server pushed (extra "WifiWeight").
     */
    public static void sendWeightBroadCast(Context context, ArrayList<WifiWeightEntity> weights) {
        Intent intent = new Intent("WIFI_SCALE_WEIGHT_ACTION");
        intent.putParcelableArrayListExtra("WifiWeight", weights);
        send(context, intent);
    }

    /**
     * The reading of the weighing the account locked the scale for (extra "currWeight").
     */
    public static void sendCurrWightBroadCast(Context context, WifiWeightEntity weight) {
        Intent intent = new Intent("WIFI_CURR_WEIGHT_ACTION");
        intent.putExtra("currWeight", weight);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
