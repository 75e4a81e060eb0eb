package com.solbevio.code.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Spinner shown while a request runs. Only touches outside are ignored; back still closes it.
 */
public class LoadDialog extends Dialog {

    private LoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    /**
     * A dialog for the given screen, or null when context is not an Activity, since only an
     * activity can show one.
     */
    public static LoadDialog getShowDialog(Context context) {
        if (context instanceof Activity) {
            return new LoadDialog(context);
        }
        return null;
    }
}
