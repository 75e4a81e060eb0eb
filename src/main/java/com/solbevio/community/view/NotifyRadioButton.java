/*
 * A radio button with AnimaRadioButton's checked drawable that also paints a small dot after its
 * text. onLayout measures the current text with the view's own paint and records where the text
 * ends. onDraw then paints the dot there, red when hasNofity is true and transparent otherwise.
 * The dot is drawn only when the last width measure spec was not EXACTLY.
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

public class NotifyRadioButton extends AnimaRadioButton {

    /**
     * The dot radius: 3.3dp converted to pixels in init.
     */
    private float radio;

    /**
     * Starts true, so the dot is red until setHasNofity(false) is called.
     */
    private boolean hasNofity = true;

    private Paint paint;

    private Rect mTextBound;

    private Paint mPaint;
    private float padingLeft;
    private float bodyWidth;
    private int widthMeasureMode;

    public NotifyRadioButton(Context context) {
        super(context);
        init();
    }

    public NotifyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotifyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Creates the paint, radius and text bounds that drawNofity uses.
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        radio = ViewUtil.dip2px(getContext(), 3.3F);
        mTextBound = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout, so the dot follows text changes that trigger a relayout;
        // changes that cause no relayout keep the old position.
        initPain();

    }

    private void initPain() {
        mPaint = getPaint();
        String text = TextUtils.isEmpty(getText()) ? "" : getText().toString();
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);
        padingLeft = getPaddingLeft();
        // For example, a left padding of 10, a text width of 40 and a drawable padding of 4 put
        // the dot's centre at x=54.
        bodyWidth = mTextBound.width() + getCompoundDrawablePadding();
    }

    public void setHasNofity(boolean hasNofity) {
        this.hasNofity = hasNofity;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawNofity(canvas);
    }

    private void drawNofity(Canvas canvas) {
        canvas.save();

        if (hasNofity) {
            paint.setColor(Color.RED);
        } else {
            // A transparent paint still goes through drawCircle but leaves nothing visible.
            paint.setColor(Color.TRANSPARENT);
        }
        if (widthMeasureMode != MeasureSpec.EXACTLY) {
            // The y value is half the height minus half the text height, in integer division; for
            // example, a height of 60 and a text height of 20 give y=20, which is above the text's
            // centre.
            canvas.drawCircle(padingLeft + bodyWidth, getHeight() / 2 - mTextBound.height() / 2, radio, paint);
        }

        canvas.restore();
    }

}
