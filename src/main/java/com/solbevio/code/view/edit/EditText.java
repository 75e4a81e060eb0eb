package com.solbevio.code.view.edit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's edit field for account input: phone numbers, passwords and verification codes.
 */
public class EditText extends android.widget.EditText {

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
