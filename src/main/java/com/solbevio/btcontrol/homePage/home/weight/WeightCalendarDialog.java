/*
 * Tips dialog in the mydialog style. It colors part of the second tip text with the
 * calendar_tipes_text color and exposes the close icon so the caller can dismiss the dialog.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solbevio.btcontrol.app.R;

public class WeightCalendarDialog extends Dialog {

    public ImageView weightCalendarTipsCloseIv;
    private TextView tipsOneTextTv, tipsTwoTextTv;

    public WeightCalendarDialog(@NonNull Context context) {
        super(context, R.style.mydialog);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.weight_calendar_tips_layout, null);
        weightCalendarTipsCloseIv = (ImageView) view.findViewById(R.id.weight_calendar_tips_close_iv);
        tipsOneTextTv = (TextView) view.findViewById(R.id.tips_one_text_tv);
        tipsTwoTextTv = (TextView) view.findViewById(R.id.tips_two_text_tv);

        // The span covers characters 2 through 18 of the layout's text, so that text must be at
        // least 19 characters long or setSpan throws an IndexOutOfBoundsException. Because the
        // span is exclusive at both ends, text inserted at its edges would not take the color.
        SpannableString spannableString = new SpannableString(tipsTwoTextTv.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.calendar_tipes_text)),2,19, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTwoTextTv.setText(spannableString);

        setContentView(view);
    }

}
