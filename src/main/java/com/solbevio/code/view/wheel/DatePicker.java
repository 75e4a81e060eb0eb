package com.solbevio.code.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels, each followed by a unit label. It opens on today, and no day after
 * today can be picked: in the current year months stop at this month, in this month days stop at
 * today.
 */
public class DatePicker extends LinearLayout implements TosAdapterView.OnItemSelectedListener {
    private static final int FIRST_YEAR = 1900;
    private static final int CENTER_COLOR = 0xff000000;
    private static final int OTHERS_COLOR = 0x64000000;

    private final WheelView mYearView;
    private final WheelView mMonthView;
    private final WheelView mDayView;
    private final WheelViewAdapter mYearAdapter;
    private final WheelViewAdapter mMonthAdapter;
    private final WheelViewAdapter mDayAdapter;
    private final TextView[] mUnitViews = new TextView[3];

    private int mYear;
    private int mMonth;
    private int mDay;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        mDay = today.get(Calendar.DAY_OF_MONTH);

        mYearAdapter = new WheelViewAdapter(context, FIRST_YEAR, mYear);
        mMonthAdapter = new WheelViewAdapter(context, 1, 12);
        mDayAdapter = new WheelViewAdapter(context, 1, 31);
        mYearView = addWheel(mYearAdapter, 0);
        mMonthView = addWheel(mMonthAdapter, 1);
        mDayView = addWheel(mDayAdapter, 2);
        updateRanges();
        select(mYearView, mYearAdapter, mYear - FIRST_YEAR);
        select(mMonthView, mMonthAdapter, mMonth - 1);
        select(mDayView, mDayAdapter, mDay - 1);
    }

    private WheelView addWheel(WheelViewAdapter adapter, int index) {
        WheelView wheel = new WheelView(getContext());
        wheel.setAdapter(adapter);
        wheel.setOnItemSelectedListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView unit = new TextView(getContext());
        unit.setTextColor(CENTER_COLOR);
        addView(unit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mUnitViews[index] = unit;
        return wheel;
    }

    private void select(WheelView wheel, WheelViewAdapter adapter, int position) {
        wheel.setSelection(position);
        adapter.setTextColor(wheel.getSelectedItemPosition(), CENTER_COLOR, OTHERS_COLOR);
    }

    /**
     * Sets the labels shown after the year, month and day wheels; getDate puts them after each
     * part too, so "-", "-", "" gives dates like 1990-05-12.
     */
    public void setUnitText(String yearUnit, String monthUnit, String dayUnit) {
        mUnitViews[0].setText(yearUnit);
        mUnitViews[1].setText(monthUnit);
        mUnitViews[2].setText(dayUnit);
    }

    /**
     * Text size in sp for the wheel items and the unit labels.
     */
    public void setTextSize(int size) {
        mYearAdapter.setTextSize(size);
        mMonthAdapter.setTextSize(size);
        mDayAdapter.setTextSize(size);
        for (TextView unit : mUnitViews) {
            unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * @return the picked date, month and day two digits: year, unit, month, unit, day, unit
     */
    public String getDate() {
        return mYear + mUnitViews[0].getText().toString()
                + String.format(Locale.US, "%02d", mMonth) + mUnitViews[1].getText().toString()
                + String.format(Locale.US, "%02d", mDay) + mUnitViews[2].getText().toString();
    }

    /**
     * Fits the month and day ranges to the picked year and month, pulling the picked month and day
     * back inside them.
     */
    private void updateRanges() {
        Calendar today = Calendar.getInstance();
        boolean thisYear = mYear == today.get(Calendar.YEAR);
        int maxMonth = thisYear ? today.get(Calendar.MONTH) + 1 : 12;
        mMonth = Math.min(mMonth, maxMonth);
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYear, mMonth - 1, 1);
        int maxDay = thisYear && mMonth == today.get(Calendar.MONTH) + 1
                ? today.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay = Math.min(mDay, maxDay);
        mMonthAdapter.setDateRanger(1, maxMonth);
        mDayAdapter.setDateRanger(1, maxDay);
        select(mMonthView, mMonthAdapter, mMonth - 1);
        select(mDayView, mDayAdapter, mDay - 1);
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        if (parent == mYearView) {
            mYear = mYearAdapter.getItem(position);
            mYearAdapter.setTextColor(position, CENTER_COLOR, OTHERS_COLOR);
            updateRanges();
        } else if (parent == mMonthView) {
            mMonth = mMonthAdapter.getItem(position);
            mMonthAdapter.setTextColor(position, CENTER_COLOR, OTHERS_COLOR);
            updateRanges();
        } else if (parent == mDayView) {
            mDay = mDayAdapter.getItem(position);
            mDayAdapter.setTextColor(position, CENTER_COLOR, OTHERS_COLOR);
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
