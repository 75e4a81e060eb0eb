/*
 * Draws a bar chart with one evenly spaced group per entity, above a horizontal axis line. Each
 * group has a value1 bar, plus a value2 bar beside it when value2 is above 0, and a name label
 * under the axis. setEntities stores the min and max scale and a copy of the list, then triggers a
 * redraw. onDraw lays out the groups and delegates each bar and its value text to drawBar. Bar
 * heights are the value's share of max minus min, clamped so that out-of-range values stay inside
 * the chart area.
 */
package com.solbevio.code.view.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.code.model.trend.SportDetalisViewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of a day's calories: one group per entity, named under it, with a bar for value1
 * and, where it is above 0, a grey bar for value2 (the suggestion). Bars are scaled from min to
 * max and carry their value above them.
 */
public class SportTrendDetalisView extends View {
    /**
     * Screen density, read once, so that text size, spacing and line widths scale in dp.
     */
    private final float mDensity;
    private final Paint mValue1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValue2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint();
    private final List<SportDetalisViewEntity> mEntities = new ArrayList<>();
    private int mMax;
    private int mMin;

    public SportTrendDetalisView(Context context) {
        this(context, null);
    }

    public SportTrendDetalisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mValue1Paint.setColor(0xffff9c3c);
        mValue2Paint.setColor(0xffd2d2d2);
        mTextPaint.setColor(0xff8c8c8c);
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mAxisPaint.setColor(0xffdddddd);
        mAxisPaint.setStrokeWidth(mDensity);
    }

    /**
     * The list is copied into this view's own list, so later changes to the caller's list are not
     * drawn; null clears the chart. min and max are not checked against each other.
     */
    public void setEntities(int max, int min, List<SportDetalisViewEntity> entities) {
        mMax = max;
        mMin = min;
        mEntities.clear();
        if (entities != null) {
            mEntities.addAll(entities);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (160 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no entities, nothing is drawn, not even the axis line.
        if (mEntities.isEmpty()) {
            return;
        }
        // One text line of 16dp is reserved at the top for value labels and one at the bottom for
        // names; the axis sits 4dp above the bottom line.
        float line = 16 * mDensity;
        float axisY = getHeight() - line - 4 * mDensity;
        float chartTop = line;
        // Clamped to 1 so that drawBar never divides by zero when max equals min or is below it.
        float range = Math.max(1, mMax - mMin);
        float groupWidth = getWidth() / (float) mEntities.size();
        // A bar is a quarter of its group but never wider than 16dp; e.g. width 320px, 4 entities,
        // density 2: group 80px, bar min(20, 32) = 20px.
        float barWidth = Math.min(groupWidth / 4, 16 * mDensity);
        canvas.drawLine(0, axisY, getWidth(), axisY, mAxisPaint);
        for (int i = 0; i < mEntities.size(); i++) {
            SportDetalisViewEntity entity = mEntities.get(i);
            // Group i is centred in its own slot: with 80px groups, centres fall at 40, 120, 200
            // and 280.
            float center = groupWidth * (i + 0.5f);
            boolean two = entity.getValue2() > 0;
            // With two bars, each centre moves 0.6 bar widths off the group centre, which leaves a
            // gap of 0.2 bar widths between the bars; a lone bar stays centred.
            float x1 = two ? center - barWidth * 0.6f : center;
            drawBar(canvas, x1, barWidth, entity.getValue1(), range, chartTop, axisY, mValue1Paint);
            if (two) {
                drawBar(canvas, center + barWidth * 0.6f, barWidth, entity.getValue2(), range, chartTop, axisY, mValue2Paint);
            }
            // getNameId must be a string resource id, since it is resolved through the context.
            canvas.drawText(getContext().getString(entity.getNameId()), center, getHeight() - 4 * mDensity, mTextPaint);
        }
    }

    private void drawBar(Canvas canvas, float center, float width, int value, float range, float top, float bottom, Paint paint) {
        // Share of the scale, clamped to 0..1; e.g. min 0, max 2000, value 1500 gives 0.75, while
        // values below min give a zero-height bar and values above max reach the top.
        float share = Math.max(0, Math.min((value - mMin) / range, 1f));
        float barTop = bottom - (bottom - top) * share;
        canvas.drawRect(center - width / 2, barTop, center + width / 2, bottom, paint);
        // The value text is drawn 3dp above the bar top, in the reserved top line.
        canvas.drawText(String.valueOf(value), center, barTop - 3 * mDensity, mTextPaint);
    }
}
