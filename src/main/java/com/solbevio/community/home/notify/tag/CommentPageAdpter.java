/*
 * Adapter for comment notification rows, holding the list given by setData and rendering each
 * entry through CommentPageViewHolder. Each row shows the commenter's avatar, reply text and
 * relative time, plus either the original post's picture or, when it has none, the post's text.
 * Tapping the avatar opens the commenter's home page, and tapping the row opens the original
 * post's detail page.
 */
package com.solbevio.community.home.notify.tag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;
import com.solbevio.community.newCommunity.activity.StickerDetailActivity;
import com.solbevio.community.view.RectImageView;

import java.util.List;

public class CommentPageAdpter extends LRecyclerViewAdapter {

    List<CommentEntity> entities;

    /**
     * String.hashCode is fixed by the Java spec, so this view type is the same value on every run;
     * every position returns it, and onCreateLViewHolder builds a holder only for it and returns
     * null otherwise.
     */
    private static final int TYPE = "compage".hashCode();

    public void setData(List<CommentEntity> entities) {
        // The list is kept by reference, so later changes to it show on the next rebind.
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_page_view, parent, false);
            return new CommentPageViewHolder(itemView);
        }

        return null;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // Relies on setData having given a non-null list, which holds whenever getLItemCount
        // reported rows.
        holder.refreshData(entities.get(position), position);
    }

    @Override
    protected int getLItemCount() {
        // A null list counts as zero rows, so the adapter works before any data arrives.
        return entities == null ? 0 : entities.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return TYPE;
    }

    public class CommentPageViewHolder extends BaseHolder<CommentEntity> {

        CircleImageView head;
        TextView name;
        TextView time, sticker_content_text;
        RectImageView img;


        public CommentPageViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.comment_page_head_img);
            name = itemView.findViewById(R.id.comment_page_content);
            sticker_content_text = itemView.findViewById(R.id.sticker_content_text);//内容
            time = itemView.findViewById(R.id.comment_page_time);
            img = itemView.findViewById(R.id.comment_page_img);
        }

        @Override
        public void refreshData(CommentEntity data, int position) {
            super.refreshData(data, position);
            ImageLoad.setIcon(head, data.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            name.setText(data.getRepliy(itemView.getContext()));
            time.setText(TimeUtil.getTimeSlot(itemView.getContext(), data.getTs()));
            // Example: a post with an empty or null picture path hides the image and shows the
            // post text instead, or an empty string when that text is also missing.
            if (TextUtils.isEmpty(data.getMblog_pic())) { //原贴无图片的时候
                img.setVisibility(View.GONE);
                sticker_content_text.setVisibility(View.VISIBLE);
                sticker_content_text.setText(TextUtils.isEmpty(data.getMblog_msg()) ? "" : data.getMblog_msg());
            } else {
                img.setVisibility(View.VISIBLE);
                sticker_content_text.setVisibility(View.GONE);
                ImageLoad.setIcon(img, data.getMblog_pic(), R.drawable.sticker_defualt_d);
            }
            // Listeners are set on every bind so they capture the entity shown now, not one left
            // from a recycled row.
            itemClicked(data);
            headClicked(data);
        }

        private void headClicked(CommentEntity data) {
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SqHomePageActivity.class);
                    // The commenter's UserEntity goes under its class's simple name, along with a
                    // "user" value of "other"; REORDER_TO_FRONT brings an existing instance of
                    // that activity forward instead of stacking another.
                    intent.putExtra(UserEntity.class.getSimpleName(), data.getAccount());
                    intent.putExtra("user", "other");
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    v.getContext().startActivity(intent);
                }
            });
        }

        private void itemClicked(CommentEntity data) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到原帖的位置
                    Intent intent = new Intent(view.getContext(), StickerDetailActivity.class);
                    // The extra is a two-element array with the signed-in account id first and
                    // then the id of the post that was commented on.
                    intent.putExtra("id", new long[]{Account.getInstance(view.getContext()).getAccountInfo().getId(), data.getMblog_id()});
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
