package com.solbevio.code.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart of ChartValues, each slice sized by its share of the total and drawn clockwise from
 * the top in list order. The centre is cut out as a hole of holeRadius percent of the radius (50
 * unless set; 0 draws a full pie). With no positive total a grey ring is drawn.
 */
public class CustomPieChart extends View {
    private final List<ChartValue> mValues = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mHoleRadius = 50;

    public CustomPieChart(Context context) {
        this(context, null);
    }

    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolePaint.setColor(0xffffffff);
    }

    /**
     * @param percent hole radius as a percentage of the pie's radius
     */
    public void setHoleRadius(float percent) {
        mHoleRadius = Math.max(0, Math.min(percent, 100));
        invalidate();
    }

    public void setData(List<ChartValue> values) {
        mValues.clear();
        if (values != null) {
            mValues.addAll(values);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        for (ChartValue value : mValues) {
            total += Math.max(0, value.getValue());
        }
        if (total <= 0) {
            mPaint.setColor(0xffe6e6e6);
            canvas.drawCircle(cx, cy, radius, mPaint);
        } else {
            float start = -90;
            for (ChartValue value : mValues) {
                float sweep = Math.max(0, value.getValue()) / total * 360f;
                mPaint.setColor(value.getColor());
                canvas.drawArc(mOval, start, sweep, true, mPaint);
                start += sweep;
            }
        }
        if (mHoleRadius > 0) {
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mHolePaint);
        }
    }
}
