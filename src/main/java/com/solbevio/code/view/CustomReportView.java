package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A report index on its level scale: a bar of equal segments, one per level colour. Above the
 * bar the top texts stand at the inner bounds (or centred on the segments when there is one per
 * segment) and a face marks where the value falls; below it the end texts stand at both ends,
 * the bottom middle texts at the inner bounds and the level names under their segments.
 */
public class CustomReportView extends View {
    protected final float mDensity;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mColors = new ArrayList<>();
    private String[] mEndTexts;
    private String[] mTopTexts;
    private String[] mBottomMiddleTexts;
    private String[] mNames;
    private float[] mStandards;
    private float mValue;
    private Drawable mFace;

    public CustomReportView(Context context) {
        this(context, null);
    }

    public CustomReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setColor(0xff8c8c8c);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param colors colour resource ids, one per level from low to high
     */
    public void setColors(List<Integer> colors) {
        mColors.clear();
        if (colors != null) {
            mColors.addAll(colors);
        }
        invalidate();
    }

    protected void setBottomMiddleTexts(String[] texts) {
        mBottomMiddleTexts = texts;
        invalidate();
    }

    /**
     * @param endTexts  texts for the low and the high end of the scale
     * @param topTexts  texts for the inner bounds
     * @param names     string resource ids of the level names, or null
     * @param standards the inner bounds, low to high, or null for no face
     * @param value     the measured value
     * @param faceResId drawable marking the value, or -1 for none
     */
    public void setContent(String[] endTexts, String[] topTexts, int[] names, float[] standards, float value, int faceResId) {
        mEndTexts = endTexts;
        mTopTexts = topTexts;
        mNames = null;
        if (names != null) {
            mNames = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                mNames[i] = getContext().getString(names[i]);
            }
        }
        mStandards = standards;
        mValue = value;
        mFace = faceResId > 0 ? ContextCompat.getDrawable(getContext(), faceResId) : null;
        invalidate();
    }

    private int segments() {
        if (!mColors.isEmpty()) {
            return mColors.size();
        }
        return mStandards == null ? 1 : mStandards.length + 1;
    }

    /**
     * Where the value falls across the bar, 0 to 1: its level's segment, and within it in
     * proportion to the level's bounds. The outer bounds come from the end texts when they are
     * numbers outside the inner bounds, else one neighbouring level's width further out.
     */
    private float valuePosition() {
        int count = mStandards.length;
        if (count == 0) {
            return 0.5f;
        }
        float span = count > 1 ? mStandards[1] - mStandards[0] : Math.max(Math.abs(mStandards[0]) / 2, 1);
        float low = parse(0, mStandards[0] - span);
        if (low >= mStandards[0]) {
            low = mStandards[0] - span;
        }
        span = count > 1 ? mStandards[count - 1] - mStandards[count - 2] : span;
        float high = parse(1, mStandards[count - 1] + span);
        if (high <= mStandards[count - 1]) {
            high = mStandards[count - 1] + span;
        }
        int index = 0;
        while (index < count && mValue >= mStandards[index]) {
            index++;
        }
        float from = index == 0 ? low : mStandards[index - 1];
        float to = index == count ? high : mStandards[index];
        float inside = to > from ? (mValue - from) / (to - from) : 0;
        return (index + Math.max(0, Math.min(inside, 1f))) / (count + 1);
    }

    private float parse(int end, float fallback) {
        if (mEndTexts == null || mEndTexts.length <= end || mEndTexts[end] == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(mEndTexts[end].trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (96 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float margin = 16 * mDensity;
        float left = margin;
        float width = getWidth() - 2 * margin;
        float line = 16 * mDensity;
        float faceSize = 24 * mDensity;
        float topTextY = faceSize + line;
        float barTop = topTextY + 6 * mDensity;
        float barBottom = barTop + 8 * mDensity;
        int segments = segments();

        for (int i = 0; i < segments; i++) {
            mBarPaint.setColor(i < mColors.size() ? ContextCompat.getColor(getContext(), mColors.get(i)) : 0xffe6e6e6);
            canvas.drawRect(left + width * i / segments, barTop, left + width * (i + 1) / segments, barBottom, mBarPaint);
        }
        drawTexts(canvas, mTopTexts, left, width, segments, topTextY);
        drawTexts(canvas, mBottomMiddleTexts, left, width, segments, barBottom + line);
        if (mEndTexts != null && mEndTexts.length == 2) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.valueOf(mEndTexts[0]), left, barBottom + line, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(mEndTexts[1]), left + width, barBottom + line, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (mNames != null) {
            for (int i = 0; i < mNames.length; i++) {
                canvas.drawText(mNames[i], left + width * (i + 0.5f) / mNames.length, barBottom + 2 * line + 2 * mDensity, mTextPaint);
            }
        }
        if (mFace != null && mStandards != null) {
            int x = (int) (left + width * valuePosition());
            int half = (int) (faceSize / 2);
            mFace.setBounds(x - half, 0, x + half, (int) faceSize);
            mFace.draw(canvas);
        }
    }

    /**
     * Texts at the inner bounds, or centred on the segments when there is one per segment.
     */
    private void drawTexts(Canvas canvas, String[] texts, float left, float width, int segments, float y) {
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.length; i++) {
            float share = texts.length == segments ? (i + 0.5f) / segments : (i + 1f) / segments;
            canvas.drawText(String.valueOf(texts[i]), left + width * share, y, mTextPaint);
        }
    }
}
