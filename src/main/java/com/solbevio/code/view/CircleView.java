/*
 * Draws one anti-aliased filled circle centred in the view. setColor swaps the paint colour and
 * redraws; the starting colour is a mid grey.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled dot in one colour, as wide as the view allows.
 */
public class CircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xff8c8c8c);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the radius so the dot stays inside a view that is not square. For
        // example, a 40 by 20 px view gives a radius of 10 px.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
