package com.solbevio.code.view.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A TimesSquare calendar row whose cell clicks go to this package's MonthView listener with
 * this package's cell descriptors.
 */
public class CalendarRowView extends com.squareup.timessquare.CalendarRowView {
    private MonthView.Listener listener;

    public CalendarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MonthView.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof MonthCellDescriptor) {
            listener.handleClick((MonthCellDescriptor) v.getTag());
        }
    }
}
