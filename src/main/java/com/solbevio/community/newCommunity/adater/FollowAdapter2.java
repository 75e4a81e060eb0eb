/*
 * Feeds a list of sticker posts into a recycler list with one fixed header row above them.
 * Position 0 maps to the header holder and every later position p maps to entity p-1, so the row
 * count is always the entity count plus one. The header switches the owning fragment between two
 * feed types through changeType and reports each switch to an optional listener. Each post holder
 * fills author, text, picture, likes, replies and follow state from a StickerEntity and routes
 * taps to detail, comment, profile, photo, follow, like and report or delete actions. Follow and
 * like requests go through MatterOperator, and their success callbacks redraw the affected views.
 */
package com.solbevio.community.newCommunity.adater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solbevio.code.MyApplication;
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
import com.solbevio.community.R;
import com.solbevio.community.Utils.AnimaUtil;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.StickerImagerUtils;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.matter.PhoteViewActivity;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.PunchClockCommentActivity;
import com.solbevio.community.newCommunity.activity.SqHomePageActivity;
import com.solbevio.community.newCommunity.activity.StickerDetailActivity;
import com.solbevio.community.newCommunity.fragment.FollowFragment2;
import com.solbevio.community.view.EditFragment;
import com.solbevio.community.view.ReportOrDeleteDialog;
import com.solbevio.community.view.StickerTipPop;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter2 extends LRecyclerViewAdapter {
    public Context context;
    /**
     * These two codes are returned by getLItemViewType and matched in onCreateLViewHolder; any
     * other code would make onCreateLViewHolder return null.
     */
    private static final int TYPE_TOP = 1;//头部
    private static final int TYPE_STICKER = 2;//打卡贴
    /**
     * The header reads visibleType from this fragment and calls changeType and getActivity on it,
     * so it must be set and attached before the header is tapped.
     */
    public FollowFragment2 activity;
    /**
     * Created in the constructor and only refilled in place afterwards, so it is never null inside
     * this class.
     */
    private List<StickerEntity> entities;
    /**
     * Optional; while it is null a header tap only switches the icon pairs and the fragment type.
     */
    private OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public FollowAdapter2(Context context, FollowFragment2 activity) {
        this.activity = activity;
        entities=new ArrayList<>();
        this.context=context;
    }
    /**
     * Keeps the same list object and replaces its contents, while a null argument leaves the
     * earlier data untouched. Nothing here notifies the list, so the caller has to refresh it
     * after this call.
     */
    public void setStickerData(List<StickerEntity> list){
        if(list!=null) {
            entities.clear();
            entities.addAll(list);
        }
    }
    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup viewGroup, int i) {
        // Post holders built here pass followShow false and a null userEntity, so the follow
        // button is shown for other authors and a head tap always opens the author page.
        if(i == TYPE_TOP)
            return new HomeTopHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.follow_top_layout,viewGroup, false));
        if(i == TYPE_STICKER)
            return new FollowAdapter2.StickerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.follow_item,viewGroup,false),false,null);
        return null;
    }
    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // Positions are shifted by one for the header, e.g. position 3 binds entities.get(2) at
        // index 2. With an empty list the bind is skipped.
        if(holder instanceof  FollowAdapter2.StickerHolder ){
            if(entities.size()>0){
                ((FollowAdapter2.StickerHolder )holder).refreshData(entities.get(position-1),position-1);
            }
        } else if(holder instanceof HomeTopHolder) {
            ((HomeTopHolder) holder).refreshData(null,0);
        }
    }

    @Override
    protected int getLItemCount() {
        // The header row always counts, so 0 entities give 1 row and 5 entities give 6 rows.
        return entities!=null ? entities.size()+1 : 1;
    }

    /**
     * Both the typeface and the colour are set in each branch, so a recycled name view never keeps
     * the style of an earlier author. Colours are read through the application context.
     */
    public static void setTypeFace(Context context,TextView textView,long account){
        // Account 405 is highlighted in bold with the main colour
        if(account==405L){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(MyApplication.getContexts().getResources().getColor(R.color.mainColor));
        }else{
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(MyApplication.getContexts().getResources().getColor(R.color.text_black));
        }
    }

    @Override
    protected int getLItemViewType(int position) {
        // Only the first row is the header, and every later row is a post.
        if(position == 0) {
            return  TYPE_TOP;
        }else {
            return  TYPE_STICKER;
        }
    }
    /**
     * Inner rather than static so that it can reach the adapter's listener and fragment. It is
     * always bound with a null entity and position 0.
     */
    public   class HomeTopHolder extends BaseHolder<StickerEntity>{
        /**
         * These field initializers run after super(itemView), so itemView is already set when the
         * lookups run.
         */
        TextView  newRecodTv= (TextView) itemView.findViewById(R.id.new_recod_tv);
        TextView  myCommentTv= (TextView) itemView.findViewById(R.id.my_recod_tv);
        ImageView  newLeftIconTv=  (ImageView) itemView.findViewById(R.id.new_left_icon_iv);
        ImageView  newRightIconTv=  (ImageView) itemView.findViewById(R.id.new_right_icon_iv);
        ImageView  myLeftIconTv=  (ImageView) itemView.findViewById(R.id.my_left_icon_iv);
        ImageView  myRightIconTv=  (ImageView) itemView.findViewById(R.id.my_right_icon_iv);
        ImageView  headIv=  (ImageView) itemView.findViewById(R.id.head_iv);
        public HomeTopHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void refreshData(StickerEntity entity, int position) {
            super.refreshData(entity, position);
            // Listeners are reattached on each bind. Each ClickImp instance tells the views apart
            // by identity, so one class serves all three views.
            newRecodTv.setOnClickListener(new FollowAdapter2.HomeTopHolder.ClickImp());
            myCommentTv.setOnClickListener(new FollowAdapter2.HomeTopHolder.ClickImp());
            headIv.setOnClickListener(new FollowAdapter2.HomeTopHolder.ClickImp());
        }

        /**
         * Type 0 shows the icon pair beside the new-records tab and type 1 shows the pair beside
         * the mine tab, hiding the other pair; any other value changes nothing. The listener is
         * told before the icons change.
         */
        private void setTextColor(int type){
            if(type == 0){
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(newRecodTv, myCommentTv, 0);
                }
                newLeftIconTv.setVisibility(View.VISIBLE);
                newRightIconTv.setVisibility(View.VISIBLE);
                myLeftIconTv.setVisibility(View.GONE);
                myRightIconTv.setVisibility(View.GONE);

            }else if(type == 1){
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(newRecodTv, myCommentTv, 1);
                }
                newLeftIconTv.setVisibility(View.GONE);
                newRightIconTv.setVisibility(View.GONE);
                myLeftIconTv.setVisibility(View.VISIBLE);
                myRightIconTv.setVisibility(View.VISIBLE);
            }
        }
        /**
         * Tab index 0 pairs with fragment type 2 and index 1 with fragment type 1, so the two
         * numbering schemes must be kept in step when either changes.
         */
        public   class ClickImp implements  View.OnClickListener{
            @Override
            public void onClick(View v) {
                if(v ==  newRecodTv){
                    // Tapping the active tab does nothing. For example, with visibleType 1 a tap
                    // here switches the icons and calls changeType(2); a second tap then sees 2
                    // and skips.
                    if(activity.visibleType !=  2){
                        setTextColor(0);
                        activity.changeType(2);
                    }
                }else if(v ==  myCommentTv){
                    if(activity.visibleType !=  1){
                        setTextColor(1);
                        activity.changeType(1);
                    }
                }else if (v ==  headIv){
                    headIv.getContext().startActivity(new Intent(headIv.getContext(), PunchClockActivity.class));
                    // overridePendingTransition has to follow startActivity to apply the fade-in
                    // to that launch.
                    activity.getActivity().overridePendingTransition(R.anim.alpha_in, 0);
                }
            }
        }
    }
    /**
     * This holder is static and takes its resources from its own view's context.
     * followShow hides the follow button, and a non-null userEntity stops a tap on the head from
     * opening that same author's page.
     */
    public static class StickerHolder extends BaseHolder<StickerEntity> implements View.OnClickListener {
        ImageView moreIv;
        TextView zanTv;
        TextView pinglunTv;
        TextView recodCount;
        TextView userName;
        TextView recodTime;
        TextView followSate;
        TextView fabulousName;
        ImageView fabulousImage;
        ImageView recodImage;
        TextView commentOneText;
        CircleImageView userLogo;
        TextView text;
        LinearLayout imagerLayout;
        LinearLayout userMessageLl;
        LinearLayout commentOneLl;
        LinearLayout fabulousLl;
        TextView lookAllTv;
        TextView hideTv;
        /**
         * followShow and userEntity are fixed per holder by the constructor and are not changed by
         * binding.
         */
        boolean followShow=false;
        /**
         * Holds the post from the latest refreshData. Every click handler reads it, so any tap
         * before the first bind would find it null.
         */
        StickerEntity stickerEntity;
        boolean isClicked;
        /**
         * Recomputed on each bind by comparing the post's author id with the logged-in account id.
         */
        boolean isMine;
        /**
         * Holds the screen width, not a height; the picture width is derived from it.
         */
        int height;
        UserEntity userEntity;
        private EditFragment editFragment;
        Context context;
        public StickerHolder(View itemView,boolean followShow,UserEntity userEntity) {
            super(itemView);
            context=itemView.getContext();
            this.followShow=followShow;
            this.userEntity=userEntity;
            userName=(TextView)itemView.findViewById(R.id.user_name_tv);
            recodTime=(TextView)itemView.findViewById(R.id.comment_time_tv);
            followSate=(TextView)itemView.findViewById(R.id.follow_tv);
            recodCount=(TextView)itemView.findViewById(R.id.recod_count_tv);
            text= (TextView) itemView.findViewById(R.id.text_tv);
            fabulousName= (TextView) itemView.findViewById(R.id.comment_names_tv);
            commentOneText= (TextView) itemView.findViewById(R.id.comment1_text_tv);

            userLogo=(CircleImageView) itemView.findViewById(R.id.user_logo_iv);
            imagerLayout=(LinearLayout)itemView.findViewById(R.id.imagerLayout);
            commentOneLl = (LinearLayout) itemView.findViewById(R.id.comment_one_ll);
            fabulousLl=(LinearLayout)itemView.findViewById(R.id.fabulous_ll);
            fabulousImage= (ImageView) itemView.findViewById(R.id.comment_iv);
            recodImage= (ImageView) itemView.findViewById(R.id.recod_iv);
            lookAllTv= (TextView) itemView.findViewById(R.id.look_all_tv);
            userMessageLl= (LinearLayout) itemView.findViewById(R.id.user_message_ll);
            moreIv= (ImageView) itemView.findViewById(R.id.more_iv);
            zanTv= (TextView) itemView.findViewById(R.id.zan_count_tv);
            pinglunTv= (TextView) itemView.findViewById(R.id.pinglun_count_tv);
            hideTv = (TextView) itemView.findViewById(R.id.hiddenText);
            itemView.setOnClickListener(this);
            fabulousImage.setOnClickListener(this);
            recodImage.setOnClickListener(this);
            imagerLayout.setOnClickListener(this);
            userMessageLl.setOnClickListener(this);
            commentOneLl.setOnClickListener(this);
            lookAllTv.setOnClickListener(this);
            followSate.setOnClickListener(this);
            moreIv.setOnClickListener(this);
            height=ScreenUtils.getScreenWidth(itemView.getContext());
        }
        @Override
        public void refreshData(final StickerEntity entity, int position) {
            super.refreshData(entity, position);
            // Id of the logged-in account, compared with the post's author id to decide the isMine
            // case.
            int id= Account.getInstance(itemView.getContext()).getAccountInfo().getId();
            this.isMine=entity.getAccount_id()==id;
            stickerEntity=entity;
            String countTitle=String.format(itemView.getContext().getString(R.string.clock_count_title),entity.getSqn());
            recodCount.setText(countTitle);
            // For the user's own posts, the name and avatar come from the account's main role
            // instead of the entity. For another author with no account object, both views keep
            // whatever a recycled row showed before.
            if(isMine){
                userName.setText(Account.getInstance(itemView.getContext()).getMainRoleInfo().getNickname());
                RoleInfo info = Account.getInstance(itemView.getContext()).getMainRoleInfo();
                ImageLoad.setIcon(itemView.getContext(), userLogo,  info.getIcon_image_path(), R.mipmap.default_head_image);

            }else{
                if (entity.getAccount() != null) {
                    userName.setText(entity.getAccount().getNickname());
                    ImageLoad.setIcon(itemView.getContext(), userLogo,  entity.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
                }
            }
            setTypeFace(context,userName,entity.getAccount_id());
            recodTime.setText(TimeUtil.getTimeSlot(itemView.getContext(),entity.getTs()));
            if(TextUtils.isEmpty(entity.getMsg())){
                text.setVisibility(View.GONE);
            }else {
                text.setVisibility(View.VISIBLE);
                text.setText( entity.getMsg());
            }
            // The old image view is removed before a new one is added, so a recycled row never
            // stacks pictures. The width is the screen width minus 24dp; for example, a 1080px
            // screen at density 3 gives 1080 - 72 = 1008px, which goes with the picture size to
            // getImagerParams.
            if(entity.getPic()!=null&&entity.getPic().length()>0){
                imagerLayout.setVisibility(View.VISIBLE);
                int imagerWidth=height- ViewUtil.dip2px(itemView.getContext(),24.0F);
                imagerLayout.removeAllViews();
                ImageView img=new ImageView(itemView.getContext());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params=StickerImagerUtils.getImagerParams(params,imagerWidth,entity.getPic_size());
                imagerLayout.addView(img,params);
                ImageLoad.setIcon(itemView.getContext(),img, entity.getPic(),R.drawable.sticker_defualt_d);
            }else{
                imagerLayout.setVisibility(View.GONE);
            }
            // The like icon follows getLike, and the names row is shown only when at least one
            // liker exists.
            likeBt(entity.getLike());
            likedNames(entity);
            // With no author object, the follow button and the more icon keep the visibility set
            // by an earlier binding.
            if (entity.getAccount() != null)
                followBt(entity.getAccount());
            hideTv.setVisibility(entity.isHindden() ? View.VISIBLE : View.GONE);
            // A null list shows "0"; otherwise the list size is shown as text.
            zanTv.setText(entity.getLiked_by()==null?"0":entity.getLiked_by().size()+"");
            pinglunTv.setText(entity.getReplies()==null?"0":entity.getReplies().size()+"");
            // The preview row depends only on the list not being null, so an empty list still
            // shows it. "Look all" needs at least two replies: with 1 reply only the preview
            // shows, and with 3 replies both show.
            if(entity.getReplies()==null){
                commentOneLl.setVisibility(View.GONE);
                lookAllTv.setVisibility(View.GONE);
            }else {
                commentOneLl.setVisibility(View.VISIBLE);
                lookAllTv.setVisibility(View.GONE);
                commentOneText.setText(entity.getMReplies(itemView.getContext()));
                if(entity.getReplies().size()>=2) {
                    lookAllTv.setVisibility(View.VISIBLE);
                }else{
                    lookAllTv.setVisibility(View.GONE);
                }
            }
        }



        private void textChange(final TextView oneText, final int i) {
            final StringBuffer sb = new StringBuffer();

            Layout layout = oneText.getLayout();
            int count= oneText.getLayout().getLineCount();
            String text = layout.getText().toString();
            String temp ="";
            for (int j = 0; j < count-1; j++) {
                int start = layout.getLineStart(j);
                int end = layout.getLineEnd(j);
                String line = text.substring(start, end);
                temp += line+"\\n";
                sb.append(temp);
                if(j>i) break;
            }
            oneText.setText(sb.toString()+"...");
        }

        /**
         * For the user's own post, the follow button becomes INVISIBLE, which keeps its space, and
         * the more icon is shown instead. For other authors the more icon is removed and
         * followShow decides whether the button is shown.
         */
        private void followBt(UserEntity entity) {
            if(entity.getAccount_id()==Account.getInstance(itemView.getContext()).getAccountInfo().getId()){
                followSate.setVisibility(View.INVISIBLE);
                moreIv.setVisibility(View.VISIBLE);
                return;
            }
            moreIv.setVisibility(View.GONE);
            if(followShow){
                followSate.setVisibility(View.GONE);
            }else {
                followSate.setVisibility(View.VISIBLE);
            }

            // Both states are looked up by the author id. Mutual follows and one-way follows are
            // made unclickable; every other case, including an author who follows the user without
            // being followed back, shows the clickable add style.
            boolean followerState = FollowerMyImp.init(itemView.getContext()).isMyFollowed(entity.getAccount_id());
            boolean fansState=FansImp.init(itemView.getContext()).isFollowMe(entity.getAccount_id());
            if(followerState&&fansState){
                followSate.setClickable(false);
                followSate.setText(R.string.follower_together);
                followSate.setBackground(context.getResources().getDrawable(R.drawable.follow_foll_each_otherbg));
                followSate.setTextColor(context.getResources().getColor(R.color.community_followed_ed_bg));
            }else{
                if(followerState){
                    followSate.setClickable(false);
                    followSate.setText(R.string.follower_on);
                    followSate.setBackground(context.getResources().getDrawable(R.drawable.follow_foll_bg));
                    followSate.setTextColor(context.getResources().getColor(R.color.community_followed));
                } else{
                    followSate.setClickable(true);
                    followSate.setText(R.string.follower_add);
                    followSate.setBackground(context.getResources().getDrawable(R.drawable.follow_foll_add_bg));
                    followSate.setTextColor(context.getResources().getColor(R.color.community_followed_ing_bg));
                }
            }
        }

        /**
         * The row is shown only for a non-null, non-empty liker list, and its text is built by the
         * entity from its own likers.
         */
        private void likedNames(StickerEntity entity) {
            if(entity.getLiked_by()!=null&&!entity.getLiked_by().isEmpty()){
                fabulousLl.setVisibility(View.VISIBLE);
                fabulousName.setText(entity.getLikeNames(itemView.getContext()));
            }else{
                fabulousLl.setVisibility(View.GONE);
            }
        }

        private void likeBt(boolean like) {
            if(like){
                fabulousImage.setImageResource(R.mipmap.follow_fabulous_haved_icon);
            }else{
                fabulousImage.setImageResource(R.mipmap.follow_fabulous_icon);
            }
        }

        /**
         * Views are matched by identity. The whole item, the reply preview and "look all" all open
         * the same detail screen.
         */
        @Override
        public void onClick(View v) {
            if(v == itemView){
                detaiClick(v);
            }else if(v==fabulousImage){
                likeClick(v);
            }else if(v==recodImage){
                commentClick(v);
            }else if(v==userMessageLl){
                headClick(v);
            }else if(v==followSate){
                followClick(v);
            }else if(v==imagerLayout){
                // The photo screen is given the picture string of the bound post.
                PhoteViewActivity.startPhotoActivity(itemView.getContext(),stickerEntity.getPic());
            }else if(v==commentOneLl){
                detaiClick(v);
            }else if(v==lookAllTv){
                detaiClick(v);
            }else if(v==moreIv){
                showPop(moreIv);
            }
        }

        /**
         * The whole bound entity travels under the key "currSticker", the same key commentClick
         * uses.
         */
        private void detaiClick(View v) {
            Intent intent=new Intent(v.getContext(),StickerDetailActivity.class);
            intent.putExtra("currSticker",stickerEntity);
            v.getContext().startActivity(intent);
        }
        private void commentClick(View v) {
                // The view's context is cast to Activity here, so the list must be inflated
                // with an Activity context or this cast throws.
                Activity intent=(Activity) context;
                Intent it=new Intent(v.getContext(), PunchClockCommentActivity.class);
                it.putExtra("currSticker",stickerEntity);
                intent.startActivity(it);
                intent.overridePendingTransition(0,0);
        }
        /**
         * Returns at once when the network check fails. When userEntity is set, the post must
         * carry an author object because its id is read here.
         */
        public void headClick(View v) {
            if(!NetworkHintUtil.judgeNetWork(itemView.getContext())){
                return;
            }
            if(userEntity!=null&&userEntity.getAccount_id()==stickerEntity.getAccount().getAccount_id()){
                return;
            }
            Intent intent=new Intent(v.getContext(),SqHomePageActivity.class);
            intent.putExtra(UserEntity.class.getSimpleName(),stickerEntity.getAccount());
            intent.putExtra("user","other");
            v.getContext().startActivity(intent);
        }

        /**
         * Adds a new EditFragment into the comment_edit container, which must exist in the given
         * activity's layout. commitAllowingStateLoss lets the commit go through even after the
         * activity state is saved, but then the change can be lost on restore.
         */
        public void editView(FragmentActivity activity) {

            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            editFragment = new EditFragment();
            editFragment.submitListener(editSub);
            ft.add(R.id.comment_edit, editFragment);
            ft.commitAllowingStateLoss();

        }
        /**
         * On submit, the edit fragment created by editView closes its text input, so editView must
         * run before this listener fires.
         */
        View.OnClickListener editSub = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editFragment.closeEditText();
                new CommentEntity();
            }
        };
        /**
         * Sends the follow request for the bound author. On success followBt runs again with the
         * same account object and reads the follow state afresh; on failure the button stays as it
         * was.
         */
        private void followClick(View v) {
            isClicked = true;
            MatterOperator.Builder bu=new MatterOperator.Builder();
            bu.context=v.getContext();
            final UserEntity account=stickerEntity.getAccount();
            bu.userEntity=account;
            bu.account_id=stickerEntity.getAccount_id();
            bu.addCallBack(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object o) {
                    followBt(account);
                }

                @Override
                public void onFailure(String message, int code) {

                }
            });
            MatterOperator.followClock(bu);
        }

        /**
         * parent_id carries the post id and account_id carries the author's id, and the result
         * goes to the shared commentUPcallback.
         */
        public void likeClick(View v) {
            MatterOperator.Builder bu=new MatterOperator.Builder();
            bu.context=v.getContext();
            bu.account_id=stickerEntity.getAccount_id();
            bu.parent_id = stickerEntity.getId();//主贴id
            bu.addCallBack(commentUPcallback);
            MatterOperator.likeClock(bu);
        }


        /**
         * The redraw reads the like state back from stickerEntity, so the icon changes only if the
         * entity's state has changed by the time this runs. The scale animation plays on each
         * success regardless.
         */
        HttpsEngine.HttpsCallback commentUPcallback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object response) {
                likeBt(stickerEntity.getLike());
                AnimaUtil.scale(fabulousImage);
                likedNames(stickerEntity);
            }
            @Override
            public void onFailure(String msg, int statusCode) {

            }
        };

        /**
         * Ownership is checked again at tap time, and the popup gets mode 2 for the user's own
         * post and 1 for anyone else's. A tap inside the popup opens the matching dialog.
         */
        public void showPop(View view) {
            final boolean isMine=stickerEntity.getAccount_id()==Account.getInstance(itemView.getContext()).getAccountInfo().getId();
            StickerTipPop pop=new StickerTipPop(view.getContext(), isMine?2:1);
            pop.showThisPop(view);
            pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReportOrDeteltPop(isMine);
                }
            });
        }

        /**
         * The user's own post opens the delete dialog, and any other post opens the report dialog,
         * both built for the bound entity.
         */
        public void showReportOrDeteltPop(boolean isMe) {

            ReportOrDeleteDialog reportOrDeleteDialog =
                    new ReportOrDeleteDialog(itemView.getContext(),
                            isMe ? ReportOrDeleteDialog.TYPE_DELETE : ReportOrDeleteDialog.TYPE_REPORT, stickerEntity, null);
            reportOrDeleteDialog.show();
        }
    }
    /**
     * Gets both header tab text views and the selected tab index, 0 or 1, so the host can restyle
     * the tabs.
     */
    public interface OnItemClickListener{
        void onItemClick(TextView tv1, TextView tv2, int state);
    }
}
