/*
 * Writes a debug message under one tag, formatting it only when debug logging is enabled for that
 * tag.
 */
package com.solbevio.code.view.timessquare;

import android.util.Log;

/**
 * Debug log of the calendar views.
 */
final class Logr {
    private static final String TAG = "TimesSquare";

    private Logr() {
    }

    public static void d(String message, Object... args) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, String.format(message, args));
        }
    }
}
