/*
 * Draws a ring-shaped progress indicator. The constructor sets up two stroke paints in
 * density-scaled pixels. setMax and setProgress store clamped values and request a redraw. onDraw
 * fits the largest circle into the view and sweeps an arc for the progress, capped at max.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a faint full ring with an arc from the top for progress / max. Direction 1
 * draws the arc clockwise, -1 anticlockwise. Progress above max fills the ring.
 */
public class AbCircleProgressBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * setMax keeps this at 1 or more, so the division in onDraw never has a zero divisor.
     */
    private int mMax = 100;
    private int mProgress;
    private int mDirection = 1;

    public AbCircleProgressBar(Context context) {
        this(context, null);
    }

    public AbCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp stroke; for example, on a density-2 screen the ring is 16 px thick.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x40ffffff);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xffffffff);
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        invalidate();
    }

    /**
     * @param direction 1 for clockwise, -1 for anticlockwise
     */
    public void setProgress(int progress, int direction) {
        mProgress = Math.max(0, progress);
        mDirection = direction < 0 ? -1 : 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset is half the stroke because a stroke is centred on its path. Without it, the
        // ring's outer edge would be cut off at the view's bounds.
        float inset = mTrackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        // Centres the square in a view that is not square.
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        mOval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Example: with max 8000, progress 2000 sweeps 90 degrees, and progress 9000 is capped to
        // a full 360.
        float sweep = Math.min(mProgress, mMax) * 360f / mMax;
        if (sweep > 0) {
            // A start angle of -90 is the top, and a negative sweep runs anticlockwise.
            canvas.drawArc(mOval, -90, sweep * mDirection, false, mProgressPaint);
        }
    }
}
