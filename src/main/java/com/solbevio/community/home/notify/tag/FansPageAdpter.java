/*
 * Adapter for follower rows, each showing the follower's avatar, a relative time, a two-colour
 * "followed you" line built around the nickname, and a follow button. The button's state comes
 * from FollowerMyImp, which tells whether the viewer already follows that account. Tapping the
 * button builds a MatterOperator request from the row's user and sets the button to followed once
 * the request succeeds. Tapping elsewhere in the row opens the user's home page.
 */
package com.solbevio.community.home.notify.tag;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;
import com.solbevio.community.view.AttentionTextView;

import java.util.List;

public class FansPageAdpter extends LRecyclerViewAdapter {

    private List<UserEntity> entities;
    /**
     * Fixed by String.hashCode, so it is the same on every run, and onCreateLViewHolder returns
     * null for any other type.
     */
    private static final int TYPE = "fanspage".hashCode();

    public void setData(List<UserEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_page_view, parent, false);
            return new FanssPageViewHolder(itemView);
        }

        return null;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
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

    /**
     * The holder is its own click listener, set once in the constructor, so one listener serves
     * the follow button across rebinds, and position tells it which entity the row now shows.
     */
    public class FanssPageViewHolder extends BaseHolder<UserEntity> implements View.OnClickListener {

        CircleImageView head;
        CustomTextView name;
        CustomTextView signoture;
        AttentionTextView follow;
        int position;

        public FanssPageViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.fans_img);
            name = itemView.findViewById(R.id.fans_name);
            follow = itemView.findViewById(R.id.fans_follow);
            signoture = itemView.findViewById(R.id.fans_signoture);
            follow.setOnClickListener(this);
        }

        @Override
        public void refreshData(UserEntity data, int position) {
            super.refreshData(data, position);
            // Stored so the follow click, which fires later, reads the entity this row was last
            // bound to.
            this.position = position;
            ImageLoad.setIcon(itemView.getContext(), head, data.getIcon_image_path(), R.mipmap.default_head_image);
            signoture.setText(TimeUtil.getTimeSlot(itemView.getContext(), data.getTs()));
            name.setText(getFollowedText(data.getNickname()));
            boolean isMyfollowed = FollowerMyImp.init(itemView.getContext()).isMyFollowed(data.getAccount_id());
            // 2: 已关注, 0: 未关注
            follow.setState(isMyfollowed ? 2 : 0);
            itemViewClick(data);
        }

        public SpannableStringBuilder getFollowedText(String nickname) {
            String message = String.format(itemView.getContext().getString(R.string.clock_fans_followed_tip), nickname);
            SpannableStringBuilder style = new SpannableStringBuilder(message);
            //设置文字的前景色
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#3F3E44")), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")), nickname.length(), message.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return style;
        }

        private void itemViewClick(UserEntity data) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SqHomePageActivity.class);
                    intent.putExtra(UserEntity.class.getSimpleName(), data);
                    intent.putExtra("user", "other");
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Only the follow button registers this holder, and the check ignores clicks from any
            // other view.
            if (v != follow) {
                return;
            }
            MatterOperator.Builder builder = new MatterOperator.Builder();
            builder.context = v.getContext();//上下文
            builder.account_id = entities.get(position).getAccount_id();//打卡者/用户id
            // A new UserEntity carrying only the id, nickname, sex and icon path goes to the
            // builder, not the list's own entity.
            UserEntity entity = new UserEntity();
            entity.setAccount_id(entities.get(position).getAccount_id());
            entity.setNickname(entities.get(position).getNickname());
            entity.setSex(entities.get(position).getSex());
            entity.setIcon_image_path(entities.get(position).getIcon_image_path());
            builder.userEntity = entity;
            builder.addCallBack(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Only success changes the button; on failure it keeps its earlier state.
                    follow.setState(2);
                }

                @Override
                public void onFailure(String msg, int code) {

                }
            });//回调
            // Sends the follow request with the assembled context, account id, user and callback.
            MatterOperator.followClock(builder);
        }
    }
}
