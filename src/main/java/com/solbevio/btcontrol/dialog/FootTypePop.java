/*
 * A full-screen popup that shows a title bar over a vertical RecyclerView of choices, and gives
 * the caller's callback and the popup itself to the list adapter. The constructor sets up the
 * window, inflates the layout and connects the adapter. showPop then sets the title and places the
 * window beside an anchor view. The show overrides and onDismiss change the alpha of the host
 * activity's decor view: the drop-down variants dim it to 30% and dismissal restores it. A click
 * on the dissLayout area closes the popup.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.FootTypePopRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ScreenUtils;

public class FootTypePop extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private FootTypePopRecyclerAdapter adapter;
    private LinearLayout dissLayout;
    private LinearLayout titleBarLayout;
    private View decorView;
    private TextView titleName;
    private RecyclerView recyclerView;

    public FootTypePop(Activity context, FoodTypeCallBack callBack) {
        super(context);
        // ARGB colour with alpha 0x7E (126 of 255), so the window background is black at just
        // under half opacity.
        ColorDrawable cd = new ColorDrawable(0x7E000000);
        this.setBackgroundDrawable(cd);
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);

        // The activity's decor view is kept so setAlpha can dim or restore the whole screen behind
        // the popup.
        decorView = context.getWindow().getDecorView();
        this.setOnDismissListener(this);

        View rootView = LayoutInflater.from(context).inflate(R.layout.food_type_pop, null);
        setContentView(rootView);

        dissLayout = (LinearLayout) rootView.findViewById(R.id.dissLayout);
        titleBarLayout = (LinearLayout) rootView.findViewById(R.id.titleBarLayout);
        // This replaces the earlier setOutsideTouchable(true), so outside touches are not a
        // closing path and the dissLayout click closes the popup instead.
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // On API 19 and later the title bar is pulled up by the status bar height through negative
        // top padding; on older versions it is pushed down by the same amount.
        if (Build.VERSION.SDK_INT >= 19) {
            titleBarLayout.setPadding(0, -ScreenUtils.getStatusBarHeight(context), 0, 0);
        }else {
            titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        }


        titleName = (TextView) rootView.findViewById(R.id.titleName);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets both the callback and this popup, so handling a row selection belongs
        // to the adapter rather than to this class.
        adapter = new FootTypePopRecyclerAdapter(context, callBack, this);
        recyclerView.setAdapter(adapter);

        dissLayout.setOnClickListener(this);
    }

    /**
     * Shows the popup to the right of the given view with the given title.
     */
    public void showPop(View view, String title) {
        titleName.setText(title);
        int[] windowPos = new int[2];
        view.getLocationOnScreen(windowPos);
        // x is the anchor's right edge on screen and y is its top. For example, an anchor at (40,
        // 300) with width 100 opens the popup at (140, 300).
        showAtLocation(view, Gravity.NO_GRAVITY, windowPos[0] + view.getWidth(), windowPos[1]);
    }


    private void setAlpha(float alpha) {
        decorView.setAlpha(alpha);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Showing at a fixed location leaves the background fully opaque, unlike the drop-down
        // variants below.
        setAlpha(1.0f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Every drop-down variant dims the activity to 30%; onDismiss sets it back to 1.0.
        setAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setAlpha(0.3f);
    }

    @Override
    public void onDismiss() {
        // This runs after every dismissal, so the dimming set by a drop-down show never outlives
        // the popup.
        setAlpha(1.0f);
    }


    @Override
    public void onClick(View v) {
        // dissLayout is the only view registered with this listener.
        dismiss();
    }


    /**
     * The callback reports an int type. This class only passes it to the adapter and never calls
     * it itself.
     */
    public interface FoodTypeCallBack {
        void getFootType(int type);
    }


}
