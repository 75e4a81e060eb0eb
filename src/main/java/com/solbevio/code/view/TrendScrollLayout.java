package com.solbevio.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Layout that turns a horizontal swipe over its content into a page change of a trend chart:
 * swiping right shows the previous period, swiping left the next one. While the invalid tag is set
 * (the chart already shows the current period) a left swipe is refused and reported instead.
 */
public class TrendScrollLayout extends LinearLayout {

    private OnPageListener onPageListener;
    private boolean invalidTag;
    private final int touchSlop;
    private float downX;
    private float downY;

    public interface OnPageListener {
        void upPage();

        void nextPage();

        /**
         * A left swipe while paging forward is blocked.
         */
        void invalidScrolly();
    }

    public TrendScrollLayout(Context context) {
        this(context, null);
    }

    public TrendScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageListener(OnPageListener onPageListener) {
        this.onPageListener = onPageListener;
    }

    /**
     * true blocks paging forward.
     */
    public void setInvalidTag(boolean invalidTag) {
        this.invalidTag = invalidTag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Taken over only once the finger clearly moves sideways, so taps reach the
                // children.
                float dx = Math.abs(ev.getX() - downX);
                return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    page(dx > 0);
                }
                return true;
        }
        return true;
    }

    private void page(boolean toPrevious) {
        if (onPageListener == null) {
            return;
        }
        if (toPrevious) {
            onPageListener.upPage();
        } else if (invalidTag) {
            onPageListener.invalidScrolly();
        } else {
            onPageListener.nextPage();
        }
    }
}
