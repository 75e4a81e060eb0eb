package com.solbevio.code.view.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a track with a round knob at its left (off) or right (on) end. A tap flips it.
 * Every setChecked, a tap's included, reports the state to the OnChangedListener. The track and
 * knob are drawn in plain colours unless images are set with setOnBgRes, setOfBgRes and setBtBgRes.
 */
public class SwitchButton extends View implements View.OnClickListener {

    private static final int ON_COLOR = 0xFF2FB6A4;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Rect dst = new Rect();
    private Bitmap onBg;
    private Bitmap offBg;
    private Bitmap button;
    private boolean checked;
    private OnChangedListener listener;

    public interface OnChangedListener {
        void OnChanged(SwitchButton switchButton, boolean checkState);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setOnBgRes(int resId) {
        onBg = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setOfBgRes(int resId) {
        offBg = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setBtBgRes(int resId) {
        button = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Bitmap bg = checked ? onBg : offBg;
        if (bg != null) {
            dst.set(0, 0, w, h);
            canvas.drawBitmap(bg, null, dst, null);
        } else {
            paint.setColor(checked ? ON_COLOR : OFF_COLOR);
            rect.set(0, 0, w, h);
            canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
        }
        // The knob is a square of the view's height, at the left when off and the right when on.
        int left = checked ? w - h : 0;
        if (button != null) {
            dst.set(left, 0, left + h, h);
            canvas.drawBitmap(button, null, dst, null);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(left + h / 2f, h / 2f, h / 2f - 2, paint);
        }
    }
}
