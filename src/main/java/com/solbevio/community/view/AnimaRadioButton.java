/*
 * Shows a drawable under the button's text only while the button is checked. The drawable comes
 * from the bottomDrawable styled attribute in the two-argument constructor, or from
 * setCheckDrawable. On every draw pass onDraw picks the bottom compound drawable from isChecked().
 */
package com.solbevio.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.solbevio.community.R;

public class AnimaRadioButton extends RadioButton {


    /**
     * Stays null when the one- or three-argument constructor is used and setCheckDrawable is never
     * called; a checked button then shows no bottom drawable.
     */
    private Drawable checkDrawable;

    public void setCheckDrawable(Drawable checkDrawable) {
        this.checkDrawable = checkDrawable;
        // Asks for a redraw so that onDraw runs again and applies the new drawable.
        this.invalidate();
    }

    public AnimaRadioButton(Context context) {
        super(context);
    }

    public AnimaRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.animaRadioButton);
        checkDrawable = custom.getDrawable(R.styleable.animaRadioButton_bottomDrawable);
        // A TypedArray has to be recycled once its values have been read.
        custom.recycle();
    }

    public AnimaRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (isChecked()) {
            // The superclass has already drawn this frame, so the swapped drawable appears on a
            // following layout and draw pass.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, checkDrawable);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }


}
