package com.solbevio.code.view.timessquare;

/**
 * Changes a day cell after MonthView has filled it; the TimesSquare decorator under this
 * package's name, so MonthView can hand it this package's cells.
 */
public interface CalendarCellDecorator extends com.squareup.timessquare.CalendarCellDecorator {
}
