package com.solbevio.btcontrol.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.nio.charset.StandardCharsets;

/**
 * The Wi-Fi network the phone is on, which the scale is to join.
 */
public class EspWifiAdminSimple {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private final Context mContext;

    public EspWifiAdminSimple(Context context) {
        mContext = context;
    }

    private WifiInfo getConnectionInfo() {
        WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    /**
     * The network's name without the quotes Android puts around it; null when not on Wi-Fi.
     */
    public String getWifiConnectedSsid() {
        WifiInfo info = getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid.isEmpty() || UNKNOWN_SSID.equals(ssid) ? null : ssid;
    }

    /**
     * The access point's BSSID; null when not on Wi-Fi.
     */
    public String getWifiConnectedBssid() {
        WifiInfo info = getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    /**
     * The name as the smart-config sends it, one char a byte: its UTF-8 bytes, so a name with
     * non-ASCII characters reaches the scale as the router spells it.
     */
    public String getWifiConnectedSsidAscii(String ssid) {
        if (ssid == null) {
            return null;
        }
        return new String(ssid.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }
}
