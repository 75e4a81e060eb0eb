/*
 * A bottom dialog with three wheels for picking a year, month and day, started from a date string.
 * year, month and day are kept as strings with a 1-based month, and each wheel selection updates
 * one of them and highlights its chosen row. Choosing the current year narrows the month wheel to
 * the months so far, and choosing the current month of the current year narrows the day wheel to
 * today. Other choices restore full ranges from the month's length. Tapping ok passes the ok view
 * to l when l is set, the dialog then closes, and getDate builds the chosen date.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.dialog.BottomDialog;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;

public class DateSelectDialog extends BottomDialog implements View.OnClickListener,
        TosAdapterView.OnItemSelectedListener {

    /**
     * Color for the selected row; othersColor, 100 << 24, is 0x64000000, black at alpha 100, used
     * for every other row.
     */
    private int centerColer = Color.BLACK;
    private int othersColor = 100 << 24;
    private String year;
    private String month;
    private String day;
    private Context mContext;
    private WheelViewAdapter yearAdapter;
    private WheelViewAdapter monthAdapter;
    private WheelViewAdapter dayAdapter;

    private ViewHolder mHolder;

    public DateSelectDialog(Context context) {
        super(context);
    }

    /**
     * TimeUtil.getDate gives the day at index 0, a zero-based month at 1 and the year at 2, so the
     * month is shifted up by one here.
     */
    public DateSelectDialog(Context context, String mdate) {
        super(context);

        int[] date = TimeUtil.getDate(mdate);
        this.mContext = context;
        day = "" + date[0];
        month = "" + (date[1] + 1);
        year = "" + date[2];
        initRootView();

    }

    private void initRootView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_date_select_view, null);
        mHolder = new ViewHolder();
        mHolder.no = (ImageView) view.findViewById(R.id.date_select_button_no);
        mHolder.ok = (ImageView) view.findViewById(R.id.date_select_button_ok);
        mHolder.no.setOnClickListener(this);
        mHolder.ok.setOnClickListener(this);

        mHolder.yearView = (WheelView) view.findViewById(R.id.date_select_wheel_view_year);
        // Years run from 1900 up to the current year, so a year's wheel index is the year minus
        // 1900.
        yearAdapter = new WheelViewAdapter(mContext, 1900, Integer.parseInt(TimeUtil.getCurDate().split("-")[0]));
        yearAdapter.setGravity(Gravity.RIGHT);
        initWheelView(mHolder.yearView, yearAdapter, Integer.parseInt(year) - 1900);
        mHolder.yearView.setOnItemSelectedListener(this);

        mHolder.monthView = (WheelView) view.findViewById(R.id.date_select_wheel_view_month);
        monthAdapter = new WheelViewAdapter(mContext, 1, 12);
        monthAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
        initWheelView(mHolder.monthView, monthAdapter, Integer.parseInt(month) - 1);
        mHolder.monthView.setOnItemSelectedListener(this);

        mHolder.dayView = (WheelView) view.findViewById(R.id.date_select_wheel_view_day);
        // The day count is taken from the first of the starting month, with the month padded to
        // two digits, e.g. month 3 gives year-03-01.
        dayAdapter = new WheelViewAdapter(mContext, 1, TimeUtil.getDaysWithDate(year + "-" +
                (Integer.parseInt(month) < 10 ? "0" + Integer.parseInt(month) : month) + "-01"));
        dayAdapter.setGravity(Gravity.LEFT);
        initWheelView(mHolder.dayView, dayAdapter, Integer.parseInt(day) - 1);
        mHolder.dayView.setOnItemSelectedListener(this);

        addView(view);

    }


    /**
     * The adapter is set before the selection, then told which index to draw in the center color.
     */
    private void initWheelView(WheelView view, WheelViewAdapter adapter, int index) {
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setAdapter(adapter);
        view.setSelection(index);
        adapter.setTextColor(index, centerColer, othersColor);

    }

    /**
     * Both buttons close the dialog; only ok is forwarded to l, and only when l is set.
     */
    @Override
    public void onClick(View v) {
        if (v == mHolder.ok) {
            if (l != null) {
                l.onClick(mHolder.ok);
            }
        }
        dismiss();
    }

    /**
     * Only the month is padded: month "3" and day "7" give year-03-7.
     */
    public String getDate() {
        return year + "-" + (Integer.valueOf(month) < 10 ? "0" + Integer.parseInt(month) : month) + "-" + day;
    }

    /**
     * If the chosen year and month are the current ones, the day range stops at today and a later
     * day is moved back to today; otherwise the range is the full length of the chosen month.
     */
    private void monthChangedHandle() {
        int cmonth = Integer.parseInt(TimeUtil.getCurDate().split("-")[1]);
        if (year.equals(TimeUtil.getCurDate().split("-")[0]) && month.equals(String.valueOf(cmonth))) {
            int cday = Integer.parseInt(TimeUtil.getCurDate().split("-")[2]);
            if (Integer.parseInt(day) > cday) {
                day = "" + cday;
                mHolder.dayView.setSelection(cday - 1);
                dayAdapter.setTextColor(cday - 1, centerColer, othersColor);
            }
            dayAdapter.setDateRanger(1, cday);
        } else {
            dayAdapter.setDateRanger(1, TimeUtil.getDaysWithDate(year + "-" +
                    (Integer.parseInt(month) < 10 ? "0" + month : month) + "-01"));
        }
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        if (parent == mHolder.yearView) {
            yearAdapter.setTextColor(position, centerColer, othersColor);
            yearAdapter.setGravity(Gravity.RIGHT);
            year = yearAdapter.getItem(position).toString();
            // In the current year, months stop at the current one; a month at or past it is reset
            // to it and the day limit is applied.
            if (year.equals(TimeUtil.getCurDate().split("-")[0])) {
                int cmonth = Integer.parseInt(TimeUtil.getCurDate().split("-")[1]);
                monthAdapter.setDateRanger(1, cmonth);
                if (Integer.parseInt(month) >= cmonth) {
                    month = "" + cmonth;
                    mHolder.monthView.setSelection(cmonth - 1);
                    monthAdapter.setTextColor(cmonth - 1, centerColer, othersColor);
                    monthChangedHandle();
                }
            } else {
                // Other years get all twelve months and a day range for the chosen month.
                monthAdapter.setDateRanger(1, 12);
                dayAdapter.setDateRanger(1, TimeUtil.getDaysWithDate(year + "-" +
                        (Integer.parseInt(month) < 10 ? "0" + month : month) + "-01"));
            }
        } else if (parent == mHolder.monthView) {
            monthAdapter.setTextColor(position, centerColer, othersColor);
            monthAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
            // The month is read from the adapter item, then the day range is recomputed for it.
            month = monthAdapter.getItem(position).toString();
            monthChangedHandle();
        } else if (parent == mHolder.dayView) {
            dayAdapter.setTextColor(position, centerColer, othersColor);
            dayAdapter.setGravity(Gravity.LEFT);
            day = dayAdapter.getItem(position).toString();
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }

    class ViewHolder {
        ImageView no;
        ImageView ok;
        WheelView yearView;
        WheelView monthView;
        WheelView dayView;


    }
}
