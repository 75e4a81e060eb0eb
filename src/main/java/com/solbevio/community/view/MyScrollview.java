/*
 * A ScrollView that reports each change of scroll position to an optional listener. It also takes
 * a touch gesture away from its children once the finger has moved vertically further than the
 * system touch slop. onInterceptTouchEvent records the down position and compares it on each later
 * move event.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {

    /**
     * A null listener means scroll changes are not reported.
     */
    private ScrollViewListener scrollViewListener = null;

    /** * 最小移动距离 */
    private int mTouchSlop;
     /** * 按下时的 x y 坐标 */

    private int downX;
    private int downY;

    public MyScrollview(Context context) {
        super(context);
        // Each constructor sets the density-scaled slop, so every inflation path has it.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }



    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Called after the superclass, so l and t are the scroll x and y that are already in
            // effect.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the comparison unaffected by the view's own
                // scrolling; only downY is used later.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //判断位移
                int moveY = (int) ev.getRawY();

                // For example, with a slop of 24px, a down at y=100 and a move to y=130 (30 > 24)
                // is intercepted, while a move to y=110 falls through to the superclass.
                // Horizontal movement is never checked.
                if ((Math.abs(moveY - downY) > mTouchSlop) ) {
                    //当手指拖动值大于 mTouchSlop 值时，才进行事件拦截
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);
    }

}
