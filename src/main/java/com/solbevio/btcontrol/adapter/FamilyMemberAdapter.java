/*
 * Shows family member roles as fixed-size cells, followed by an extra entry for creating a new
 * role. The constructor appends that entry to the caller's list. setDeleleable removes the entry
 * while delete mode shows delete icons, and adds it back when the mode ends.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class FamilyMemberAdapter extends BaseAdapter{
	
	private Context mContext;
	
	private ArrayList<RoleInfo> mRoleInfos;
	
	private boolean isDeleteable;
	
	private int mWidth, mHeight;
	
	private RoleInfo addRole;
	
	public FamilyMemberAdapter(Context context, ArrayList<RoleInfo> roleInfos, int width, int height) {
		mContext = context;
		mRoleInfos = roleInfos;
		mWidth = width;
		mHeight = height;
		addRole = new RoleInfo();
		addRole.setNickname(context.getString(R.string.roleInfoNew));
		// The caller's list is changed in place, so the caller also sees the extra entry.
		mRoleInfos.add(addRole);
	}

	public boolean isDeleteable() {
		return isDeleteable;
	}

	/**
	 * Turning delete mode on expects the add entry to be last, and turning it off expects that
	 * entry to be absent. Calls must alternate between true and false, because each call removes
	 * or adds one entry without checking.
	 */
	public void setDeleleable(boolean isDeleteable) {
		this.isDeleteable = isDeleteable;
		if (isDeleteable) {
			mRoleInfos.remove(mRoleInfos.size() - 1);
		} else {
			mRoleInfos.add(addRole);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRoleInfos == null ? 0 : mRoleInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mRoleInfos == null ? null : mRoleInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new view is inflated on every call and convertView is not reused. Each cell gets the
		// width and height given to the constructor.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_member_view, null);
		convertView.setLayoutParams(new AbsListView.LayoutParams(mWidth, mHeight));
		holder.head = (CircleImageView) convertView.findViewById(R.id.member_head_image);
		holder.name = (CustomTextView) convertView.findViewById(R.id.member_name);
		holder.delete = (ImageView) convertView.findViewById(R.id.member_delete);
		holder.name.setText(mRoleInfos.get(position).getNickname());
		if (isDeleteable) {
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.INVISIBLE);
		}
		// Entries whose id is 0 get the add icon. Other entries load their picture from their icon
		// path, falling back to the default head image.
		if (mRoleInfos.get(position).getId() == 0) {
			holder.head.setImageResource(R.mipmap.role_add);
		} else {
			ImageLoad.setIcon(mContext, holder.head, mRoleInfos.get(position).getIcon_image_path(), R.mipmap.default_head_image);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		CircleImageView head;
		CustomTextView name;
		ImageView delete;
	}

}
