/*
 * Feeds the report target list: position 0 is a header built from the host activity's
 * ReportDetalis and the account role, and each later position shows one ReportTargetItem. Item
 * rows come in two shapes. Non-bodily items show a value with its unit and a coloured state badge,
 * or a no-data layout when their state colour is 0. Bodily items show only a state label inside a
 * rounded outline of the state colour. Every call inflates a fresh row; convertView is ignored and
 * the ViewHolder tag is never read back in this class.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;

import java.util.List;

public class ReportTargetListAdapter extends BaseAdapter{


    private ReportPlusActivity activity;
    private List<ReportTargetItem> targetItems;

    public ReportTargetListAdapter(Activity activity, List<ReportTargetItem> targetItems) {
        // Callers must pass a ReportPlusActivity, because the header needs its ReportDetalis,
        // shareTimeImp and bodyAgeText.
        this.activity = (ReportPlusActivity) activity;
        this.targetItems = targetItems;
    }

    @Override
    public int getCount() {
        // One extra slot holds the header row, so an empty list still yields a count of 1.
        return targetItems.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for the header; other positions map to targetItems at i - 1.
        return i == 0 ? null : targetItems.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position == 0){
            view = LayoutInflater.from(activity).inflate(R.layout.report_plus_top,parent,false);
            RelativeLayout report_plus_rl = (RelativeLayout) view.findViewById(R.id.report_plus_rl);
            CircleImageView headImage = (CircleImageView) view.findViewById(R.id.headImager);
            TextView scoreText = (TextView) view.findViewById(R.id.scoreText);
            TextView ageText = (TextView) view.findViewById(R.id.ageText);
            TextView dateText = (TextView) view.findViewById(R.id.dateText);
            TextView mHelloText = (TextView) view.findViewById(R.id.mHelloText);
            RoleInfo currRoleInfo = Account.getInstance(activity).getRoleInfo();
            ReportDetalis reportDetalis = activity.getReportDetalis();
            scoreText.setText(reportDetalis.getScore());
            ageText.setText(reportDetalis.getAge());
            dateText.setText(reportDetalis.getDate());
            ImageLoad.setIcon(activity,headImage,reportDetalis.getHeadPath(),R.mipmap.default_head_image);

            // The header background and greeting string come from shareTimeImp, and the greeting
            // formats the role's nickname into that string.
            report_plus_rl.setBackgroundResource(activity.shareTimeImp.getReportTopBg());
            mHelloText.setText(activity.getString(activity.shareTimeImp.getReportHellorText(),currRoleInfo.getNickname()));
            // Tapping the age opens the body-age index page through the activity.
            ageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.bodyAgeText();
                }
            });
        }else{
            ViewHolder holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.report_target_list_item, parent, false);
            holder.bgLayout = (LinearLayout) view.findViewById(R.id.bgLayout);
            holder.dataLayout = (LinearLayout) view.findViewById(R.id.dataLayout);
            holder.noDataLayout = (LinearLayout) view.findViewById(R.id.noDataLayout);
            holder.iconImg = (ImageView) view.findViewById(R.id.iconImg);
            holder.nameText = (TextView) view.findViewById(R.id.nameText);
            holder.bodilyText = (TextView) view.findViewById(R.id.bodilyText);
            holder.valueStrText = (TextView) view.findViewById(R.id.valueStrText);
            holder.stateText = (TextView) view.findViewById(R.id.stateText);
            view.setTag(holder);

            // Rounded corners frame the group. With 3 items, position 1 gets the top corners,
            // position 3 (equal to the size) gets the bottom corners, and position 2 gets the
            // middle divider style. A single item takes only the top corners, since the first
            // branch wins.
            if(position == 1){
                holder.bgLayout.setBackgroundResource(R.drawable.white_top_corner_5);
            }else if(position == targetItems.size()){
                holder.bgLayout.setBackgroundResource(R.drawable.white_bottom_corner_5);
            }else {
                holder.bgLayout.setBackgroundResource(R.drawable.top_bottom_qian_gray_line_white_bg);
            }
            ReportTargetItem targetItem = targetItems.get(position-1);
            holder.iconImg.setImageResource(targetItem.getIcon());
            // Names are string resource ids, so setText resolves them.
            holder.nameText.setText(targetItem.getName());
            if(!targetItem.isBodily()){
                holder.bodilyText.setVisibility(View.GONE);
                holder.valueStrText.setVisibility(View.VISIBLE);
                // THIN rows show their value without a state badge.
                if(targetItem.getName() == WeighDataParser.StandardSet.THIN.getName()){
                    holder.stateText.setVisibility(View.GONE);
                }else {
                    holder.stateText.setVisibility(View.VISIBLE);
                }
                holder.valueStrText.setText(targetItem.getValueStr() + targetItem.getUnit());
                // A state colour of 0 marks an item with no data, which shows the no-data layout
                // instead of the value row.
                if(targetItem.getStateColr() != 0){
                    holder.dataLayout.setVisibility(View.VISIBLE);
                    holder.noDataLayout.setVisibility(View.GONE);
                    holder.stateText.setText(targetItem.getStateStr());
                    // The abdominal obesity label is drawn smaller, at 10 sp instead of 13 sp, by
                    // matching it against the translated string.
                    if(activity.getString(R.string.reportAbdomenObesity).equals(holder.stateText.getText().toString())){
                        holder.stateText.setTextSize(10);
                    }else{
                        holder.stateText.setTextSize(13);
                    }
                    // The badge background in the layout is a GradientDrawable whose fill is
                    // recoloured for each item.
                    GradientDrawable gradientDrawable = (GradientDrawable) holder.stateText.getBackground();
                    gradientDrawable.setColor(activity.getResources().getColor(targetItem.getStateColr()));
                }else {
                    holder.dataLayout.setVisibility(View.GONE);
                    holder.noDataLayout.setVisibility(View.VISIBLE);
                }
            }else {
                holder.noDataLayout.setVisibility(View.GONE);
                holder.bodilyText.setVisibility(View.VISIBLE);
                holder.valueStrText.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.GONE);
                holder.bodilyText.setText(targetItem.getStateStr());
                holder.bodilyText.setTextColor(activity.getResources().getColor(targetItem.getStateColr()));
                // The outline is 1 dp thick, truncated to whole pixels (2 px at density 2.75), and
                // its 50 dp corner radius turns the label into a pill.
                float density = activity.getResources().getDisplayMetrics().density;
                GradientDrawable dw = new GradientDrawable();
                dw.setStroke((int)density,activity.getResources().getColor(targetItem.getStateColr()));
                dw.setColor(activity.getResources().getColor(R.color.white));
                dw.setCornerRadius(density*50);
                holder.bodilyText.setBackground(dw);

            }
        }
        return view;
    }

    private class ViewHolder{
        LinearLayout bgLayout;
        LinearLayout dataLayout;
        LinearLayout noDataLayout;
        ImageView iconImg;
        TextView nameText;
        TextView bodilyText;
        TextView valueStrText;
        TextView stateText;

    }


}
