package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solbevio.code.code.util.ViewUtil;

/**
 * Small views built in code.
 */
public class ViewHelper {

    /**
     * A centred line of text shown where a list has nothing to show.
     */
    public static View getEmptyView(Context context, String tip) {
        TextView view = new TextView(context);
        view.setText(tip);
        view.setGravity(Gravity.CENTER);
        int padding = ViewUtil.dip2px(context, 32);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
