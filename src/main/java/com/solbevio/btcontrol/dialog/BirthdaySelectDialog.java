/*
 * Shows a bottom dialog with a date picker and two buttons. The confirm button hands the picker's
 * getDate() text to the callback when one is set, and either button then closes the dialog.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BottomDialog;
import com.solbevio.code.view.wheel.DatePicker;

public class BirthdaySelectDialog extends BottomDialog implements View.OnClickListener {

    View no, ok;
    DatePicker datePicker;
    private Context mContext;
    private Callback mCallback;

    /**
     * Can be set at any time before confirm is pressed; without it, confirm just closes the
     * dialog.
     */
    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public BirthdaySelectDialog(Context context) {
        super(context);
        mContext = context;

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_birthday_select, null);

        no = v.findViewById(R.id.height_select_button_no);
        ok = v.findViewById(R.id.height_select_button_ok);
        datePicker = v.findViewById(R.id.mBirthday);

        no.setOnClickListener(this);
        ok.setOnClickListener(this);

        datePicker.setUnitText("-", "-", "");
        datePicker.setTextSize(20);

        addView(v);

    }

    @Override
    public void onClick(View v) {
        if (v == ok) {
            if (mCallback != null) {
                mCallback.onGetBirthDay(datePicker.getDate());
            }

        }

        dismiss();                                             //关闭当前dialog
    }

    /**
     * Called at most once per confirm click, with the text from DatePicker.getDate().
     */
    public interface Callback {
        public void onGetBirthDay(String birthday);
    }
}
