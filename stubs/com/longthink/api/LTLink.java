// Stand-in for the smart-config SDK's LTLink (com.longthink.api), which is not served by Maven
// Central. Only the members the app calls. What the SDK would send over the air reaches the Wi-Fi
// scale stand-ins on this machine (WifiScaleStub) that wait to be set up.
package com.longthink.api;

import android.content.Context;
import android.util.Log;

import com.solbevio.stubdevice.WifiScaleStub;

public class LTLink {

    private static final String TAG = "LTLink";
    private static LTLink instance;

    public static synchronized LTLink getInstance() {
        if (instance == null) {
            instance = new LTLink();
        }
        return instance;
    }

    public void setDelay(int delay, int guideTime) {
        Log.d(TAG, "setDelay " + delay + " " + guideTime);
    }

    public void startGuidance(Context context) {
        Log.d(TAG, "startGuidance");
    }

    /**
     * Sends the network's name (may be null: the scale then takes the network it hears this on)
     * and password to the scales in set-up mode, until stopLink.
     */
    public void startLink(String ssid, String password, String key, Context context) {
        WifiScaleStub.onAir(ssid, password);
    }

    public void stopLink() {
        WifiScaleStub.offAir();
    }
}
