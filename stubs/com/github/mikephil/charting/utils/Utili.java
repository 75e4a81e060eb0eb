// Stands in for a helper the code imports from the charting library's package
// (com.github.mikephil.charting.utils), which that library doesn't have: only the members
// HeatTrendView calls.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;

public class Utili {

    /**
     * Converts dp to whole pixels with the system display density.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Converts a size in sp to pixels, for Paint.setTextSize.
     */
    public static float size2sp(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Height of a line of text drawn with the paint: descent minus ascent.
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
