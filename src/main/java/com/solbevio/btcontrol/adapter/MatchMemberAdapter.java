/*
 * Fills a grid of role cells, each with a round avatar above a nickname, built in code for every
 * call. When add mode is on, a null placeholder at the end of the list is drawn as a new-role
 * cell. The avatar's side length is worked out once in the constructor from the screen width.
 * reset swaps in a new list and makes sure it ends with a placeholder in add mode.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.List;

public class MatchMemberAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<RoleInfo> mRoleInfos;
	/**
	 * When true, the last list slot is treated as the new-role cell and not as a RoleInfo.
	 */
	private boolean isAdd = false;
	/**
	 * Avatar side length in pixels, set by getSize before any cell is built.
	 */
	private int size ;
	
	public MatchMemberAdapter(Context context , List<RoleInfo> list , boolean add) {
		isAdd = add;
		mContext = context;
		mRoleInfos = list;
		// This must run before any getView call, because getView uses size for the avatar layout.
		getSize();
		
		if(isAdd){
			// This appends to the caller's own list, so the caller sees the extra null entry too.
			mRoleInfos.add(null);//加一个占位
		}
	}
	
	/**
	 * The new list also gets a null appended, unless it already holds the placeholder.
	 */
	public void reset(List<RoleInfo> list ){
		mRoleInfos = list;
		// The contains check stops a second placeholder being added when the same list is passed
		// again.
		if(isAdd && !mRoleInfos.contains(null)){
			mRoleInfos.add(null);//加一个占位
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mRoleInfos == null ? 0 : mRoleInfos.size();
	}

	@Override
	public RoleInfo getItem(int position) {
		return mRoleInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is not reused; a fresh view tree is built for every position.
		LinearLayout root = new LinearLayout(mContext);
		root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		root.setGravity(Gravity.CENTER);
		root.setOrientation(LinearLayout.VERTICAL);
		CustomTextView text = new CustomTextView(mContext);
		text.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		text.setSingleLine();
		text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		text.setTextColor(mContext.getResources().getColor(R.color.black));
		text.setTextSize(28);
		text.setTypeface(2);
		text.setPadding(0, 16, 0, 0);
		text.setGravity(Gravity.CENTER);
		CircleImageView img = new CircleImageView(mContext);
		img.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		// Only the last position is taken as the add cell, so the null placeholder must stay at
		// the end.
		if(isAdd && position== mRoleInfos.size() -1){
			text.setText(R.string.reportNewRole);
			img.setImageResource(R.mipmap.role_add);
		}else{
			img.setBorderWidth(5);
			img.setBorderColor(mContext.getResources().getColor(R.color.borderColor));
			//这里可能会没数据
			text.setText(mRoleInfos.get(position).getNickname()+"");
			img.setBackgroundResource(R.mipmap.default_head_image);
			ImageLoad.setIcon(mContext, img, mRoleInfos.get(position).getIcon_image_path(), R.mipmap.default_head_image);
		}
		root.addView(img);
		root.addView(text);
		return root;
	}

	
	//求出每个格子的宽高
	private int getSize(){
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// The screen width is divided by three in integer arithmetic, then 40 dp are taken off.
		// For example, a width of 1080 at density 3 gives 360 minus 120, which is 240 pixels.
		size = (int)((dm.widthPixels/3  - 40 * dm.density));
		
		return size;
	}
}
