/*
 * Lists every role returned by the account as a row with a round avatar and a nickname. The role
 * list is loaded in the constructor and loaded again whenever notifyDataSetChanged is called, so
 * callers refresh the rows through that call alone. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class UserPopListAdapter extends BaseAdapter {

    private Context context;

    public UserPopListAdapter(Context context) {
        this.context = context;
        mRoleInfos = Account.getInstance(context).findRoleALL();
    }

    private class ViewHolder {
        CircleImageView headImage;
        CustomTextView name;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is reloaded before super is called, so observers that react to the change
        // already see the new count and items.
        mRoleInfos = Account.getInstance(context).findRoleALL();
        super.notifyDataSetChanged();
    }
    /**
     * Assigned in the constructor and in notifyDataSetChanged; getCount and getItem read it
     * directly.
     */
    private ArrayList<RoleInfo> mRoleInfos;

    @Override
    public int getCount() {
        return mRoleInfos.size();
    }

    @Override
    public RoleInfo getItem(int i) {
        return mRoleInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so ids are not stable when the role list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.user_list_item, viewGroup, false);
            holder.headImage = (CircleImageView) view.findViewById(R.id.headImg);
            holder.name = (CustomTextView) view.findViewById(R.id.nameText);
            view.setTag(holder);
        } else {
            // Rows inflated here carry their holder in the tag set just above, which lets a
            // recycled row skip the view lookups.
            if (view.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) view.getTag();
            }
        }
        RoleInfo item = getItem(i);
        // The role's icon path is passed to ImageLoad together with the default head image
        // resource.
        ImageLoad.setIcon(context, holder.headImage, item.getIcon_image_path(), R.mipmap.default_head_image);
        holder.name.setText(item.getNickname());
        return view;
    }
}
