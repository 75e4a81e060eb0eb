package com.solbevio.code.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog that spans the screen width at the bottom. It shows itself as soon as a subclass hands
 * over its content through addView. Clicks are reported to l, set with setOnClickListener.
 */
public class BottomDialog extends Dialog {

    protected Context context;
    protected View.OnClickListener l;

    public BottomDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void addView(View view) {
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.l = l;
    }
}
