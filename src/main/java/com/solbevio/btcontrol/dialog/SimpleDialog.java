/*
 * Two-button confirmation dialog built on BaseDialog, whose title and exit and cancel labels are
 * set from a string or from string resource IDs depending on the constructor. A tap on either
 * label is passed to l when it is set, and the dialog then dismisses.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;

public class SimpleDialog extends BaseDialog implements View.OnClickListener {
    private CustomTextView titleText;
    private CustomTextView exitText;
    private CustomTextView cancelText;

    public SimpleDialog(Context context) {
        super(context);
        findView();
    }

    public SimpleDialog(Context context, String mTitle) {
        super(context);
        findView();
        titleText.setText(mTitle);
    }

    /**
     * rid, ok and cancel are string resource IDs, passed to the setText overload that takes a
     * resource.
     */
    public SimpleDialog(Context context, int rid, int ok, int cancel) {
        super(context);
        findView();
        titleText.setText(rid);
        exitText.setText(ok);
        cancelText.setText(cancel);
    }

    private void findView() {
        // Uses the context field inherited from BaseDialog, so findView is called only after
        // super(context) in each constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_layout, null);
        addView(view);
        titleText = (CustomTextView) view.findViewById(R.id.titleText);
        cancelText = (CustomTextView) view.findViewById(R.id.cancelText);
        exitText = (CustomTextView) view.findViewById(R.id.exitText);
        cancelText.setOnClickListener(this);
        exitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two labels are registered, so any view other than exitText counts as cancel. l
        // receives exitText or cancelText, and dismiss runs in both cases even when l is null.
        if (view == exitText) {
            if (l != null) {
                l.onClick(exitText);
            }
        } else {
            if (l != null) {
                l.onClick(cancelText);
            }
        }
        dismiss();
    }
}
