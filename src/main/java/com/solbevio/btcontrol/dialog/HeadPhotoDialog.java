/*
 * Shows a full-width sheet at the bottom of the screen with camera, album and cancel entries. Each
 * tap closes the dialog first. Camera and album then set mode and call the listener l from
 * BaseDialog.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;

/**
 * Asks where a profile photo comes from. getMode() tells the listener the choice: 0 camera,
 * 1 album. Cancel closes the dialog without telling the listener.
 */
public class HeadPhotoDialog extends BaseDialog implements View.OnClickListener {

    private final View camera;
    private final View album;
    /**
     * Stays -1 until a choice is made, and a cancel leaves the earlier choice in place.
     */
    private int mode = -1;

    public HeadPhotoDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_head_photo, null);
        addView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        camera = view.findViewById(R.id.head_photo_camera);
        album = view.findViewById(R.id.head_photo_album);
        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        view.findViewById(R.id.head_photo_cancel).setOnClickListener(this);
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == camera) {
            mode = 0;
        } else if (v == album) {
            mode = 1;
        } else {
            return;
        }
        // mode is set before this call, so a listener reading getMode() sees this tap's choice.
        if (l != null) {
            l.onClick(v);
        }
    }
}
