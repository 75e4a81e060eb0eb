/*
 * Builds a user's profile page as a list whose first row is a header and whose other rows are
 * stickers. The header, HomeTopHolder, compares account ids to switch between the logged-in
 * account's own view and another user's view. It shows counts, signature, avatar and a follow
 * button whose look comes from local follow and fan lookups. Taps on header views open other
 * activities or a recommendation popup, or send follow and unfollow requests through
 * MatterOperator. A successful request rebinds all rows, which recomputes the shared follow state.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.dialog.TipDialog;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.SharedPreferencesUnit;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.Utils.imp.StickerAllImp;
import com.solbevio.community.matter.PhoteViewActivity;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.CollectionPageActivity;
import com.solbevio.community.newCommunity.activity.FansOrFollowerActivity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;
import com.solbevio.community.view.RecommentPop;

import java.util.ArrayList;
import java.util.List;

public class SqHomepageAdapter extends LRecyclerViewAdapter {

    /**
     * getLItemViewType returns TYPE_TOP only for position 0 and TYPE_STICKER for every later
     * position.
     */
    private static final int TYPE_TOP = 1, TYPE_STICKER = 2;

    private List<StickerEntity> entities;

    private UserEntity userEntity;
    /**
     * When false, getLItemCount reports zero rows, which hides the header as well as the stickers.
     */
    private boolean isSticker = true;
    private String userType;
    /**
     * state holds the follow state (0, 1 or 2) computed while the header binds and read later by
     * its click handler; jifenCount is appended to the points label.
     */
    private int state, jifenCount;
    private SqHomePageActivity activity;
    private LRecyclerView recyclerView;

    /**
     * recyclerView is kept so that notifichange can check its scroll and layout state before
     * refreshing.
     */
    public SqHomepageAdapter(SqHomePageActivity activity, UserEntity userEntity, String userType, LRecyclerView recyclerView) {
        this.userEntity = userEntity;
        this.userType = userType;
        this.activity = activity;
        this.recyclerView = recyclerView;
        entities = new ArrayList<>();
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    /**
     * Replaces the sticker list and turns the list back on; a null list leaves both data and
     * visibility as they were. No notify call is made here, so the screen is not redrawn by this
     * method.
     */
    public void setStickerData(List<StickerEntity> stickerData) {
        if (stickerData != null) {
            entities.clear();
            entities.addAll(stickerData);
            changeStickerVisible(true);
        }
    }

    public void changeStickerVisible(boolean isVisable) {
        this.isSticker = isVisable;
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        // The top row gets the profile header layout; sticker rows reuse FollowAdapter2's holder,
        // which receives the adapter's userEntity when the holder is created.
        if (viewType == TYPE_TOP) {
            return new HomeTopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_homepage_top, parent, false));
        } else if (viewType == TYPE_STICKER) {
            return new FollowAdapter2.StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_item, parent, false),true,userEntity);
        }
        // Reached only for a view type other than the two that getLItemViewType returns.
        return null;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder baseHolder, int position) {
        // Sticker rows are shifted by one because row 0 is the header: row 3 binds
        // entities.get(2).
        if (baseHolder instanceof FollowAdapter2.StickerHolder) {
            FollowAdapter2.StickerHolder holder = (FollowAdapter2.StickerHolder) baseHolder;
            holder.refreshData(entities.get(position - 1), position - 1);
        } else if (baseHolder instanceof HomeTopHolder) {
            HomeTopHolder holder = (HomeTopHolder) baseHolder;
            holder.refreshData(userEntity, 0);
        }

    }

    @Override
    protected int getLItemCount() {
        // With 3 stickers this reports 4 rows, the header plus one per sticker; an empty sticker
        // list still yields the header row.
        if (isSticker) {
            return (entities != null ? entities.size() : 0) + 1;
        } else {
            return 0;
        }

    }

    @Override
    protected int getLItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_STICKER;
        }
    }

    /**
     * Binds the header row. refreshData has to run before any click, because it sets isMine and
     * the adapter's state, and ClickImp reads both.
     */
    public class HomeTopHolder extends BaseHolder<UserEntity> {
        CircleImageView userLogo;
        TextView nikeName, userDiscrib, jiFenTv, showChangeTv, follwTv, followCountTv, fenSiCountTv;
        ImageView followIv, fastRecodIv, photoMoreIv, recodMoreIv;
        LinearLayout userJSLl, followLl, followListLl, photoWallLl, photoWallLlType;
        TextView recodUserTypeTv;
        TipDialog mTipDialog;
        boolean isMine;

        public HomeTopHolder(View itemView) {
            super(itemView);
            userLogo = itemView.findViewById(R.id.user_logo_iv);
            userJSLl = itemView.findViewById(R.id.user_jf_sc_ll);
            followLl = itemView.findViewById(R.id.follow_ll);
            followListLl = itemView.findViewById(R.id.follow_list_ll);
            photoWallLl = itemView.findViewById(R.id.photo_wall_ll);

            nikeName = itemView.findViewById(R.id.nikname_tv);
            userDiscrib = itemView.findViewById(R.id.user_discrb_tv);
            jiFenTv = itemView.findViewById(R.id.jinfen_tv);
            showChangeTv = itemView.findViewById(R.id.shoucang_tv);
            follwTv = itemView.findViewById(R.id.follow_tv);
            followCountTv = itemView.findViewById(R.id.follow_count_tv);
            fenSiCountTv = itemView.findViewById(R.id.fensi_count_tv);

            followIv = itemView.findViewById(R.id.follow_iv);
            fastRecodIv = itemView.findViewById(R.id.fast_recod_iv);
            photoMoreIv = itemView.findViewById(R.id.photo_more_iv);
            recodMoreIv = itemView.findViewById(R.id.recod_more_iv);

            photoWallLlType = itemView.findViewById(R.id.photo_wall_type_ll);
            recodUserTypeTv = itemView.findViewById(R.id.recod_user_type_tv);
        }

        @Override
        public void refreshData(UserEntity userInfo, int postion) {
            super.refreshData(userInfo, postion);
            // Stores the viewed user's following and follower counts under fixed keys before any
            // branching; the own-profile branch below reads the same keys back.
            SharedPreferencesUnit.getInstance(activity).put("userBeang", userInfo.getFollowing_cnt() + "");
            SharedPreferencesUnit.getInstance(activity).put("userBeanf", userInfo.getFollower_cnt() + "");

            int accountId = Account.getInstance(itemView.getContext()).getAccountInfo().getId();
            // isMine drives most of what follows: the own view takes nickname, avatar and
            // signature from Account rather than from userInfo.
            isMine = userInfo.getAccount_id() == accountId;
            // Both photo wall sections are hidden for every user.
            photoWallLl.setVisibility(View.GONE);
            photoWallLlType.setVisibility(View.GONE);
            if (isMine) {
                followLl.setVisibility(View.GONE);
                userJSLl.setVisibility(View.VISIBLE);
                fastRecodIv.setVisibility(View.VISIBLE);
                nikeName.setText(Account.getInstance(activity).getMainRoleInfo()
                        .getNickname());

                RoleInfo roleInfo = Account.getInstance(itemView.getContext()).getMainRoleInfo();
                ImageLoad.setIcon(itemView.getContext(),
                        userLogo, roleInfo.getIcon_image_path(),
                        R.mipmap.default_head_image);

                recodUserTypeTv.setText(activity.getResources().getString(R.string.sq_my_punch));

                String signature = Account.getInstance(activity).getAccountInfo().getSignature();
                // A null or empty signature falls back to a placeholder, with a different string
                // for own and other profiles.
                if (TextUtils.isEmpty(signature)) {
                    userDiscrib.setText(activity.getResources().getText(R.string.commi_dis_user_no));
                } else {
                    userDiscrib.setText(signature);
                }
            } else {
                followLl.setVisibility(View.VISIBLE);
                userJSLl.setVisibility(View.GONE);
                fastRecodIv.setVisibility(View.GONE);
                nikeName.setText(userInfo.getNickname());
                ImageLoad.setIcon(itemView.getContext(),
                        userLogo, userInfo.getIcon_image_path(), R.mipmap.default_head_image);

                // On another user's page the punch-record caption is prefixed with that user's
                // nickname.
                recodUserTypeTv.setText(userInfo.getNickname() + activity.getResources().getString(R.string.other_recod_punch));

                String signature = userInfo.getSignature();
                if (TextUtils.isEmpty(signature)) {
                    userDiscrib.setText(activity.getResources().getText(R.string.commi_dis_other_no));
                } else {
                    userDiscrib.setText(signature);
                }
            }

            jiFenTv.setText(itemView.getContext().getString(R.string.user_cent_jifen_count) + jifenCount);

            // The collect count is looked up for accountId, the logged-in account, in both
            // branches; a count of zero or below shows as 0.
            int collectCnt = StickerAllImp.init(itemView.getContext()).getColloctCnt(accountId);
            if (collectCnt > 0) {
                showChangeTv.setText(itemView.getContext().getString(R.string.user_cent_avf_count) + collectCnt);
            } else {
                showChangeTv.setText(itemView.getContext().getString(R.string.user_cent_avf_count) + "0");
            }

            if (isMine) {

                String beangCount = SharedPreferencesUnit.getInstance(activity).get("userBeang");
                String beanfCount = SharedPreferencesUnit.getInstance(activity).get("userBeanf");

                followCountTv.setText(itemView.getContext().getString(R.string.user_cent_follow_count) + "\n"
                        + beangCount);
                fenSiCountTv.setText(itemView.getContext().getString(R.string.user_cent_fensi_count) + "\n"
                        + beanfCount);

            } else {
                // The labels depend on getSex: if it equals the R.string.man text the he_ strings
                // are used, and any other value picks the her_ strings.
                followCountTv.setText((userInfo.getSex().equals(itemView.getContext().getString(R.string.man)) ? itemView.getContext().getString(R.string.he_follower) : itemView.getContext().getString(R.string.her_follower)) + "\n"
                        + userInfo.getFollowing_cnt());
                fenSiCountTv.setText((userInfo.getSex().equals(itemView.getContext().getString(R.string.man)) ? itemView.getContext().getString(R.string.he_fans) : itemView.getContext().getString(R.string.her_fans)) + "\n"
                        + userInfo.getFollower_cnt());
            }

            // Recomputed on every bind, so a rebind after follow or unfollow changes what the next
            // follow tap does.
            state = getAttentionState(userInfo);

            followBt(userInfo);

            // Each view gets its own ClickImp, but onClick decides what to do by comparing the
            // tapped view with the holder's fields.
            followIv.setOnClickListener(new ClickImp(userInfo));
            follwTv.setOnClickListener(new ClickImp(userInfo));
            jiFenTv.setOnClickListener(new ClickImp(userInfo));
            followCountTv.setOnClickListener(new ClickImp(userInfo));
            fenSiCountTv.setOnClickListener(new ClickImp(userInfo));

            fastRecodIv.setOnClickListener(new ClickImp(userInfo));
            showChangeTv.setOnClickListener(new ClickImp(userInfo));
            userLogo.setOnClickListener(new ClickImp(userInfo));
        }

        /**
         * 关注状态：0 未关注，1 已关注，2 相互关注
         */
        private int getAttentionState(UserEntity userEntity) {
            // isMine here means the current account follows this user, and isFollow means this
            // user follows the current account; mutual following takes precedence over one-way.
            boolean isMine = FollowerMyImp.init(itemView.getContext()).isMyFollowed(userEntity.getAccount_id());
            boolean isFollow = FansImp.init(itemView.getContext()).isFollowMe(userEntity.getAccount_id());

            if (isMine && isFollow) {//相互关注
                return 2;
            }
            if (isMine) {//已关注
                return 1;
            }
            return 0;
        }

        /**
         * Uses the same lookup as getAttentionState to set the follow button's text, background,
         * colour and clickability; on one's own profile it only hides the follow bar.
         */
        private void followBt(UserEntity userEntity) {
            if (userEntity.getAccount_id() == Account.getInstance(itemView.getContext()).getAccountInfo().getId()) {//自己的主页不显示关注

                followLl.setVisibility(View.GONE);
                return;
            } else {
                followLl.setVisibility(View.VISIBLE);
            }
            boolean isMine = FollowerMyImp.init(itemView.getContext()).isMyFollowed(userEntity.getAccount_id());
            boolean isFollow = FansImp.init(itemView.getContext()).isFollowMe(userEntity.getAccount_id());

            if (isMine && isFollow) {//相互关注
                follwTv.setClickable(false);
                follwTv.setText(R.string.follower_together);
                follwTv.setBackground(activity.getResources().getDrawable(R.drawable.follow_foll_each_otherbg));
                follwTv.setTextColor(activity.getResources().getColor(R.color.community_followed_ed_bg));
            } else if (isMine) {//已关注
                follwTv.setClickable(false);
                follwTv.setText(R.string.follower_on);
                follwTv.setBackground(activity.getResources().getDrawable(R.drawable.follow_foll_bg));
                follwTv.setTextColor(activity.getResources().getColor(R.color.community_followed));
            } else {//未关注
                follwTv.setClickable(true);
                follwTv.setText(R.string.follower_add);
                follwTv.setBackground(activity.getResources().getDrawable(R.drawable.follow_foll_add_bg));
                follwTv.setTextColor(activity.getResources().getColor(R.color.community_followed_ing_bg));
            }
        }

        public class ClickImp implements View.OnClickListener {

            UserEntity userEntity;

            public ClickImp(UserEntity userEntity) {
                this.userEntity = userEntity;
            }

            @Override
            public void onClick(View v) {
                // Views are matched by identity; jiFenTv has a listener, but its branch is empty,
                // so tapping it does nothing.
                if (v == followIv) {
                    showRecommentPop(followIv);
                } else if (v == follwTv) {//关注

                    // Any non-zero state, followed or mutual, leads to the cancel confirmation
                    // instead of a second follow.
                    if (state == 0) {//未关注
                        follow();
                    } else {//取消关注
                        showTip();
                    }

                } else if (v == jiFenTv) {//积分，无操作
                } else if (v == followCountTv) {//关注列表
                    followClick(followCountTv);
                } else if (v == fenSiCountTv) {//粉丝列表
                    fansClick(fenSiCountTv);
                } else if (v == fastRecodIv) {//打卡

                    Intent intent = new Intent(itemView.getContext(), PunchClockActivity.class);
                    itemView.getContext().startActivity(intent);
                } else if (v == showChangeTv) {//收藏
                    collectClick(showChangeTv);
                } else if (v == userLogo) {//头像

                    String filePath;
                    // isMine is the holder's flag from the last refreshData, so for one's own page
                    // the path comes from Account, the same source the header uses for the avatar.
                    if (isMine) {//是自己从logon信息取出头像
                        filePath = Account.getInstance(itemView.getContext()).getMainRoleInfo().getIcon_image_path();
                    } else {//取当前显示的用户头像的信息
                        filePath = userEntity.getIcon_image_path();
                    }

                    // Only a non-empty path opens the photo viewer; a null or empty one ignores
                    // the tap.
                    if (filePath != null && !TextUtils.isEmpty(filePath)) {

                        PhoteViewActivity.startPhotoActivity(itemView.getContext(), filePath);
                    }
                }
            }
        }

        /**
         * 打卡收藏
         */
        public void collectClick(View view) {
            Intent it = new Intent(new Intent(view.getContext(), CollectionPageActivity.class));
            it.putExtra(UserEntity.class.getSimpleName(), userEntity);
            view.getContext().startActivity(it);
        }

        /**
         * 关注类表
         *
         * @param view
         */
        public void followClick(View view) {
            Intent it = new Intent(view.getContext(), FansOrFollowerActivity.class);
            // The boolean extra tells FansOrFollowerActivity which list to open: false here for
            // followed users, true in fansClick for fans.
            it.putExtra("fans", false);
            it.putExtra("curruser", userEntity);
            view.getContext().startActivity(it);
        }

        /**
         * 粉丝列表
         *
         * @param view
         */
        public void fansClick(View view) {
            Intent it = new Intent(view.getContext(), FansOrFollowerActivity.class);
            it.putExtra("fans", true);
            it.putExtra("curruser", userEntity);
            view.getContext().startActivity(it);
        }

        /**
         * 显示推荐Pop
         *
         * @param view
         */
        public void showRecommentPop(ImageView view) {
            RecommentPop pop = new RecommentPop(itemView.getContext(), view);
            // The popup is anchored below the follow bar, not below the tapped icon passed to its
            // constructor.
            pop.showAsDropDown(followLl);
        }


        /**
         * 关注别人
         */
        public void follow() {
            // The builder carries the context, target account id and user. On success the list is
            // rebound, so getAttentionState and followBt read the new state; a failure leaves the
            // screen unchanged.
            MatterOperator.Builder builder = new MatterOperator.Builder();
            builder.context = itemView.getContext();
            builder.account_id = userEntity.getAccount_id();
            builder.userEntity = userEntity;
            builder.addCallBack(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object object) {
                    notifichange();
                }

                @Override
                public void onFailure(String err, int statusCode) {

                }
            });
            MatterOperator.followClock(builder);
        }

        /**
         * Clears the reference after dismissing, so a later call does nothing.
         */
        private void closeTipDailog() {
            if (mTipDialog != null) {
                mTipDialog.dismiss();
                mTipDialog = null;
            }
        }

        private void showTip() {
            // Dismisses any earlier dialog first, so repeated taps do not stack two confirmations.
            closeTipDailog();
            mTipDialog = new TipDialog(itemView.getContext());
            mTipDialog.setText(R.string.cancel_follow_tip);
            mTipDialog.setLeftButtonBackgound(R.drawable.white_bottom_left_corner_box);
            mTipDialog.setRightButtonBackgound(R.drawable.white_bottom_right_corner_box);
            mTipDialog.setButtonTextColor(itemView.getContext().getResources().getColor(R.color.black));
            // The click listener given to the dialog sends the unfollow request.
            mTipDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelFollowed(v);
                }
            });
            mTipDialog.showDialog();
        }

        private void cancelFollowed(View view) {
            MatterOperator.Builder builder = new MatterOperator.Builder();
            builder.context = view.getContext();
            builder.account_id = userEntity.getAccount_id();
            builder.userEntity = userEntity;
            builder.addCallBack(callback);
            MatterOperator.cancelFollowed(builder);
        }

        /**
         * Used by cancelFollowed: on success the list is rebound and then the confirmation is
         * closed; on failure the dialog stays open.
         */
        HttpsEngine.HttpsCallback callback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {
                notifichange();
                closeTipDailog();
            }

            @Override
            public void onFailure(String err, int statusCode) {

            }
        };

        /**
         * Rebinds every row unless the list is both scrolling and computing a layout; in that case
         * the refresh is dropped, not deferred.
         */
        public void notifichange() {
            // 0: 列表处于静止状态
            if (recyclerView.getScrollState() == 0
                    || !recyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            }
        }


    }
}
