/*
 * Shows the Wi-Fi pairing help page under the shared title bar, with the right-hand title text
 * hidden. It also recolors the opening characters of the first paragraph so they stand out.
 */
package com.solbevio.btcontrol.wifi;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class BindWifiHelpActivity extends CommonActivity {
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);

        setContentSubView(R.layout.activity_wifi_help, getResources().getColor(R.color.top_bg),
                R.string.wifi_help_text4, R.string.weight_remind);
        getRightTextView().setVisibility(View.INVISIBLE);
        setTextColor(BitmapFactory.decodeResource(getResources(),
                R.mipmap.family_top_back_icon),getResources().getColor(R.color.family_title),
                getResources().getColor(R.color.family_title));
        initData();
    }


    private void initData(){
        textView=(TextView)findViewById(R.id.text1_tv);
        // The span covers characters 0 to 8, because end index 9 is exclusive. The text in
        // text1_tv must therefore hold at least nine characters, or setSpan throws an
        // IndexOutOfBoundsException. The color only takes effect because the copy wrapped in
        // SpannableString is set back on the view.
        SpannableString ss=new SpannableString(textView.getText().toString());
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.calendar_tipes_text)),
                0,9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

}
