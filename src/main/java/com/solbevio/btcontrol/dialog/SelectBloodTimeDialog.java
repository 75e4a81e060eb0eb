/*
 * Picks the date and time of a blood reading with three wheels: a day from a list of date strings,
 * an hour from 0 to 23 and a minute from 0 to 59. The constructor loads the day list and the
 * current hour and minute in initData. initView then builds the adapters, selects today and the
 * current time, and reports that starting choice to the listener. Scrolling only updates
 * yearValue, hourValue and minValue. On OK, onClick checks the chosen moment against the clock,
 * snaps the wheels back to now when it is out of range, and reports the resulting values before
 * dismissing.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.listener.SelectBloodTimeListener;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;
import com.solbevio.code.view.wheel.adapter.WheelViewStringTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectBloodTimeDialog extends BasePopudialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {
    private Context mContext;
    private ViewHolder mHolder;

    /**
     * Holds either the localized today string or one of the date strings from yearData, and
     * onClick tells the two apart by comparing with today.
     */
    private String yearValue;
    private int hourValue;
    private int minValue;
    private int centerColer = Color.BLACK;
    private int othersColor = 0x64000000;

    private SelectBloodTimeListener listener;
    private WheelViewStringTextAdapter yearAdapter;
    private WheelViewAdapter hourAdapter;
    private WheelViewAdapter minAdapter;

    private List<String> yearData;

    public SelectBloodTimeDialog(Context context, SelectBloodTimeListener listener) {
        super(context);
        this.mContext = context;
        // initData reads mContext, so it must run after mContext is assigned on the line above.
        initData();
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.blood_select_time_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(view);
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        if (parent == mHolder.hourWheelView) {
            hourAdapter.setTextColor(position, centerColer, othersColor);
            hourAdapter.setGravity(Gravity.CENTER);
            hourValue = hourAdapter.getItem(position);
        } else if (parent == mHolder.minWheelView) {
            minAdapter.setTextColor(position, centerColer, othersColor);
            minAdapter.setGravity(Gravity.CENTER);
            minValue = minAdapter.getItem(position);
        } else if (parent == mHolder.yearWheelView) {
            yearAdapter.setTextColor(position, centerColer, othersColor);
            yearAdapter.setGravity(Gravity.CENTER);
            // Appending "" converts the adapter item into the String kept in yearValue.
            yearValue = yearAdapter.getItem(position) + "";
        }
    }

    /**
     * Public; a later call reloads the day list and resets the three fields to today and the
     * current time, but it does not touch the wheels.
     */
    public void initData() {
        yearData = new ArrayList<>();
        yearData.addAll(TimeUtil.getOneYearDateString());

        yearValue = mContext.getString(R.string.today);
        // The hour and minute text are parsed as integers, so a value such as 09 becomes 9.
        hourValue = Integer.parseInt(TimeUtil.getCurrentTime("HH"));
        minValue = Integer.parseInt(TimeUtil.getCurrentTime("mm"));
    }

    private void initView(View view) {
        mHolder = new ViewHolder();
        mHolder.height_cancleView = (View) view.findViewById(R.id.height_cancleView);
        mHolder.button_no = (ImageView) view.findViewById(R.id.button_no);
        mHolder.button_ok = (ImageView) view.findViewById(R.id.button_ok);
        mHolder.yearWheelView = (WheelView) view.findViewById(R.id.yearWheelView);
        mHolder.hourWheelView = (WheelView) view.findViewById(R.id.hourWheelView);
        mHolder.minWheelView = (WheelView) view.findViewById(R.id.minWheelView);

        yearAdapter = new WheelViewStringTextAdapter(mContext, yearData);
        // Both numeric ranges start at 0, so hourValue and minValue serve directly as positions;
        // 14:07 selects hour position 14 and minute position 7.
        hourAdapter = new WheelViewAdapter(mContext, 0, 23);
        minAdapter = new WheelViewAdapter(mContext, 0, 59);
        // The day wheel is positioned by searching yearData for the today string; if no entry
        // matches, position 0 is selected.
        initStringWheelView(mHolder.yearWheelView, yearAdapter, mContext.getString(R.string.today));
        initWheelView(mHolder.hourWheelView, hourAdapter, hourValue);
        initWheelView(mHolder.minWheelView, minAdapter, minValue);

        mHolder.height_cancleView.setOnClickListener(this);
        mHolder.button_no.setOnClickListener(this);
        mHolder.button_ok.setOnClickListener(this);
        // Reports today and the current time before any user action, so listener must be non-null
        // by this point.
        listener.timeResult(yearValue, hourValue, minValue);

        mHolder.yearWheelView.setOnItemSelectedListener(this);
        mHolder.hourWheelView.setOnItemSelectedListener(this);
        mHolder.minWheelView.setOnItemSelectedListener(this);
    }

    private void initWheelView(WheelView wheel, WheelViewAdapter numericWheelAdapter, int index) {
        wheel.setBackgroundColor(Color.TRANSPARENT);
        wheel.setAdapter(numericWheelAdapter);
        wheel.setSelection(index);
        numericWheelAdapter.setTextColor(index, centerColer, othersColor);
    }

    /**
     * This is a linear search by equals that takes the first match, or position 0 when content is
     * absent, before the adapter is set and that row is colored as centered.
     */
    private void initStringWheelView(WheelView wheel, WheelViewStringTextAdapter numericWheelAdapter, String content) {
        int index = 0;
        for (int i = 0; i < yearData.size(); i++) {
            if (yearData.get(i).equals(content)) {
                index = i;
                break;
            }
        }
        wheel.setBackgroundColor(Color.TRANSPARENT);
        wheel.setAdapter(numericWheelAdapter);
        wheel.setSelection(index);
        numericWheelAdapter.setTextColor(index, centerColer, othersColor);
    }

    @Override
    public void onClick(View view) {
        if (view == mHolder.button_ok) {
            // For today the time is rebuilt on the current date with zero padding, so hour 9 and
            // minute 5 give "09:05:00". A result later than now shows the toast and resets the
            // hour and minute wheels to the current time.
            if (yearValue.equals(mContext.getString(R.string.today))) {//当天
                String time = TimeUtil.getCurDate() + " " + (hourValue < 10 ? "0" + hourValue : hourValue) + ":" + (minValue < 10 ? ("0" + minValue) : minValue) + ":00";
                if (TimeUtil.getTimestamp(time) > System.currentTimeMillis()) {
                    Toast.makeText(mContext, String.format(mContext.getString(R.string.timeOutcurTip), "" + TimeUtil.getCurDateAndTime()), Toast.LENGTH_LONG).show();
                    hourValue = Integer.parseInt(TimeUtil.getCurrentTime("HH"));
                    minValue = Integer.parseInt(TimeUtil.getCurrentTime("mm"));
                    initWheelView(mHolder.hourWheelView, hourAdapter, hourValue);
                    initWheelView(mHolder.minWheelView, minAdapter, minValue);
                }
            } else {
                // Other days use the selected date string itself as the date part of the same
                // padded time string.
                String time = yearValue + " " + (hourValue < 10 ? "0" + hourValue : hourValue) + ":" + (minValue < 10 ? ("0" + minValue) : minValue) + ":00";
                long diff = (System.currentTimeMillis() - TimeUtil.getTimestamp(time));
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, within int range. Only a time more than
                // one day before now is reset, and the day, hour and minute all move to today and
                // the current time.
                if (diff - 24 * 60 * 60 * 1000 > 0) {
                    Toast.makeText(mContext, String.format(mContext.getString(R.string.timeOut24Tip), "" + TimeUtil.getCurDateAndTime()), Toast.LENGTH_LONG).show();
                    yearValue = mContext.getString(R.string.today);
                    initStringWheelView(mHolder.yearWheelView, yearAdapter, yearValue);
                    hourValue = Integer.parseInt(TimeUtil.getCurrentTime("HH"));
                    minValue = Integer.parseInt(TimeUtil.getCurrentTime("mm"));
                    initWheelView(mHolder.hourWheelView, hourAdapter, hourValue);
                    initWheelView(mHolder.minWheelView, minAdapter, minValue);
                }

            }
            // This runs whether or not a reset happened, so after a reset the listener gets the
            // corrected values; the dialog then closes in either case.
            listener.timeResult(yearValue, hourValue, minValue);
        }
        dismiss();
    }

    private class ViewHolder {
        View height_cancleView;
        ImageView button_no;
        ImageView button_ok;
        WheelView yearWheelView;
        WheelView hourWheelView;
        WheelView minWheelView;
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
