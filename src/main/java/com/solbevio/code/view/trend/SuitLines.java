/*
 * Draws a line chart of Units in list order, with an optional filled shade under the line, grid
 * lines, an optional dashed goal line and per-point value and day labels. Points sit a fixed
 * spacing apart; mScroll shifts them left, and pointX maps an index to screen x from that spacing
 * and offset. feedWithAnim and setDateSection reset the spacing and scroll, and touch handling
 * changes the scroll by dragging or by flinging through the Scroller. After each of these,
 * notifyEdge reports the visible index range to GetEdgeImp. A tap with no drag picks the nearest
 * point for CheckPointImp, and a vertical drag is forwarded to YScrollLenster.
 */
package com.solbevio.code.view.trend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.solbevio.code.model.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Trend line of Units in list order, each point labelled with its value text above and its day
 * under it. About a week of points fits the width; the chart opens on the newest (last) points
 * and is scrolled sideways. After each scroll, and whenever the data or the shown section
 * changes, the GetEdgeImp is told the first and last point in view; tapping a point tells the
 * CheckPointImp. An optional goal is drawn as a dashed line.
 */
public class SuitLines extends View {
    /**
     * Seven points span the content width, so the default spacing divides that width into six
     * gaps.
     */
    private static final int VISIBLE_POINTS = 7;

    private final float mDensity;
    private final List<Unit> mUnits = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGoalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Path mShadePath = new Path();
    /**
     * Drives flings; computeScroll copies its position into mScroll on each frame.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    /**
     * Obtained on the first touch event and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    private Unit mGoalUnit;
    private GetEdgeImp mEdgeImp;
    private CheckPointImp mPointImp;
    private YScrollLenster mYScrollLenster;
    private int[] mShadeColors;
    /**
     * -1 forces the gradient shader to be rebuilt on the next draw, because it never equals a real
     * top.
     */
    private float mShadeTop = -1;
    private float mShadeBottom;
    /**
     * Distance between two points, 0 for the default week per width.
     */
    private float mSpacing;
    /**
     * Pixels the content is shifted left: 0 puts point 0 at contentLeft, and maxScroll puts the
     * last point at the right content edge.
     */
    private float mScroll;
    /**
     * Fraction of the width revealed by the draw-in animation; 1 shows everything.
     */
    private float mProgress = 1f;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    /**
     * Set once a move passes the touch slop mostly sideways; it and mVertical stay fixed until the
     * next ACTION_DOWN.
     */
    private boolean mDragging;
    private boolean mVertical;

    public SuitLines(Context context) {
        this(context, null);
    }

    public SuitLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mLinePaint.setColor(0xff4b8cdc);
        mPointPaint.setStyle(Paint.Style.FILL);
        mGridPaint.setColor(0xffe6e6e6);
        mGridPaint.setStrokeWidth(mDensity);
        mGoalPaint.setStyle(Paint.Style.STROKE);
        mGoalPaint.setColor(0xffff9c3c);
        mGoalPaint.setStrokeWidth(mDensity);
        mGoalPaint.setPathEffect(new DashPathEffect(new float[]{6 * mDensity, 4 * mDensity}, 0));
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setColor(0xff8c8c8c);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * @param colors the line colour, then the colour the shade under the line fades to
     */
    public void setDefaultOneLineColor(int[] colors) {
        // colors needs at least one entry; with only one, no shade is drawn, because onDraw
        // requires two.
        mLinePaint.setColor(colors[0]);
        mShadeColors = colors;
        // Invalidates the cached shader, so that the new colours are used.
        mShadeTop = -1;
        invalidate();
    }

    public void setyScrollLenster(YScrollLenster yScrollLenster) {
        this.mYScrollLenster = yScrollLenster;
    }

    public void setEdgeImp(GetEdgeImp edgeImp) {
        this.mEdgeImp = edgeImp;
    }

    public void setPointImp(CheckPointImp pointImp) {
        this.mPointImp = pointImp;
    }

    /**
     * @param goalUnit the goal drawn as a dashed line, or null for none
     */
    public void setGoalUnit(Unit goalUnit) {
        this.mGoalUnit = goalUnit;
        invalidate();
    }

    /**
     * Shows units, scrolled to the newest, drawing the line in from left to right. type is the
     * index's name ("weight", "fat", ...); every index is drawn alike.
     */
    public void feedWithAnim(List<Unit> units, String type) {
        // Units are copied before maxScroll is computed, because maxScroll depends on the list
        // size, and mSpacing is reset so that the default spacing is used.
        mUnits.clear();
        if (units != null) {
            mUnits.addAll(units);
        }
        mSpacing = 0;
        // Stops any running fling so that it cannot overwrite the new scroll in computeScroll.
        mScroller.forceFinished(true);
        mScroll = maxScroll();
        // Only one draw-in animation may run, since each one writes mProgress.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(600);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        // Before layout the width is 0 and notifyEdge returns early; onSizeChanged then reports
        // the range once the view is sized.
        notifyEdge();
    }

    /**
     * Fits the points from start to end (indexes into the fed list) to the width and scrolls
     * them into view.
     */
    public void setDateSection(int start, int end) {
        if (mUnits.isEmpty()) {
            return;
        }
        int last = mUnits.size() - 1;
        // Start and end may come in either order and are clamped to the list.
        int from = Math.max(0, Math.min(Math.min(start, end), last));
        int to = Math.max(0, Math.min(Math.max(start, end), last));
        // E.g. 30 units, (10, 3), content width 352: from 3, to 10, spacing 352 / 7 ≈ 50.3, and
        // scroll 3 × 50.3 ≈ 151 puts point 3 at the left edge. If from equals to, the spacing
        // falls back to the default.
        mSpacing = to > from ? contentWidth() / (to - from) : 0;
        mScroller.forceFinished(true);
        // Clamped to maxScroll, so near the end of the list the first requested point may sit
        // right of the left edge.
        mScroll = Math.max(0, Math.min(from * spacing(), maxScroll()));
        invalidate();
        notifyEdge();
    }

    private float contentLeft() {
        // Points are inset by 24dp on both sides, so that the labels around the first and last
        // points are not cut off.
        return 24 * mDensity;
    }

    private float contentWidth() {
        // Kept at least 1 so that the spacing stays positive when the view is narrower than its
        // margins, or has a width of 0 before layout.
        return Math.max(1, getWidth() - 2 * contentLeft());
    }

    private float spacing() {
        return mSpacing > 0 ? mSpacing : contentWidth() / (VISIBLE_POINTS - 1);
    }

    private float maxScroll() {
        // E.g. 10 units, content width 352: spacing 352 / 6 ≈ 58.7, span 9 × 58.7 = 528, so
        // maxScroll = 176; up to 7 units give 0.
        return Math.max(0, (mUnits.size() - 1) * spacing() - contentWidth());
    }

    private float pointX(int index) {
        return contentLeft() + index * spacing() - mScroll;
    }

    /**
     * Tells the edge listener the first and last point in view.
     */
    private void notifyEdge() {
        if (mEdgeImp == null || mUnits.isEmpty() || getWidth() == 0) {
            return;
        }
        // One pixel of slack, so that float rounding does not drop a point lying exactly on an
        // edge.
        float tolerance = 1;
        int first = -1;
        int last = -1;
        for (int i = 0; i < mUnits.size(); i++) {
            float x = pointX(i);
            if (x >= contentLeft() - tolerance && x <= contentLeft() + contentWidth() + tolerance) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        // If no point falls within the content area, both edges become the index nearest the
        // scroll position, clamped to the list.
        if (first < 0) {
            first = last = Math.max(0, Math.min(Math.round(mScroll / spacing()), mUnits.size() - 1));
        }
        mEdgeImp.requestLeftEdge(this, new int[]{first, last});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first layout, maxScroll was computed for a width of 0, so the newest points are
        // scrolled into view again; a section chosen by setDateSection keeps its scroll.
        if (oldw == 0 && mSpacing == 0) {
            mScroll = maxScroll();
        }
        // A narrower view can lower maxScroll, so the scroll is pulled back into range.
        mScroll = Math.min(mScroll, maxScroll());
        notifyEdge();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = 28 * mDensity;
        float bottom = getHeight() - 24 * mDensity;
        // Three grid lines, at the top, middle and bottom of the plot area, drawn even when there
        // is no data.
        for (int i = 0; i < 3; i++) {
            float y = top + (bottom - top) * i / 2f;
            canvas.drawLine(0, y, getWidth(), y, mGridPaint);
        }
        if (mUnits.isEmpty()) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Unit unit : mUnits) {
            min = Math.min(min, unit.getValue());
            max = Math.max(max, unit.getValue());
        }
        // The goal is included in the range so that its dashed line stays inside the plot.
        if (mGoalUnit != null) {
            min = Math.min(min, mGoalUnit.getValue());
            max = Math.max(max, mGoalUnit.getValue());
        }
        // Adds 10% of the range above and below, e.g. values 60..70 become 59..71; flat data gets
        // ±1 so that valueY never divides by zero.
        float pad = max > min ? (max - min) * 0.1f : 1f;
        min -= pad;
        max += pad;

        if (mGoalUnit != null) {
            float y = valueY(mGoalUnit.getValue(), min, max, top, bottom);
            mPath.reset();
            mPath.moveTo(0, y);
            mPath.lineTo(getWidth(), y);
            canvas.drawPath(mPath, mGoalPaint);
            // The goal label is right-aligned and given its own colour, and alignment goes back to
            // CENTER for the point labels; the colour is reset before those labels at 659.
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(0xffff9c3c);
            canvas.drawText(String.valueOf(mGoalUnit.getValueStr()), getWidth() - 2 * mDensity, y - 3 * mDensity, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        canvas.save();
        // Clipping to a growing width makes the line, shade and labels appear from left to right
        // as mProgress rises to 1.
        canvas.clipRect(0, 0, getWidth() * mProgress, getHeight());
        mPath.reset();
        // The path spans every point, including those scrolled off screen, so the line leaves the
        // view edges without a break.
        for (int i = 0; i < mUnits.size(); i++) {
            float x = pointX(i);
            float y = valueY(mUnits.get(i).getValue(), min, max, top, bottom);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        if (mShadeColors != null && mShadeColors.length > 1) {
            // The gradient spans the plot height and is rebuilt only when that height changes or
            // the colours are reset.
            if (mShadeTop != top || mShadeBottom != bottom) {
                mShadeTop = top;
                mShadeBottom = bottom;
                mShadePaint.setShader(new LinearGradient(0, top, 0, bottom,
                        (mShadeColors[0] & 0x00ffffff) | 0x40000000, mShadeColors[1], Shader.TileMode.CLAMP));
            }
            mShadePath.set(mPath);
            // Closes the line path down to the bottom and back along it to the first point, giving
            // the area under the line.
            mShadePath.lineTo(pointX(mUnits.size() - 1), bottom);
            mShadePath.lineTo(pointX(0), bottom);
            mShadePath.close();
            canvas.drawPath(mShadePath, mShadePaint);
        }
        canvas.drawPath(mPath, mLinePaint);
        mTextPaint.setColor(0xff8c8c8c);
        for (int i = 0; i < mUnits.size(); i++) {
            float x = pointX(i);
            // Labels and dots are skipped for points more than one spacing beyond either side of
            // the view.
            if (x < -spacing() || x > getWidth() + spacing()) {
                continue;
            }
            Unit unit = mUnits.get(i);
            float y = valueY(unit.getValue(), min, max, top, bottom);
            // Each point is a ring in the line colour around a smaller white dot.
            mPointPaint.setColor(mLinePaint.getColor());
            canvas.drawCircle(x, y, 4 * mDensity, mPointPaint);
            mPointPaint.setColor(0xffffffff);
            canvas.drawCircle(x, y, 2 * mDensity, mPointPaint);
            // Value text sits 8dp above the point; the day text sits on the bottom margin.
            canvas.drawText(String.valueOf(unit.getValueStr()), x, y - 8 * mDensity, mTextPaint);
            canvas.drawText(dayText(unit.getExtX()), x, getHeight() - 6 * mDensity, mTextPaint);
        }
        canvas.restore();
    }

    private static float valueY(float value, float min, float max, float top, float bottom) {
        return bottom - (value - min) / (max - min) * (bottom - top);
    }

    /**
     * "2024-03-05 08:10:00" gives "03/05".
     */
    private static String dayText(String time) {
        // null gives an empty string, and text shorter than 10 characters is shown unchanged.
        if (time == null || time.length() < 10) {
            return time == null ? "" : time;
        }
        // Characters 5 to 9 are the month and day of a "yyyy-MM-dd..." time, with the dash turned
        // into a slash.
        return time.substring(5, 10).replace('-', '/');
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling where it is and reports the range that is now
                // visible.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    notifyEdge();
                }
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                mVertical = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !mVertical) {
                    float dx = Math.abs(event.getX() - mDownX);
                    float dy = Math.abs(event.getY() - mDownY);
                    // A sideways move wins ties with vertical ones; a vertical move only counts
                    // once it passes the slop on its own.
                    if (dx > mTouchSlop && dx >= dy) {
                        mDragging = true;
                    } else if (dy > mTouchSlop) {
                        mVertical = true;
                    }
                }
                if (mDragging) {
                    // Moving the finger left raises the scroll by the same distance, clamped to
                    // 0..maxScroll.
                    mScroll = Math.max(0, Math.min(mScroll + mLastX - event.getX(), maxScroll()));
                    invalidate();
                } else if (mVertical && mYScrollLenster != null) {
                    // A vertical drag scrolls the page around the chart instead.
                    mYScrollLenster.scrrolYOffset(event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, to compare with the scaled minimum fling
                // velocity.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getXVelocity();
                // A gesture that never passed the slop in either direction counts as a tap.
                if (!mDragging && !mVertical) {
                    checkPoint(event.getX());
                } else if (mDragging && Math.abs(velocity) > mMinFling) {
                    // Velocity is negated because scroll grows opposite to the finger's motion;
                    // the fling is bounded to 0..maxScroll, and computeScroll reports the range
                    // when it ends.
                    mScroller.fling((int) mScroll, 0, -velocity, 0, 0, (int) maxScroll(), 0, 0);
                    postInvalidateOnAnimation();
                } else if (mDragging) {
                    notifyEdge();
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                if (mDragging) {
                    notifyEdge();
                }
                break;
        }
        // Always consumes the event, so that this view receives the whole gesture after
        // ACTION_DOWN.
        return true;
    }

    private void recycleTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while a fling is active and advances the scroll.
        if (mScroller.computeScrollOffset()) {
            mScroll = mScroller.getCurrX();
            postInvalidateOnAnimation();
            // The visible range is reported once, when the fling settles.
            if (mScroller.isFinished()) {
                notifyEdge();
            }
        }
    }

    /**
     * Reports the point nearest to a tap at x, if it is within reach.
     */
    private void checkPoint(float x) {
        if (mPointImp == null || mUnits.isEmpty()) {
            return;
        }
        int nearest = -1;
        // Only points within 24dp of the tap count; because the comparison is strict, the earlier
        // index wins a tie.
        float best = 24 * mDensity;
        for (int i = 0; i < mUnits.size(); i++) {
            float distance = Math.abs(pointX(i) - x);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        if (nearest >= 0) {
            mPointImp.checkIndex(this, nearest);
        }
    }

    /**
     * Receives the visible index range after data, section, size or scroll changes.
     */
    public interface GetEdgeImp {
        /**
         * @param leftAndRightIndex the first and last point in view
         */
        void requestLeftEdge(SuitLines view, int[] leftAndRightIndex);
    }

    /**
     * Receives the index of a tapped point.
     */
    public interface CheckPointImp {
        void checkIndex(SuitLines view, int index);
    }

    /**
     * Gets the page scrolled by a chart's vertical drag.
     */
    public interface YScrollLenster {
        void scrrolYOffset(float height);
    }
}
