/*
 * Extends the horizontal scroll view so that each scroll change the platform reports is forwarded,
 * with the view itself and the new and previous x and y, to the one listener stored by
 * setScrollViewListener. onScrollChanged runs the default handling first and only then calls the
 * listener.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll offset change to a listener.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener;

    public interface ScrollViewListener {
        void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, or after setting null, changes are not forwarded.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
