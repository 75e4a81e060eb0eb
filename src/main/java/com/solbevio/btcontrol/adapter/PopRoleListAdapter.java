/*
 * Supplies a list with one row per RoleInfo, showing a round head image and the role's nickname.
 * getView inflates the row layout only when no recycled view is offered, caches its two child
 * views in a ViewHolder kept as the view's tag, and then fills them from the role at that
 * position.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.List;

public class PopRoleListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored as given, not copied, so getCount and getView read whatever this list holds when they
     * are called.
     */
    private List<RoleInfo> roleInfos;

    public PopRoleListAdapter(Context context, List<RoleInfo> roleInfos) {
        this.context = context;
        this.roleInfos = roleInfos;
    }

    @Override
    public int getCount() {
        return roleInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return roleInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id; roles carry no separate id here.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A recycled view already has its ViewHolder tag from an earlier call, so findViewById
        // runs only once per inflated row.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.role_pop_list_item, null);
            vh.headImager = (CircleImageView) view.findViewById(R.id.headImager);
            vh.nameText = (CustomTextView) view.findViewById(R.id.nameText);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        RoleInfo roleInfo = roleInfos.get(position);
        // The role's icon path and a default head image resource are both passed, so the image is
        // set from the path or that resource.
        ImageLoad.setIcon(context, vh.headImager, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        vh.nameText.setText(roleInfo.getNickname());
        return view;
    }

    private class ViewHolder {
        CircleImageView headImager;
        CustomTextView nameText;
    }
}
