package com.solbevio.code.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view. Besides text it carries a checked flag (e.g. a like that is on), a
 * typeface style setter and an enlarged look for the selected one of several options.
 */
public class CustomTextView extends TextView {

    private static final float LARGER_SCALE = 1.2f;

    private boolean checked;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * style is a Typeface style: Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC.
     */
    public void setTypeface(int style) {
        setTypeface(Typeface.defaultFromStyle(style));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Grows the view to mark it as the selected option.
     */
    public void scaleLarger() {
        animate().scaleX(LARGER_SCALE).scaleY(LARGER_SCALE).start();
    }

    /**
     * Returns the view to its normal size.
     */
    public void scaleSmaller() {
        animate().scaleX(1f).scaleY(1f).start();
    }
}
