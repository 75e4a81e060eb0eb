/*
 * Extends the vertical scroll view so that, after the default scroll handling, the new top offset
 * goes to the one listener stored by setOnScrollListener.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll offset to a listener whenever it changes.
 */
public class ScollListenScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        /**
         * scrollY is the new vertical offset in pixels.
         */
        void onScroll(int scrollY);
    }

    public ScollListenScrollView(Context context) {
        super(context);
    }

    public ScollListenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScollListenScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only t, the vertical offset, is passed on. The horizontal and old offsets are
            // dropped, so a listener must keep the previous value itself to tell the direction.
            onScrollListener.onScroll(t);
        }
    }
}
