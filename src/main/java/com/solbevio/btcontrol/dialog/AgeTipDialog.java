/*
 * Shows a tip dialog with one confirm button; clicking it passes the click to the inherited
 * listener l when one is set, then closes the dialog.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;

public class AgeTipDialog extends BaseDialog implements View.OnClickListener {

    private CustomTextView sure;

    public AgeTipDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_age_tip_dialog, null);
        addView(view);
        // Not cancelable, so the back key cannot close it and the confirm button is the way out;
        // dialog must already exist from the superclass constructor.
        dialog.setCancelable(false);
        sure = view.findViewById(R.id.sure);

        sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (l != null) {
            l.onClick(v);
        }

        dismiss();
    }
}
