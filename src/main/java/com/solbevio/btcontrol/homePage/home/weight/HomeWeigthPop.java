/*
 * Drop-down popup offering four actions, whose option rows are public fields so the caller can
 * attach click handlers. showPopupWindow toggles it, showing it under an anchor view or dismissing
 * it if it is already open.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.app.R;

public class HomeWeigthPop extends PopupWindow {

    public LinearLayout weightCalendarLl, myGirthLl, addWeightLl, quickPpunchLl, bg;
    private View conentView;
    private Activity mContext;

    public HomeWeigthPop(final Activity context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.home_weight_popupwindow_layout, null);
        mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        weightCalendarLl = conentView.findViewById(R.id.weight_calendar_ll);
        myGirthLl = conentView.findViewById(R.id.my_girth_ll);
        addWeightLl = conentView.findViewById(R.id.add_weight_ll);
        quickPpunchLl = conentView.findViewById(R.id.quick_punch_ll);
        bg = conentView.findViewById(R.id.pop_layout);
        // Alpha 250 of 255 leaves the popup background almost opaque.
        bg.getBackground().setAlpha(250);
        this.setContentView(conentView);
        // Half the display width minus 50 pixels; for example, a 1080-pixel-wide display gives
        // 490.
        this.setWidth(w / 2 - 50);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // An empty bitmap background, together with outside-touchable, lets a tap outside the
        // popup dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        this.update();
        this.setAnimationStyle(R.style.AnimationPreview);

    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The x offset uses the anchor's layout-params width, not its measured width;
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) halve to 0 and -1 in integer division.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }
}
