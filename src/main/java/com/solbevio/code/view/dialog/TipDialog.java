/*
 * Builds the message-and-two-buttons view in the constructor, hands it to BaseDialog.addView and
 * routes both buttons to its own onClick. Callers then set the text and styling and call
 * showDialog.
 */
package com.solbevio.code.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbevio.code.R;

/**
 * Confirmation dialog with a message and two buttons. The right (OK) button reports to l; either
 * button closes the dialog.
 */
public class TipDialog extends BaseDialog implements View.OnClickListener {

    private TextView textView;
    private TextView leftButton;
    private TextView rightButton;

    public TipDialog(Context context) {
        super(context);
        // Inflated without a parent, so the layout params on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.base_tip_dialog, null);
        addView(view);
        textView = view.findViewById(R.id.base_tip_text);
        leftButton = view.findViewById(R.id.base_tip_left);
        rightButton = view.findViewById(R.id.base_tip_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setText(int textId) {
        textView.setText(textId);
    }

    public void setLeftButtonBackgound(int resId) {
        leftButton.setBackgroundResource(resId);
    }

    public void setRightButtonBackgound(int resId) {
        rightButton.setBackgroundResource(resId);
    }

    public void setButtonTextColor(int color) {
        leftButton.setTextColor(color);
        rightButton.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog open. The left button only
        // closes the dialog.
        if (v == rightButton && l != null) {
            l.onClick(v);
        }
        dismiss();
    }
}
