/*
 * Shows a feed of sticker posts in a RecyclerView and handles every tap on a row. The adapter
 * holds the list given to setData and always reports one view type, so every row is a
 * StickerHolder. refreshData copies one StickerEntity into the row's views and keeps it in
 * stickerEntity, which each click handler then reads to open screens or start like and follow
 * requests. A finished like request repaints only its own row from that entity, while a finished
 * follow request rebinds the whole list so every follow button is recomputed.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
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
import com.solbevio.code.code.util.NetworkHintUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.Utils.AnimaUtil;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.home.mine.DetailActivity;
import com.solbevio.community.matter.PhoteViewActivity;
import com.solbevio.community.matter.comment.CommentActivity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;
import com.solbevio.community.view.ReportOrDeleteDialog;
import com.solbevio.community.view.StickerTipPop;

import java.util.List;

public class FollowAdapter extends LRecyclerViewAdapter {

    /**
     * The String hash of "matter", returned for every position, so the list has one view type.
     */
    public static final int MATTER_GLAG = "matter".hashCode();
    /**
     * Null until setData runs; getLItemCount counts null as zero rows. The caller's list is kept
     * as given, not copied.
     */
    private List<StickerEntity> entities;
    /**
     * Used by followBt to look up drawables and colors for the follow button.
     */
    private Context context;


    public FollowAdapter(Context context) {
        this.context = context;


    }

    /**
     * Swaps in the new list and redraws every row; passing null empties the list.
     */
    public void setData(List<StickerEntity> entities) {
        this.entities = entities;

        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int optype) {
        // Passing parent with attach set to false gives the row the parent's layout params, while
        // the RecyclerView still attaches the view itself.
        return new StickerHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_item, parent, false));
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof StickerHolder) {
            // With a null list the count is zero, so this guard only matters if a bind happens
            // anyway.
            if (entities != null) {
                holder.refreshData(entities.get(position), position);
            }

        }

    }

    @Override
    protected int getLItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return MATTER_GLAG;
    }

    /**
     * One listener serves all clickable children; onClick tells them apart by comparing the view
     * against the fields below.
     */
    public class StickerHolder extends BaseHolder<StickerEntity> implements View.OnClickListener {


        TextView userName;
        TextView recodTime;
        TextView recodCount;
        TextView text;
        TextView followSate;
        TextView fabulousName;
        TextView commentOneText;
        CircleImageView userLogo;
        ImageView conectImage;
        LinearLayout commentOneLl;
        LinearLayout fabulousLl;
        ImageView fabulousImage, recodImage;
        TextView lookAllTv;
        LinearLayout userMessageLl;
        /**
         * Replaced on each bind, so a click always acts on the post this recycled row shows now.
         */
        StickerEntity stickerEntity;
        boolean isClicked;

        ImageView moreIv;


        public StickerHolder(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.user_name_tv);
            recodTime = (TextView) view.findViewById(R.id.comment_time_tv);
            followSate = (TextView) view.findViewById(R.id.follow_tv);
            recodCount = (TextView) view.findViewById(R.id.recod_count_tv);
            text = (TextView) view.findViewById(R.id.text_tv);
            fabulousName = (TextView) view.findViewById(R.id.comment_names_tv);
            commentOneText = (TextView) view.findViewById(R.id.comment1_text_tv);
            userLogo = (CircleImageView) view.findViewById(R.id.user_logo_iv);
            conectImage = (ImageView) view.findViewById(R.id.connect_iv);
            commentOneLl = (LinearLayout) view.findViewById(R.id.comment_one_ll);
            fabulousLl = (LinearLayout) view.findViewById(R.id.fabulous_ll);
            fabulousImage = (ImageView) view.findViewById(R.id.comment_iv);
            recodImage = (ImageView) view.findViewById(R.id.recod_iv);
            lookAllTv = (TextView) view.findViewById(R.id.look_all_tv);
            userMessageLl = (LinearLayout) view.findViewById(R.id.user_message_ll);
            moreIv = (ImageView) view.findViewById(R.id.more_iv);


            // Each view registered here must have a matching branch in onClick, or taps on it do
            // nothing.
            itemView.setOnClickListener(this);
            fabulousImage.setOnClickListener(this);
            recodImage.setOnClickListener(this);
            conectImage.setOnClickListener(this);
            userMessageLl.setOnClickListener(this);
            commentOneLl.setOnClickListener(this);
            lookAllTv.setOnClickListener(this);
            followSate.setOnClickListener(this);
            moreIv.setOnClickListener(this);



        }


        @Override
        public void refreshData(StickerEntity object, int position) {
            super.refreshData(object, position);
            stickerEntity = object;


            String count = String.format(itemView.getContext().getString(R.string.clock_count_title), object.getSqn());
            recodCount.setText(count);

            // With no account, the logo and name are not reset and keep what an earlier row bound
            // into this recycled holder.
            if (object.getAccount() != null) {
                ImageLoad.setIcon(itemView.getContext(), userLogo, object.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
                userName.setText(object.getAccount().getNickname());
            }

            recodTime.setText(TimeUtil.getTimeSlot(itemView.getContext(), object.getTs()));

            // Both null and "" hide the message view.
            if (TextUtils.isEmpty(object.getMsg())) {
                text.setVisibility(View.GONE);
            } else {

                text.setVisibility(View.VISIBLE);
                text.setText(object.getMsg());
            }
            // The thumbnail URL is the picture path with the help path appended; the full-size
            // viewer in onClick gets the bare path.
            ImageLoad.setIcon(itemView.getContext(), conectImage, object.getPic() + ImageLoad.getHelpPath(itemView.getContext()), R.drawable.sticker_defualt_d);
            likeBt(object.getLike());

            likedNames(object);
            if (object.getAccount() != null) {
                followBt(object.getAccount());
            }
            // Only a null list hides the reply preview; an empty list still shows the preview
            // line. With 1 reply only the preview shows; with 3 the "look all" link shows as well.
            if (object.getReplies() == null) {

                commentOneLl.setVisibility(View.GONE);
                lookAllTv.setVisibility(View.GONE);
            } else {
                commentOneLl.setVisibility(View.VISIBLE);
                lookAllTv.setVisibility(View.GONE);
                commentOneText.setText(object.getMReplies(itemView.getContext()));
                if (object.getReplies().size() >= 2) {

                    lookAllTv.setVisibility(View.VISIBLE);
                } else {

                    lookAllTv.setVisibility(View.GONE);


                }

            }
        }

        private void followBt(UserEntity user) {
            if (user.getAccount_id() == Account.getInstance(
                    itemView.getContext()).getAccountInfo().getId()) {

                followSate.setVisibility(View.INVISIBLE);
            } else {
                followSate.setVisibility(View.VISIBLE);

                boolean followerByMe = FollowerMyImp.init(
                        itemView.getContext()).isMyFollowed(
                        user.getAccount_id());
                boolean fansFollowed = FansImp.init(
                        itemView.getContext()).isFollowMe(
                        user.getAccount_id());
                if (followerByMe && fansFollowed) {

                    followSate.setClickable(false);

                    followSate.setText(R.string.follower_together);
                    followSate.setBackground(context.getResources().getDrawable(R.drawable.follow_foll_each_otherbg));
                    followSate.setTextColor(context.getResources().getColor(R.color.community_followed_ed_bg));

                } else if (followerByMe) {

                    followSate.setClickable(false);

                    followSate.setText(R.string.follower_on);
                    followSate.setBackground(context.getResources().getDrawable(R.drawable.follow_foll_bg));
                    followSate.setTextColor(context.getResources().getColor(R.color.community_followed));

                } else {

                    followSate.setClickable(true);

                    followSate.setText(R.string.follower_add);
                    followSate.setBackground(context.getResources().getDrawable(R.drawable.follow_foll_add_bg));
                    followSate.setTextColor(context.getResources().getColor(R.color.community_followed_ing_bg));

                }
            }

        }


        /**
         * After a like request succeeds, this reads the like flag and liked-by list from
         * stickerEntity again. The row therefore shows whatever those fields hold at that moment.
         * The scale animation plays on the like icon. A failure leaves the row unchanged.
         */
        HttpsEngine.HttpsCallback commentUPcallback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {

                likeBt(stickerEntity.getLike());
                AnimaUtil.scale(fabulousImage);
                likedNames(stickerEntity);

            }

            @Override
            public void onFailure(String error, int errorType) {

            }
        };

        /**
         * Hides the liked-by row when the list is null or empty; otherwise shows the names the
         * entity formats.
         */
        private void likedNames(StickerEntity object) {

            if (object.getLiked_by() != null && !object.getLiked_by().isEmpty()) {
                fabulousLl.setVisibility(View.VISIBLE);
                fabulousName.setText(object.getLikeNames(itemView.getContext()));


            } else {
                fabulousLl.setVisibility(View.GONE);


            }
        }

        /**
         * Only swaps the icon; the liked-by text is updated separately in likedNames.
         */
        private void likeBt(boolean islike) {

            if (islike) {
                fabulousImage.setImageResource(R.mipmap.follow_fabulous_haved_icon);
            } else {
                fabulousImage.setImageResource(R.mipmap.follow_fabulous_icon);
            }

        }


        /**
         * Sends a two-element array under "id": index 0 is the author account id and index 1 is
         * the sticker id. For example, account 12 and sticker 345 give {12, 345}.
         */
        private void detaiClick(View view) {
            Intent intent = new Intent(view.getContext(), DetailActivity.class);
            long[] account_sticker = new long[2];
            account_sticker[0] = stickerEntity.getAccount_id();
            account_sticker[1] = stickerEntity.getId();
            intent.putExtra("id", account_sticker);
            view.getContext().startActivity(intent);

        }


        /**
         * Without a network the method returns and nothing opens. REORDER_TO_FRONT brings a
         * running home-page activity to the front instead of stacking a new one.
         */
        public void headClick(View view) {
            if (!NetworkHintUtil.judgeNetWork(itemView.getContext())) {
                return;
            }
            Intent intent = new Intent(view.getContext(), SqHomePageActivity.class);
            intent.putExtra(UserEntity.class.getSimpleName(), stickerEntity.getAccount());
            intent.putExtra("user", "other");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            view.getContext().startActivity(intent);

        }

        /**
         * Builds a follow request for the post's author. On success notifyDataSetChanged rebinds
         * every row, so other posts by the same author also update their follow button through
         * followBt. A failure changes nothing.
         */
        private void followClick(View view) {
            isClicked = true;
            MatterOperator.Builder builder = new MatterOperator.Builder();
            builder.context = view.getContext();
            builder.userEntity = stickerEntity.getAccount();
            builder.account_id = stickerEntity.getAccount_id();
            builder.addCallBack(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object object) {
                    notifyDataSetChanged();


                }

                @Override
                public void onFailure(String error, int errorType) {

                }
            });
            MatterOperator.followClock(builder);
        }


        /**
         * Shared by the comment icon, the reply preview and the "look all" link; all three open
         * the same comment screen for this post.
         */
        public void commentClick(View view) {
            Intent intent = new Intent(view.getContext(), CommentActivity.class);
            intent.putExtra(StickerEntity.class.getSimpleName(), stickerEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            view.getContext().startActivity(intent);

        }

        /**
         * The author's account id and the sticker id, sent as parent_id, identify the post. The
         * result comes back through commentUPcallback, which repaints this row.
         */
        public void likeClick(View view) {

            MatterOperator.Builder builder = new MatterOperator.Builder();
            builder.context = view.getContext();
            builder.account_id = stickerEntity.getAccount_id();
            builder.parent_id = stickerEntity.getId();
            builder.addCallBack(commentUPcallback);
            MatterOperator.likeClock(builder);
        }


        @Override
        public void onClick(View v) {
            if (v == itemView) {
                detaiClick(v);

            } else if (v == fabulousImage) {
                likeClick(v);
            } else if (v == recodImage) {
                commentClick(v);
            } else if (v == userMessageLl) {
                headClick(v);
            } else if (v == followSate) {
                followClick(v);
            } else if (v == conectImage) {
                // Opens the full-size viewer with the bare picture path, without the help path
                // used for the thumbnail.
                PhoteViewActivity.startPhotoActivity(itemView.getContext(),stickerEntity.getPic());
            } else if (v == commentOneLl) {
                commentClick(v);
            } else if (v == lookAllTv) {
                commentClick(v);
            } else if (v == moreIv) {
                showPop(moreIv);
            }
        }

        /**
         * isMe compares the post author with the signed-in account. The popup is built in mode 2
         * for the user's own post and mode 1 for anyone else's, and its click passes the same flag
         * on.
         */
        public void showPop(View view) {

            boolean isMe = stickerEntity.getAccount_id() == Account.getInstance(itemView.getContext()).getAccountInfo().getId();
            StickerTipPop pop = new StickerTipPop(view.getContext(), isMe ? 2 : 1);
            pop.showThisPop(view);
            pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReportOrDeteltPop(isMe);

                }
            });


        }

        /**
         * Opens the dialog as delete for the user's own post and as report for anyone else's,
         * passing the current entity and null as the last argument.
         */
        public void showReportOrDeteltPop(boolean isme) {

            new ReportOrDeleteDialog(itemView.getContext(),
                    isme ? ReportOrDeleteDialog.TYPE_DELETE : ReportOrDeleteDialog.TYPE_REPORT, stickerEntity, null).show();

        }

    }


}
