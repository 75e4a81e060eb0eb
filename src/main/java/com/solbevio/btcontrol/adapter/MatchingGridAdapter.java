/*
 * Backs a grid of roles plus one extra add-role cell at the end, reusing cell views through a
 * tag-held ViewHolder. Each role cell shows the nickname and loads the avatar with a default image
 * as fallback. update replaces the list and refreshes the grid.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;

import java.util.List;

public class MatchingGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<RoleInfo> mRoleInfos;

	public MatchingGridAdapter(Context context, List<RoleInfo> roleInfos) {
		mContext = context;
		mRoleInfos = roleInfos;
	}

	public void update(List<RoleInfo> roleInfos) {
		mRoleInfos = roleInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One more cell than there are roles is reported for the add cell, but a null list gives
		// zero cells and no add cell at all.
		return mRoleInfos == null ? 0 : mRoleInfos.size() + 1;
	}

	@Override
	public RoleInfo getItem(int i) {
		// Valid only below getCount() minus one, because the add cell has no list entry.
		return mRoleInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new view is inflated only when none is offered for reuse; otherwise the holder is read
		// back from its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.matching_grid_item,viewGroup,false);
			holder.nameText = (TextView) view.findViewById(R.id.nameText);
			holder.headImg = (CircleImageView) view.findViewById(R.id.headImg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The final cell is always the add cell, so the role at i exists for every other position.
		if (i == getCount() - 1) {
			holder.nameText.setText(R.string.reportNewRole);
			holder.headImg.setImageResource(R.mipmap.role_add);
		} else {
			RoleInfo info = mRoleInfos.get(i);
			holder.nameText.setText(info.getNickname());
			ImageLoad.setIcon(mContext, holder.headImg, info.getIcon_image_path(), R.mipmap.default_head_image);
		}

		return view;
	}

	private class ViewHolder {
		private TextView nameText;
		private CircleImageView headImg;
	}
}
