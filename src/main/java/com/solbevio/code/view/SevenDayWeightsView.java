/*
 * Draws a seven-column weight chart: each map entry gets a date label at the bottom, and each
 * non-null weight becomes a circle whose height is scaled against a ceiling, with its value
 * printed above and straight segments joining neighbouring present values. setData stores the map,
 * raises the ceiling and requests a redraw. onMeasure records the size, and onDraw first derives
 * the column width from that size and then draws everything from the stored map. Pixel sizes are
 * fixed in the constructor from the display density, and text heights are measured once from a
 * sample string.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solbevio.code.code.util.StandardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class SevenDayWeightsView extends View {

    private static final float RADIUS = 4.5f;
    private static final float RADIUS_WHITE = 3f;
    private static final int NUM = 7;
    private static final int LINE_WIDTH = 1;

    private final Path mPath;

    private int mWidth, mHeight;
    /**
     * mAssumeMaxWeight is the value mapped to the top of the plot area; it starts at 100 and is
     * only ever raised, in steps of 50, so it stays a multiple of 50 and never drops when later
     * data is smaller.
     */
    private float mBetween, mAssumeMaxWeight = 100f;
    private TreeMap<String, Float> mDayWeights;
    private float density;
    private int lineWidth;
    private int radius;
    private static final int SPACE_TOP_TO_CIRCLE = 10;
    private int mTopTextToCircleSpace;
    private static final int SPACE_BOTTOM_TO_CIRCLE = 10;
    private int mBottomTextToCircleSpace;
    private Paint mLinePaint;
    private Paint mWhitePaint;
    private Paint mBottomTextPaint;
    private Paint mTopTextPaint;
    private int radiusWhite;
    private int mBottomTextHeight;
    private int mTopTextHeight;

    public SevenDayWeightsView(Context context) {
        this(context, null);
    }

    public SevenDayWeightsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SevenDayWeightsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPath = new Path();
        density = getResources().getDisplayMetrics().density;
        // Dimensions are converted from dp to whole pixels by truncation; at density 2.75, RADIUS
        // 4.5 gives 12 px.
        lineWidth = (int) (LINE_WIDTH * density);
        mTopTextToCircleSpace = (int) (SPACE_TOP_TO_CIRCLE * density);
        mBottomTextToCircleSpace = (int) (SPACE_BOTTOM_TO_CIRCLE * density);
        radius = (int) (RADIUS * density);
        radiusWhite = (int) (RADIUS_WHITE * density);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(lineWidth);
        mLinePaint.setColor(0xff4b8cdc);

        mWhitePaint = new Paint();
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setColor(0xffffffff);

        mTopTextPaint = new Paint();
        mTopTextPaint.setAntiAlias(true);
        mTopTextPaint.setTextSize(10 * density);
        mTopTextPaint.setColor(0xff8c8c8c);
        final Rect topTextBounds = new Rect();
        final String text = "偏高";
        // Only the measured height of this sample is used, to reserve vertical room for the
        // labels; both text paints use the same size, so the two heights normally match.
        mTopTextPaint.getTextBounds(text, 0, text.length(), topTextBounds);
        mTopTextHeight = topTextBounds.height();

        mBottomTextPaint = new Paint();
        mBottomTextPaint.setAntiAlias(true);
        mBottomTextPaint.setTextSize(10 * density);
        mBottomTextPaint.setColor(0xffc8c8c8);
        final Rect bottomTextBounds = new Rect();
        mBottomTextPaint.getTextBounds(text, 0, text.length(), bottomTextBounds);
        mBottomTextHeight = bottomTextBounds.height();
    }

    /**
     * 设置每天的体重数据
     *
     * @param dayWeights key 是日期，value 是体重（可为空）
     */
    public void setData(TreeMap<String, Float> dayWeights) {
        mDayWeights = dayWeights;

        // 以第一个非空值为起点，继续查找最大值
        Iterator<Float> iterator = dayWeights.values().iterator();
        float maxValue = 0;
        while (iterator.hasNext()) {
            Float value = iterator.next();
            if (value != null) {
                maxValue = value;
                break;
            }
        }
        while (iterator.hasNext()) {
            Float value = iterator.next();
            if (value != null && value > maxValue) maxValue = value;
        }
        // For example, a maximum of 172 raises the ceiling from 100 to 150, then to 200.
        while (mAssumeMaxWeight < maxValue) {
            mAssumeMaxWeight += 50;
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as given in every measure mode, so wrap_content still receives
        // the full available space.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        calXAxis();
        drawText(canvas);
    }

    public void calXAxis() {
        if (mDayWeights == null || mDayWeights.size() == 0) {
            return;
        }
        // Integer division: a width of 1080 gives columns of 154 px, leaving 2 px unused on the
        // right.
        mBetween = mWidth / NUM;
    }

    private void drawText(Canvas canvas) {
        if (mDayWeights == null || mDayWeights.size() == 0) return;
        Iterator<String> iterator = mDayWeights.keySet().iterator();
        // Circle centres are confined between circleMinY, below the room kept for the top label,
        // and circleMaxY, above the bottom label; weight 0 lands on circleMaxY and the ceiling
        // value on circleMinY.
        final float circleMaxY = mHeight - mBottomTextHeight - mBottomTextToCircleSpace - radius;
        final float circleMinY = mTopTextHeight + mTopTextToCircleSpace + radius;
        List<PointF> points = new ArrayList<>(mDayWeights.size());
        // Keys are visited in the TreeMap's sorted order, and column i starts at i * mBetween, so
        // entries beyond the seventh are placed past the right edge.
        for (int i = 0; iterator.hasNext(); i++) {
            String key = iterator.next();
            final Float max = mDayWeights.get(key);
            int startX = (int) (i * mBetween);
            // Keeps the text after the first dash and turns the remaining dashes into slashes, so
            // a key "a-b-c" is labelled "b/c".
            String date = key.substring(key.indexOf('-') + 1).replace('-', '/');
            float tw = mBottomTextPaint.measureText(date);
            float x = startX + (mBetween - tw) / 2;
            int y = mHeight - mBottomTextHeight;
            canvas.drawText(date, x, y, mBottomTextPaint);
            if (max != null) {
                // With circleMinY 40, circleMaxY 140, weight 60 and ceiling 100, the centre is at
                // 140 - 100 * 60 / 100 = 80.
                float currentY = circleMaxY - (circleMaxY - circleMinY) * max / mAssumeMaxWeight;
                final float pointX = startX + mBetween / 2;
                points.add(new PointF(pointX, currentY));

                String weight = StandardUtil.getWeightExchangeValueforVer2(getContext(), max, "", (byte) 5);
                tw = mTopTextPaint.measureText(weight);
                // The weight text is centred in its column, and its baseline sits one radius plus
                // the top gap above the circle centre.
                canvas.drawText(weight, startX + (mBetween - tw) / 2, currentY - radius - mTopTextToCircleSpace, mTopTextPaint);
            } else {
                // A zero point marks a missing weight so that list indexes stay aligned with
                // columns; the loops below skip it.
                points.add(new PointF());
            }
        }


        // Segments join only neighbouring columns that both have weights, so a missing day breaks
        // the line instead of bridging it.
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            if (!point.equals(0, 0)) {
                if (i < points.size() - 1) {
                    PointF nextPoint = points.get(i + 1);
                    if (!nextPoint.equals(0, 0)) {
                        canvas.drawLine(point.x, point.y, nextPoint.x, nextPoint.y, mLinePaint);
                    }
                }
            }
        }

        // Circles are drawn after all the lines so they cover the segment ends; the white inner
        // circle filled over the line-coloured one leaves a ring.
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            if (!point.equals(0, 0)) {
                canvas.drawCircle(point.x, point.y, radius, mLinePaint);
                canvas.drawCircle(point.x, point.y, radiusWhite, mWhitePaint);
            }
        }
    }

}
