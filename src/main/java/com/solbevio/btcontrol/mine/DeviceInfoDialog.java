/*
 * Builds a dialog from dialog_device_info inside BaseDialog. It shows a fixed scale name and the
 * MAC of the scale ScaleParser holds, and closes on the confirm button.
 */
package com.solbevio.btcontrol.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.view.dialog.BaseDialog;

/**
 * The bound Bluetooth scale's details: its name and MAC.
 */
public class DeviceInfoDialog extends BaseDialog implements View.OnClickListener {

    public DeviceInfoDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_device_info, null);
        addView(view);
        TextView name = view.findViewById(R.id.device_info_name_tv);
        TextView mac = view.findViewById(R.id.device_info_mac_tv);
        name.setText(R.string.intelligentWeightScale);
        // The MAC line is the localized prefix, then a space, then the address as ScaleParser
        // returns it.
        mac.setText(context.getString(R.string.mime_device_mac_front) + " "
                + ScaleParser.getInstance(context).getScale().getMac());
        TextView sure = view.findViewById(R.id.device_info_sure_tv);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view has this listener, so any click here closes the dialog.
        dismiss();
    }
}
