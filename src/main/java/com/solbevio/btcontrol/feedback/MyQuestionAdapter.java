/*
 * Turns a list of feedback entries into list rows that show each question, its time and, when
 * there is one, the first reply. setData stores the list and calls potData, which builds one
 * AdapterMode per entry in the same order, so getView can read the modes by list position. While
 * building, each entry flagged with an unread reply is reset to read and collected into
 * replyEntities, which the caller reads through getReplyEntities after setData. Rows are recycled
 * through a ViewHolder, so getView sets every visibility and text on each call.
 */
package com.solbevio.btcontrol.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.model.FeedbackReplyEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {

    /**
     * Display values for the rows, one per entity at the same index, rebuilt by potData.
     */
    private ArrayList<AdapterMode> modes = new ArrayList<AdapterMode>();
    private ArrayList<FeedbackEntity> entities;
    private Context context;
    /**
     * Entities whose reply flag potData changed from 1 to 0 in the latest rebuild; the list is
     * cleared at the start of each rebuild.
     */
    private List<FeedbackEntity> replyEntities = new ArrayList<FeedbackEntity>();

    public MyQuestionAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FeedbackEntity> entities) {
        this.entities = entities;
        // The modes must be rebuilt before notifyDataSetChanged so that getView reads rows
        // matching the new list.
        potData();
        notifyDataSetChanged();
    }

    public List<FeedbackEntity> getReplyEntities() {
        return replyEntities;
    }

    private void potData() {
        // On a null or empty list nothing is rebuilt; getCount then reports 0, so getView is not
        // asked for any row.
        if (entities == null || entities.isEmpty())
            return;
        modes.clear();
        replyEntities.clear();
        for (FeedbackEntity entity : entities) {
            AdapterMode mode = new AdapterMode();
            // The question time uses a date pattern that includes the year, while the reply time
            // below uses only month, day and time.
            mode.qts = TimeUtil.parseTimes(entity.getTs(), "yyyy年MM月dd日 HH:mm");
            mode.question = entity.getContent().trim();
            // The flag is captured before the entity is reset below, so this render still shows
            // the unread dot.
            mode.isReply = (entity.getReply() == 1);
            if (mode.isReply) {
                // Mark as read and remember it so the caller can sync the read state
                entity.setReply(0);
                replyEntities.add(entity);
            }
            List<FeedbackReplyEntity> replies = entity.getReplies();
            if (replies != null && !replies.isEmpty()) {
                mode.hasReply = true;
                mode.state = entity.getStatus();
                // Only the first reply is shown, even when several exist.
                FeedbackReplyEntity replyEntity = replies.get(0);
                mode.rts = TimeUtil.parseTimes(replyEntity.getTs(), "MM月dd日 HH:mm");
                mode.reply = replyEntity.getContent().trim();
            }

            modes.add(mode);
        }
    }

    @Override
    public int getCount() {
        // Counts entities rather than modes; after potData has run on a non-empty list, both lists
        // have the same size.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_question, parent, false);
            viewHolder.point = (ImageView) convertView.findViewById(R.id.my_question_point);
            viewHolder.question = (CustomTextView) convertView.findViewById(R.id.my_question);
            viewHolder.backType = (CustomTextView) convertView.findViewById(R.id.my_question_back_type);
            viewHolder.backTime = (CustomTextView) convertView.findViewById(R.id.my_question_back_time);
            viewHolder.questionTime = (CustomTextView) convertView.findViewById(R.id.my_question_time);
            viewHolder.backContent = (CustomTextView) convertView.findViewById(R.id.my_question_back_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AdapterMode mode = modes.get(position);
        viewHolder.questionTime.setText(mode.qts);
        viewHolder.question.setText(mode.question);
        // Because views are reused, the no-reply branch hides the reply widgets and blanks any
        // text left by the row this view showed before.
        if (!mode.hasReply) {
            viewHolder.point.setVisibility(View.GONE);
            viewHolder.backType.setVisibility(View.GONE);
            viewHolder.backTime.setVisibility(View.GONE);
            viewHolder.backContent.setText("");
            // The empty reply area uses text size 30, and a shown reply uses 34.
            viewHolder.backContent.setTextSize(30);
        } else {
            // The dot appears only for a reply that was unread when the data was set, while the
            // type and time labels show for any reply.
            if (mode.isReply) {
                viewHolder.point.setVisibility(View.VISIBLE);
                viewHolder.backType.setVisibility(View.VISIBLE);
                viewHolder.backTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.point.setVisibility(View.GONE);
                viewHolder.backType.setVisibility(View.VISIBLE);
                viewHolder.backTime.setVisibility(View.VISIBLE);
            }
            viewHolder.backContent.setTextSize(34);
            viewHolder.backTime.setText(mode.rts);
            viewHolder.backContent.setText(mode.reply);
        }
        return convertView;

    }

    private class ViewHolder {
        ImageView point;
        CustomTextView question;
        CustomTextView backType;
        CustomTextView backTime;
        CustomTextView questionTime;
        CustomTextView backContent;
    }

    /**
     * Holds the precomputed strings and flags for one row, so getView does no parsing.
     */
    class AdapterMode {
        public String qts;
        public String rts;
        public boolean isReply;
        public String question;
        public String reply;
        public String state;
        public boolean hasReply;

    }
}
