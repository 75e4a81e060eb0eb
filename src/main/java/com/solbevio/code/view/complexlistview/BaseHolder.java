package com.solbevio.code.view.complexlistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that binds one item of type T through refreshData.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates res into parent's layout params without attaching it. viewType is the adapter's
     * type for this row.
     */
    public BaseHolder(int res, ViewGroup parent, int viewType) {
        this(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /**
     * Shows data, the item at position. Subclasses fill their views here.
     */
    public void refreshData(T data, int position) {
    }
}
