/*
 * Builds the home page title bar from an inflated layout and keeps references to its name text,
 * role image, share button, user list area and page-indicator dots. Tapping the user list area
 * opens a role popup. Picking an entry there passes the role to the subclass through onRoleSelectd
 * and closes the popup. Callers take the root view from getView and change the text, image,
 * background, clickability and dots through the setters.
 */
package com.solbevio.btcontrol.homePage.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.UserListPop;
import com.solbevio.btcontrol.helper.OnShareListener;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

public abstract class TitleViewHolder implements AdapterView.OnItemClickListener, View.OnClickListener {

    private CustomTextView name;
    private ImageButton share;
    private CircleImageView roleHead;
    private Context context;
    private View parent;
    private LinearLayout titleBarLayout;
    private FrameLayout userListLayout;
    /**
     * Created on the first tap of the user list area and reused after that, so its item listener
     * is attached only once.
     */
    private UserListPop userListPop;

    private LinearLayout pointLayout;

    public LinearLayout getPointLayout() {
        return pointLayout;
    }

    /**
     * The context must be an Activity, because onClick casts it to one when the role popup is
     * first opened.
     */
    public TitleViewHolder(Context mContext) {
        this.context = mContext;
        parent = LayoutInflater.from(mContext).inflate(R.layout.view_title_layout, null);
        titleBarLayout = (LinearLayout) parent.findViewById(R.id.titleBarLayout);
        // Top padding equal to the status bar height keeps the title bar's content below the
        // status bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);

        userListLayout = (FrameLayout) parent.findViewById(R.id.userList);
        share = (ImageButton) parent.findViewById(R.id.home_share);
        name = (CustomTextView) parent.findViewById(R.id.home_name_type);
        roleHead = (CircleImageView) parent.findViewById(R.id.home_role_image);
        pointLayout = (LinearLayout) parent.findViewById(R.id.pointLayout);

        userListLayout.setOnClickListener(this);
        share.setOnClickListener(new OnShareListener(mContext));
    }

    @Override
    public void onClick(View v) {
        if (v == userListLayout) {
            if (userListPop == null) {
                userListPop = new UserListPop((Activity) context);
                userListPop.showPop(userListLayout);
                userListPop.setOnItemClickListener(this);
            } else {
                userListPop.showPop(userListLayout);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The role is looked up in the popup by the tapped position and handed to the subclass,
        // and only then is the popup dismissed.
        RoleInfo roleInfo = userListPop.getItem(position);
        onRoleSelectd(roleInfo);
        userListPop.dismiss();
    }

    protected abstract void onRoleSelectd(RoleInfo roleInfo);

    /**
     * Sets clickable, focusable and enabled together on both the share button and the user list
     * area. setListClickable, by contrast, changes only the clickable flag of the list area.
     */
    public void setChildClickable(boolean clickable) {
        share.setClickable(clickable);
        share.setFocusable(clickable);
        share.setEnabled(clickable);

        userListLayout.setClickable(clickable);
        userListLayout.setFocusable(clickable);
        userListLayout.setEnabled(clickable);
    }

    public void setTitle(String title) {
        name.setText(title);
    }


    public void setImage(String url) {
        ImageLoad.setIcon(context, roleHead, url, R.mipmap.default_head_image);
    }

    public void setBackground(int color) {
        parent.setBackgroundColor(color);
    }


    public void setListClickable(boolean clickable) {
        userListLayout.setClickable(clickable);
    }


    public View getView() {
        return parent;
    }

    /**
     * Shows one dot per page, up to the number of dot views in pointLayout, and marks currentIndex
     * as on. A count of one becomes zero, so a single page shows no dots. For example, with six
     * dot views, pointCount 4 and currentIndex 2, dots 0 to 3 are visible with dot 2 on, and dots
     * 4 and 5 are gone.
     */
    public void setPoint(int currentIndex, int pointCount) {
        if (pointCount == 1)
            pointCount = 0;
        for (int i = 0; i < pointLayout.getChildCount(); i++) {

            ImageView iv = (ImageView) pointLayout.getChildAt(i);
            if (i >= pointCount) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
                if (i == currentIndex) {
                    iv.setImageResource(R.mipmap.point_on);
                } else {
                    iv.setImageResource(R.mipmap.point_off);
                }
            }
        }
    }
}
