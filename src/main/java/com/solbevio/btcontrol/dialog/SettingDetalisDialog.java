/*
 * Shows a device or vendor details card in a BaseDialog. The constructor's isApple flag sets the
 * layout: when true, appleText is shown and the vendor, phone and address lines are hidden. When
 * false, those views keep the visibility the layout gives them. Callers then fill the card with
 * showFacilityDialog or showAppleDialog, each setting its texts before calling showDialog, and the
 * cancel image, the only view wired to onClick, dismisses.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;

public class SettingDetalisDialog extends BaseDialog implements View.OnClickListener {
    private ViewHolder mHolder;

    public SettingDetalisDialog(Context context, boolean isApple) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.facility_detalis_dialog_view, null);
        addView(view);
        initView(view,isApple);
    }

    private void initView(View view, boolean isApple) {
        mHolder = new ViewHolder();
        mHolder.cancel = (ImageView) view.findViewById(R.id.change_pwd_cancel);
        mHolder.titleText = (TextView) view.findViewById(R.id.titleText);
        mHolder.iconImg = (ImageView) view.findViewById(R.id.iconImg);

        mHolder.appleText = (TextView) view.findViewById(R.id.appleText);
        mHolder.firmText = (TextView) view.findViewById(R.id.firmText);
        mHolder.phoneText = (TextView) view.findViewById(R.id.phoneText);
        mHolder.addressText = (TextView) view.findViewById(R.id.addressText);
        // When isApple is false no visibility is changed, so all four text lines stay as the
        // layout inflates them.
        if (isApple){
            mHolder.appleText.setVisibility(View.VISIBLE);
            mHolder.firmText.setVisibility(View.GONE);
            mHolder.phoneText.setVisibility(View.GONE);
            mHolder.addressText.setVisibility(View.GONE);
        }
        mHolder.cancel.setOnClickListener(this);
    }

    /**
     * All three detail texts are set even on an isApple dialog, where they remain hidden.
     */
    public void showFacilityDialog(int icId, String titleStr, String firmStr, String phoneStr, String addressStr) {
        mHolder.iconImg.setImageResource(icId);
        mHolder.titleText.setText(titleStr);
        mHolder.firmText.setText(firmStr);
        mHolder.phoneText.setText(phoneStr);
        mHolder.addressText.setText(addressStr);
        showDialog();
    }

    /**
     * Only the icon and title change; the vendor, phone and address texts keep whatever they held
     * before.
     */
    public void showAppleDialog(int icId, String titleStr) {
        mHolder.iconImg.setImageResource(icId);
        mHolder.titleText.setText(titleStr);
        showDialog();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    private class ViewHolder {
        ImageView cancel;
        TextView titleText;
        ImageView iconImg;
        TextView appleText;
        TextView firmText;
        TextView phoneText;
        TextView addressText;
    }
}
