package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;

/**
 * Explains the calorie trend chart (intake against burn, the bars above and below zero). Opened
 * from the query icon of HeatTrendFragment; the sure button closes it.
 */
public class HeatTipDialog extends BaseDialog implements View.OnClickListener {

    private CustomTextView sure;

    public HeatTipDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_heat_tip, null);
        addView(view);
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
