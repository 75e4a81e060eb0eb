/*
 * Lets the user pick a reminder time digit by digit on four wheels, plus one of three repeat
 * modes, and hands both back to the calling screen. onCreate reads the "time" and "state" extras
 * and splits the HH:mm time into four digit strings. init binds the wheels and option views to
 * those fields. Wheel scrolls update the digit fields through onItemSelected, and the tens-hour
 * wheel also rebuilds the units-hour wheel through changeValue. The confirm text rebuilds the time
 * string and returns it with the mode as RESULT_OK.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;

public class RemindTimeActivity extends CommonActivity implements TosAdapterView.OnItemSelectedListener {
    /**
     * Filled in init before any option click or wheel selection, since onOtherClick and
     * onItemSelected compare against its views.
     */
    private ViewHolder mHolder;

    // Each wheel holds one digit of the HH:mm time
    private WheelViewAdapter hourAdapter, hourAdapter2;
    /**
     * hour is the tens digit and hour1 the units digit of the hour; both are read from wheel item
     * text in onItemSelected and joined in the confirm handler.
     */
    private String hour = "0", hour1 = "0";


    private WheelViewAdapter minuteAdapter, minuteAdapter2;
    /**
     * minute is the tens digit, limited to 0–5 by its wheel, and minute2 is the units digit, 0–9.
     */
    private String minute = "0", minute2 = "0";

    /**
     * Text colour of the selected wheel item; othersColor, an ARGB value of black with alpha 0x64,
     * is used for the other items.
     */
    private int centerColer = Color.WHITE;
    private int othersColor = 0x64000000;
    /**
     * HH:mm string that arrives as an extra and is rebuilt from the four digits on confirm.
     */
    private String time;
    /**
     * Repeat mode text, compared with the justOne, everyDay and monToFri strings.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_remind_time, getResources().getColor(R.color.top_bg), R.string.editTime, R.string.weight_remind);
        setTextColor(BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon), getResources().getColor(R.color.family_title), getResources().getColor(R.color.family_title));

        // The right-hand title action is hidden, so onRightClick has nothing to do.
        getRightTextView().setVisibility(View.INVISIBLE);

        time = getIntent().getStringExtra("time");
        state = getIntent().getStringExtra("state");
        if (time == null) {
            // Without a "time" extra the wheels start at the current clock time.
            time = TimeUtil.getCurrentTime("HH:mm");
        }
        Log.i("TAG", "+++time++" + time);
        // Example "08:45": 8 < 10, so hour is "0" and hour1 is the whole "08", while minute is "4"
        // and minute2 is "5"; "14:30" gives "1", "4", "3", "0".
        final String times[] = time.split(":");
        if (Integer.valueOf(times[0]) < 10) {
            hour = "0";
            hour1 = times[0];
        } else {
            hour = times[0].substring(0, 1);
            hour1 = times[0].substring(1);
        }
        minute = times[1].substring(0, 1);
        minute2 = times[1].substring(1);


        init();

    }

    private void init() {
        mHolder = new ViewHolder();

        mHolder.state1 = (TextView) findViewById(R.id.item_time_state_1);
        mHolder.state2 = (TextView) findViewById(R.id.item_time_state_2);
        mHolder.state3 = (TextView) findViewById(R.id.item_time_state_3);

        mHolder.selectTime = (TextView) findViewById(R.id.select_time_tv);
        mHolder.showFlag1 = findViewById(R.id.show_flag_1);
        mHolder.showFlag2 = findViewById(R.id.show_flag_2);
        mHolder.showFlag3 = findViewById(R.id.show_flag_3);

        mHolder.state1.setOnClickListener(this);
        mHolder.state2.setOnClickListener(this);
        mHolder.state3.setOnClickListener(this);

        // endsWith lets a longer mode string still select its option; performClick goes through
        // this activity's click handling, so state is replaced by the exact resource string. If
        // nothing matches, no option is highlighted and state keeps the passed text.
        if (state.endsWith(getString(R.string.justOne))) {
            mHolder.state1.performClick();
        } else if (state.endsWith(getString(R.string.everyDay))) {
            mHolder.state2.performClick();
        } else if (state.endsWith(getString(R.string.monToFri))) {
            mHolder.state3.performClick();
        }

        mHolder.hourView = (WheelView) findViewById(R.id.time_select_wheel_view_hour1);
        hourAdapter = new WheelViewAdapter(this, 0, 2);
        hourAdapter.setGravity(Gravity.CENTER);
        // The adapter counts from 0, so a digit's value is also its wheel index.
        initWheelView(mHolder.hourView, hourAdapter, Integer.parseInt(hour) - 0);
        mHolder.hourView.setOnItemSelectedListener(this);

        mHolder.hourView1 = (WheelView) findViewById(R.id.time_select_wheel_view_hour2);
        // The units-hour range follows the tens digit: 0–9 below 2, and 0–3 for 2, which keeps
        // hours at 23 or below.
        if (Integer.valueOf(hour) < 2) {
            hourAdapter2 = new WheelViewAdapter(this, 0, 9);
        } else {
            hourAdapter2 = new WheelViewAdapter(this, 0, 3);
        }
        hourAdapter2.setGravity(Gravity.CENTER);
        initWheelView(mHolder.hourView1, hourAdapter2, Integer.parseInt(hour1) - 0);
        mHolder.hourView1.setOnItemSelectedListener(this);


        mHolder.minuteView = (WheelView) findViewById(R.id.time_select_wheel_view_minute1);
        minuteAdapter = new WheelViewAdapter(this, 0, 5);
        minuteAdapter.setGravity(Gravity.CENTER);
        initWheelView(mHolder.minuteView, minuteAdapter, Integer.parseInt(minute) - 0);
        mHolder.minuteView.setOnItemSelectedListener(this);

        mHolder.minuteView2 = (WheelView) findViewById(R.id.time_select_wheel_view_minute2);
        minuteAdapter2 = new WheelViewAdapter(this, 0, 9);
        minuteAdapter2.setGravity(Gravity.CENTER);
        initWheelView(mHolder.minuteView2, minuteAdapter2, Integer.parseInt(minute2) - 0);
        mHolder.minuteView2.setOnItemSelectedListener(this);


        mHolder.selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!stateSelected()) {
                    showToast(R.string.remindStateSelectedTip);
                    return;
                }
                Intent intent = new Intent();

                Log.i("TAG", "++results+++++hour+" + hour + "++hour1++" + hour1 + "++minute+" + minute + "+minute2++" + minute2);
                // Removing zeros turns a two-character "08" from onCreate into "8". If nothing is
                // left, as for "0" or "00", a single "0" is written. Example: hour "0", hour1
                // "08", minute "4", minute2 "5" gives "08:45".
                String hourString = hour1.replace("0", "");
                if (hourString.equals("")) {
                    time = hour + "0" + ":" + minute + minute2;
                } else {
                    time = hour + hourString + ":" + minute + minute2;
                }

                intent.putExtra("time", time);
                intent.putExtra("state", state);

                // The caller receives the rebuilt time and the exact mode string.
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }

    @Override
    protected void onRightClick() {

    }

    /**
     * Each branch shows its chosen option in black and the other two in the history-time colour.
     * It makes only that option's flag visible and stores the matching resource string in state.
     */
    @Override
    protected void onOtherClick(View v) {
        super.onOtherClick(v);

        if (v == mHolder.state1) {
            mHolder.state1.setTextColor(getResources().getColor(R.color.text_black));
            mHolder.state2.setTextColor(getResources().getColor(R.color.home_weight_history_time));
            mHolder.state3.setTextColor(getResources().getColor(R.color.home_weight_history_time));

            mHolder.showFlag1.setVisibility(View.VISIBLE);
            mHolder.showFlag2.setVisibility(View.GONE);
            mHolder.showFlag3.setVisibility(View.GONE);
            state = getString(R.string.justOne);

        } else if (v == mHolder.state2) {
            mHolder.state1.setTextColor(getResources().getColor(R.color.home_weight_history_time));
            mHolder.state2.setTextColor(getResources().getColor(R.color.text_black));
            mHolder.state3.setTextColor(getResources().getColor(R.color.home_weight_history_time));

            mHolder.showFlag1.setVisibility(View.GONE);
            mHolder.showFlag2.setVisibility(View.VISIBLE);
            mHolder.showFlag3.setVisibility(View.GONE);
            state = getString(R.string.everyDay);

        } else if (v == mHolder.state3) {
            mHolder.state1.setTextColor(getResources().getColor(R.color.home_weight_history_time));
            mHolder.state2.setTextColor(getResources().getColor(R.color.home_weight_history_time));
            mHolder.state3.setTextColor(getResources().getColor(R.color.text_black));
            mHolder.showFlag1.setVisibility(View.GONE);
            mHolder.showFlag2.setVisibility(View.GONE);
            mHolder.showFlag3.setVisibility(View.VISIBLE);
            state = getString(R.string.monToFri);
        }
    }

    /**
     * Uses exact equality, unlike the endsWith test in init, so confirming needs state set through
     * an option click.
     */
    private boolean stateSelected() {
        if (state.equals(getString(R.string.justOne)) || state.equals(getString(R.string.everyDay)) || state.equals(getString(R.string.monToFri))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The adapter is set before the selection so the index refers to the new items. The selected
     * index is then coloured centerColer and the rest othersColor.
     */
    private void initWheelView(WheelView wheel, WheelViewAdapter adapter, int index) {
        wheel.setBackgroundColor(Color.TRANSPARENT);

        wheel.setAdapter(adapter);
        wheel.setSelection(index);
        adapter.setTextColor(index, centerColer, othersColor);
    }


    /**
     * The wheel is found by identity against mHolder. The new digit is the selected item's text,
     * and a null view leaves the field as it was.
     */
    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        if (parent == mHolder.hourView) {
            hourAdapter.setTextColor(position, centerColer, othersColor);
            hourAdapter.setGravity(Gravity.CENTER);
            if (view != null) {
                hour = ((TextView) view).getText().toString();
                // Only the tens-hour wheel calls changeValue, even with a null view, so the units
                // wheel always matches the current tens digit.
                changeValue(hour);
            } else {
                changeValue(hour);
            }
        } else if (parent == mHolder.hourView1) {
            hourAdapter2.setTextColor(position, centerColer, othersColor);
            hourAdapter2.setGravity(Gravity.CENTER);
            if (view != null) {
                hour1 = ((TextView) view).getText().toString();
            }
        } else if (parent == mHolder.minuteView) {
            minuteAdapter.setTextColor(position, centerColer, othersColor);
            minuteAdapter.setGravity(Gravity.CENTER);
            if (view != null) {
                minute = ((TextView) view).getText().toString();
            }
        } else if (parent == mHolder.minuteView2) {
            minuteAdapter2.setTextColor(position, centerColer, othersColor);
            minuteAdapter2.setGravity(Gravity.CENTER);
            if (view != null) {
                minute2 = ((TextView) view).getText().toString();
            }
        }
    }

    /**
     * Rebuilds the units-hour wheel for the chosen tens digit and reselects the current hour1,
     * capped at 3 when the tens digit is 2.
     * Digits other than "0", "1" or "2" leave the wheel unchanged.
     */
    private void changeValue(String s) {
        // Example: hour1 "9" with tens "2" becomes "3" before selection, so the index fits the
        // four-item adapter and the time reads 23. The new adapter is stored in hourAdapter2 so
        // that later colouring in onItemSelected acts on the adapter the wheel shows.
        if (s.equals("2")) {
            hourAdapter2 = new WheelViewAdapter(RemindTimeActivity.this, 0, 3);
            hourAdapter2.setGravity(Gravity.CENTER);
            Log.i("TAG", "+++isNull+++" + hour1);
            if (Integer.parseInt(hour1) > 3) {
                hour1 = "3";
            }
            initWheelView(mHolder.hourView1, hourAdapter2, Integer.parseInt(hour1) - 0);
            // The listener is set again after the adapter swap so that units-hour selections keep
            // updating hour1.
            mHolder.hourView1.setOnItemSelectedListener(RemindTimeActivity.this);
        } else if (s.equals("1")) {
            hourAdapter2 = new WheelViewAdapter(RemindTimeActivity.this, 0, 9);
            hourAdapter2.setGravity(Gravity.CENTER);
            initWheelView(mHolder.hourView1, hourAdapter2, Integer.parseInt(hour1) - 0);
            mHolder.hourView1.setOnItemSelectedListener(RemindTimeActivity.this);
        } else if (s.equals("0")) {
            hourAdapter2 = new WheelViewAdapter(RemindTimeActivity.this, 0, 9);
            hourAdapter2.setGravity(Gravity.CENTER);
            initWheelView(mHolder.hourView1, hourAdapter2, Integer.parseInt(hour1) - 0);
            mHolder.hourView1.setOnItemSelectedListener(RemindTimeActivity.this);
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }

    /**
     * Holds the views looked up in init, so later handlers need no repeated findViewById calls.
     */
    class ViewHolder {
        WheelView hourView, hourView1;
        WheelView minuteView, minuteView2;

        View showFlag1;
        View showFlag2;
        View showFlag3;
        TextView state1;
        TextView state2;
        TextView state3;
        TextView selectTime;
    }
}
