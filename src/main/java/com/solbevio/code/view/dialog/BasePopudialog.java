package com.solbevio.code.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup base. It takes focus, so back and outside taps close it. Subclasses set their content and
 * size and report clicks to l, set with setOnClickListener.
 */
public class BasePopudialog extends PopupWindow {

    protected View.OnClickListener l;

    public BasePopudialog(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.l = l;
    }
}
