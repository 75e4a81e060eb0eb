/*
 * Pops up a full-screen numeric keypad for typing a blood glucose value. Each digit, point or
 * delete key edits the text in result and reports the new text to the listener at once, so the
 * caller sees every step. Confirm, cancel and the background view all just dismiss. onDismiss then
 * pads a trailing point, clamps the value to 1.1–33.3 with a toast and reports the final text, or
 * reports 1.1 when nothing was typed. updateResult sets the text the keys will go on editing.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.listener.EditBGlucoseListener;
import com.solbevio.code.view.dialog.BasePopudialog;

/**
 * 血糖输入键盘 dialog;
 */

public class BGlucoseKeyBoardDialog extends BasePopudialog implements View.OnClickListener,
        PopupWindow.OnDismissListener {
    private Context mContext;
    private ViewHolder mHolder;
    private EditBGlucoseListener listener;
    /**
     * Text typed so far; it starts empty and holds digits with at most one point, since the point
     * key refuses a second one.
     */
    private String result = "";

    public BGlucoseKeyBoardDialog(Context context, EditBGlucoseListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;

        View v = LayoutInflater.from(context).inflate(R.layout.blood_keyboard_layout, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        initView(v);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(this);
    }

    private class ViewHolder {
        View height_cancleView;
        ImageView button_no;
        ImageView button_ok;
        TextView oneText, twoText, threeText, fourText, fiveText, sixText, sevenText, eightText,
                nineText, pointText, zeroText;
        ImageView deleteImage;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // All three close the popup and do nothing else; the value is checked and reported in
        // onDismiss, so confirm and cancel end the same way.
        if (v == mHolder.button_ok || v == mHolder.button_no
                || v == mHolder.height_cancleView) {
            dismiss();
        } else {
            // Only one decimal digit is kept: a new digit key replaces the existing one
            if (result.contains(".") && id != R.id.deleteImage && id != R.id.pointText) {
                String[] parts = result.split("\\.");

                // split drops a trailing empty piece, so "6." yields one part and is left alone;
                // for "6.5", parts[1] is "5", substring(0, 0) is empty and result becomes "6.", so
                // pressing 7 then gives "6.7".
                if (parts.length > 1) {
                    if (parts[1].length() >= 1) {
                        result = parts[0] + "." + parts[1].substring(0, 0);
                    }
                }
            }

            // Every digit key appends its digit and reports the whole text, e.g. pressing 1 then 2
            // reports "1" and then "12".
            if (id == R.id.oneText) {
                result = result + "1";
                listener.getBGlucose(result);
            } else if (id == R.id.twoText) {
                result = result + "2";
                listener.getBGlucose(result);
            } else if (id == R.id.threeText) {
                result = result + "3";
                listener.getBGlucose(result);
            } else if (id == R.id.fourText) {
                result = result + "4";
                listener.getBGlucose(result);
            } else if (id == R.id.fiveText) {
                result = result + "5";
                listener.getBGlucose(result);
            } else if (id == R.id.sixText) {
                result = result + "6";
                listener.getBGlucose(result);
            } else if (id == R.id.sevenText) {
                result = result + "7";
                listener.getBGlucose(result);
            } else if (id == R.id.eightText) {
                result = result + "8";
                listener.getBGlucose(result);
            } else if (id == R.id.nineText) {
                result = result + "9";
                listener.getBGlucose(result);
            } else if (id == R.id.zeroText) {
                result = result + "0";
                listener.getBGlucose(result);
            } else if (id == R.id.pointText) {
                // A point is added only after at least one digit and only once; the text is
                // reported even when nothing changed.
                if (!TextUtils.isEmpty(result) && !result.contains(".")) {
                    result = result + ".";
                }
                listener.getBGlucose(result);
            } else if (id == R.id.deleteImage) {

                // Removes the last character and does nothing on empty text, e.g. "6.7" becomes
                // "6.".
                if (!TextUtils.isEmpty(result)) {
                    result = result.substring(0, result.length() - 1);
                }
                listener.getBGlucose(result);
            }

        }
    }

    /**
     * Replaces the text that later key presses and onDismiss work on; nothing is reported to the
     * listener here.
     */
    public void updateResult(String result) {
        this.result = result;
    }

    @Override
    public void onDismiss() {
        // Empty text reports the lower bound 1.1, while result itself stays empty.
        if (TextUtils.isEmpty(result)) {
            listener.getBGlucose("1.1");
        } else {
            // indexOf gives -1 when there is no point, which never equals length - 1 for non-empty
            // text, so only a trailing point matches: "6." becomes "6.0".
            if (result.indexOf(".") == (result.length() - 1)) {
                result = result + "0";
            }
            // Out-of-range values are replaced by the nearest bound with a toast: "45" becomes
            // "33.3" and "0.5" becomes "1.1"; the upper check runs first, and 33.3 then passes the
            // lower one.
            if (Float.parseFloat(result) > 33.3) {
                Toast.makeText(mContext, R.string.blood_glucose_range_hint, Toast.LENGTH_SHORT).show();
                result = "33.3";
            }
            if (Float.parseFloat(result) < 1.1) {
                Toast.makeText(mContext, R.string.blood_glucose_range_hint, Toast.LENGTH_SHORT).show();
                result = "1.1";
            }
            listener.getBGlucose(result);
        }

    }

    /**
     * 初始化View
     */
    private void initView(View v) {
        // Binds every key and close control to this dialog's onClick, which tells close controls
        // apart by identity and keys by view id.
        mHolder = new ViewHolder();

        mHolder.height_cancleView = v.findViewById(R.id.height_cancleView);
        mHolder.button_no = (ImageView) v.findViewById(R.id.button_no);
        mHolder.button_ok = (ImageView) v.findViewById(R.id.button_ok);
        mHolder.height_cancleView.setOnClickListener(this);
        mHolder.button_no.setOnClickListener(this);
        mHolder.button_ok.setOnClickListener(this);

        mHolder.oneText = (TextView) v.findViewById(R.id.oneText);
        mHolder.twoText = (TextView) v.findViewById(R.id.twoText);
        mHolder.threeText = (TextView) v.findViewById(R.id.threeText);
        mHolder.fourText = (TextView) v.findViewById(R.id.fourText);
        mHolder.fiveText = (TextView) v.findViewById(R.id.fiveText);
        mHolder.sixText = (TextView) v.findViewById(R.id.sixText);
        mHolder.sevenText = (TextView) v.findViewById(R.id.sevenText);

        mHolder.eightText = (TextView) v.findViewById(R.id.eightText);
        mHolder.nineText = (TextView) v.findViewById(R.id.nineText);
        mHolder.pointText = (TextView) v.findViewById(R.id.pointText);
        mHolder.zeroText = (TextView) v.findViewById(R.id.zeroText);
        mHolder.deleteImage = (ImageView) v.findViewById(R.id.deleteImage);

        mHolder.oneText.setOnClickListener(this);
        mHolder.twoText.setOnClickListener(this);
        mHolder.threeText.setOnClickListener(this);
        mHolder.fourText.setOnClickListener(this);
        mHolder.fiveText.setOnClickListener(this);
        mHolder.sixText.setOnClickListener(this);
        mHolder.sevenText.setOnClickListener(this);

        mHolder.eightText.setOnClickListener(this);
        mHolder.nineText.setOnClickListener(this);
        mHolder.pointText.setOnClickListener(this);
        mHolder.zeroText.setOnClickListener(this);
        mHolder.deleteImage.setOnClickListener(this);
    }

}
