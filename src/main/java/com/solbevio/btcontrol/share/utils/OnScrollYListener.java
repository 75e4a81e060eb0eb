package com.solbevio.btcontrol.share.utils;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Reports how far a list has been scrolled, in pixels from its top. A ListView only knows the rows
 * on screen, so the height of each row is remembered as it passes by and the rows above the first
 * visible one are summed with the dividers between them.
 */
public abstract class OnScrollYListener implements AbsListView.OnScrollListener {

    private final ListView listView;
    private final SparseIntArray rowHeights = new SparseIntArray();

    public OnScrollYListener(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = listView.getChildAt(0);
        if (first == null) {
            return;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            rowHeights.put(firstVisibleItem + i, listView.getChildAt(i).getHeight());
        }
        int scrollY = -first.getTop();
        for (int i = 0; i < firstVisibleItem; i++) {
            scrollY += rowHeights.get(i) + listView.getDividerHeight();
        }
        onScrollY(scrollY);
    }

    /**
     * @param scrollY pixels scrolled from the top of the list
     */
    protected abstract void onScrollY(int scrollY);
}
