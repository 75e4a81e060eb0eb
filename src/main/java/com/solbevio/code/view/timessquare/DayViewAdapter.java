package com.solbevio.code.view.timessquare;

/**
 * Builds the content of an empty day cell once, when the month view is created.
 */
public interface DayViewAdapter {
    void makeCellView(CalendarCellView cellView);
}
