/*
 * Builds each calendar cell once as a vertical stack, centred in the cell, with the day number
 * over a smaller weight line. Both text views are then handed to the cell, which fills them.
 */
package com.solbevio.btcontrol.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.view.timessquare.CalendarCellView;
import com.solbevio.code.view.timessquare.DayViewAdapter;

/**
 * Day cells of the weight calendar: the day number over that day's weight, which is coloured by
 * whether it rose against the record before.
 */
public class WeightCalendarCustomDayViewAdapter implements DayViewAdapter {

    @Override
    public void makeCellView(CalendarCellView cellView) {
        LinearLayout content = new LinearLayout(cellView.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // The stack and the day number follow the cell's state, but the weight text does not, so
        // state-based colours reach only the day number.
        content.setDuplicateParentStateEnabled(true);

        TextView day = new TextView(cellView.getContext());
        day.setGravity(Gravity.CENTER);
        day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        day.setDuplicateParentStateEnabled(true);
        content.addView(day);

        TextView weight = new TextView(cellView.getContext());
        weight.setGravity(Gravity.CENTER);
        weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        // A single line keeps a long weight from wrapping and pushing the day number out of the
        // small cell.
        weight.setSingleLine(true);
        content.addView(weight);

        cellView.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        cellView.setDayOfMonthTextView(day);
        cellView.setWeightTextView(weight);
    }
}
