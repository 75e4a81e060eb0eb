/*
 * Shows a bottom-anchored, full-width confirmation dialog with a title and two text buttons.
 * Callers set the three labels with setText and register a ClickListener. Tapping either button
 * reports to that listener, if one is set, and then dismisses the dialog.
 */
package com.solbevio.btcontrol.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solbevio.btcontrol.app.R;

public class HintDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle, mCancel, mDoSomething;
    private ClickListener clickListener;

    /**
     * Callback for the two buttons; each method runs before the dialog dismisses itself.
     */
    public interface ClickListener {
        void onCancel();

        void onDo();
    }

    public HintDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_hint, null));
        mTitle = findViewById(R.id.mTitle);
        mCancel = findViewById(R.id.mCancel);
        mDoSomething = findViewById(R.id.mDoSomething);
        mCancel.setOnClickListener(this);
        mDoSomething.setOnClickListener(this);

        // The window layout is applied after the content view is set, so the dialog sits at the
        // bottom of the screen, spans its full width and is only as tall as its content.
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /***
     * 设置文字
     */
    public void setText(int title, int cancel, int doSomething) {
        // Each argument is a string resource id, not literal text.
        mTitle.setText(title);
        mCancel.setText(cancel);
        mDoSomething.setText(doSomething);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; a null listener is allowed and the dialog still closes.
        if (mCancel == v) {
            if (null != clickListener) {
                clickListener.onCancel();
            }
            dismiss();
        } else if (mDoSomething == v) {
            if (null != clickListener) {
                clickListener.onDo();
            }
            dismiss();
        }
    }
}
