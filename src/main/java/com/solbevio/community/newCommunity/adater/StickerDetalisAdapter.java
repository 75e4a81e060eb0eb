/*
 * Backs the list on the sticker detail screen. Row 0 is a header showing the sticker itself, and
 * the rows after it are its comments, newest first, or a single empty-state row when there are
 * none. setStickerEntity stores the sticker and passes its replies to setData, which sorts them in
 * place and refreshes the list. Item count and view type are derived from the comment list, and
 * onBindLViewHolder shifts positions by one to skip the header. The holders share the adapter's
 * stickerEntity, so header clicks and the like callback act on it, and a successful like mutates
 * it and rebinds every row.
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

import androidx.databinding.DataBindingUtil;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetworkHintUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.CommentBinding;
import com.solbevio.community.R;
import com.solbevio.community.Utils.AnimaUtil;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.StickerImagerUtils;
import com.solbevio.community.Utils.imp.HotImp;
import com.solbevio.community.matter.PhoteViewActivity;
import com.solbevio.community.model.ActiveEntity;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.LikeListActivity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;
import com.solbevio.community.newCommunity.activity.StickerDetailActivity;
import com.solbevio.community.view.ReportOrDeleteDialog;
import com.solbevio.community.view.StickerTipPop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 晒图详情页adapter
 */
public class StickerDetalisAdapter extends LRecyclerViewAdapter {

    /**
     * Row view types: the header uses position 0, each comment gets its own row, and the
     * placeholder row is used when the comment list is null or empty.
     */
    public static final int TYPE_TOP = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_EMPTY = 3;
    /**
     * This is the same list object passed to setData, not a copy. When it comes from
     * setStickerEntity, sorting it also reorders the sticker's own replies list.
     */
    List<CommentEntity> comments;
    private StickerDetailActivity activity;
    /**
     * Shown by the header row and read by every header click handler and the like callback. It
     * must be set through setStickerEntity before the header row binds.
     */
    private StickerEntity stickerEntity;

    public StickerDetalisAdapter(StickerDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The replies become the comment rows; a null replies list is allowed and yields the
     * empty-state row.
     */
    public void setStickerEntity(StickerEntity stickerEntity) {
        this.stickerEntity = stickerEntity;
        setData(stickerEntity.getReplies());
    }

    /**
     * 数据初始化
     *
     * @param comments
     */
    public void setData(List<CommentEntity> comments) {
        this.comments = comments;
        // Sorting runs before the refresh so the first draw is already newest first.
        // Collections.sort works in place on the caller's list.
        sort();
        notifyDataSetChanged();
    }

    /**
     * 按照时间倒序排列
     */
    private void sort() {
        if (comments == null) {
            return;
        }
        // Descending by ts, so a comment with ts 200 comes before one with ts 100. Equal
        // timestamps keep their relative order because Collections.sort is stable.
        Collections.sort(comments, new Comparator<CommentEntity>() {
            @Override
            public int compare(CommentEntity o1, CommentEntity o2) {
                return Long.valueOf(o2.getTs()).compareTo(o1.getTs());
            }
        });
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the three constants, but getLItemViewType only
        // produces those three.
        BaseHolder viewHolder = null;
        if (viewType == TYPE_COMMENT) {
            viewHolder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        } else if (viewType == TYPE_TOP) {
            viewHolder = new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_detalis_top, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            viewHolder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_comment_empty_layout, parent, false));
        }
        return viewHolder;
    }


    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // Position 0 is the header, so comment rows read index position - 1: with three comments,
        // positions 1 to 3 map to indexes 0 to 2. The empty-state holder gets no binding.
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).refreshData(comments.get(position - 1), position - 1);
        } else if (holder instanceof TopViewHolder) {
            ((TopViewHolder) holder).refreshData(stickerEntity, 0);
        }
    }

    @Override
    protected int getLItemCount() {
        // One header row plus one row per comment, or the header plus the empty placeholder. A
        // null or empty list gives 2 rows; three comments give 4.
        return comments == null || comments.size() == 0 ? 2 : comments.size() + 1;
    }

    @Override
    protected int getLItemViewType(int position) {
        // The default is a comment row, and only the header position and the placeholder override
        // it. With no comments the only non-header position is 1, so that one becomes TYPE_EMPTY.
        int type = TYPE_COMMENT;
        if (position == 0) {
            type = TYPE_TOP;
        } else if (comments == null || comments.size() == 0) {
            type = TYPE_EMPTY;
        }

        return type;
    }

    /**
     * Row for one comment: author name, avatar and relative time, a tap target that opens the
     * author's profile, and a delete icon shown only on the signed-in user's comments.
     */
    public class CommentViewHolder extends BaseHolder<CommentEntity> implements View.OnClickListener {
        CommentBinding bind;
        CustomTextView nameText;
        TextView timeText;
        ImageView deleteIv;
        LinearLayout otherLl;
        CommentEntity commentEntity;
        ImageView reportOrDelete;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Data binding supplies the avatar view and receives the comment entity; the other
            // views are looked up by id.
            bind = DataBindingUtil.bind(itemView);
            otherLl = (LinearLayout) itemView.findViewById(R.id.other_ll);
            nameText = (CustomTextView) itemView.findViewById(R.id.item_sticker_head_name);
            timeText = (TextView) itemView.findViewById(R.id.item_sticker_head_time);
            deleteIv = (ImageView) itemView.findViewById(R.id.delete_iv);

        }

        @Override
        public void refreshData(CommentEntity commentEntity, int position) {
            super.refreshData(commentEntity, position);
            int accountId = Account.getInstance(itemView.getContext()).getAccountInfo().getId();
            // A comment counts as the user's own when its account id equals the signed-in
            // account's id.
            boolean isMine = commentEntity.getAccount_id() == accountId;
            bind.setCommentEntity(commentEntity);
            FollowAdapter2.setTypeFace(itemView.getContext(), nameText, commentEntity.getAccount_id());
            timeText.setText(TimeUtil.getTimeSlot(itemView.getContext(), commentEntity.getTs()));
            // For the user's own comments, the name and avatar come from the locally stored main
            // role rather than from the comment payload.
            if (isMine) {
                nameText.setText(Account.getInstance(activity).getMainRoleInfo().getNickname());
                deleteIv.setVisibility(View.VISIBLE);
                RoleInfo roleInfo = Account.getInstance(itemView.getContext()).getMainRoleInfo();
                ImageLoad.setIcon(itemView.getContext(), bind.itemCommentHeadImg, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
            } else {
                nameText.setText(commentEntity.getAccount().getNickname());
                deleteIv.setVisibility(View.GONE);
                ImageLoad.setIcon(itemView.getContext(), bind.itemCommentHeadImg, commentEntity.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            // Kept for onClick and the delete dialog, which act on the comment bound last. The
            // listeners are set again on each bind.
            this.commentEntity = commentEntity;
            otherLl.setOnClickListener(this);
            deleteIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == otherLl) {
                // The profile page opens only when NetworkHintUtil.judgeNetWork returns true;
                // otherwise the tap does nothing.
                if (!NetworkHintUtil.judgeNetWork(itemView.getContext())) return;
                Intent intent = new Intent(v.getContext(), SqHomePageActivity.class);
                // The author's UserEntity goes in under the class's simple name as the key, with
                // user set to other. headClick sends the same extras for the sticker author.
                intent.putExtra(UserEntity.class.getSimpleName(), commentEntity.getAccount());
                intent.putExtra("user", "other");
                v.getContext().startActivity(intent);
            } else if (v == deleteIv) {
                showPop(deleteIv);
            }
        }

        /**
         * The confirmation popup is anchored to the tapped view. Its click always opens the dialog
         * in delete mode (type 2), since the delete icon shows only on the user's own comments.
         */
        public void showPop(View v) {
            StickerTipPop pop = new StickerTipPop(v.getContext(), 2);
            pop.showThisPop(v);
            pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReportOrDeteltPop(true, v);
                }
            });

        }

        /**
         * The user's own comment opens the dialog in delete mode, anyone else's in report mode. The
         * dialog gets both the sticker and the comment.
         */
        public void showReportOrDeteltPop(boolean isMine, View v) {
            new ReportOrDeleteDialog(v.getContext(),
                    isMine ? ReportOrDeleteDialog.TYPE_DELETE : ReportOrDeleteDialog.TYPE_REPORT, stickerEntity, commentEntity).show();
        }
    }

    /**
     * Header row: the sticker image sized against the screen, the author line, the text with an
     * optional activity tag, the like button, up to five liker avatars, and the comment count.
     */
    public class TopViewHolder extends BaseHolder<StickerEntity> implements View.OnClickListener {
        private ImageView item_sticker_img;
        private LinearLayout item_sticker_head_ll;
        private CircleImageView item_sticker_head_img;
        private CustomTextView item_sticker_head_name;
        private CustomTextView item_sticker_head_time;
        private TextView item_sticker_content;
        private TextView activeText;

        private ImageView item_sticker_like;
        private LinearLayout likeLayout;
        private TextView likeNumber;
        private CircleImageView head1;
        private CircleImageView head2;
        private CircleImageView head3;
        private CircleImageView head4;
        private CircleImageView head5;
        private ImageView likeMoreImg;
        private TextView commentNumber;
        /**
         * Screen width in pixels, read once per holder; the sticker image is sized against it.
         */
        int width ;

        public TopViewHolder(View itemView) {
            super(itemView);
            item_sticker_img = (ImageView) itemView.findViewById(R.id.item_sticker_img);
            item_sticker_head_ll = (LinearLayout) itemView.findViewById(R.id.item_sticker_head_ll);
            item_sticker_head_img = (CircleImageView) itemView.findViewById(R.id.item_sticker_head_img);
            item_sticker_head_name = (CustomTextView) itemView.findViewById(R.id.item_sticker_head_name);
            item_sticker_head_time = (CustomTextView) itemView.findViewById(R.id.item_sticker_head_time);
            item_sticker_content = (TextView) itemView.findViewById(R.id.item_sticker_content);
            activeText = (TextView) itemView.findViewById(R.id.activeText);
            item_sticker_like = (ImageView) itemView.findViewById(R.id.item_sticker_like);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.likeLayout);
            likeNumber = (TextView) itemView.findViewById(R.id.likeNumber);
            head1 = (CircleImageView) itemView.findViewById(R.id.head1);
            head2 = (CircleImageView) itemView.findViewById(R.id.head2);
            head3 = (CircleImageView) itemView.findViewById(R.id.head3);
            head4 = (CircleImageView) itemView.findViewById(R.id.head4);
            head5 = (CircleImageView) itemView.findViewById(R.id.head5);
            likeMoreImg = (ImageView) itemView.findViewById(R.id.likeMoreImg);
            commentNumber = (TextView) itemView.findViewById(R.id.commentNumber);
           width = ScreenUtils.getScreenWidth(itemView.getContext());
        }

        @Override
        public void refreshData(StickerEntity entity, int position) {
            super.refreshData(entity, position);
            // With a picture, StickerImagerUtils derives the image size from the screen width and
            // the sticker's pic_size.
            if (entity.getPic() != null && entity.getPic().length() > 0) {
                ViewGroup.LayoutParams layoutParams = item_sticker_img.getLayoutParams();
                layoutParams = StickerImagerUtils.getImagerParams((LinearLayout.LayoutParams) layoutParams, width, entity.getPic_size());
                // An image narrower than the screen gets a 12 dp left margin, but only if it still
                // fits. On a 1080 px screen where 12 dp is 36 px, an 800 px image gets the margin
                // (836 < 1080), while a 1060 px one does not (1096).
                if (layoutParams.width < width) {
                    if (layoutParams.width + ViewUtil.dip2px(itemView.getContext(), 12) < width) {
                        ((LinearLayout.LayoutParams) layoutParams).setMargins(ViewUtil.dip2px(itemView.getContext(), 12), 0, 0, 0);
                    }
                }
                item_sticker_img.setLayoutParams(layoutParams);
                ImageLoad.setIcon(itemView.getContext(), item_sticker_img, entity.getPic(), R.drawable.sticker_defualt_d);
            } else {
                // With no picture, a width and height of 0 collapse the image view instead of
                // changing its visibility.
                ViewGroup.LayoutParams layoutParams = item_sticker_img.getLayoutParams();
                layoutParams.height = 0;
                layoutParams.width = 0;
                item_sticker_img.setLayoutParams(layoutParams);
            }
            ImageLoad.setIcon(itemView.getContext(), item_sticker_head_img, entity.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            FollowAdapter2.setTypeFace(activity, item_sticker_head_name, entity.getAccount_id());
            item_sticker_head_name.setText(entity.getAccount().getNickname());
            item_sticker_head_time.setText(TimeUtil.getTimeSlot(itemView.getContext(), entity.getTs()));
            // The text is hidden only when there is both no message and no activity id above 0.
            if (TextUtils.isEmpty(entity.getMsg()) && entity.getAct_id() <= 0) {
                item_sticker_content.setVisibility(View.GONE);
            } else {
                item_sticker_content.setVisibility(View.VISIBLE);
                if (entity.getAct_id() > 0) {
                    String activeTitle = null;
                    // The title comes from the activity looked up by id. It falls back to the
                    // sticker's tag when the lookup returns null.
                    ActiveEntity activeEntity = HotImp.init(itemView.getContext()).getActiveEntityFormId(entity.getAct_id());
                    if (activeEntity != null) {
                        activeTitle = activeEntity.getTitle();
                    } else {
                        activeTitle = entity.getTag();
                    }
                    // A title shows as a tappable #title# label, so Summer becomes #Summer#, and
                    // the content text is built from that title. With no title the label goes
                    // INVISIBLE, keeping its space, and the plain message is shown.
                    if (activeTitle != null) {
                        activeText.setVisibility(View.VISIBLE);
                        activeText.setOnClickListener(this);
                        activeText.setText("#" + activeTitle + "#");
                        item_sticker_content.setText(entity.getHaveActiveContent(activeTitle));
                    } else {
                        activeText.setVisibility(View.INVISIBLE);
                        item_sticker_content.setText(entity.getMsg());
                    }
                } else {
                    activeText.setVisibility(View.INVISIBLE);
                    item_sticker_content.setText(entity.getMsg());
                }
            }

            // The icon reflects whether the current user has liked the sticker.
            item_sticker_like.setImageResource(entity.getLike() ? R.mipmap.follow_fabulous_haved_icon : R.mipmap.follow_fabulous_icon);
            // With no likers, the count shows 0 and the liker row is not clickable. The more arrow
            // is hidden, and passing an empty list clears all five avatar slots.
            if (entity.getLiked_by() == null || stickerEntity.getLiked_by().size() <= 0) {
                likeNumber.setText(itemView.getContext().getString(R.string.commont_count_like, 0));
                likeLayout.setOnClickListener(null);
                likeMoreImg.setVisibility(View.GONE);
                setLikeHeadView(new ArrayList<CommentEntity>());
            } else {
                likeLayout.setOnClickListener(this);
                // The count uses the full liker list even though at most five avatars are drawn,
                // so 7 likers show 7 with five avatars.
                likeNumber.setText(itemView.getContext().getString(R.string.commont_count_like, entity.getLiked_by().size()));
                setLikeHeadView(entity.getLiked_by());
            }

            // A null replies list counts as 0 comments.
            if (entity.getReplies() != null)
                commentNumber.setText(itemView.getContext().getString(R.string.commont_count_tip, entity.getReplies().size()));
            else
                commentNumber.setText(itemView.getContext().getString(R.string.commont_count_tip, 0));

            // Listeners are attached on every bind, and onClick tells the views apart by identity.
            item_sticker_like.setOnClickListener(this);
            item_sticker_head_ll.setOnClickListener(this);
            item_sticker_img.setOnClickListener(this);
        }

        /**
         * All five slots are reset to GONE first, so a rebind with fewer likers leaves no stale
         * avatars. Entries 0 to 4 then fill head1 to head5 in order, and any entry past the fifth
         * is ignored. The more arrow is made visible when the list is non-empty, but it is not
         * hidden here for an empty list.
         */
        public void setLikeHeadView(List<CommentEntity> commentBieans) {
            head1.setVisibility(View.GONE);
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);
            head4.setVisibility(View.GONE);
            head5.setVisibility(View.GONE);
            if (commentBieans.size() > 0) {
                likeMoreImg.setVisibility(View.VISIBLE);
                head1.setVisibility(View.VISIBLE);
                ImageLoad.setIcon(itemView.getContext(), head1, commentBieans.get(0).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            if (commentBieans.size() > 1) {
                head2.setVisibility(View.VISIBLE);

                ImageLoad.setIcon(itemView.getContext(), head2, commentBieans.get(1).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            if (commentBieans.size() > 2) {
                head3.setVisibility(View.VISIBLE);

                ImageLoad.setIcon(itemView.getContext(), head3, commentBieans.get(2).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            if (commentBieans.size() > 3) {
                head4.setVisibility(View.VISIBLE);

                ImageLoad.setIcon(itemView.getContext(), head4, commentBieans.get(3).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }
            if (commentBieans.size() > 4) {
                head5.setVisibility(View.VISIBLE);

                ImageLoad.setIcon(itemView.getContext(), head5, commentBieans.get(4).getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            }

        }

        /**
         * Dispatches by view identity. The image, profile and like handlers read the adapter's
         * stickerEntity rather than the bound argument.
         */
        @Override
        public void onClick(View v) {
            if (v == item_sticker_like) {
                likeClick(v);
            } else if (v == item_sticker_head_ll) {
                headClick(v);
            } else if (v == likeLayout) {
                likeLayoutClick(v);
            } else if (v == item_sticker_img) {
                PhoteViewActivity.startPhotoActivity(itemView.getContext(), stickerEntity.getPic());
            } else if (v == activeText) {
                startActiveDetalisActivety();
            }
        }

        /**
         * 点赞监听
         *
         * @param v
         */
        public void likeClick(View v) {
            // The like request is addressed by the sticker author's account id, with the sticker
            // id as parent, and likeCallback is registered for the result.
            MatterOperator.Builder builder = new MatterOperator.Builder();
            builder.context = v.getContext();
            builder.account_id = stickerEntity.getAccount_id();
            builder.parent_id = stickerEntity.getId();
            builder.addCallBack(likeCallback);
            MatterOperator.likeClock(builder);
        }

        /**
         * 点赞跳转
         *
         * @param v
         */
        public void likeLayoutClick(View v) {
            // Each liker entry is converted to its UserEntity so the list can travel as a
            // parcelable extra under the key entities.
            ArrayList<UserEntity> accountInfos = new ArrayList<>();
            for (int i = 0; i < stickerEntity.getLiked_by().size(); i++) {
                accountInfos.add(stickerEntity.getLiked_by().get(i).getAccount());
            }
            Intent intent = new Intent(v.getContext(), LikeListActivity.class);
            intent.putParcelableArrayListExtra("entities", accountInfos);
            v.getContext().startActivity(intent);
        }

        public void startActiveDetalisActivety() {
        }

        /**
         * 头像监听
         *
         * @param v
         */
        public void headClick(View v) {
            // Uses the same network guard and extras as a comment author tap, here for the
            // sticker's author.
            if (!NetworkHintUtil.judgeNetWork(itemView.getContext()))
                return;
            Intent intent = new Intent(v.getContext(), SqHomePageActivity.class);
            intent.putExtra(UserEntity.class.getSimpleName(), stickerEntity.getAccount());
            intent.putExtra("user", "other");
            v.getContext().startActivity(intent);
        }

        /**
         * On success the local sticker is updated in place. The like flag flips and is stored as y
         * or n, reLikes is given the current user's main role converted to a UserEntity, and the
         * icon plays a scale animation. notifyDataSetChanged then rebinds every row so the count
         * and avatars refresh.
         */
        HttpsEngine.HttpsCallback likeCallback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                stickerEntity.setLike(!stickerEntity.getLike() ? "y" : "n");
                stickerEntity.reLikes(UserEntity.cover(Account.getInstance(itemView.getContext()).getMainRoleInfo()));
                AnimaUtil.scale(item_sticker_like);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error, int code) {
            }
        };
    }

    /**
     * Placeholder row shown at position 1 when there are no comments. It is never bound, so it
     * shows its layout as inflated.
     */
    public class EmptyViewHolder extends BaseHolder<CommentEntity> {
        TextView emptyTipText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyTipText = (TextView) itemView.findViewById(R.id.emptyTipText);
        }
    }
}
