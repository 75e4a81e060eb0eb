/*
 * Asks the server to unbind the scale whose MAC is in the builder, then passes the server's
 * success or failure to the builder's callback. When no callback is set, the result is dropped.
 */
package com.solbevio.btcontrol.utils;

import android.app.Activity;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;

/**
 * Server calls about the account's Bluetooth scale.
 */
public class DeviceOperator {

    /**
     * Tells the server the scale with builder.mac is no longer bound (v3/binding/device).
     */
    public static void disBondDevice(final Builder builder) {
        HttpsHelper.getInstance(builder.activity).disBondDevice(builder.mac, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (builder.callback != null) {
                    builder.callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String data, int errorCode) {
                if (builder.callback != null) {
                    builder.callback.onFailure(data, errorCode);
                }
            }
        });
    }

    /**
     * Its fields are set directly before disBondDevice is called; activity is used only to get the
     * HttpsHelper instance.
     */
    public static class Builder {
        public Activity activity;
        public HttpsEngine.HttpsCallback callback;
        public String mac;

        public void addCallBack(HttpsEngine.HttpsCallback callback) {
            this.callback = callback;
        }
    }
}
