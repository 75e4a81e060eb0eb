/*
 * Draws a rounded progress bar: a full-width grey track, with a bar on top in the colour given to
 * setValue. The bar's length is intake divided by goal, clamped to the range 0 to 1. setValue
 * stores the three values and invalidates the view, so onDraw reads them on the next frame. mRect
 * is shared by both draws, so drawing allocates nothing.
 */
package com.solbevio.code.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded horizontal bar: a grey track for the goal, filled in the given colour for the share of
 * the goal taken in (full at or above the goal).
 */
public class HorizontalLineChart extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mIntake;
    private float mGoal;

    public HorizontalLineChart(Context context) {
        this(context, null);
    }

    public HorizontalLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0xffe6e6e6);
    }

    public void setValue(float intake, float goal, int color) {
        mIntake = intake;
        mGoal = goal;
        mValuePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height defaults to 6dp (12px at density 2) unless the
        // spec fixes or caps it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (6 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Using half the height as the corner radius gives the bar semicircular ends.
        float radius = (bottom - top) / 2f;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        float share;
        if (mGoal > 0) {
            // E.g. intake 1500 and goal 2000 give 0.75, so on a 200px track the bar ends at left +
            // 150. Intake 2500 is clamped to 1 and negative intake to 0.
            share = Math.max(0, Math.min(mIntake / mGoal, 1f));
        } else {
            // With no positive goal, any positive intake counts as a full bar.
            share = mIntake > 0 ? 1f : 0f;
        }
        if (share > 0) {
            mRect.set(left, top, left + (right - left) * share, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mValuePaint);
        }
    }
}
