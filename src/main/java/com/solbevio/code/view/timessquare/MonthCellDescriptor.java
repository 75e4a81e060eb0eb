package com.solbevio.code.view.timessquare;

import com.solbevio.code.model.WeightCalendarHelp;

import java.util.Date;

/**
 * The state of one day cell: the day, whether it belongs to the month shown, can be picked, is
 * picked or today, its place in a picked range, and whether it has data (a record that day) and a
 * weight text to show.
 */
class MonthCellDescriptor {
    public enum RangeState {
        NONE, FIRST, MIDDLE, LAST
    }

    private final Date date;
    private final int value;
    private final boolean isCurrentMonth;
    private final boolean isSelected;
    private final boolean isToday;
    private final boolean isSelectable;
    private final boolean isHaveData;
    private final WeightCalendarHelp calendarHelp;
    private final RangeState rangeState;

    MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected, boolean today,
                        int value, RangeState rangeState, boolean haveData, WeightCalendarHelp calendarHelp) {
        this.date = date;
        this.isCurrentMonth = currentMonth;
        this.isSelectable = selectable;
        this.isSelected = selected;
        this.isToday = today;
        this.value = value;
        this.rangeState = rangeState;
        this.isHaveData = haveData;
        this.calendarHelp = calendarHelp;
    }

    public Date getDate() {
        return date;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isToday() {
        return isToday;
    }

    /**
     * Highlighting is not used by these calendars.
     */
    public boolean isHighlighted() {
        return false;
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    public int getValue() {
        return value;
    }

    public boolean isHaveData() {
        return isHaveData;
    }

    public boolean isHaveWeightText() {
        return calendarHelp != null;
    }

    public WeightCalendarHelp getCalendarHelp() {
        return calendarHelp;
    }

    @Override
    public String toString() {
        return "MonthCellDescriptor{date=" + date + ", value=" + value + ", isSelected=" + isSelected
                + ", isHaveData=" + isHaveData + ", rangeState=" + rangeState + '}';
    }
}
