/*
 * Draws a horizontal pill-shaped progress bar. onMeasure defaults its height to 8 dp, setProgress
 * stores the raw max and progress, and onDraw draws the full track, then a fill whose share is
 * clamped from 0 to 1.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded bar for the way from the initial weight to the goal: a grey track filled for
 * progress / max (full when progress reaches max).
 */
public class MyGoalProgressView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMax = 100;
    private float mProgress;

    public MyGoalProgressView(Context context) {
        this(context, null);
    }

    public MyGoalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0xffe6e6e6);
        mProgressPaint.setColor(0xff4b8cdc);
    }

    /**
     * The values are stored unclamped; onDraw clamps them, so negative progress or progress above
     * max is accepted here.
     */
    public void setProgress(float max, float progress) {
        mMax = max;
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses 8 dp unless the layout asks for an exact height or offers less.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (8 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height rounds both ends into semicircles.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Example: max 20 and progress 5 fill a quarter of the width. A max of 0 or less draws no
        // fill instead of dividing by it.
        float share = mMax > 0 ? Math.max(0, Math.min(mProgress / mMax, 1f)) : 0;
        if (share > 0) {
            mRect.set(0, 0, getWidth() * share, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
