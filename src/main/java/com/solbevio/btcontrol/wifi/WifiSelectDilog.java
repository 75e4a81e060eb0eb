/*
 * Dialog styled with R.style.mydialog that shows dilog_wifi_select. Its wifi, code and cancl rows
 * are public fields; the dialog sets no listeners, so the caller attaches its own.
 */
package com.solbevio.btcontrol.wifi;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.solbevio.btcontrol.app.R;

public class WifiSelectDilog extends Dialog {
     public LinearLayout wifi;
     public LinearLayout cancl;
     public LinearLayout code;

    public WifiSelectDilog(@NonNull Context context) {
        super(context, R.style.mydialog);
        // Inflated without a parent and then set as the whole content view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dilog_wifi_select,null);
        wifi = view.findViewById(R.id.wifi_ll);
        code = view.findViewById(R.id.code_ll);
        cancl = view.findViewById(R.id.cancl_ll);
        setContentView(view);
    }
}
