/*
 * Shows the arrow view while the list's last item is still off screen, and hides it once the end
 * is reached.
 */
package com.solbevio.btcontrol.sportandfoot.detail;

import android.view.View;
import android.widget.AbsListView;

public class OnDetaiScrollListener implements android.widget.AbsListView.OnScrollListener {

    private View arrow;

    public OnDetaiScrollListener(View arrow) {
        this.arrow = arrow;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // When either count is zero the arrow keeps its current visibility. For 10 items with the
        // first at 3 and 5 visible, 8 is not 10, so the arrow shows.
        if (visibleItemCount != 0 && totalItemCount != 0)
            if (firstVisibleItem + visibleItemCount != totalItemCount) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.INVISIBLE);
            }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
