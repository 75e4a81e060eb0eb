/*
 * Adapter for liked items. Each row shows the liker's avatar, the reply text, a relative time, and
 * either the liked picture or its message text. setData swaps in a new list and redraws, and rows
 * map one-to-one to list positions under a single view type. Each bind also re-attaches click
 * listeners: the avatar opens the liker's home page, and the row opens the liked post's detail.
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
import com.solbevio.community.model.LikeEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;
import com.solbevio.community.newCommunity.activity.StickerDetailActivity;
import com.solbevio.community.view.RectImageView;

import java.util.List;

public class LikesPageAdpter extends LRecyclerViewAdapter {

    /**
     * The single view type, taken from a string hash. getLItemViewType returns it for every row of
     * this adapter, so those rows match the check in onCreateLViewHolder.
     */
    private static final int TYPE = "likepage".hashCode();

    private List<LikeEntity> entities;


    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * only after another notify.
     */
    public void setData(List<LikeEntity> likeEntities) {
        entities = likeEntities;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE) {
            return new LikesPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_page_view, parent, false));
        }
        return null;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // Position indexes entities directly, because this adapter has no header offset.
        holder.refreshData(entities.get(position), position);
    }

    @Override
    protected int getLItemCount() {
        return entities == null ? 0 : entities.size();
    }


    @Override
    protected int getLItemViewType(int position) {
        return TYPE;
    }

    class LikesPageViewHolder extends BaseHolder<LikeEntity> {

        CircleImageView head = itemView.findViewById(R.id.comment_page_head_img);
        TextView content = itemView.findViewById(R.id.comment_page_content);
        TextView sticker_content_text = itemView.findViewById(R.id.sticker_content_text);
        TextView time = itemView.findViewById(R.id.comment_page_time);
        RectImageView img = itemView.findViewById(R.id.comment_page_img);


        public LikesPageViewHolder(View view) {
            super(view);
        }

        @Override
        public void refreshData(LikeEntity obj, int position) {
            super.refreshData(obj, position);
            ImageLoad.setIcon(head, obj.getLiked_by().getIcon_image_path(), R.mipmap.default_head_image);
            content.setText(obj.getRepliy(itemView.getContext()));
            time.setText(TimeUtil.getTimeSlot(itemView.getContext(), obj.getLike_ts()));
            // An empty pic means a text-only row: the image is hidden and the message is shown. A
            // null or empty message becomes "", so text from a recycled row is cleared.
            if (TextUtils.isEmpty(obj.getPic())) {
                img.setVisibility(View.GONE);
                sticker_content_text.setVisibility(View.VISIBLE);
                sticker_content_text.setText(TextUtils.isEmpty(obj.getMsg()) ? "" : obj.getMsg());
            } else {
                img.setVisibility(View.VISIBLE);
                sticker_content_text.setVisibility(View.GONE);
                ImageLoad.setIcon(img, obj.getPic(), R.drawable.sticker_defualt_d);
            }
            // Listeners are set on every bind because holders are reused. Each new listener
            // captures this row's entity and replaces the one left by an earlier row.
            itemClicked(obj);
            headClicked(obj);
        }

        private void headClicked(LikeEntity data) {
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SqHomePageActivity.class);
                    // The liker is passed under the UserEntity simple class name, with "other"
                    // under "user". REORDER_TO_FRONT brings an existing instance of that activity
                    // forward instead of stacking a new one.
                    intent.putExtra(UserEntity.class.getSimpleName(), data.getLiked_by());
                    intent.putExtra("user", "other");
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    v.getContext().startActivity(intent);
                }
            });

        }

        private void itemClicked(LikeEntity data) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), StickerDetailActivity.class);
                    // The detail screen gets a two-element array: the current account id first,
                    // then the liked post's mblog id.
                    intent.putExtra("id", new long[]{Account.getInstance(v.getContext()).getAccountInfo().getId(), data.getMblog_id()});
                    v.getContext().startActivity(intent);
                }
            });
        }

    };
}
