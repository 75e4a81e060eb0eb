/*
 * Presents a two-wheel picker for systolic and diastolic blood pressure as a full-screen pop-up
 * and reports the pair to a SelectBPressListener. The constructor inflates the layout and calls
 * initView. initView builds one numeric adapter per wheel, selects the defaults 120 and 80, and
 * reports those defaults to the listener at once. Scrolling only updates sysValue and diaValue
 * through onItemSelected. The listener hears the pair again only when OK is tapped, while the
 * cancel area and the no button just dismiss.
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
import com.solbevio.code.code.listener.SelectBPressListener;
import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;

public class SelectBPressDialog extends BasePopudialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {
    private Context mContext;
    private ViewHolder mHolder;

    /**
     * These are the defaults shown on open and reported during construction; each is replaced by
     * the wheel's centered item as the user scrolls.
     */
    private int sysValue = 120;
    private int diaValue = 80;
    private int centerColer = Color.BLACK;
    /**
     * This is ARGB black with alpha 0x64 (100 of 255), so rows other than the centered one are
     * drawn semi-transparent.
     */
    private int othersColor = 0x64000000;

    private SelectBPressListener listener;

    private WheelViewAdapter sysAdapter;
    private WheelViewAdapter diaAdapter;

    public SelectBPressDialog(Context context, SelectBPressListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.bpress_select_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(view);
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        // Only the two wheels register this listener, so any parent that is not the systolic wheel
        // is treated as the diastolic one. The centered row is recolored before its value is read.
        if (parent == mHolder.sysWheelView) {
            sysAdapter.setTextColor(position, centerColer, othersColor);
            sysAdapter.setGravity(Gravity.CENTER);
            sysValue = sysAdapter.getItem(position);
        } else {
            diaAdapter.setTextColor(position, centerColer, othersColor);
            diaAdapter.setGravity(Gravity.CENTER);
            diaValue = diaAdapter.getItem(position);
        }

    }

    private void initView(View view) {
        mHolder = new ViewHolder();
        mHolder.height_cancleView = (View) view.findViewById(R.id.height_cancleView);
        mHolder.button_no = (ImageView) view.findViewById(R.id.button_no);
        mHolder.button_ok = (ImageView) view.findViewById(R.id.button_ok);
        mHolder.sysWheelView = (WheelView) view.findViewById(R.id.sysWheelView);
        mHolder.diaWheelView = (WheelView) view.findViewById(R.id.diaWheelView);

        // Both wheels get the range 30 to 300, and a wheel position is the value minus the lower
        // bound 30, so the default 120 selects position 90 and 80 selects position 50.
        sysAdapter = new WheelViewAdapter(mContext, 30, 300);
        diaAdapter = new WheelViewAdapter(mContext, 30, 300);

        sysAdapter.setGravity(Gravity.CENTER);
        initWheelView(mHolder.sysWheelView, sysAdapter, sysValue - 30);
        diaAdapter.setGravity(Gravity.CENTER);
        initWheelView(mHolder.diaWheelView, diaAdapter, diaValue - 30);

        mHolder.height_cancleView.setOnClickListener(this);
        mHolder.button_no.setOnClickListener(this);
        mHolder.button_ok.setOnClickListener(this);
        // The defaults are reported before the user touches anything, so the listener already
        // holds a pair even if the dialog is then cancelled; listener must be non-null at
        // construction.
        listener.bPressResult(sysValue, diaValue);
        // The selection listeners are attached only after both wheels have their starting
        // positions.
        mHolder.sysWheelView.setOnItemSelectedListener(this);
        mHolder.diaWheelView.setOnItemSelectedListener(this);
    }

    /**
     * The row at index is colored as the centered one, so the first frame matches what
     * onItemSelected would draw for that position.
     */
    private void initWheelView(WheelView wheel, WheelViewAdapter numericWheelAdapter, int index) {
        wheel.setBackgroundColor(Color.TRANSPARENT);
        wheel.setAdapter(numericWheelAdapter);
        wheel.setSelection(index);
        numericWheelAdapter.setTextColor(index, centerColer, othersColor);
    }

    @Override
    public void onClick(View view) {
        // Only OK re-sends the current pair; the cancel area and the no button fall through to
        // dismiss without reporting.
        if (view == mHolder.button_ok) {
            listener.bPressResult(sysValue, diaValue);
        }
        dismiss();
    }

    private class ViewHolder {
        View height_cancleView;
        ImageView button_no;
        ImageView button_ok;
        WheelView sysWheelView;
        WheelView diaWheelView;
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
