/*
 * Builds a number wheel on WheelView. The constructor reads the range, installs a WheelViewAdapter
 * and a selection listener that recolours the resting item and passes its position on. select
 * moves the wheel from code and recolours it without going through that listener.
 */
package com.solbevio.code.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;

/**
 * A wheel of the whole numbers minNum to maxNum (attributes; 50 to 250 by default). Positions
 * count from minNum, and the listener is told the position the wheel comes to rest on.
 */
public class NumPickView extends WheelView {
    private static final int CENTER_COLOR = 0xff000000;
    private static final int OTHERS_COLOR = 0x64000000;

    private final WheelViewAdapter mNumAdapter;
    private OnSelectNumListener mOnSelectNumListener;

    public NumPickView(Context context) {
        this(context, null);
    }

    public NumPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unset attributes fall back to 50 and 250, so with no attributes the wheel holds 201
        // items; the TypedArray is recycled once both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumPickView);
        int min = a.getInt(R.styleable.NumPickView_minNum, 50);
        int max = a.getInt(R.styleable.NumPickView_maxNum, 250);
        a.recycle();
        mNumAdapter = new WheelViewAdapter(context, min, max);
        setAdapter(mNumAdapter);
        // setAdapter puts the selection at 0 when the range is not empty, so item 0 starts
        // highlighted.
        mNumAdapter.setTextColor(0, CENTER_COLOR, OTHERS_COLOR);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                mNumAdapter.setTextColor(position, CENTER_COLOR, OTHERS_COLOR);
                if (mOnSelectNumListener != null) {
                    mOnSelectNumListener.onSelected(position);
                }
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the number at index without telling the listener.
     */
    public void select(int index) {
        setSelection(index);
        // Recolours the position setSelection clamped to rather than the raw index, so index 500
        // on a 201-item wheel highlights item 200.
        mNumAdapter.setTextColor(getSelectedItemPosition(), CENTER_COLOR, OTHERS_COLOR);
    }

    public void setOnSelectNumListener(OnSelectNumListener listener) {
        this.mOnSelectNumListener = listener;
    }

    public interface OnSelectNumListener {
        void onSelected(int num);
    }
}
