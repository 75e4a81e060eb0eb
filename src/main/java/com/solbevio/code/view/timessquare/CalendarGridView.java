package com.solbevio.code.view.timessquare;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TimesSquare month grid, holding this package's rows and cells.
 */
public class CalendarGridView extends com.squareup.timessquare.CalendarGridView {

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the adapter fill every day cell, which is one of this package's cells.
     */
    public void setDayViewAdapter(final DayViewAdapter adapter) {
        super.setDayViewAdapter(new com.squareup.timessquare.DayViewAdapter() {
            @Override
            public void makeCellView(com.squareup.timessquare.CalendarCellView cellView) {
                adapter.makeCellView((CalendarCellView) cellView);
            }
        });
    }
}
