package com.solbevio.code.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image: the circleimageview library's view under the name the app's layouts and
 * bindings use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
