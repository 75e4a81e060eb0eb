package com.solbevio.code.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Holder of a centred, untitled dialog. Subclasses inflate their content, pass it to addView and
 * report clicks to l, the listener given through setOnClickListener. Nothing is shown until
 * showDialog.
 */
public class BaseDialog {

    protected Context context;
    protected Dialog dialog;
    protected View.OnClickListener l;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view draws its own background and corners.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addView(View view) {
        dialog.setContentView(view);
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.l = l;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
