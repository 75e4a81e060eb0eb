package com.solbevio.code.code.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time helpers. Timestamps are milliseconds in the default time zone. Stored times are
 * "yyyy-MM-dd HH:mm:ss" and days "yyyy-MM-dd"; a day pattern also reads a full time, because
 * parsing stops after the pattern.
 */
public class TimeUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final int WEEK_COUNT = 12;

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Weeks run Sunday to Saturday and week 1 is the one holding 1 January.
     */
    private static Calendar weekCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        return calendar;
    }

    /**
     * Midnight at the start of the given time's day.
     */
    private static Calendar dayStart(long millis) {
        Calendar calendar = weekCalendar();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Whole calendar days from one day to another, so a daylight-saving day still counts as one.
     */
    private static int daysBetween(long fromMillis, long toMillis) {
        long from = dayStart(fromMillis).getTimeInMillis();
        long to = dayStart(toMillis).getTimeInMillis();
        return (int) Math.round((to - from) / (double) DateUtils.DAY_IN_MILLIS);
    }

    public static String getCurDate() {
        return getCurDate(DATE);
    }

    public static String getCurDate(String pattern) {
        return format(pattern).format(new Date());
    }

    public static String getCurDateAndTime() {
        return getCurDate(DATE_TIME);
    }

    public static String getCurrentTime(String pattern) {
        return getCurDate(pattern);
    }

    public static String parseTimes(long millis) {
        return parseTimes(millis, DATE_TIME);
    }

    public static String parseTimes(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    public static String getDateToString(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" time; text that does not parse gives 0.
     */
    public static long getTimestamp(String time) {
        return getTimestamp(time, DATE_TIME);
    }

    public static long getTimestamp(String time, String pattern) {
        try {
            return format(pattern).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Re-writes a time from one pattern to another; text that does not parse is returned as given.
     */
    public static String dateFormatChange(String time, String fromPattern, String toPattern) {
        try {
            return format(toPattern).format(format(fromPattern).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /**
     * True when the text's day ("yyyy-MM-dd", any time after it is ignored) is today.
     */
    public static boolean isToday(String time) {
        long millis = getTimestamp(time, DATE);
        return millis != 0 && daysBetween(millis, System.currentTimeMillis()) == 0;
    }

    /**
     * Number of days in the month of a "yyyy-MM-dd" day: "2024-02-01" gives 29.
     */
    public static int getDaysWithDate(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimestamp(date, DATE));
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Splits a "yyyy-MM-dd" day into {day, month from 0, year}; an unreadable day gives today.
     */
    public static int[] getDate(String date) {
        Calendar calendar = Calendar.getInstance();
        long millis = getTimestamp(date, DATE);
        if (millis != 0) {
            calendar.setTimeInMillis(millis);
        }
        return new int[]{calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)};
    }

    /**
     * Age in whole years on today's date for a "yyyy-MM-dd" birthday; the year only counts once
     * the birthday has passed. An unreadable birthday gives 0.
     */
    public static int getAgeThroughBirthday(String birthday) {
        long millis = getTimestamp(birthday, DATE);
        if (millis == 0) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * Moves a "yyyy-MM-dd" day by whole days and keeps its pattern: ("2024-01-31", 1) gives
     * "2024-02-01".
     */
    public static String addDay(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimestamp(date, DATE));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return parseTimes(calendar.getTimeInMillis(), DATE);
    }

    /**
     * Moves a "yyyy-MM-dd HH:mm:ss" time back by whole days, keeping the time of day.
     */
    public static String minusDay(String time, int days) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format(DATE_TIME).parse(time));
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return parseTimes(calendar.getTimeInMillis(), DATE_TIME);
    }

    /**
     * Calendar days from the first day to the second, both read with pattern; unreadable text
     * gives 0.
     */
    public static long getGapDays(String pattern, String from, String to) {
        long start = getTimestamp(from, pattern);
        long end = getTimestamp(to, pattern);
        if (start == 0 || end == 0) {
            return 0;
        }
        return daysBetween(start, end);
    }

    /**
     * Chart position of a day: how many days it lies before the day of millis. The day itself
     * gives 0 and the day before gives 1.
     */
    public static int getTwoDay(long millis, String date) {
        return daysBetween(getTimestamp(date, DATE), millis);
    }

    /**
     * The label "MM/dd" of the day lying days before the day of millis.
     */
    public static String getMinusDayString(long millis, int days) {
        Calendar calendar = dayStart(millis);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return parseTimes(calendar.getTimeInMillis(), "MM/dd");
    }

    /**
     * The twelve week numbers from the week of millis onwards. Numbering restarts at 1 in a new
     * year, so a later week can have a smaller number than the first one.
     */
    public static List<Integer> getWeeks(long millis) {
        List<Integer> weeks = new ArrayList<>();
        Calendar calendar = weekCalendar();
        calendar.setTimeInMillis(millis);
        for (int i = 0; i < WEEK_COUNT; i++) {
            weeks.add(calendar.get(Calendar.WEEK_OF_YEAR));
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        return weeks;
    }

    public static int getWeekNumberFormDate(String date) {
        Calendar calendar = weekCalendar();
        calendar.setTimeInMillis(getTimestamp(date, DATE));
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * The "yyyy-MM-dd" day of a week. day counts Monday as 1 through Sunday as 7; a week starts on
     * Sunday, so 7 gives its first day.
     */
    public static String getWeekFirst(int year, int week, int day) {
        Calendar calendar = weekCalendar();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        calendar.set(Calendar.DAY_OF_WEEK, day % 7 + 1);
        return parseTimes(calendar.getTimeInMillis(), DATE);
    }

    /**
     * Start of the first sync window when none is stored: one month before millis.
     */
    public static long getSyncMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * The days a reading can be dated to: today first, then back one day at a time to the same
     * date a year ago, each as "yyyy-MM-dd".
     */
    public static List<String> getOneYearDateString() {
        List<String> dates = new ArrayList<>();
        Calendar calendar = dayStart(System.currentTimeMillis());
        Calendar yearAgo = dayStart(System.currentTimeMillis());
        yearAgo.add(Calendar.YEAR, -1);
        while (calendar.after(yearAgo)) {
            dates.add(parseTimes(calendar.getTimeInMillis(), DATE));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return dates;
    }

    /**
     * How long ago a post or comment was made: "N minutes ago" style text within a day, then the
     * date and time. Uses the system's own localised wording.
     */
    public static String getTimeSlot(Context context, long millis) {
        long now = System.currentTimeMillis();
        if (now - millis < DateUtils.DAY_IN_MILLIS) {
            long resolution = now - millis < DateUtils.MINUTE_IN_MILLIS ? DateUtils.SECOND_IN_MILLIS : DateUtils.MINUTE_IN_MILLIS;
            return DateUtils.getRelativeTimeSpanString(millis, now, resolution).toString();
        }
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}
