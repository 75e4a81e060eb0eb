package com.solbevio.code.view.flowLayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies one tag view per item to a TagFlowLayout and holds which positions are selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private final Set<Integer> mSelectedPositions = new HashSet<>();
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        this.mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Marks the given positions selected, in the layout too when the adapter is already set.
     */
    public void setSelectedList(Set<Integer> positions) {
        mSelectedPositions.clear();
        if (positions != null) {
            mSelectedPositions.addAll(positions);
        }
        if (mLayout != null) {
            mLayout.refreshSelection();
        }
    }

    Set<Integer> getSelectedList() {
        return mSelectedPositions;
    }

    void attach(TagFlowLayout layout) {
        this.mLayout = layout;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
