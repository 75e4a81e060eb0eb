package com.solbevio.btcontrol.wifi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the current connection, for screens that need Wi-Fi (scale set-up) or any network.
 */
public class IntenetUtil {

    private static final int NETWORN_NONE = 0;
    private static final int NETWORN_WIFI = 1;
    private static final int NETWORN_MOBILE = 2;

    /**
     * 0 when not connected, 1 on Wi-Fi, 2 on any other network.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORN_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
    }
}
