/*
 * Backs a wheel with a string list; getItem and getText both return the element at the position
 * unchanged.
 */
package com.solbevio.code.view.wheel.adapter;

import android.content.Context;

import java.util.List;

/**
 * Wheel items for a list of strings, shown as they are.
 */
public class WheelViewStringTextAdapter extends BaseWheelTextAdapter {
    private final List<String> mData;

    public WheelViewStringTextAdapter(Context context, List<String> data) {
        super(context);
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items instead of failing on size().
        return mData == null ? 0 : mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    protected String getText(int position) {
        return mData.get(position);
    }
}
