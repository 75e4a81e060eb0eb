/*
 * Builds a vertically scrolling list of month grids between two dates on top of the TimesSquare
 * views, and keeps the picks and per-day data itself. Either init overload loads the data days,
 * and the weight overload also loads the weights. setUp then rebuilds the month list, and the
 * FluentInitializer it returns can switch to RANGE mode. rebuildCells precomputes every month's
 * cell descriptors from the shared state (selectedDates, selectionMode, haveDataDays and
 * weightHelps), and MonthAdapter hands them to recycled MonthView rows. Day taps come back through
 * the MonthView.Listener to onCellClick, which updates selectedDates, rebuilds every month and
 * notifies the listener.
 */
package com.solbevio.code.view.timessquare;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solbevio.code.model.WeightCalendarHelp;
import com.squareup.timessquare.DefaultDayViewAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Scrolling list of months from a minimum to a maximum date (both days included), with the days
 * that have data marked. In SINGLE mode a tap picks one day; in RANGE mode the first tap picks the
 * start and a later day the end, while a tap before the start, or after a complete range, starts
 * again. Each pick is reported through the OnDateSelectedListener, unless a CellClickInterceptor
 * takes the tap first.
 */
public class CalendarPickerView extends ListView {
    public enum SelectionMode {
        SINGLE, RANGE
    }

    /**
     * Attached by the first setUp; later setUp calls only notify it.
     */
    private final MonthAdapter adapter = new MonthAdapter();
    private final List<MonthDescriptor> months = new ArrayList<>();
    /**
     * For each month, its weeks of seven cell descriptors; index i matches months.get(i), which
     * getView relies on.
     */
    private final List<List<List<MonthCellDescriptor>>> cells = new ArrayList<>();
    /**
     * Shared by every MonthView row; each day tap ends in onCellClick.
     */
    private final MonthView.Listener listener = new MonthView.Listener() {
        @Override
        public void handleClick(MonthCellDescriptor cell) {
            onCellClick(cell);
        }
    };
    private final Locale locale = Locale.getDefault();
    private final DateFormat monthNameFormat;
    private final DateFormat weekdayNameFormat;
    private final int dividerColor;
    private final int dayBackgroundResId;
    private final int titleTextColor;
    private final boolean displayHeader;
    private final int headerTextColor;

    /**
     * Set at midnight by setUp and read by isSelectable, so an init call must come before any day
     * is checked.
     */
    private Calendar minCal;
    private Calendar maxCal;
    /**
     * Captured in setUp; each cell's today flag compares its day key with this one.
     */
    private Calendar today;
    private boolean displayOnly;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    /**
     * Days with data (day keys, see dayKey) and, for the weight calendar, each day's weight.
     */
    private final Set<Integer> haveDataDays = new HashSet<>();
    /**
     * Filled only by the weight overload of init; otherwise it is empty and every cell gets a null
     * weight.
     */
    private final Map<Integer, WeightCalendarHelp> weightHelps = new HashMap<>();
    /**
     * Picked days: one in SINGLE mode; start, then end, in RANGE mode.
     */
    private final List<Date> selectedDates = new ArrayList<>();

    /**
     * Null means MonthAdapter's default day view.
     */
    private DayViewAdapter dayViewAdapter;
    private CellClickInterceptor cellClickInterceptor;
    private OnDateSelectedListener dateListener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, com.squareup.timessquare.R.styleable.CalendarPickerView);
        // Uses the library's styleable, so its XML attributes apply; the background defaults to
        // white and is also used as the cache colour hint.
        int bg = a.getColor(com.squareup.timessquare.R.styleable.CalendarPickerView_android_background, 0xffffffff);
        dividerColor = a.getColor(com.squareup.timessquare.R.styleable.CalendarPickerView_tsquare_dividerColor,
                res.getColor(com.squareup.timessquare.R.color.calendar_divider));
        dayBackgroundResId = a.getResourceId(com.squareup.timessquare.R.styleable.CalendarPickerView_tsquare_dayBackground, 0);
        titleTextColor = a.getColor(com.squareup.timessquare.R.styleable.CalendarPickerView_tsquare_titleTextColor, 0xff333333);
        displayHeader = a.getBoolean(com.squareup.timessquare.R.styleable.CalendarPickerView_tsquare_displayHeader, true);
        headerTextColor = a.getColor(com.squareup.timessquare.R.styleable.CalendarPickerView_tsquare_headerTextColor,
                res.getColor(com.squareup.timessquare.R.color.calendar_text_active));
        a.recycle();
        monthNameFormat = new SimpleDateFormat(context.getString(com.squareup.timessquare.R.string.month_name_format), locale);
        weekdayNameFormat = new SimpleDateFormat(context.getString(com.squareup.timessquare.R.string.day_name_format), locale);
        // The ListView divider is removed; dividerColor is handed to each MonthView instead.
        setDivider(null);
        setDividerHeight(0);
        setBackgroundColor(bg);
        setCacheColorHint(bg);
    }

    /**
     * The weight calendar: the days in weights have data and show their weight.
     */
    public FluentInitializer init(Date minDate, Date maxDate, HashMap<Date, WeightCalendarHelp> weights, boolean displayOnly) {
        // Both overloads clear the data first, so each init replaces the previous data rather than
        // adding to it.
        haveDataDays.clear();
        weightHelps.clear();
        if (weights != null) {
            for (Map.Entry<Date, WeightCalendarHelp> entry : weights.entrySet()) {
                // Keyed by day, so a weight stamped with any time of day lands on its calendar
                // day.
                haveDataDays.add(dayKey(entry.getKey()));
                weightHelps.put(dayKey(entry.getKey()), entry.getValue());
            }
        }
        // The weight calendar starts with no day picked.
        return setUp(minDate, maxDate, null, displayOnly);
    }

    /**
     * @param haveDates    days that have data
     * @param selectedDate day picked at the start, or null
     */
    public FluentInitializer init(Date minDate, Date maxDate, List<Date> haveDates, Date selectedDate, boolean displayOnly) {
        haveDataDays.clear();
        weightHelps.clear();
        if (haveDates != null) {
            for (Date date : haveDates) {
                haveDataDays.add(dayKey(date));
            }
        }
        return setUp(minDate, maxDate, selectedDate, displayOnly);
    }

    private FluentInitializer setUp(Date minDate, Date maxDate, Date selectedDate, boolean displayOnly) {
        // Every setUp returns to SINGLE mode; RANGE applies only through inMode on the returned
        // initializer.
        this.displayOnly = displayOnly;
        selectionMode = SelectionMode.SINGLE;
        today = Calendar.getInstance(locale);
        // The bounds are truncated to midnight so that isSelectable compares whole days, with both
        // ends included.
        minCal = midnight(minDate);
        maxCal = midnight(maxDate);
        selectedDates.clear();
        // A starting pick outside the bounds is dropped. A kept one is stored at midnight,
        // matching the cell dates that selectedDates.contains compares against.
        if (selectedDate != null && isSelectable(selectedDate)) {
            selectedDates.add(midnight(selectedDate).getTime());
        }
        months.clear();
        Calendar counter = Calendar.getInstance(locale);
        counter.setTime(minCal.getTime());
        // Starting at day 1 includes the month of maxCal even when its day is earlier than
        // minCal's. A minimum on the 20th and a maximum on the 5th two months later give three
        // months.
        counter.set(Calendar.DAY_OF_MONTH, 1);
        while (!counter.after(maxCal)) {
            months.add(new MonthDescriptor(counter.get(Calendar.MONTH), counter.get(Calendar.YEAR),
                    counter.getTime(), monthNameFormat.format(counter.getTime())));
            counter.add(Calendar.MONTH, 1);
        }
        // Cells are built before the adapter is attached, so getView finds an entry for every
        // month.
        rebuildCells();
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
        return new FluentInitializer();
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            // Switching to RANGE keeps only the first pick, which becomes the range start.
            if (mode == SelectionMode.RANGE && selectedDates.size() > 1) {
                selectedDates.subList(1, selectedDates.size()).clear();
            }
            // Rebuilt because range shading depends on the mode.
            rebuildCells();
            return this;
        }
    }

    public void setCustomDayView(DayViewAdapter dayViewAdapter) {
        this.dayViewAdapter = dayViewAdapter;
        // After the change, getView sees a day view that differs from the one tagged on recycled
        // rows, so it recreates them.
        adapter.notifyDataSetChanged();
    }

    public void setCellClickInterceptor(CellClickInterceptor interceptor) {
        this.cellClickInterceptor = interceptor;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    /**
     * Scrolls to the month holding date.
     *
     * @return false when no month shown holds it
     */
    public boolean scrollToDate(Date date) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTime(date);
        // Matches by year and month index; position i is the list row of months.get(i), so
        // setSelection shows that month.
        for (int i = 0; i < months.size(); i++) {
            MonthDescriptor month = months.get(i);
            if (month.getYear() == cal.get(Calendar.YEAR) && month.getMonth() == cal.get(Calendar.MONTH)) {
                setSelection(i);
                return true;
            }
        }
        return false;
    }

    /**
     * @return every picked day in order; for a complete range every day from start to end (a
     * one-day range gives that day twice)
     */
    public ArrayList<Date> getAllSelectedDates() {
        ArrayList<Date> result = new ArrayList<>();
        // Only a complete range is expanded; a lone range start or a SINGLE pick is returned as
        // stored.
        if (selectionMode == SelectionMode.RANGE && selectedDates.size() == 2) {
            Calendar day = Calendar.getInstance(locale);
            day.setTime(selectedDates.get(0));
            Date end = selectedDates.get(1);
            if (day.getTime().equals(end)) {
                result.add(day.getTime());
                result.add(end);
                return result;
            }
            // Walks day by day from the start, end included; a start on the 28th of a 30-day month
            // and an end on the 2nd of the next month give 5 days.
            while (!day.getTime().after(end)) {
                result.add(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return result;
        }
        result.addAll(selectedDates);
        return result;
    }

    /**
     * @return the picked days that have data, in order
     */
    public ArrayList<Date> getHaveDataSelectedDates() {
        ArrayList<Date> result = new ArrayList<>();
        // seen drops later dates with an already used day key, such as the doubled day of a
        // one-day range.
        Set<Integer> seen = new HashSet<>();
        for (Date date : getAllSelectedDates()) {
            int key = dayKey(date);
            if (haveDataDays.contains(key) && seen.add(key)) {
                result.add(date);
            }
        }
        return result;
    }

    private void onCellClick(MonthCellDescriptor cell) {
        Date date = cell.getDate();
        // The interceptor sees every tapped cell, including ones that cannot be picked, and
        // returning true skips all further handling, the listener included.
        if (cellClickInterceptor != null && cellClickInterceptor.onCellClicked(date)) {
            return;
        }
        if (!cell.isSelectable()) {
            return;
        }
        // A second tap on or after the start closes the range. Any other tap starts over with just
        // this day: a tap in SINGLE mode, on an earlier day, or after a range is complete.
        if (selectionMode == SelectionMode.RANGE && selectedDates.size() == 1
                && !date.before(selectedDates.get(0))) {
            selectedDates.add(date);
        } else {
            selectedDates.clear();
            selectedDates.add(date);
        }
        // Every month is rebuilt, because picks and range shading can change in any of them.
        rebuildCells();
        if (dateListener != null) {
            // The listener gets the tapped day in both modes, whether that tap began or ended a
            // range.
            dateListener.onDateClick(date);
        }
    }

    /**
     * Recomputes the cells of every month from the current state and redraws them.
     */
    private void rebuildCells() {
        cells.clear();
        for (MonthDescriptor month : months) {
            cells.add(getMonthCells(month));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The weeks of month, each of seven days starting on the locale's first day of the week.
     */
    private List<List<MonthCellDescriptor>> getMonthCells(MonthDescriptor month) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTime(month.getDate());
        // Days between the week start and day 1: for a month starting on a Wednesday with Sunday
        // as first day, 4 - 1 = 3, so the grid starts three days earlier.
        int offset = cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek();
        if (offset < 0) {
            offset += 7;
        }
        cal.add(Calendar.DATE, -offset);
        // rangeEnd stays null unless RANGE mode has both ends, and then no cell gets a range
        // state.
        Date rangeStart = selectedDates.isEmpty() ? null : selectedDates.get(0);
        Date rangeEnd = selectionMode == SelectionMode.RANGE && selectedDates.size() == 2 ? selectedDates.get(1) : null;
        List<List<MonthCellDescriptor>> weeks = new ArrayList<>();
        // A week is added while its first day lies before the following month: a lower month index
        // in the same year, or any day of an earlier year. The YEAR check ends a December grid
        // when January of the next year is reached.
        while ((cal.get(Calendar.MONTH) < month.getMonth() + 1 || cal.get(Calendar.YEAR) < month.getYear())
                && cal.get(Calendar.YEAR) <= month.getYear()) {
            List<MonthCellDescriptor> week = new ArrayList<>();
            for (int c = 0; c < 7; c++) {
                Date date = cal.getTime();
                int key = dayKey(date);
                boolean currentMonth = cal.get(Calendar.MONTH) == month.getMonth();
                // Days from neighbouring months are never marked picked, though they share dates
                // with those months' own cells.
                boolean selected = currentMonth && selectedDates.contains(date);
                MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;
                // A one-day range, where start equals end, gets no range states, only the selected
                // look.
                if (currentMonth && rangeEnd != null && !rangeStart.equals(rangeEnd)) {
                    if (date.equals(rangeStart)) {
                        rangeState = MonthCellDescriptor.RangeState.FIRST;
                    } else if (date.equals(rangeEnd)) {
                        rangeState = MonthCellDescriptor.RangeState.LAST;
                    } else if (date.after(rangeStart) && date.before(rangeEnd)) {
                        rangeState = MonthCellDescriptor.RangeState.MIDDLE;
                    }
                }
                // Days outside the month are never selectable, so onCellClick ignores taps on them
                // unless an interceptor handles them.
                week.add(new MonthCellDescriptor(date, currentMonth, currentMonth && isSelectable(date), selected,
                        key == dayKey(today.getTime()), cal.get(Calendar.DAY_OF_MONTH), rangeState,
                        haveDataDays.contains(key), weightHelps.get(key)));
                cal.add(Calendar.DATE, 1);
            }
            weeks.add(week);
        }
        return weeks;
    }

    private boolean isSelectable(Date date) {
        Date day = midnight(date).getTime();
        // Any time on the last day still counts, because date is truncated to midnight before the
        // comparison.
        return !day.before(minCal.getTime()) && !day.after(maxCal.getTime());
    }

    private Calendar midnight(Date date) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * yyyymmdd of date in the default time zone, so dates of one day match whatever their time.
     */
    private int dayKey(Date date) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTime(date);
        // Distinct for each day, since the month (below 12) and the day (below 32) each fit in two
        // digits; the keys are used only for set, map and equality lookups.
        return cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    private class MonthAdapter extends BaseAdapter {
        private final DayViewAdapter defaultDayView = new DayViewAdapter() {
            @Override
            public void makeCellView(CalendarCellView cellView) {
                // defaultDayView is one instance, so recycled rows built with it keep matching
                // their tag.
                new DefaultDayViewAdapter().makeCellView(cellView);
            }
        };

        @Override
        public boolean isEnabled(int position) {
            // The month rows themselves are not clickable, only their day cells.
            return false;
        }

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The tag records which day view built a row; a recycled row built with another one is
            // replaced, since that adapter made its cells.
            DayViewAdapter dayView = dayViewAdapter == null ? defaultDayView : dayViewAdapter;
            MonthView monthView = (MonthView) convertView;
            if (monthView == null || monthView.getTag(com.squareup.timessquare.R.id.day_view_adapter_class) != dayView) {
                monthView = MonthView.create(parent, LayoutInflater.from(getContext()), weekdayNameFormat, listener,
                        Calendar.getInstance(locale), dividerColor, dayBackgroundResId, 0, titleTextColor, displayHeader,
                        headerTextColor, locale, dayView, false);
                monthView.setTag(com.squareup.timessquare.R.id.day_view_adapter_class, dayView);
            }
            // Rows show the descriptors from the last rebuildCells, so any state change must go
            // through rebuildCells to appear.
            monthView.init(months.get(position), cells.get(position), displayOnly, null, null);
            return monthView;
        }
    }

    /**
     * Sees a tap on a day first; returning true keeps the tap from picking the day.
     */
    public interface CellClickInterceptor {
        boolean onCellClicked(Date date);
    }

    public interface OnDateSelectedListener {
        void onDateClick(Date date);
    }
}
