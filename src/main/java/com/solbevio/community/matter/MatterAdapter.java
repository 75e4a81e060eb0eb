/*
 * Feed of stickers below one header row. Adapter position 0 is a clock header whose data-bound
 * click calls skip on the owning MatterFragment. Every later position shows entities[position - 1]
 * through StickerHolder. StickerHolder fills in the author, time, text, image, like and comment
 * summaries, and follow button. It routes all clicks through one onClick, which either opens the
 * detail, home page, comment or photo screens, or sends like and follow requests via
 * MatterOperator. Those requests' callbacks refresh the row or the whole list. Follow state comes
 * from FollowerMyImp and FansImp lookups, falling back to the sticker's own flag.
 */
package com.solbevio.community.matter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.ClockBinding;
import com.solbevio.community.R;
import com.solbevio.community.Utils.AnimaUtil;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.home.mine.DetailActivity;
import com.solbevio.community.home.mine.HomePageActivity;
import com.solbevio.community.matter.comment.CommentActivity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.view.HeightTextLayout;

import java.util.List;

public class MatterAdapter extends LRecyclerViewAdapter {


    /**
     * Two view type keys taken from string hashes. Only their difference matters: getLItemViewType
     * returns one of them and onCreateLViewHolder compares against both.
     */
    public static final int CLOCK_GLAG = "clock".hashCode();
    public static final int MATTER_GLAG = "matter".hashCode();


    private List<StickerEntity> entities;
    /**
     * The owning fragment, held so the header click can call its skip. It may be null, which
     * ClockHolder.click checks.
     */
    private MatterFragment matterFragment;

    public MatterAdapter(MatterFragment matterFragment){
        this.matterFragment = matterFragment;
    }

    /**
     * Replaces the list reference and redraws all rows, header included.
     */
    public void setData(List<StickerEntity> accounts) {
        entities = accounts;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateLViewHolder(final ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two keys.
        BaseHolder holder = null;
        if (viewType == CLOCK_GLAG) {
            holder = new ClockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matter_head, parent, false));
        } else if (viewType == MATTER_GLAG) {
            holder = new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false));
        }
        return holder;
    }


    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // The header holder gets no data. Sticker rows shift by one for the header: with three
        // entities, positions 1 to 3 read entities 0 to 2.
        if (holder instanceof StickerHolder){
            holder.refreshData(entities.get(position - 1), position - 1);
        }
    }

    @Override
    protected int getLItemCount() {
        // Adds one for the header, so a null list still yields a count of 1 and the header is
        // always present. Three entities give a count of 4.
        return (entities == null ? 0 : entities.size()) + 1;
    }

    // 根据位置判断类型
    @Override
    protected int getLItemViewType(int position) {
        if (position == 0) {
            return CLOCK_GLAG;
        } else {
            return MATTER_GLAG;
        }
    }


    /**
     * Row for one sticker. It keeps the bound entity in stickerEntity, so click handlers and the
     * like callback act on whichever sticker the row currently shows, which changes when the row
     * is rebound.
     */
    public class StickerHolder extends BaseHolder<StickerEntity> implements View.OnClickListener {
        CustomTextView commentCnt,follow, content, commentNames, time, name, likeNames;
        LinearLayout imgll, likeNamell, headll, commentsLL;
        ImageView likeBt, commentBt, img;
        CircleImageView headimg;
        HeightTextLayout textLayout;
        HeightTextLayout.Config config;
        StickerEntity stickerEntity;
        int width, height;
        boolean isClicked;

        public StickerHolder(View view) {
            super(view);
            commentCnt = itemView.findViewById(R.id.item_stick_comment_cnt_ll);
            likeNamell = itemView.findViewById(R.id.item_sticker_like_names_ll);
            follow = itemView.findViewById(R.id.item_sticker_follow);
            content = itemView.findViewById(R.id.item_sticker_content);
            headll = itemView.findViewById(R.id.item_sticker_head_ll);
            headimg = (CircleImageView) itemView.findViewById(R.id.item_sticker_head_img);
            name = (CustomTextView) itemView.findViewById(R.id.item_sticker_head_name);
            time = (CustomTextView) itemView.findViewById(R.id.item_sticker_head_time);
            imgll = (LinearLayout) itemView.findViewById(R.id.item_sticker_img_ll);
            img = (ImageView) itemView.findViewById(R.id.item_sticker_img);
            likeBt = (ImageView) itemView.findViewById(R.id.item_sticker_like);
            commentBt = (ImageView) itemView.findViewById(R.id.item_sticker_comment);
            textLayout = (HeightTextLayout) itemView.findViewById(R.id.item_sticker_count);
            likeNames = (CustomTextView) itemView.findViewById(R.id.item_sticker_like_names);
            commentsLL = itemView.findViewById(R.id.item_sticker_comments_ll);
            commentNames = (CustomTextView) itemView.findViewById(R.id.item_stick_comments);

            // One listener serves seven views; onClick tells them apart by identity.
            itemView.setOnClickListener(this);
            headll.setOnClickListener(this);
            likeBt.setOnClickListener(this);
            commentBt.setOnClickListener(this);
            commentsLL.setOnClickListener(this);
            follow.setOnClickListener(this);
            img.setOnClickListener(this);

            // One config per holder. Text size and colour are set once here, and the text is
            // replaced on each bind before init runs.
            config = new HeightTextLayout.Config();
            config.textSize = 26;
            config.textColor = view.getContext().getResources().getColor(R.color.matter_common);
            textLayout.setConfig(config);

            // Screen width is read once per holder and later used as the image height. For
            // example, a 1080-pixel-wide screen gives a 1080-pixel-tall image.
            width = ScreenUtils.getScreenWidth(itemView.getContext());
            height = ScreenUtils.getScreenHeight(itemView.getContext());
        }

        @Override
        public void refreshData(StickerEntity obj, int position) {
            super.refreshData(obj, position);
            stickerEntity = obj;

            // The count title is formatted with getSqn, and init then lays out textLayout again
            // with the new text.
            config.text = String.format(itemView.getContext().getString(R.string.clock_count_title), stickerEntity.getSqn());
            textLayout.setConfig(config).init();
            // Avatar and name depend on the embedded account, which can be null.
            if (obj.getAccount() != null) {
                ImageLoad.setIcon(itemView.getContext(), headimg, obj.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
                name.setText(obj.getAccount().getNickname());
            }
            time.setText(TimeUtil.getTimeSlot(itemView.getContext(), obj.getTs()));
            if (TextUtils.isEmpty(obj.getMsg())) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(obj.getMsg());
            }
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.height = width;
            img.setLayoutParams(params);
            // The image URL is pic with the ImageLoad.getHelpPath suffix appended, and
            // sticker_defualt_d is the placeholder.
            ImageLoad.setIcon(itemView.getContext(), img, obj.getPic() + ImageLoad.getHelpPath(itemView.getContext()), R.drawable.sticker_defualt_d);

            likeBt(obj.getLike());
            likedNames(obj);

            // With an embedded account, the UserEntity overload shows full follow state, including
            // mutual follows. Without one, the StickerEntity overload works from account_id and
            // isFollowed.
            if (obj.getAccount() != null) {
                followBt(obj.getAccount());
            } else {
                followBt(obj);
            }
            if (obj.getReplies() == null) {
                commentsLL.setVisibility(View.GONE);
            } else {
                commentsLL.setVisibility(View.VISIBLE);
                commentNames.setText(obj.getMReplies(itemView.getContext()));
                // The count label appears only when there are more than three replies. Three
                // replies hide it, and five show the text formatted with 5.
                if (obj.getReplies().size() > 3) {
                    commentCnt.setVisibility(View.VISIBLE);
                    commentCnt.setText(String.format(itemView.getContext().getString(R.string.clock_comment_cnt_title), obj.getReplies().size()));
                } else {
                    commentCnt.setVisibility(View.GONE);
                }
            }
        }

        private void followBt(StickerEntity obj) {
            // The button is clickable with the add text only when the sticker belongs to another
            // account that is not yet followed. Own stickers and followed authors both get a
            // non-clickable button with the followed text, so onClick receives no follow taps in
            // those cases.
            if (obj.getAccount_id()!= Account.getInstance(itemView.getContext()).getAccountInfo().getId() && !isFollowed(obj)) {
                follow.setText(R.string.follow_add);
                follow.setClickable(true);
            } else {
                follow.setClickable(false);
                follow.setText(R.string.follower_on);
            }
        }

        private void followBt(UserEntity user) {
            // For the own account, INVISIBLE hides the button but keeps its space. Otherwise fo
            // comes from isMyFollowed and ff from isFollowMe. Both true gives the together label,
            // only fo gives the followed label, and every other case (including only ff) gives a
            // clickable add button. Each case sets its own icon.
            if (user.getAccount_id() == Account.getInstance(itemView.getContext()).getAccountInfo().getId()) {
                follow.setVisibility(View.INVISIBLE);
            } else {
                follow.setVisibility(View.VISIBLE);
                boolean fo = FollowerMyImp.init(itemView.getContext()).isMyFollowed(user.getAccount_id());
                boolean ff = FansImp.init(itemView.getContext()).isFollowMe(user.getAccount_id());
                if (fo && ff) {
                    follow.setClickable(false);
                    follow.setText(R.string.follower_together);
                    follow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_together, 0, 0, 0);
                } else if (fo) {
                    follow.setClickable(false);
                    follow.setText(R.string.follower_on);
                    follow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_ok, 0, 0, 0);
                } else {
                    follow.setClickable(true);
                    follow.setText(R.string.follower_add);
                    follow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_add, 0, 0, 0);
                }
            }
        }

        private boolean isFollowed(StickerEntity sticker) {
            // When isMyaccountEmpty reports true, this falls back to the sticker's own isFollow
            // flag. Otherwise it asks isMyFollowed with the author's account id.
            return FollowerMyImp.init(itemView.getContext()).isMyaccountEmpty() ? sticker.isFollow() : FollowerMyImp.init(itemView.getContext()).isMyFollowed(sticker.getAccount_id());
        }

        private void likedNames(StickerEntity obj) {
            // A null liked_by and an empty one both hide the names row.
            if (obj.getLiked_by() == null || obj.getLiked_by().isEmpty()) {
                likeNamell.setVisibility(View.GONE);
            } else {
                likeNamell.setVisibility(View.VISIBLE);
                likeNames.setText(obj.getLikeNames(itemView.getContext()));
            }

        }


        private void likeBt(boolean obj) {
            if (obj) {
                likeBt.setImageResource(R.mipmap.follow_fabulous_haved_icon);
            } else {
                likeBt.setImageResource(R.mipmap.follow_fabulous_icon);
            }
        }

        private void detaiClick(View view) {
            Intent intent = new Intent(view.getContext(), DetailActivity.class);
            // The detail screen gets the author's account id, then the sticker id.
            intent.putExtra("id", new long[]{stickerEntity.getAccount_id(), stickerEntity.getId()});
            view.getContext().startActivity(intent);
        }

        private void followClick(View view) {
            isClicked = true;
            MatterOperator.Builder builder = new MatterOperator.Builder();
            builder.context = view.getContext();
            builder.userEntity = stickerEntity.getAccount();
            builder.account_id = stickerEntity.getAccount_id();
            builder.addCallBack(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object result) {
                    // On success the whole list is redrawn, not just this row, so the follow
                    // button of every sticker re-reads follow state.
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(String msg, int errCode) {
                }
            });
            MatterOperator.followClock(builder);
        }


        public void headClick(View view) {
            Intent intent = new Intent(view.getContext(), HomePageActivity.class);
            intent.putExtra(UserEntity.class.getSimpleName(), stickerEntity.getAccount());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            view.getContext().startActivity(intent);
        }

        public void commentClick(View view) {
            Intent intent = new Intent(view.getContext(), CommentActivity.class);
            intent.putExtra(StickerEntity.class.getSimpleName(), stickerEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            view.getContext().startActivity(intent);
        }

        /**
         * Like callback, one per holder. On success it reads the like flag from stickerEntity
         * rather than from result, plays a scale animation on the button, and redraws the liked
         * names.
         */
        HttpsEngine.HttpsCallback commentUPcallback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
                likeBt(stickerEntity.getLike());
                AnimaUtil.scale(likeBt);
                likedNames(stickerEntity);

            }

            @Override
            public void onFailure(String msg, int errCode) {
            }
        };

        public void likeClick(View view) {
            MatterOperator.Builder builder = new MatterOperator.Builder();
            builder.context = view.getContext();
            builder.account_id = stickerEntity.getAccount_id();
            // parent_id is the sticker id and account_id is its author's, both read from the
            // sticker bound at click time.
            builder.parent_id = stickerEntity.getId();
            builder.addCallBack(commentUPcallback);
            MatterOperator.likeClock(builder);
        }

        public void show(Context context, String msg) {
            CustomToast.showToast(context, msg, Toast.LENGTH_SHORT);
        }

        @Override
        public void onClick(View view) {
            // Dispatches by view identity. The comment button and the comments area both open the
            // comment screen.
            if (view == itemView) {
                detaiClick(view);
            } else if (view == headll) {
                headClick(view);
            } else if (view == likeBt) {
                likeClick(view);
            } else if (view == commentBt) {
                commentClick(view);
            } else if (view == commentsLL) {
                commentClick(view);
            } else if (view == follow) {
                followClick(view);
            } else if (view == img) {
                // The photo viewer gets the raw pic path, without the getHelpPath suffix used for
                // the list image.
                PhoteViewActivity.startPhotoActivity(itemView.getContext(), stickerEntity.getPic());
            }
        }
    }

    /**
     * Header row. The constructor binds the layout and sets this holder as its clock variable, so
     * the layout's click binding reaches click.
     */
    public class ClockHolder extends BaseHolder {

        public ClockHolder(View view) {
            super(view);
            ClockBinding binding = DataBindingUtil.bind(view);
            binding.setClock(this);
        }

        /**
         * Does nothing when the adapter was built with a null fragment.
         */
        public void click(View view){
            if (matterFragment != null){
                matterFragment.skip();
            }
        }
    }
}
