/*
 * Small popup with one tappable label that opens just left of an anchor view and shows delete or
 * report text according to type. Tapping the label dismisses the popup and then passes the click
 * on to l when l is set.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.community.R;

public class StickerTipPop extends BasePopudialog implements View.OnClickListener {
    private TextView contentText;
    private int type;

    public StickerTipPop(Context context, int type) {
        super(context);
        this.type = type;

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflate = LayoutInflater.from(context);

        View view = inflate.inflate(R.layout.community_pop_layout, null);
        // Measuring with 0,0, which is an UNSPECIFIED spec, gives the content its natural size
        // before it is shown; showThisPop needs that size for its offset.
        view.measure(0,0);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        contentText = view.findViewById(R.id.contentText);
        setAnimationStyle(R.style.popwindow_anim_style);
        // type 2 offers deleting, anything else offers reporting
        contentText.setText(type == 2 ? R.string.delete : R.string.followreport);
        contentText.setOnClickListener(this);

    }

    public void showThisPop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup's right edge meets the anchor's left edge, with tops aligned: an anchor at
        // (500, 300) and content 120 wide open the popup at (380, 300).
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] -getContentView().getMeasuredWidth(),location[1]);
    }


    @Override
    public void onClick(View v) {
        // Dismisses before forwarding, so the forwarded click runs with the popup already closed.
        dismiss();
        if (l!=null){
            l.onClick(v);
        }
    }
}
