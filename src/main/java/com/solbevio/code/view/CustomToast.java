package com.solbevio.code.view;

import android.content.Context;
import android.widget.Toast;

/**
 * App-wide toast. One Toast is reused, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class CustomToast {

    private static Toast mToast;

    public static void showToast(Context context, String text, int duration) {
        if (mToast == null) {
            // The application context keeps the reused toast from holding on to an activity.
            mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    public static void showToast(Context context, int textId, int duration) {
        showToast(context, context.getString(textId), duration);
    }
}
