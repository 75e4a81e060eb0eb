/*
 * Builds each calendar cell once: a centred day number filling the cell and a small orange dot
 * pinned to its bottom. Both views are then handed to the cell, which fills and shows them.
 */
package com.solbevio.btcontrol.adapter;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solbevio.code.view.timessquare.CalendarCellView;
import com.solbevio.code.view.timessquare.DayViewAdapter;

/**
 * Day cells of the trend and share calendars: the day number with a dot under it on days that
 * have a record.
 */
public class TrendCustomDayViewAdapter implements DayViewAdapter {

    @Override
    public void makeCellView(CalendarCellView cellView) {
        float density = cellView.getResources().getDisplayMetrics().density;
        TextView day = new TextView(cellView.getContext());
        day.setGravity(Gravity.CENTER);
        day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The day number takes the cell's pressed and selected state, so state-based text colours
        // set on the cell apply to it.
        day.setDuplicateParentStateEnabled(true);
        cellView.addView(day, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        View dot = new View(cellView.getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xffff9c3c);
        dot.setBackground(circle);
        // The dot is 5 dp across, converted to pixels: at density 2.0 it is 10 px wide, with a 10
        // px gap below it.
        int size = (int) (5 * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (5 * density);
        cellView.addView(dot, params);
        // Starts hidden; INVISIBLE rather than GONE keeps it laid out in place.
        dot.setVisibility(View.INVISIBLE);

        cellView.setDayOfMonthTextView(day);
        cellView.setDateTagView(dot);
    }
}
