/*
 * Lays out only the items near the centre line and reuses removed children through a scrap list.
 * mOffset is the one scroll state: touch moves, the Scroller, snap and setSelection all write it,
 * and layoutItems reads it. On release a fling starts or snap runs; computeScroll drives each
 * frame and calls snap when the animation ends. Adapter changes arrive through a DataSetObserver
 * that clamps the selection into the new count.
 */
package com.solbevio.code.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: the adapter's items are stacked, the one on the centre line is the selection.
 * Dragging or flinging scrolls the items; when the wheel comes to rest it snaps onto an item and,
 * if that item changed, tells the OnItemSelectedListener.
 */
public class WheelView extends TosAdapterView<Adapter> {
    /**
     * Items shown at once when the height is not fixed by the layout.
     */
    private static final int VISIBLE_ITEMS = 5;

    private Adapter mAdapter;
    /**
     * Both callbacks go to onDataChanged, so any notifyDataSetChanged from the adapter, such as a
     * recolour or a range change, relays out the children in place.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };
    /**
     * Detached item views kept for reuse as convertView; layoutItems fills it from the current
     * children and takes from its end.
     */
    private final List<View> mScrap = new ArrayList<>();
    private final Scroller mScroller;
    private final Paint mLinePaint;
    private final int mTouchSlop;
    private final int mMinFling;
    private VelocityTracker mVelocityTracker;

    private int mItemHeight;
    /**
     * Adapter position of child 0.
     */
    private int mFirstPosition;
    /**
     * Scroll distance in px: the selected item sits on the centre line when it equals
     * position * mItemHeight.
     */
    private int mOffset;
    private float mLastY;
    private boolean mDragging;
    /**
     * True while the Scroller runs a fling or a settle scroll; computeScroll uses it to call snap
     * once that animation has finished.
     */
    private boolean mFlinging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (40 * density);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mLinePaint = new Paint();
        mLinePaint.setColor(0xffdddddd);
        mLinePaint.setStrokeWidth(Math.max(1, density));
        setWillNotDraw(false);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mScrap.clear();
        removeAllViewsInLayout();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at position 0 without calling the listener.
        mSelectedPosition = mAdapter == null || mAdapter.getCount() == 0 ? INVALID_POSITION : 0;
        mOffset = 0;
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mScroller.forceFinished(true);
        mFlinging = false;
        // Any running fling is stopped first so computeScroll will not snap afterwards.
        // Out-of-range positions are clamped, e.g. 40 on a 31-item adapter becomes 30, and mOffset
        // is set directly, so no listener call follows.
        mSelectedPosition = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        mOffset = mSelectedPosition * mItemHeight;
        layoutItems();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        if (mSelectedPosition == INVALID_POSITION) {
            return null;
        }
        // The child index is the adapter position minus mFirstPosition; getChildAt gives null when
        // the selected item is not among the laid-out children.
        return getChildAt(mSelectedPosition - mFirstPosition);
    }

    /**
     * The item count may have shrunk (e.g. fewer days in the new month): a selection past the
     * end moves to the last item and the listener hears of it.
     */
    private void onDataChanged() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        boolean moved = false;
        if (count == 0) {
            moved = mSelectedPosition != INVALID_POSITION;
            mSelectedPosition = INVALID_POSITION;
            mOffset = 0;
        } else if (mSelectedPosition >= count || mSelectedPosition == INVALID_POSITION) {
            mScroller.forceFinished(true);
            // With items present, an invalid selection goes to the first item and one past the end
            // goes to the last, e.g. day 31 with a 30-day range becomes position 29.
            mSelectedPosition = mSelectedPosition == INVALID_POSITION ? 0 : count - 1;
            mOffset = mSelectedPosition * mItemHeight;
            moved = true;
        }
        layoutItems();
        invalidate();
        if (moved) {
            fireSelected();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mAdapter != null && mAdapter.getCount() > 0) {
            // One item is built and measured with unbounded height to learn mItemHeight, and the
            // sample is kept as scrap so layoutItems can reuse it.
            View sample = mAdapter.getView(0, mScrap.isEmpty() ? null : mScrap.get(0), this);
            if (sample.getLayoutParams() == null) {
                sample.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            sample.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (sample.getMeasuredHeight() > 0 && sample.getMeasuredHeight() != mItemHeight) {
                mItemHeight = sample.getMeasuredHeight();
                // Rescales the offset so the selected item stays centred under the new item
                // height.
                mOffset = Math.max(0, mSelectedPosition) * mItemHeight;
            }
            if (mScrap.isEmpty()) {
                mScrap.add(sample);
            }
        }
        // Without an exact height the wheel asks for five item heights, e.g. 5 × 120px = 600px,
        // limited by resolveSize.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    /**
     * Puts back as children only the items that show at the current offset.
     */
    private void layoutItems() {
        for (int i = 0; i < getChildCount(); i++) {
            mScrap.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (mAdapter == null || getWidth() == 0) {
            return;
        }
        // centerTop is where the selected item's top edge sits; with height 600 and item height
        // 120 it is 240.
        int centerTop = (getHeight() - mItemHeight) / 2;
        // One extra item is laid out above and below the visible window: with offset 1200,
        // centerTop 240 and height 600, first = 960/120 - 1 = 7 and last = 1560/120 + 1 = 14,
        // capped at count - 1.
        int first = Math.max(0, (mOffset - centerTop) / mItemHeight - 1);
        mFirstPosition = first;
        int last = Math.min(mAdapter.getCount() - 1, (mOffset + getHeight() - centerTop) / mItemHeight + 1);
        for (int position = first; position <= last; position++) {
            View convert = mScrap.isEmpty() ? null : mScrap.remove(mScrap.size() - 1);
            View child = mAdapter.getView(position, convert, this);
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight), true);
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            // Items move up as mOffset grows; position 10 at offset 1200 lands at 240 + 1200 -
            // 1200 = 240, inside the centre band.
            int top = centerTop + position * mItemHeight - mOffset;
            child.layout(0, top, getWidth(), top + mItemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int centerTop = (getHeight() - mItemHeight) / 2;
        // These lines frame the band that holds the selected item; they are drawn after the
        // children so they show on top.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mFlinging = false;
                mDragging = false;
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY - event.getY();
                // Movement within the touch slop is ignored until a drag starts; after that every
                // move scrolls by its full delta.
                if (!mDragging && Math.abs(dy) < mTouchSlop) {
                    break;
                }
                mDragging = true;
                mLastY = event.getY();
                // A finger moving up gives a positive dy, which raises the offset and brings later
                // items to the centre; the result is clamped to 0..maxOffset.
                mOffset = clampOffset(mOffset + (int) dy);
                layoutItems();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFling) {
                    mFlinging = true;
                    // The velocity is negated because a downward fling should lower the offset
                    // toward earlier items; the fling stays within 0 and maxOffset.
                    mScroller.fling(0, mOffset, 0, -velocity, 0, 0, 0, maxOffset());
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
        if (mScroller.computeScrollOffset()) {
            mOffset = clampOffset(mScroller.getCurrY());
            layoutItems();
            postInvalidateOnAnimation();
        } else if (mFlinging) {
            mFlinging = false;
            // When a fling or settle scroll ends, snap runs; after a settle scroll the offset is
            // already aligned, so this call only settles the selection.
            snap();
        }
    }

    /**
     * Scrolls onto the nearest item, or settles the selection when already on one.
     */
    private void snap() {
        // Rounds to the nearest item boundary, e.g. offset 1270 with 120px items gives
        // round(10.58) = 11, so target 1320 and 50px are scrolled in 200ms.
        int target = Math.round(mOffset / (float) mItemHeight) * mItemHeight;
        if (target != mOffset) {
            mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
            mFlinging = true;
            postInvalidateOnAnimation();
            return;
        }
        int position = target / mItemHeight;
        // The listener is told only when the resting item differs from the previous selection.
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            fireSelected();
        }
    }

    private int maxOffset() {
        // The offset that centres the last item; with one item it is 0.
        return (mAdapter.getCount() - 1) * mItemHeight;
    }

    private int clampOffset(int offset) {
        if (mAdapter == null) {
            return 0;
        }
        return Math.max(0, Math.min(offset, maxOffset()));
    }
}
