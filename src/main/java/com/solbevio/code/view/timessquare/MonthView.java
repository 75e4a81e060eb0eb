/*
 * Builds one month page of a calendar and fills it from cell descriptors. `create` inflates the
 * layout, passes styling to the grid and writes weekday names into the header row (grid child 0).
 * To do that it moves the caller's `Calendar` through each day of the week and then restores its
 * day of week. `init` then fills week rows 1–6, hiding unused rows and any cell outside the
 * current month, and hands each shown cell to the decorators. One right-to-left flag, taken from
 * the locale, mirrors the column order in both the header and the week rows.
 */
package com.solbevio.code.view.timessquare;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.R;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * public void handleClick(MonthCellDescriptor cell) 点击每周的cell
 */
public class MonthView extends LinearLayout {
    /**
     * Passed to every week row in init, so taps on any row reach this listener.
     */
    private Listener listener;
    /**
     * May be null; init then skips decoration entirely.
     */
    private List<CalendarCellDecorator> decorators;

    /**
     * Both views are bound in onFinishInflate, so create and the setters can only use them after
     * inflation.
     */
    TextView title;
    CalendarGridView grid;

    /**
     * Used by init to format day numbers; only create assigns it.
     */
    private Locale locale;
    /**
     * When true, header names and week cells are laid out right to left.
     */
    private boolean isRtl;


    /**
     * 生成MonthView
     *
     * @param parent
     * @param inflater
     * @param weekdayNameFormat
     * @param listener
     * @param today
     * @param dividerColor
     * @param dayBackgroundResId     未选择时的cell背景
     * @param dayTextColorResId      本月字体颜色
     * @param titleTextColor
     * @param displayHeader
     * @param headerTextColor
     * @param locale
     * @param validCells
     * @param hideOuterDays
     * @return
     */
    public static MonthView create(ViewGroup parent, LayoutInflater inflater, DateFormat weekdayNameFormat,
                                   Listener listener, Calendar today, int dividerColor, int dayBackgroundResId, int dayTextColorResId,
                                   int titleTextColor, boolean displayHeader, int headerTextColor, Locale locale, DayViewAdapter validCells,
                                   boolean hideOuterDays) {
        // Delegates with null decorators, so cells get no decoration until setDecorators is
        // called.
        return create( //
                parent, //
                inflater, //
                weekdayNameFormat, //
                listener, //
                today, //
                dividerColor, //
                dayBackgroundResId, //
                dayTextColorResId, //
                titleTextColor, //
                displayHeader, //
                headerTextColor, //
                null, //
                locale, //
                validCells, //
                hideOuterDays);
    }

    public static MonthView create(ViewGroup parent, LayoutInflater inflater, DateFormat weekdayNameFormat,
                                   Listener listener, Calendar today, int dividerColor, int dayBackgroundResId, int dayTextColorResId,
                                   int titleTextColor, boolean displayHeader, int headerTextColor,
                                   List<CalendarCellDecorator> decorators, Locale locale, DayViewAdapter validCells, boolean hideOuterDays) {
        // Inflation runs onFinishInflate, which binds title and grid before the setters below
        // reach them.
        final MonthView view = (MonthView) inflater.inflate(R.layout.calendar_content_layout, parent, false);
        view.setDayViewAdapter(validCells);
        view.setDividerColor(dividerColor);
        view.setTitleTextColor(titleTextColor);
        view.setDisplayHeader(displayHeader);
        view.setHeaderTextColor(headerTextColor);
        // A resource id of 0 means none was given, so the layout's own background and text colour
        // stay in place.
        if (dayBackgroundResId != 0) {
            view.setDayBackground(dayBackgroundResId);
        }
        if (dayTextColorResId != 0) {
            view.setDayTextColor(dayTextColorResId);
        }
        // The loop below changes today's day of week, so the original value is saved here and set
        // back after the loop.
        final int originalDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        view.isRtl = isRtl(locale);
        view.locale = locale;
        final int firstDayOfWeek = today.getFirstDayOfWeek();
        final CalendarRowView headerRow = (CalendarRowView) view.grid.getChildAt(0);
        if (hideOuterDays) {
            headerRow.setVisibility(View.GONE);
        } else {
            headerRow.setVisibility(View.VISIBLE);
        }

        // Example: with a Sunday-first week (firstDayOfWeek 1), left to right, offsets 0–6 ask for
        // days 1–7, Sunday to Saturday. Right to left, offset 0 asks for 8-1=7 (Saturday) and
        // offset 6 asks for 8-7=1 (Sunday).
        for (int offset = 0; offset < 7; offset++) {
            today.set(Calendar.DAY_OF_WEEK, getDayOfWeek(firstDayOfWeek, offset, view.isRtl));
            final TextView textView = (TextView) headerRow.getChildAt(offset);
            textView.setText(weekdayNameFormat.format(today.getTime()));
        }
        today.set(Calendar.DAY_OF_WEEK, originalDayOfWeek);
        view.listener = listener;
        view.decorators = decorators;
        return view;
    }

    /**
     * Guesses text direction from the first character of the locale's name written in its own
     * language. An Arabic-script or Hebrew name gives a right-to-left directionality.
     */
    private static boolean isRtl(Locale locale) {
        final byte directionality = Character.getDirectionality(locale.getDisplayName(locale).charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators;
    }

    public List<CalendarCellDecorator> getDecorators() {
        return decorators;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.title);
        grid = (CalendarGridView) findViewById(R.id.calendar_grid);
    }

    /**
     * 初始化一个月包括空cell的所有cell(6×7=42)
     *
     * @param month       月的描述信息
     * @param cells       初始化数据时的数组
     * @param displayOnly
     * @param titleTypeface
     * @param dateTypeface
     */
    public void init(MonthDescriptor month, List<List<MonthCellDescriptor>> cells, boolean displayOnly,
                     Typeface titleTypeface, Typeface dateTypeface) {
        Logr.d("Initializing MonthView (%d) for %s", System.identityHashCode(this), month);
        long start = System.currentTimeMillis();

        // Swaps the first two space-separated words of the label, so "A B" is shown as "B A". The
        // label must contain at least one space.
        String[] str = month.getLabel().split(" ");
        title.setText(str[1] + " " + str[0]);
        NumberFormat numberFormatter = NumberFormat.getInstance(locale);

        // Only the first rows week rows are shown; the rest of the six are hidden below.
        int rows = cells.size();
        grid.setNumRows(rows);//设置实际行数

        // Grid child 0 is the weekday header, so week i lives at child i+1.
        for (int i = 0; i < 6; i++) {
            CalendarRowView weekRow = (CalendarRowView) grid.getChildAt(i + 1);
            weekRow.setListener(listener);
            if (i < rows) {
                weekRow.setVisibility(View.VISIBLE);
                List<MonthCellDescriptor> week = cells.get(i);

                for (int c = 0; c < week.size(); c++) {
                    // Right to left, column c reads week entry 6-c. This mirrors a 7-day week and
                    // so needs exactly 7 entries per week.
                    MonthCellDescriptor cell = week.get(isRtl ? 6 - c : c);
                    CalendarCellView cellView = (CalendarCellView) weekRow.getChildAt(c);

                    // INVISIBLE rather than GONE keeps the empty slot, so the remaining days stay
                    // in their weekday columns.
                    if (!cell.isCurrentMonth()) {
                        cellView.setVisibility(View.INVISIBLE);
                    } else {
                        cellView.setVisibility(View.VISIBLE);
                        String cellDate = numberFormatter.format(cell.getValue());
                        if (!cellView.getDayOfMonthTextView().getText().equals(cellDate)) {
                            cellView.getDayOfMonthTextView().setText(cellDate);//设置显示的天数
                        }
                        cellView.setDateTag(cell.isHaveData());//标记是否有数据

                        // Inside this branch isCurrentMonth is always true, so every visible cell
                        // is enabled.
                        cellView.setEnabled(cell.isCurrentMonth());//cell是否可点击
                        cellView.setClickable(!displayOnly);//日历是否可以选择
                        cellView.setSelectable(cell.isSelectable());//日期是否可选择
                        cellView.setSelected(cell.isSelected());
                        cellView.setCurrentMonth(cell.isCurrentMonth());
                        cellView.setToday(cell.isToday());
                        // The day number set above is replaced with "Now" for today; a later init
                        // resets it, because the text check at the top of this block no longer
                        // matches.
                        if (cell.isToday()) {
                            cellView.getDayOfMonthTextView().setText("Now");
                        }
                        cellView.setMonthTextViewColor(cell.isToday(), cell.isSelectable(), cell.isCurrentMonth());//设置日期颜色
                        if (cell.isHaveWeightText()) {
                            cellView.setWeightTextHelp(cell.getCalendarHelp());
                        } else {
                            cellView.setWeightTextHelp(null);
                        }

                        cellView.setRangeState(cell.getRangeState());//设置选择的cell是第一天还是最后一天或是中间
                        cellView.setHighlighted(cell.isHighlighted());//是否高亮
                        cellView.setTag(cell);
                        // Decorators run last, so they can override any state set on the cell
                        // above.
                        List<CalendarCellDecorator> decorators = this.decorators;
                        if (decorators != null) {
                            for (CalendarCellDecorator decorator : decorators) {
                                decorator.decorate(cellView, cell.getDate());
                            }
                        }
                    }
                }
            } else {
                weekRow.setVisibility(GONE);
            }
        }

        // A null typeface keeps whatever the title or grid already uses.
        if (titleTypeface != null) {
            title.setTypeface(titleTypeface);
        }
        if (dateTypeface != null) {
            grid.setTypeface(dateTypeface);
        }

        Logr.d("MonthView.init took %d ms", System.currentTimeMillis() - start);
    }


    /**
     * Returns 1 to 12 for the twelve Chinese month names, and -1 for any other string.
     */
    private int changeStrMonthToInt(String strMonth) {
        int month = -1;
        if (strMonth.equals("一月")) {
            month = 1;
        } else if (strMonth.equals("二月")) {
            month = 2;
        } else if (strMonth.equals("三月")) {
            month = 3;
        } else if (strMonth.equals("四月")) {
            month = 4;
        } else if (strMonth.equals("五月")) {
            month = 5;
        } else if (strMonth.equals("六月")) {
            month = 6;
        } else if (strMonth.equals("七月")) {
            month = 7;
        } else if (strMonth.equals("八月")) {
            month = 8;
        } else if (strMonth.equals("九月")) {
            month = 9;
        } else if (strMonth.equals("十月")) {
            month = 10;
        } else if (strMonth.equals("十一月")) {
            month = 11;
        } else if (strMonth.equals("十二月")) {
            month = 12;
        }
        return month;
    }

    /**
     * These setters only forward to the title or grid, so they need inflation to have finished.
     */
    public void setDividerColor(int color) {
        grid.setDividerColor(color);
    }

    public void setDayBackground(int resId) {
        grid.setDayBackground(resId);
    }

    public void setDayTextColor(int resId) {
        grid.setDayTextColor(resId);
    }

    public void setDayViewAdapter(DayViewAdapter adapter) {
        grid.setDayViewAdapter(adapter);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setDisplayHeader(boolean displayHeader) {
        grid.setDisplayHeader(displayHeader);
    }

    public void setHeaderTextColor(int color) {
        grid.setHeaderTextColor(color);
    }

    /**
     * Left to right it returns first+offset. Right to left it returns 8 minus that sum, which
     * mirrors the order: with first=1, offset 0 gives 7 and offset 6 gives 1.
     */
    private static int getDayOfWeek(int first, int offset, boolean isRtl) {
        final int dayOfWeek = first + offset;
        if (!isRtl) {
            return dayOfWeek;
        }
        return 8 - dayOfWeek;
    }

    public interface Listener {
        void handleClick(MonthCellDescriptor cell);
    }
}
