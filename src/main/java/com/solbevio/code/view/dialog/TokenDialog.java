package com.solbevio.code.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.code.R;

/**
 * Tells the user the login has expired. It cannot be cancelled: its only button reports to l,
 * which leads back to the login screen.
 */
public class TokenDialog extends BaseDialog {

    public TokenDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.base_token_dialog, null);
        addView(view);
        dialog.setCancelable(false);
        view.findViewById(R.id.base_token_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
