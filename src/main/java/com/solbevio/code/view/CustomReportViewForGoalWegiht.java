package com.solbevio.code.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The report scale as the goal weight pages show it: the standard weight range's bounds under
 * the bar and the level names over it.
 */
public class CustomReportViewForGoalWegiht extends CustomReportView {

    public CustomReportViewForGoalWegiht(Context context) {
        this(context, null);
    }

    public CustomReportViewForGoalWegiht(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param texts texts under the inner bounds of the bar
     */
    public void setBottomMiddleStr(String[] texts) {
        setBottomMiddleTexts(texts);
    }

    /**
     * @param topTexts one text per level, over the bar
     */
    public void setContent(String[] endTexts, String[] topTexts, float[] standards, float value, int faceResId) {
        setContent(endTexts, topTexts, null, standards, value, faceResId);
    }
}
