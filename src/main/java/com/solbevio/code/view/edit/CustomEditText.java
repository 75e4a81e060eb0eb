package com.solbevio.code.view.edit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's edit field for free text such as nicknames and comments.
 */
public class CustomEditText extends android.widget.EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
