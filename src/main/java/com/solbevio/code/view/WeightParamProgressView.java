package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A measurement on its standard bar. The bar picture shows the levels as equal segments; the
 * standard array gives each segment's bounds (n + 1 values for n segments). Above the bar a
 * pointer with the value text marks where the value falls, within its segment in proportion;
 * below it are the boundary labels (at the inner bounds) and each segment's standard name.
 */
public class WeightParamProgressView extends View {
    private final float mDensity;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Drawable mBarDrawable;
    private String mValueText = "";
    private String[] mStandardNames = new String[0];
    private String[] mPercents = new String[0];
    /**
     * Where the value falls across the bar, 0 to 1.
     */
    private float mPosition;
    private int mPosinVisibility = VISIBLE;

    public WeightParamProgressView(Context context) {
        this(context, null);
    }

    public WeightParamProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setColor(0xff8c8c8c);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPointerPaint.setColor(0xff4b8cdc);
    }

    public void setProgressBackgound(int resId) {
        mBarDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setValueText(String text) {
        mValueText = text == null ? "" : text;
        invalidate();
    }

    /**
     * @param names string resource ids, one per segment
     */
    public void setStandardName(int[] names) {
        mStandardNames = new String[names == null ? 0 : names.length];
        for (int i = 0; i < mStandardNames.length; i++) {
            mStandardNames[i] = getContext().getString(names[i]);
        }
        invalidate();
    }

    /**
     * Labels for the inner bounds, left to right.
     */
    public void setPercent(String... percents) {
        mPercents = percents == null ? new String[0] : percents;
        invalidate();
    }

    public void setProgress(float value, float[] standard) {
        mPosition = 0;
        if (standard != null && standard.length >= 2) {
            int segments = standard.length - 1;
            int index = 0;
            while (index < segments - 1 && value >= standard[index + 1]) {
                index++;
            }
            float span = standard[index + 1] - standard[index];
            float inside = span == 0 ? 0 : (value - standard[index]) / span;
            mPosition = (index + Math.max(0, Math.min(inside, 1f))) / segments;
        }
        invalidate();
    }

    /**
     * Shows or hides the pointer and its value text; the bar keeps its place.
     */
    public void setPosinVisibility(int visibility) {
        mPosinVisibility = visibility;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (84 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float margin = 16 * mDensity;
        float left = margin;
        float right = getWidth() - margin;
        float width = right - left;
        float lineHeight = 16 * mDensity;
        float barTop = lineHeight + 8 * mDensity;
        float barBottom = barTop + 8 * mDensity;

        if (mPosinVisibility == VISIBLE) {
            float x = left + width * mPosition;
            mTextPaint.setColor(0xff4b8cdc);
            canvas.drawText(mValueText, x, lineHeight - 4 * mDensity, mTextPaint);
            mPath.reset();
            mPath.moveTo(x - 5 * mDensity, lineHeight);
            mPath.lineTo(x + 5 * mDensity, lineHeight);
            mPath.lineTo(x, barTop - 1 * mDensity);
            mPath.close();
            canvas.drawPath(mPath, mPointerPaint);
        }
        if (mBarDrawable != null) {
            mBarDrawable.setBounds((int) left, (int) barTop, (int) right, (int) barBottom);
            mBarDrawable.draw(canvas);
        }
        mTextPaint.setColor(0xff8c8c8c);
        int segments = Math.max(mStandardNames.length, mPercents.length + 1);
        for (int i = 0; i < mPercents.length; i++) {
            canvas.drawText(mPercents[i], left + width * (i + 1) / segments, barBottom + lineHeight, mTextPaint);
        }
        for (int i = 0; i < mStandardNames.length; i++) {
            canvas.drawText(mStandardNames[i], left + width * (i + 0.5f) / segments, barBottom + 2 * lineHeight + 4 * mDensity, mTextPaint);
        }
    }
}
