package com.solbevio.code.view.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two bars comparing a day's calories in percent of the larger side: the upper bar is the
 * intake, the lower bar the consumption, whose first part is the basal metabolism and the rest
 * the exercise.
 */
public class SportBarView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIntakePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSportPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBmrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mIntakePercent;
    private int mSportPercent;
    private int mBmrPercent;

    public SportBarView(Context context) {
        this(context, null);
    }

    public SportBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0xffeeeeee);
        mIntakePaint.setColor(0xffff9c3c);
        mSportPaint.setColor(0xff5ac8a0);
        mBmrPaint.setColor(0xff4b8cdc);
    }

    /**
     * @param intakePercent intake bar length, 0 to 100
     * @param sportPercent  consumption bar length (metabolism and exercise), 0 to 100
     * @param bmrPercent    metabolism part of the consumption bar, 0 to 100
     */
    public void setValue(int intakePercent, int sportPercent, int bmrPercent) {
        mIntakePercent = clamp(intakePercent);
        mSportPercent = clamp(sportPercent);
        mBmrPercent = Math.min(clamp(bmrPercent), mSportPercent);
        invalidate();
    }

    private static int clamp(int percent) {
        return Math.max(0, Math.min(percent, 100));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float barHeight = getHeight() / 3f;
        float radius = barHeight / 2f;
        drawBar(canvas, 0, width, radius, mTrackPaint, barHeight);
        drawBar(canvas, 0, width * mIntakePercent / 100f, radius, mIntakePaint, barHeight);
        float top = 2 * barHeight;
        mRect.set(0, top, width, top + barHeight);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        mRect.set(0, top, width * mSportPercent / 100f, top + barHeight);
        canvas.drawRoundRect(mRect, radius, radius, mSportPaint);
        mRect.set(0, top, width * mBmrPercent / 100f, top + barHeight);
        canvas.drawRoundRect(mRect, radius, radius, mBmrPaint);
    }

    private void drawBar(Canvas canvas, float left, float right, float radius, Paint paint, float height) {
        mRect.set(left, 0, right, height);
        canvas.drawRoundRect(mRect, radius, radius, paint);
    }
}
