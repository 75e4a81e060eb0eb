package com.solbevio.code.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an Adapter and which keeps one selected position. The
 * subclass lays the children out and decides when the selection changes; this class holds the
 * adapter, the selected position and the listener told about it.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {
    public static final int INVALID_POSITION = -1;

    private OnItemSelectedListener mOnItemSelectedListener;
    protected int mSelectedPosition = INVALID_POSITION;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    /**
     * Moves the selection to position without telling the listener, the way the dialogs expect
     * when they set a wheel from code.
     */
    public abstract void setSelection(int position);

    /**
     * @return the child showing the selected item, or null when it is not laid out
     */
    public abstract View getSelectedView();

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Tells the listener about the current selection, or that there is none.
     */
    protected void fireSelected() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        T adapter = getAdapter();
        if (adapter == null || mSelectedPosition < 0 || mSelectedPosition >= adapter.getCount()) {
            mOnItemSelectedListener.onNothingSelected(this);
        } else {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
                    adapter.getItemId(mSelectedPosition));
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }
}
