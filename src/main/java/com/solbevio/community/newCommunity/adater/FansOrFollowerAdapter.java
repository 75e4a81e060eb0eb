/*
 * Lists users, optionally below a header row of recommended accounts. When showFollower is true,
 * position 0 holds a TopViewViewHolder and each user sits one position later; otherwise each
 * position maps straight to a user. User rows reuse UserAdapter.UserEntityViewHolder with the
 * item_user_view layout.
 */
package com.solbevio.community.newCommunity.adater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.Utils.RecommendFollowerViewUtils;
import com.solbevio.community.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class FansOrFollowerAdapter extends LRecyclerViewAdapter {
    private boolean showFollower;
    private List<UserEntity> userEntities;
    private static final int TYPE_TOP = 1;
    private static final int TYPE_CONTENT = 2;

    /**
     * Null or empty input is ignored and the current list stays on screen; otherwise the list is
     * replaced and all rows rebind.
     */
    public void setData(List<UserEntity> userEntities) {
        if (userEntities != null && userEntities.size() > 0) {
            this.userEntities.clear();
            this.userEntities.addAll(userEntities);
            notifyDataSetChanged();
        }
    }

    public FansOrFollowerAdapter(boolean showFollower) {
        this.showFollower = showFollower;
        this.userEntities=new ArrayList<>();
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup viewGroup, int viewType) {
        if (TYPE_TOP == viewType) {
            return new TopViewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.follower_top_layout,viewGroup,false));
        } else {
            return new UserAdapter.UserEntityViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_view, viewGroup, false));
        }
    }

    @Override
    protected void onBindLViewHolder(BaseHolder baseHolder, int i) {

        if (baseHolder instanceof UserAdapter.UserEntityViewHolder) {
            if (showFollower) {
                // Subtracts one to skip the header: with three users, positions 1 to 3 read
                // indexes 0 to 2.
                baseHolder.refreshData(userEntities.get(i - 1), i - 1);
            } else {
                baseHolder.refreshData(userEntities.get(i), i);
            }
        } else if (baseHolder instanceof TopViewViewHolder) {
            ((TopViewViewHolder) baseHolder).refreshData(null, 0);
        }
    }


    @Override
    protected int getLItemCount() {
        if (showFollower) {
            // The header row is counted even with no users, so an empty list still shows one row.
            return userEntities != null ? 1 + userEntities.size() : 1;
        }
        return userEntities == null ? 0 : userEntities.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        if (showFollower && position == 0) {
            return TYPE_TOP;
        }
        return TYPE_CONTENT;
    }

    public class TopViewViewHolder extends BaseHolder<UserEntity> {
        private LinearLayout followLayout;
        public TopViewViewHolder(View itemView) {
            super(itemView);
            followLayout = (LinearLayout) itemView.findViewById(R.id.followLayout);
        }

        @Override
        public void refreshData(UserEntity data, int position) {
            super.refreshData(data, position);
            // Clears the old children before handing the layout to a new
            // RecommendFollowerViewUtils, so whatever that helper builds starts from an empty
            // layout on each bind.
            followLayout.removeAllViews();
            new RecommendFollowerViewUtils(itemView.getContext(), followLayout);
        }
    }
}
