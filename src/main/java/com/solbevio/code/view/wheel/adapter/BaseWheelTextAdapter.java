package com.solbevio.code.view.wheel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shared part of the wheel adapters: each item is one TextView, the item at the selected
 * position in one colour and all others in another.
 */
abstract class BaseWheelTextAdapter extends BaseAdapter {
    protected final Context mContext;
    private int mSelectedPosition = -1;
    private int mCenterColor = 0xff000000;
    private int mOthersColor = 0x64000000;
    private int mGravity = Gravity.CENTER;
    private float mTextSize = 20;

    BaseWheelTextAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Colours the item at position with centerColor and every other item with othersColor.
     */
    public void setTextColor(int position, int centerColor, int othersColor) {
        mSelectedPosition = position;
        mCenterColor = centerColor;
        mOthersColor = othersColor;
        notifyDataSetChanged();
    }

    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            notifyDataSetChanged();
        }
    }

    /**
     * Item text size in sp.
     */
    public void setTextSize(float size) {
        mTextSize = size;
        notifyDataSetChanged();
    }

    /**
     * @return the text of the item at position
     */
    protected abstract String getText(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setSingleLine(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        text.setGravity(mGravity | Gravity.CENTER_VERTICAL);
        text.setTextColor(position == mSelectedPosition ? mCenterColor : mOthersColor);
        text.setText(getText(position));
        return text;
    }
}
