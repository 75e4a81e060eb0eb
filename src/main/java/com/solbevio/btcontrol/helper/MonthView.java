/*
 * Draws the month held in mMonth and maps each finished touch back onto the same layout. onDraw
 * and onTap share one geometry: the header, weekday and row heights scaled by the screen density,
 * plus firstCell, which gives the column of day 1. Days are matched by yyyy-MM-dd key strings
 * across setCheckDate, the dots, the today ring and the selection. changeMonth clears the dots, so
 * the marks for a newly shown month must come from a later setCheckDate call.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One month as a day grid under a title with arrows to the months before and after. Days that
 * have records (setCheckDate) carry a dot and today a ring; the last picked day is filled.
 * Tapping a day reports it to the date listener, an arrow reports the newly shown month to the
 * month listener, and a tap below the calendar goes to the dismiss listener.
 */
public class MonthView extends View {
    /**
     * Sizes in dp, multiplied by mDensity wherever they are used. Six rows hold any month: day 1
     * sits at most in cell 6, so day 31 lands in cell 36, row 5. In total 48 + 28 + 6 * 44 = 340
     * dp, or 680 px at density 2.
     */
    private static final int HEADER_DP = 48;
    private static final int WEEK_DP = 28;
    private static final int ROW_DP = 44;

    private final float mDensity;
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Locale.US keeps the keys in ASCII digits whatever the device locale, so they match the dates
     * given to setCheckDate; weekday names follow the default locale.
     */
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat mWeekFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    /**
     * First day of the month shown.
     */
    private final Calendar mMonth = Calendar.getInstance();
    private final Set<String> mCheckDays = new HashSet<>();
    /**
     * Null until a day is tapped; it survives month changes, so the fill comes back when that
     * month is shown again.
     */
    private String mSelectedDay;

    private OnDateSelectedListener mDateSelectedListener;
    private OnDateSelectedListener mMonthDateSelectListener;
    private OnClickListener mDissListener;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mBackgroundPaint.setColor(0xffffffff);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // firstCell reads DAY_OF_WEEK from mMonth, so it must stay on day 1; the time of day is
        // left as it was.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Told the day that was tapped.
     */
    public void setmDateSelectedListener(OnDateSelectedListener listener) {
        this.mDateSelectedListener = listener;
    }

    /**
     * Told the first day of the month shown after an arrow was tapped.
     */
    public void setmMonthDateSelectListener(OnDateSelectedListener listener) {
        this.mMonthDateSelectListener = listener;
    }

    public void setDissListener(OnClickListener listener) {
        this.mDissListener = listener;
    }

    /**
     * @param dates the days with records, as text starting with yyyy-MM-dd
     */
    public void setCheckDate(List<?> dates) {
        mCheckDays.clear();
        if (dates != null) {
            for (Object date : dates) {
                String text = String.valueOf(date);
                // Longer text is cut to its first ten characters, so a date that carries a time
                // still matches a day key.
                mCheckDays.add(text.length() > 10 ? text.substring(0, 10) : text);
            }
        }
        invalidate();
    }

    private float calendarHeight() {
        return (HEADER_DP + WEEK_DP + 6 * ROW_DP) * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes all the height it may: the calendar is drawn at the top, and a tap on the rest
        // goes to the dismiss listener.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize((int) calendarHeight(), heightMeasureSpec));
    }

    /**
     * Column 0 is the locale's first day of the week; returns the grid index of day 1.
     */
    private int firstCell() {
        // DAY_OF_WEEK counts Sunday as 1. With weeks starting on Monday (2) and day 1 on a Sunday,
        // the offset is -1, which wraps to 6, the last column.
        int offset = mMonth.get(Calendar.DAY_OF_WEEK) - mMonth.getFirstDayOfWeek();
        return offset < 0 ? offset + 7 : offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float cellWidth = width / 7f;
        float header = HEADER_DP * mDensity;
        float week = WEEK_DP * mDensity;
        float row = ROW_DP * mDensity;
        // Only the calendar gets a background; the rest of the height is left undrawn.
        canvas.drawRect(0, 0, width, Math.min(getHeight(), calendarHeight()), mBackgroundPaint);

        mTextPaint.setColor(0xff333333);
        mTextPaint.setTextSize(17 * mDensity);
        float titleY = header / 2 + 6 * mDensity;
        canvas.drawText(new SimpleDateFormat("yyyy-MM", Locale.US).format(mMonth.getTime()), width / 2, titleY, mTextPaint);
        mTextPaint.setColor(0xff4b8cdc);
        canvas.drawText("<", width / 8, titleY, mTextPaint);
        canvas.drawText(">", width * 7 / 8, titleY, mTextPaint);

        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setColor(0xff8c8c8c);
        Calendar day = Calendar.getInstance();
        day.setTime(mMonth.getTime());
        // Steps back to the date in the first column, so the seven names start on the locale's
        // first weekday.
        day.add(Calendar.DATE, -firstCell());
        for (int c = 0; c < 7; c++) {
            canvas.drawText(mWeekFormat.format(day.getTime()), cellWidth * (c + 0.5f), header + week / 2 + 4 * mDensity, mTextPaint);
            day.add(Calendar.DATE, 1);
        }

        String today = mDayFormat.format(Calendar.getInstance().getTime());
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = firstCell();
        // The weekday loop moved day on, so it is set back to day 1 before the grid is drawn.
        day.setTime(mMonth.getTime());
        mTextPaint.setTextSize(15 * mDensity);
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            // The row is cell / 7 and the column is cell % 7. For example, first = 6 and d = 2
            // give cell 7: row 1, column 0.
            float cy = header + week + row * (cell / 7 + 0.5f);
            String key = mDayFormat.format(day.getTime());
            float radius = Math.min(cellWidth, row) * 0.4f;
            // Selection is tested before today, so a selected today is filled instead of ringed.
            boolean selected = key.equals(mSelectedDay);
            if (selected) {
                mMarkPaint.setStyle(Paint.Style.FILL);
                mMarkPaint.setColor(0xff4b8cdc);
                canvas.drawCircle(cx, cy, radius, mMarkPaint);
            } else if (key.equals(today)) {
                mMarkPaint.setStyle(Paint.Style.STROKE);
                mMarkPaint.setStrokeWidth(mDensity);
                mMarkPaint.setColor(0xff4b8cdc);
                canvas.drawCircle(cx, cy, radius, mMarkPaint);
            }
            if (mCheckDays.contains(key)) {
                mMarkPaint.setStyle(Paint.Style.FILL);
                // The dot turns white so it shows on the filled selection circle.
                mMarkPaint.setColor(selected ? 0xffffffff : 0xffff9c3c);
                canvas.drawCircle(cx, cy + radius * 0.6f, 2 * mDensity, mMarkPaint);
            }
            mTextPaint.setColor(selected ? 0xffffffff : 0xff333333);
            canvas.drawText(String.valueOf(d), cx, cy + 5 * mDensity, mTextPaint);
            day.add(Calendar.DATE, 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onTap(event.getX(), event.getY());
        }
        // Every event is consumed, the down included; without that the view would not receive the
        // up that ends the gesture.
        return true;
    }

    private void onTap(float x, float y) {
        float header = HEADER_DP * mDensity;
        float gridTop = header + WEEK_DP * mDensity;
        // Taps in the weekday row, and in the middle half of the header, match no branch and are
        // ignored.
        if (y > calendarHeight()) {
            if (mDissListener != null) {
                mDissListener.onClick(this);
            }
        } else if (y < header) {
            if (x < getWidth() / 4f) {
                changeMonth(-1);
            } else if (x > getWidth() * 3 / 4f) {
                changeMonth(1);
            }
        } else if (y >= gridTop) {
            // Reverses onDraw's grid maths. At density 1 and a width of 350, x = 120 and y = 174
            // give row (174 - 76) / 44 = 2 and column 120 / 50 = 2, so cell 16; with firstCell 3
            // that is day 14.
            int cell = (int) ((y - gridTop) / (ROW_DP * mDensity)) * 7 + (int) (x / (getWidth() / 7f));
            int dayOfMonth = cell - firstCell() + 1;
            // Cells before day 1 or after the month's last day report nothing.
            if (dayOfMonth >= 1 && dayOfMonth <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                Calendar picked = Calendar.getInstance();
                picked.setTime(mMonth.getTime());
                picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mSelectedDay = mDayFormat.format(picked.getTime());
                invalidate();
                if (mDateSelectedListener != null) {
                    // The listener gets a new Calendar, so changing it does not move the month
                    // shown.
                    mDateSelectedListener.onDateSelected(picked);
                }
            }
        }
    }

    private void changeMonth(int amount) {
        // Adding months to day 1 always lands on day 1, so firstCell stays valid.
        mMonth.add(Calendar.MONTH, amount);
        mCheckDays.clear();
        invalidate();
        if (mMonthDateSelectListener != null) {
            Calendar month = Calendar.getInstance();
            // A copy, so the listener cannot move mMonth.
            month.setTime(mMonth.getTime());
            mMonthDateSelectListener.onDateSelected(month);
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }
}
