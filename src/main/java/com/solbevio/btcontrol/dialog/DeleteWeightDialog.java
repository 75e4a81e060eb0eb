/*
 * A centered dialog with a single delete entry; tapping it notifies an optional listener and then
 * closes the dialog.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;

public class DeleteWeightDialog extends Dialog implements View.OnClickListener {

    private TextView mDelete;

    public DeleteWeightDialog(Context context) {
        super(context,R.style.dialog_style);
        setContentView(LayoutInflater.from(context).inflate(R.layout.textview_delete, null));
        mDelete = (TextView) this.findViewById(R.id.delete);
        mDelete.setOnClickListener(this);

        Window mWindow = this.getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height fitted to the
        // content.
        mLayoutParams.width = -1;
        mLayoutParams.height = -2;
        mWindow.setAttributes(mLayoutParams);
    }
    private ClickListener clickListener;
    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public void onClick(View v) {
        // With no listener set, tapping delete only closes the dialog.
        if (mDelete==v){
            if (clickListener!=null){
                clickListener.onDelete();
            }
            dismiss();
        }
    }


    /**
     * Implemented by the caller to carry out the deletion.
     */
    public interface ClickListener {
         void onDelete();
    }
}
