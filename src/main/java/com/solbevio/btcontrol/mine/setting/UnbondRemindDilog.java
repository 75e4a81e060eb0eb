/*
 * A confirm dialog in the mydialog style whose two buttons are exposed as public fields.
 */
package com.solbevio.btcontrol.mine.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solbevio.btcontrol.app.R;

/**
 * Asks before a scale is unbound; the caller sets what sure and canle do.
 */
public class UnbondRemindDilog extends Dialog {
    public TextView sure;
    public TextView canle;

    public UnbondRemindDilog(@NonNull Context context) {
        super(context, R.style.mydialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dilog_unbond_remind, null);
        sure = view.findViewById(R.id.unbond_sure_tv);
        canle = view.findViewById(R.id.unbond_canle_tv);
        // No listeners are set here, so neither button does anything, not even close the dialog,
        // until the caller adds one.
        setContentView(view);
    }
}
