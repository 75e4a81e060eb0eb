package com.solbevio.btcontrol.homePage.holder;

import android.view.View;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

/**
 * Callbacks of a swipeable list row: a tap, its delete button, and its swipe state.
 */
public interface OnHodlerItemLisenter {

    void onItemClick(View view, int postion);

    void onItemDeleted(View view, int postion);

    void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

    void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

    void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
}
