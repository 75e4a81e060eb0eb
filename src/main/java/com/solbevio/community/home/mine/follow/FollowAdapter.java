/*
 * Lists UserEntity rows, each showing avatar, nickname, signature and a follow button. followState
 * picks the button's look by comparing the row's account with the signed-in account,
 * FollowerMyImp.isMyFollowed and FansImp.isFollowMe. Tapping a row opens HomePageActivity for that
 * user. Tapping an active follow button sends the request through MatterOperator.followClock. On
 * success the adapter records the id and re-binds every row, so each button shows its new state.
 */
package com.solbevio.community.home.mine.follow;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.home.mine.HomePageActivity;
import com.solbevio.community.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注适配器
 */

public class FollowAdapter extends LRecyclerViewAdapter {

    private List<UserEntity> userEntities;
    /**
     * A single fixed view type, derived from the string's hashCode and returned for every
     * position.
     */
    private static final int TYPE = "follow".hashCode();
    /**
     * Collects the account ids followed successfully from these rows. It is cleared whenever
     * setData supplies a new list.
     */
    private List<Long> toDeleteId = new ArrayList<>();

    public void setData(List<UserEntity> userEntities) {
        toDeleteId.clear();
        this.userEntities = userEntities;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (TYPE == viewType) {
            return new FollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_view, parent, false));
        }
        return null;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof FollowViewHolder) {
            ((FollowViewHolder) holder).refreshData(userEntities.get(position), position);
        }
    }

    @Override
    protected int getLItemCount() {
        // Before the first setData the list is null, which counts as zero rows.
        return userEntities == null ? 0 : userEntities.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return TYPE;
    }

    public class FollowViewHolder extends BaseHolder<UserEntity> implements View.OnClickListener {
        /**
         * Holds the index from the last bind. onClick only receives the clicked View, so it uses
         * this index to find the row's UserEntity.
         */
        int position;
        FrameLayout followBt;

        CircleImageView head;
        CustomTextView name, tag;
        CustomTextView follow;

        public FollowViewHolder(View itemView) {
            super(itemView);
            followBt = (FrameLayout) itemView.findViewById(R.id.follow_bt_ll);
            head = (CircleImageView) itemView.findViewById(R.id.follow_head_img);
            name = (CustomTextView) itemView.findViewById(R.id.follow_head_name);
            tag = (CustomTextView) itemView.findViewById(R.id.follow_head_tag);
            follow = (CustomTextView) itemView.findViewById(R.id.follow_bt);
        }

        @Override
        public void refreshData(final UserEntity data, int index) {
            super.refreshData(data, index);
            this.position = index;
            // R.mipmap.default_head_image is passed to ImageLoad together with the icon path.
            ImageLoad.setIcon(head, data.getIcon_image_path(), R.mipmap.default_head_image);
            name.setText(data.getNickname());
            tag.setText(data.getSignature());
            followState(data);
            itemViewClick(data);
        }

        /**
         * 行点击事件
         *
         * @param data
         */
        private void itemViewClick(final UserEntity data) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), HomePageActivity.class);
                    // The entity is keyed by its simple class name, so HomePageActivity must read
                    // it under that same key.
                    intent.putExtra(UserEntity.class.getSimpleName(), data);
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Every bind recomputes the button, because a recycled holder may still carry the look and
         * clickability of another user's row.
         */
        private void followState(final UserEntity data) {
            // The signed-in user's own row hides the button with INVISIBLE, which keeps its space
            // in the layout, and makes the frame unclickable.
            if (data.getAccount_id() == Account.getInstance(itemView.getContext()).getAccountInfo().getId()) {
                follow.setVisibility(View.INVISIBLE);
                followBt.setClickable(false);
            } else {
                follow.setVisibility(View.VISIBLE);
                boolean isAttention = FollowerMyImp.init(itemView.getContext()).isMyFollowed(data.getAccount_id());
                boolean isFollower = FansImp.init(itemView.getContext()).isFollowMe(data.getAccount_id());
                if (isAttention && isFollower) {
                    followBt.setClickable(false);
                    follow.setText(R.string.follower_together);
                    follow.setTextColor(itemView.getContext().getResources().getColor(R.color.matter_common));
                    follow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.a_huguan, 0, 0);
                } else if (isAttention) {
                    followBt.setClickable(false);
                    follow.setText(R.string.follower_on);
                    follow.setTextColor(itemView.getContext().getResources().getColor(R.color.matter_common));
                    follow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.a_yiguan, 0, 0);
                } else {
                    // Only this branch attaches the holder as the click listener. The other
                    // branches block taps by setting clickable to false.
                    followBt.setClickable(true);
                    followBt.setOnClickListener(this);
                    follow.setText(R.string.follower_add);
                    follow.setTextColor(itemView.getContext().getResources().getColor(R.color.home_yellow));
                    follow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.a_jiaguan, 0, 0);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The button is disabled at once so repeated taps send no more requests while one is
            // pending. onFailure enables it again, while on success the rebind decides its state.
            followBt.setClickable(false);
            MatterOperator.Builder builder = new MatterOperator.Builder();

            builder.context = v.getContext();
            builder.account_id = userEntities.get(position).getAccount_id();
            builder.userEntity = userEntities.get(position);
            builder.addCallBack(new HttpsEngine.HttpsCallback() {
                // The account id is captured when the callback is built, so the response uses the
                // id of the row that was tapped even if position changes later.
                long deleteId = userEntities.get(position).getAccount_id();

                @Override
                public void onSuccess(Object data) {
                    toDeleteId.add(deleteId);
                    // A full refresh re-binds every row, and followState queries FollowerMyImp and
                    // FansImp again for each one.
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message, int code) {
                    followBt.setClickable(true);
                }
            });
            MatterOperator.followClock(builder);
        }
    }

    /**
     * Lets a fragment redraw every row without passing in a new list.
     */
    public void removeNotify() {
        notifyDataSetChanged();
    }
}
