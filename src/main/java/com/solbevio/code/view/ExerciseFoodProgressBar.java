package com.solbevio.code.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The food and exercise page's ring for the calorie gap between intake and consumption, on the
 * same 8000 scale as the sport page's ring.
 */
public class ExerciseFoodProgressBar extends AbCircleProgressBar {

    public ExerciseFoodProgressBar(Context context) {
        this(context, null);
    }

    public ExerciseFoodProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(8000);
    }
}
