/*
 * Feeds a ListView with comment rows, each showing the commenter's nickname, text, a formatted
 * timestamp and an avatar with a default head image. The comment list is held by reference: reset
 * swaps it, one update prepends a single comment and the other appends a batch. Each of these
 * mutations calls notifyDataSetChanged so the list redraws. Rows are recycled through a ViewHolder
 * kept as the view tag, so the view lookups happen once per inflated row.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.AcommentInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

import java.util.ArrayList;

public class FindCommentListAdapter extends BaseAdapter {


    private Context context;
    /**
     * May be null until set; getCount treats null as empty, and both update methods create a list
     * on demand before adding.
     */
    private ArrayList<AcommentInfo> infos;


    public FindCommentListAdapter(Context context, ArrayList<AcommentInfo> infos) {
        this.context = context;
        // The caller's list is stored, not copied, so later update calls add into that same list
        // object.
        this.infos = infos;
    }

    public void reset(ArrayList<AcommentInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    public void update(AcommentInfo info) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        // Inserting at index 0 puts the newest comment at the top and shifts every existing row
        // down by one.
        infos.add(0, info);
        notifyDataSetChanged();

    }

    public void update(ArrayList<AcommentInfo> list) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        infos.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<AcommentInfo> getData() {
        return infos;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public AcommentInfo getItem(int position) {
        // Unlike getCount, this assumes a list is set and that position is below getCount.
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after update(info) prepends a comment every existing
        // row's id grows by one.
        return position;
    }


    private class ViewHolder {
        CircleImageView head;
        CustomTextView name, content, time;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params while leaving attachment to the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.find_web_comment_list_item, parent, false);
            holder.head = convertView.findViewById(R.id.find_web_comment_img);
            holder.name = convertView.findViewById(R.id.find_web_comment_name);
            holder.content = convertView.findViewById(R.id.find_web_comment_content);
            holder.time = convertView.findViewById(R.id.find_web_comment_time);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        holder.name.setText(infos.get(position).getCommenter_nickname());
        holder.content.setText(infos.get(position).getContent());
        // The date pattern comes from a string resource rather than a literal, unlike the detail
        // list's fixed pattern.
        holder.time.setText(TimeUtil.parseTimes(infos.get(position).getTs(), context.getString(R.string.time_month_day_style)));
        ImageLoad.setIcon(context, holder.head, infos.get(position).getCommenter_icon(), R.mipmap.default_head_image);
        return convertView;
    }

}
