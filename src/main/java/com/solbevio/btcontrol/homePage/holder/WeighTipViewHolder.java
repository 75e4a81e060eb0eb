/*
 * Shows a weighing tip with an optional action button that opens either the device binding screen
 * or the weight matching screen, depending on which tip update was given.
 */
package com.solbevio.btcontrol.homePage.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.bluettooth.WeightMatchingActivity;
import com.solbevio.code.view.text.CustomTextView;

public class WeighTipViewHolder extends BaseTipViewHolder {
    private Context mContext;
    private CustomTextView boundTip;
    private CustomTextView boundBt;

    public WeighTipViewHolder(Context mContext) {
        super(LayoutInflater.from(mContext).inflate(R.layout.holder_ble_tip_view, null));
        this.mContext = mContext;
        boundBt = itemView.findViewById(R.id.bound_tip_button);
        boundTip = itemView.findViewById(R.id.bound_tip_text);


        // The screen to open is chosen by comparing the button's current label with string
        // resources. It therefore depends on update having set that label, and any other label
        // does nothing on click.
        boundBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = boundBt.getText().toString();
                if (text.equals(mContext.getString(R.string.gotoBound))) {
                    mContext.startActivity(new Intent(mContext, BoundDeviceActivity.class));
                } else if (text.equals(mContext.getString(R.string.gotoMatch))) {
                    mContext.startActivity(new Intent(mContext, WeightMatchingActivity.class));
                }
            }
        });
    }

    @Override
    public void update(Object o) {
        // Null and non-String values leave the view unchanged.
        if (null == o)
            return;
        if (o instanceof String) {
            String tip = o.toString();
            // The button is hidden first and shown only for the two known tips. For example, the
            // bound tip text sets the label to the bind action, so a tap opens
            // BoundDeviceActivity. Any other text is still shown as the tip, but with no button.
            boundBt.setVisibility(View.GONE);
            if (tip.equals(mContext.getString(R.string.reportBoundTip))) {
                boundBt.setVisibility(View.VISIBLE);
                boundBt.setText(R.string.gotoBound);
            } else if (tip.equals(mContext.getString(R.string.matchDataTip))) {
                boundBt.setVisibility(View.VISIBLE);
                boundBt.setText(R.string.gotoMatch);
            }
            boundTip.setText(tip);
        }
    }
}
