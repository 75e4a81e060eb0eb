/*
 * Backs the category detail list with one row type that shows a push's cover, title, timestamp,
 * and like and comment counts. setData replaces the list, updata(list) appends a page, and
 * updata(index, temp) copies fresh counts into one existing row. Tapping a row records its
 * position in selectedIndex before opening FindWebCommentActivity, so the hosting activity can
 * refresh that row when it resumes.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

import java.util.ArrayList;

public class FindDetalisListAdapter extends LRecyclerViewAdapter {
    private Context context;
    /**
     * The only value getLItemViewType returns, so every data row is built as a ViewHolder.
     */
    private static final int DATA_VIEW = 1001;
    private ArrayList<PushInfo> pushInfos;

    /**
     * -1 means no row has been tapped yet; set by the row click listener and read through
     * getSelectedIndex.
     */
    private int selectedIndex = -1;

    public FindDetalisListAdapter(Context context) {
        this.context = context;
        setLoadOverText(R.string.loadPushOver);
    }


    public void setData(ArrayList<PushInfo> infos) {
        this.pushInfos = infos;
        notifyDataSetChanged();
    }

    public void updata(ArrayList<PushInfo> Infos) {
        if (pushInfos == null) {
            // With no list yet, the first page is adopted by reference, so later pages are
            // appended into that same list object.
            pushInfos = Infos;
        } else {
            pushInfos.addAll(Infos);
        }
        notifyDataSetChanged();
    }

    public PushInfo getItem(int index) {
        return pushInfos.get(index);
    }

    public void updata(int index, PushInfo temp) {
        // Only the two counters are copied; title, cover and timestamp stay as they were, and temp
        // must be non-null with index inside the list.
        pushInfos.get(index).setNlikes(temp.getNlikes());
        pushInfos.get(index).setNcomments(temp.getNcomments());
        notifyDataSetChanged();
    }


    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DATA_VIEW:
                return new ViewHolder(R.layout.find_detalis_list_item, parent, viewType);
        }
        // Any view type other than DATA_VIEW gets no holder.
        return null;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        holder.refreshData(pushInfos.get(position), position);
    }

    @Override
    protected int getLItemCount() {
        return pushInfos == null ? 0 : pushInfos.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return DATA_VIEW;
    }


    private class ViewHolder extends BaseHolder<PushInfo> {

        ImageView img;
        CustomTextView title, like, comment, time;

        public ViewHolder(int res, ViewGroup parent, int viewType) {
            super(res, parent, viewType);
            img = (ImageView) itemView.findViewById(R.id.find_detail_img);
            title = (CustomTextView) itemView.findViewById(R.id.find_detail_title);
            like = (CustomTextView) itemView.findViewById(R.id.find_detail_like);
            comment = (CustomTextView) itemView.findViewById(R.id.find_detail_comment);
            time = (CustomTextView) itemView.findViewById(R.id.find_detail_time);
        }

        @Override
        public void refreshData(final PushInfo data, final int position) {
            super.refreshData(data, position);
            // The cover URL has ImageLoad.getHelpPath appended, with push_default as the
            // placeholder resource.
            ImageLoad.setPush(context, img, data.getCover() + ImageLoad.getHelpPath(itemView.getContext()), R.mipmap.push_default);
            title.setText(data.getTitle());
            time.setText(TimeUtil.parseTimes(data.getTs(), "yyyy/MM/dd  HH:mm:ss"));
            // Concatenating with "" turns the count into a string so it is set as text rather than
            // passed as a number.
            like.setText(data.getNlikes() + "");
            comment.setText(data.getNcomments() + "");

            // A new listener is set on each bind so a recycled row captures its current data and
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before starting the activity so FindDetalisActivity.onResume knows
                    // which row to refresh.
                    selectedIndex = position;
                    Intent intent = new Intent(context, FindWebCommentActivity.class);
                    intent.putExtra("push", data);
                    context.startActivity(intent);
                }
            });
        }

    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

}
