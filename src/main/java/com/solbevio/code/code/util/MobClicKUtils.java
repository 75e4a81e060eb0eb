package com.solbevio.code.code.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user action (a tab opened, a share sent) as an analytics event.
 */
public class MobClicKUtils {

    /**
     * A null event name, as from an unknown share target, is not sent.
     */
    public static void calEvent(Context context, String eventName) {
        if (eventName == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventName);
    }
}
