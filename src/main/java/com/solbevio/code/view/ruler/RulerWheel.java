/*
 * Draws a horizontal ruler whose ticks slide under a fixed centre mark, and turns drags and flings
 * into an integer step value. The pixel offset mOffset is the single position: mValue is mOffset /
 * step() rounded, and during scrolling only moveTo changes it and reports the change. A drag
 * begins once the touch slop is passed. On release, either a Scroller fling runs, driven frame by
 * frame by computeScroll, or snap animates the nearest tick to the mark. When the motion has
 * stopped, snap sends onScrollingFinished, pairing the onScrollingStarted sent when the drag
 * began.
 */
package com.solbevio.code.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Horizontal ruler scrolled under a fixed centre mark. Values are counted in steps of
 * 1 / ratio (ratio 10 by default, so 60.5 is reported as 605), from 0 to the maximum given with
 * setValue. Every step has a tick; every whole unit has a long tick and its number.
 */
public class RulerWheel extends View {
    /**
     * Steps per unit; seRatio keeps it at least 1, which the divisions in step() and onDraw rely
     * on.
     */
    private int mRatio = 10;
    /**
     * Current and largest value in steps.
     */
    private int mValue;
    /**
     * Upper bound of mValue; onDraw draws no tick past it, and both moveTo and the fling stop at
     * mMaxValue * step().
     */
    private int mMaxValue;
    /**
     * Scroll distance in px; the value under the centre mark is mOffset / step.
     */
    private float mOffset;

    private final float mDensity;
    private final Paint mTickPaint;
    private final Paint mMarkPaint;
    private final Paint mTextPaint;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    /**
     * Set once a move passes the touch slop; a tap without such a move never changes the value.
     */
    private boolean mDragging;
    /**
     * Set when a drag starts and cleared by snap when it reports the end, spanning the drag, the
     * fling and the snap animation.
     */
    private boolean mMoving;
    private OnWheelScrollListener mListener;

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTickPaint.setColor(0xffb4b4b4);
        mTickPaint.setStrokeWidth(mDensity);
        mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkPaint.setColor(0xff4b8cdc);
        mMarkPaint.setStrokeWidth(2 * mDensity);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xff8c8c8c);
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Sets how many steps make one unit; 1 makes every step a whole unit.
     */
    public void seRatio(int ratio) {
        // Only the ratio changes; mValue, mMaxValue and mOffset keep their old step counts until
        // setValue recomputes them.
        this.mRatio = Math.max(1, ratio);
    }

    public int getRatio() {
        return mRatio;
    }

    /**
     * Shows value (in units) under the centre mark on a ruler from 0 to max units. The listener
     * is not told.
     */
    public void setValue(float value, float max) {
        // Stops any running fling or snap so that computeScroll does not overwrite the new offset.
        mScroller.forceFinished(true);
        // With ratio 10, a max of 120 gives 1200 steps and a value of 60.5 gives 605; values
        // outside 0..max are clamped.
        mMaxValue = Math.max(0, Math.round(max * mRatio));
        mValue = Math.max(0, Math.min(Math.round(value * mRatio), mMaxValue));
        mOffset = mValue * step();
        invalidate();
    }

    public void setScrollingListener(OnWheelScrollListener listener) {
        this.mListener = listener;
    }

    /**
     * Distance between two steps in px, wider when there are few steps per unit so the numbers fit.
     */
    private float step() {
        // At density 2, ratio 10 gives max(16, 8) = 16 px, while ratio 2 gives max(16, 40) = 40
        // px, so whole-unit numbers stay 80 px apart.
        return Math.max(8 * mDensity, 40 * mDensity / mRatio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 60 dp unless the parent fixes it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (60 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = step();
        float center = getWidth() / 2f;
        float bottom = getHeight();
        // Only ticks within half the width of the offset are drawn, plus one on each side, and
        // never below 0 or past mMaxValue.
        int first = Math.max(0, (int) ((mOffset - center) / step) - 1);
        int last = Math.min(mMaxValue, (int) ((mOffset + center) / step) + 1);
        for (int i = first; i <= last; i++) {
            // This puts tick mOffset / step exactly under the centre mark.
            float x = center + i * step - mOffset;
            float length;
            // Whole units get the longest tick and their number, half units the middle length
            // (only when the ratio is even), and every other step the shortest; ratio 10 gives
            // half-unit ticks at 5, 15, 25.
            if (i % mRatio == 0) {
                length = bottom * 0.45f;
                canvas.drawText(String.valueOf(i / mRatio), x, bottom - length - 6 * mDensity, mTextPaint);
            } else if (mRatio % 2 == 0 && i % (mRatio / 2) == 0) {
                length = bottom * 0.3f;
            } else {
                length = bottom * 0.2f;
            }
            canvas.drawLine(x, bottom - length, x, bottom, mTickPaint);
        }
        // The mark is drawn last so it lies over the ticks.
        canvas.drawLine(center, bottom * 0.35f, center, bottom, mMarkPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running fling or snap animation where it is.
                mScroller.forceFinished(true);
                mLastX = event.getX();
                mDragging = false;
                if (getParent() != null) {
                    // Keeps the parent from intercepting the rest of the gesture, so horizontal
                    // moves reach the ruler.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dx means the finger moved left, which raises the offset and the
                // value.
                float dx = mLastX - event.getX();
                // Moves under the slop are ignored, and mLastX stays at the down point, so the
                // slop counts the total distance from the down point.
                if (!mDragging && Math.abs(dx) < mTouchSlop) {
                    break;
                }
                if (!mDragging) {
                    mDragging = true;
                    startMoving();
                }
                mLastX = event.getX();
                moveTo(mOffset + dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second. The tracker is recycled before the drag check, so
                // every up or cancel releases it.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (!mDragging) {
                    break;
                }
                mDragging = false;
                // A fast release flings; the velocity is negated so a leftward swipe raises the
                // offset, which stays within 0..mMaxValue * step().
                if (Math.abs(velocity) > mMinFling) {
                    mScroller.fling((int) mOffset, 0, -velocity, 0, 0, (int) (mMaxValue * step()), 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame of a fling or snap goes through moveTo, which also reports value changes.
        if (mScroller.computeScrollOffset()) {
            moveTo(mScroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (mMoving && !mDragging) {
            snap();
        }
    }

    private void startMoving() {
        mMoving = true;
        if (mListener != null) {
            mListener.onScrollingStarted(this);
        }
    }

    /**
     * Scrolls to offset and reports the value under the mark when it changes.
     */
    private void moveTo(float offset) {
        float step = step();
        mOffset = Math.max(0, Math.min(offset, mMaxValue * step));
        // With a step of 16 px, an offset of 100 gives round(6.25) = 6.
        int value = Math.round(mOffset / step);
        if (value != mValue) {
            int old = mValue;
            mValue = value;
            if (mListener != null) {
                mListener.onChanged(this, old, value);
            }
        }
        invalidate();
    }

    /**
     * Lines the nearest tick up with the mark, then ends the scroll.
     */
    private void snap() {
        // The target is the tick of mValue, which moveTo has already rounded to the nearest one.
        float target = mValue * step();
        // From 1 px away or more, a 150 ms scroll starts. When it stops, computeScroll calls snap
        // again, and the remaining gap is then under 1 px because the scroll ends at the rounded
        // target.
        if (Math.abs(target - mOffset) >= 1) {
            mScroller.startScroll(Math.round(mOffset), 0, Math.round(target) - Math.round(mOffset), 0, 150);
            postInvalidateOnAnimation();
            return;
        }
        mOffset = target;
        invalidate();
        // The mMoving check ensures onScrollingFinished is sent once per started motion.
        if (mMoving) {
            mMoving = false;
            if (mListener != null) {
                mListener.onScrollingFinished(this);
            }
        }
    }

    /**
     * onChanged gets step counts, not units.
     */
    public interface OnWheelScrollListener {
        void onChanged(RulerWheel wheel, int oldValue, int newValue);

        void onScrollingStarted(RulerWheel wheel);

        void onScrollingFinished(RulerWheel wheel);
    }
}
