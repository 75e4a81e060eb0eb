package com.solbevio.code.view.wheel.adapter;

import android.content.Context;

/**
 * Wheel items for the whole numbers from min to max, both included: position 0 is min.
 */
public class WheelViewAdapter extends BaseWheelTextAdapter {
    private int mMin;
    private int mMax;

    public WheelViewAdapter(Context context, int min, int max) {
        super(context);
        this.mMin = min;
        this.mMax = max;
    }

    /**
     * Changes the range; a wheel showing this adapter keeps its position and is clamped when the
     * new range is shorter.
     */
    public void setDateRanger(int min, int max) {
        this.mMin = min;
        this.mMax = max;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.max(0, mMax - mMin + 1);
    }

    @Override
    public Integer getItem(int position) {
        return mMin + position;
    }

    @Override
    protected String getText(int position) {
        return String.valueOf(mMin + position);
    }
}
