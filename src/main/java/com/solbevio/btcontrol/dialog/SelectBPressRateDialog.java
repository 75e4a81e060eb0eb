/*
 * Single-wheel picker for one rate value from 30 to 220, with a default of 60. It reuses the
 * moment-selection layout, whose momentWheelView serves as the rate wheel. The default is reported
 * to the listener during construction, and scrolling only updates rateValue. OK reports the
 * current value before dismissing, and the other registered taps only dismiss.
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

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.listener.SelectBPressRateListener;
import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;

public class SelectBPressRateDialog extends BasePopudialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {
    private Context mContext;
    private ViewHolder mHolder;

    /**
     * This is the value shown and reported when the dialog is built; afterwards it follows the
     * centered wheel item.
     */
    private int rateValue = 60;
    private int centerColer = Color.BLACK;
    private int othersColor = 0x64000000;

    private SelectBPressRateListener listener;

    private WheelViewAdapter rateAdapter;

    public SelectBPressRateDialog(Context context, SelectBPressRateListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.blood_select_moment_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(view);
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        // Only the rate wheel is registered, and the check keeps rateValue unchanged for any other
        // parent.
        if (parent == mHolder.rateWheelView) {
            rateAdapter.setTextColor(position, centerColer, othersColor);
            rateAdapter.setGravity(Gravity.CENTER);
            rateValue = rateAdapter.getItem(position);
        }

    }

    private void initView(View view) {
        mHolder = new ViewHolder();
        // The title is looked up but given no text here, so it keeps what the layout supplies.
        mHolder.title = (CustomTextView) view.findViewById(R.id.title);
        mHolder.height_cancleView = (View) view.findViewById(R.id.height_cancleView);
        mHolder.button_no = (ImageView) view.findViewById(R.id.button_no);
        mHolder.button_ok = (ImageView) view.findViewById(R.id.button_ok);
        mHolder.rateWheelView = (WheelView) view.findViewById(R.id.momentWheelView);

        // A wheel position is the value minus 30, so the default 60 selects position 30 and the
        // top value 220 sits at position 190.
        rateAdapter = new WheelViewAdapter(mContext, 30, 220);

        initWheelView(mHolder.rateWheelView, rateAdapter, rateValue - 30);

        // Reports 60 before any selection is made, so listener must already be non-null here.
        listener.bPressResult(rateValue);

        mHolder.height_cancleView.setOnClickListener(this);
        mHolder.button_no.setOnClickListener(this);
        mHolder.button_ok.setOnClickListener(this);
        mHolder.rateWheelView.setOnItemSelectedListener(this);
    }

    /**
     * The adapter is set and the starting row is moved to and colored as centered, so the wheel
     * opens in the state onItemSelected would leave it in.
     */
    private void initWheelView(WheelView wheel, WheelViewAdapter numericWheelAdapter, int index) {
        wheel.setBackgroundColor(Color.TRANSPARENT);
        wheel.setAdapter(numericWheelAdapter);
        wheel.setSelection(index);
        numericWheelAdapter.setTextColor(index, centerColer, othersColor);
    }

    @Override
    public void onClick(View view) {
        // Only OK reports rateValue; a tap on the cancel area or the no button just closes the
        // pop-up.
        if (view == mHolder.button_ok) {
            listener.bPressResult(rateValue);
        }
        dismiss();
    }

    private class ViewHolder {
        CustomTextView title;
        View height_cancleView;
        ImageView button_no;
        ImageView button_ok;
        WheelView rateWheelView;
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
