package com.solbevio.code.view.timessquare;

import java.util.Date;

/**
 * One month of the calendar list: its month (0-11), year, first day and title label.
 */
class MonthDescriptor {
    private final int month;
    private final int year;
    private final Date date;
    private final String label;

    MonthDescriptor(int month, int year, Date date, String label) {
        this.month = month;
        this.year = year;
        this.date = date;
        this.label = label;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The month name and the year, separated by one space.
     */
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "MonthDescriptor{label='" + label + "', month=" + month + ", year=" + year + '}';
    }
}
