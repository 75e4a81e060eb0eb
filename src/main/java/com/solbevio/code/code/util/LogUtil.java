package com.solbevio.code.code.util;

import android.util.Log;

/**
 * Thin front for android.util.Log, so app logging goes through one place. A null message is
 * logged as "null" rather than throwing.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
