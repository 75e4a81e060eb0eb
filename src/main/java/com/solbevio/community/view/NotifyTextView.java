/*
 * Draws a small round dot next to a text view's text, after the normal text drawing, and sizes the
 * view to leave room for it. Each measure pass calls initPain to reload the text paint and text
 * bounds. measureWidth and measureHeight then size the view from those bounds, and onDraw places
 * the dot from the same bounds. hasNofity switches the dot between red and transparent, and radio
 * holds its radius in pixels.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.text.CustomTextView;

public class NotifyTextView extends CustomTextView {
    /**
     * Paint for the dot only; the text is measured with mPaint, which is the text view's own
     * paint.
     */
    private Paint paint;
    /**
     * Dot radius in pixels: init converts 3.3dp, and setRadio converts any later value.
     */
    private float radio;
    private Rect mBound;
    private Paint mPaint;
    /**
     * When false the dot is still drawn, but in a transparent color, so it disappears without any
     * change in size.
     */
    private boolean hasNofity = true;

    public NotifyTextView(Context context) {
        super(context);
        init();
    }

    public NotifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Creates the dot paint, the radius and the text-bounds rect that measuring and drawing read.
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        radio = ViewUtil.dip2px(getContext(), 3.3f);
        mBound = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must run before the two measure helpers, because their AT_MOST branches read mBound and
        // mPaint, and mPaint is null until initPain first runs.
        initPain();
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        width = measureWidth(width, widthMeasureSpec);
        height = measureHeight(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Determine the width of the view
     */
    private int measureWidth(int defaultWidth, int measureSpec) {
        int result = defaultWidth;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED: {
                result = Math.max(defaultWidth, specSize);
                break;
            }
            case MeasureSpec.AT_MOST: {
                // Text width plus padding plus the dot's diameter; for example, bounds 40px wide,
                // padding 8 and 8, and radius 6 give 40 + 16 + 12 = 68.
                result = (int) (mBound.width() + getPaddingLeft() + getPaddingRight() + radio*2);
                break;
            }
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
        }
        return result;
    }

    /**
     * Determine the height of the View
     */
    private int measureHeight(int defaultHeight, int measureSpec) {
        int result = defaultHeight;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED: {
                result = Math.max(defaultHeight, specSize);
                break;
            }
            case MeasureSpec.AT_MOST: {
                // Font line height (descent minus the negative ascent) plus padding plus one
                // radius for the dot centred on the text's top edge; descent 5, ascent -20,
                // padding 4 and 4, and radius 6 give 25 + 8 + 6 = 39.
                result = (int) (mPaint.descent()+-mPaint.ascent() + getPaddingTop() + getPaddingBottom() + radio);
                break;
            }
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
        }
        return result;
    }

    public float getRadio() {
        return radio;
    }

    /**
     * Takes a value in dp and stores it in pixels, while getRadio returns the pixel value.
     */
    public void setRadio(float radio) {
        this.radio = ViewUtil.dip2px(getContext(), radio);
    }

    public boolean isHasNofity() {
        return hasNofity;
    }

    public void setHasNofity(boolean hasNofity) {
        this.hasNofity = hasNofity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawNofity(canvas);
    }

    /**
     * The paint is taken once; the text bounds are measured again on every pass, so text set
     * after the first measure moves the dot with it.
     */
    private void initPain() {
        if (mPaint == null) {

            mPaint = getPaint();
        }
        // Null or empty text is measured as an empty string, which gives empty bounds.
        String text = TextUtils.isEmpty(getText()) ? "" : getText().toString();
        mPaint.getTextBounds(text, 0, text.length(), mBound);
    }

    private void drawNofity(Canvas canvas) {

        canvas.save();
        if (hasNofity){
            paint.setColor(Color.RED);
        }else {
            paint.setColor(Color.TRANSPARENT);
        }
        // Puts the centre at the top-right corner of text centred in the view, using integer
        // division: width 100, height 40 and bounds 40x20 give x = 50 + 20 = 70 and y = 20 - 10 =
        // 10.
        canvas.drawCircle(getWidth()/2+mBound.width()/2, getHeight()/2-mBound.height()/2, radio, paint);
        canvas.restore();
    }
}
