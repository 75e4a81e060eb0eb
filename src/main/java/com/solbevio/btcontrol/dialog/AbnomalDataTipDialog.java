/*
 * Shows a tip dialog with a cancel image and a delete text, both inflated from one layout. A click
 * on delete is passed to the listener l inherited from BaseDialog when one is set, and a click on
 * either control then closes the dialog. dismiss and showDialog act on the inherited dialog field
 * and do nothing while it is null.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;

public class AbnomalDataTipDialog extends BaseDialog implements View.OnClickListener {

    private ViewHolder mViewHolder;

    public AbnomalDataTipDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_abnomal, null);
        addView(view);

        mViewHolder = new ViewHolder();
        mViewHolder.cancel = view.findViewById(R.id.abnomal_cancel);
        mViewHolder.delete = view.findViewById(R.id.delete_abnomal);

        mViewHolder.cancel.setOnClickListener(this);
        mViewHolder.delete.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();                                                  //关闭Dialog
        }
    }

    @Override
    public void showDialog() {
        if (dialog != null) {
            dialog.show();                                                  //显示Dialog
        }
    }

    private class ViewHolder {
        ImageView cancel;
        CustomTextView delete;
    }

    @Override
    public void onClick(View v) {
        // Cancel never reaches the listener, only delete does, and dismiss below still runs after
        // the listener returns.
        if (v == mViewHolder.delete) {
            if (l != null) {
                l.onClick(v);
            }
        }
        dismiss();
    }
}
