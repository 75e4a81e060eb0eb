/*
 * Shows a drop-down popup as wide as the screen, whose content layout is filled by
 * RecommendFollowerViewUtils, and keeps an arrow image in step with it. Showing through either
 * showAsDropDown overload sets the arrow to up. onDismiss, registered as the popup's own dismiss
 * listener, sets it back to down.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.community.R;
import com.solbevio.community.Utils.RecommendFollowerViewUtils;

public class RecommentPop extends BasePopudialog implements PopupWindow.OnDismissListener {

    RecommendFollowerViewUtils followerViewUtils;

    ImageView imageView;

    private RoleCheckImp checkImp;

    public RecommentPop(Context context, ImageView imageView) {
        super(context);
        this.imageView = imageView;

        // A transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Without this registration the arrow would stay in the up state after the popup closes.
        setOnDismissListener(this);

        LayoutInflater inflate = LayoutInflater.from(context);

        View view = inflate.inflate(R.layout.pop_recommed_layout, null);
        setContentView(view);

        // Whole screen width in pixels, taken from the system display metrics; the height wraps
        // the content.
        setWidth((Resources.getSystem().getDisplayMetrics().widthPixels));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        LinearLayout layout = view.findViewById(R.id.layout);
        // The LinearLayout with id layout is handed to the helper as the container it fills.
        followerViewUtils = new RecommendFollowerViewUtils(context, layout);

        setAnimationStyle(R.style.popwindow_anim_style);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);


        // Both overloads swap the icon to "up", while onDismiss always restores "down".
        imageView.setImageResource(R.mipmap.homepage_up_icon);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        imageView.setImageResource(R.mipmap.homepage_up_icon);
    }


    @Override
    public void onDismiss() {
        imageView.setImageResource(R.mipmap.homepage_down_icon);
    }


    public interface RoleCheckImp {
        public void checkRoleResult(RoleInfo info);
    }

}
