/*
 * Lists users in a RecyclerView, one row per user, and opens a user's home page when a row is
 * tapped. setData stores the list and redraws. The base LRecyclerViewAdapter then calls
 * getLItemCount, getLItemViewType and onCreateLViewHolder, and onBindLViewHolder passes each entry
 * to UserEntityViewHolder.refreshData. The holder fills the row either from the entry or, when the
 * entry is the logged-in main role, from the Account singleton, and attaches a ClickImp that
 * carries that entry.
 */
package com.solbevio.community.newCommunity.adater;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.NetworkHintUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;
import com.solbevio.community.view.AttentionTextView;

import java.util.List;

public class UserAdapter extends LRecyclerViewAdapter {
    /**
     * There is a single view type, and getLItemViewType returns it for every position, so the null
     * branch in onCreateLViewHolder is reached only if the base class passes some other type.
     */
    private static final int TYPE = 1;
    private List<UserEntity> userEntities;

    public Activity activity;

    public UserAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next bind; passing null makes the item count 0.
     */
    public void setData(List<UserEntity> userEntities) {
        this.userEntities = userEntities;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (TYPE == viewType) {
            return new UserEntityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_view, parent, false));
        }
        return null;
    }


    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof UserEntityViewHolder) {
            holder.refreshData(userEntities.get(position), position);
        }
    }

    @Override
    protected int getLItemCount() {
        return userEntities == null ? 0 : userEntities.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return TYPE;
    }


    public static class UserEntityViewHolder extends BaseHolder<UserEntity> {
        CircleImageView userImger;
        CustomTextView userNicename;
        CustomTextView userSignature;
        AttentionTextView attentionText;

        public UserEntityViewHolder(View itemView) {
            super(itemView);
            userImger = itemView.findViewById(R.id.userImger);
            userNicename = itemView.findViewById(R.id.userNicename);
            userSignature = itemView.findViewById(R.id.userSignature);
            attentionText = (AttentionTextView) itemView.findViewById(R.id.attentionText);
        }

        @Override
        public void refreshData(UserEntity userEntity, int position) {
            super.refreshData(userEntity, position);
            FollowAdapter2.setTypeFace(itemView.getContext(), userNicename, userEntity.getAccount_id());
            // A row counts as self when its account id equals that of the logged-in main role.
            // Such a row hides the attention button and takes its signature, nickname and icon
            // from the Account singleton instead of from the entry.
            boolean selfFlag = Account.getInstance(itemView.getContext()).getMainRoleInfo().getAccount_id() == userEntity.getAccount_id();
            // INVISIBLE rather than GONE keeps the button's space, so self rows and other rows
            // keep the same layout.
            attentionText.setVisibility(selfFlag ? View.INVISIBLE : View.VISIBLE);
            if (!selfFlag) {
                attentionState(userEntity);
                // An empty or null signature falls back to a fixed string resource.
                userSignature.setText(TextUtils.isEmpty(userEntity.getSignature()) ? itemView.getContext().getString(R.string.commi_dis_other_no) : userEntity.getSignature());
                userNicename.setText(userEntity.getNickname());
                ImageLoad.setIcon(userImger, userEntity.getIcon_image_path(), R.mipmap.default_head_image);
            } else {
                userSignature.setText(Account.getInstance(itemView.getContext()).getAccountInfo().getSignature());
                userNicename.setText(Account.getInstance(itemView.getContext()).getMainRoleInfo().getNickname());
                RoleInfo info = Account.getInstance(itemView.getContext()).getMainRoleInfo();
                ImageLoad.setIcon(itemView.getContext(),userImger, info.getIcon_image_path(), R.mipmap.default_head_image);
            }
            // A new listener is made on each bind because holders are reused for other positions,
            // and the click must carry the entry shown now.
            itemView.setOnClickListener(new ClickImp(userEntity));
        }

        /**
         * Combines two lookups: state 2 when the current user follows this account and it follows
         * back, 1 when only the current user follows it, and 0 otherwise, including when it
         * follows the current user but not the reverse.
         */
        private void attentionState(UserEntity userEntity) {
            boolean isMeAttention = FollowerMyImp.init(itemView.getContext()).isMyFollowed(userEntity.getAccount_id());
            boolean isMeFans = FansImp.init(itemView.getContext()).isFollowMe(userEntity.getAccount_id());
            if (isMeAttention && isMeFans) {
                attentionText.setState(2);
            } else if (isMeAttention) {
                attentionText.setState(1);
            } else {
                attentionText.setState(0);
            }
        }

        public class ClickImp implements View.OnClickListener {
            UserEntity userEntity;

            public ClickImp(UserEntity userEntity) {
                this.userEntity = userEntity;
            }

            @Override
            public void onClick(View v) {
                // Reacts only to clicks on the whole row view.
                if (UserEntityViewHolder.this.itemView == v) {
                    // Navigation stops here when judgeNetWork returns false.
                    if (!NetworkHintUtil.judgeNetWork(UserEntityViewHolder.this.itemView.getContext())) {
                        return;
                    }
                    Intent intent = new Intent(UserEntityViewHolder.this.itemView.getContext(), SqHomePageActivity.class);
                    // The entry travels under its class's simple name as the key, with an extra
                    // "user" value of "other".
                    intent.putExtra(UserEntity.class.getSimpleName(), userEntity);
                    intent.putExtra("user","other");
                    UserEntityViewHolder.this.itemView.getContext().startActivity(intent);
                }
            }
        }
    }
}
