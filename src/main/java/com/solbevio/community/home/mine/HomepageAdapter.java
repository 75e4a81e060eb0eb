/*
 * Shows a profile page as a list: a header row at position 0 with the user's details, signature
 * editor and follow button, and one row per sticker below it. setData turns each sticker into a
 * DataViewParam in list order, comparing it with the sticker before it so a row can hide its year
 * or date when it repeats. onBindLViewHolder offsets positions by one for the header. The header
 * holder reads the logged-in account and local follow stores to choose what to show, sends
 * signature edits and follow changes, and rebinds itself through notifyItemChanged(0) after a
 * follow change succeeds.
 */
package com.solbevio.community.home.mine;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.dialog.TipDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.Utils.imp.StickerAllImp;
import com.solbevio.community.home.mine.collect.CollectActivity;
import com.solbevio.community.home.mine.follow.FollowActivity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的各view 适配器
 */
public class HomepageAdapter extends LRecyclerViewAdapter {

    /**
     * View type ids taken from string hash codes; they only need to differ. getLItemViewType gives
     * TYPE1 to position 0 and TYPE2 to every other position.
     */
    private static final int TYPE1 = String.valueOf("head").hashCode();
    private static final int TYPE2 = String.valueOf("data").hashCode();

    /**
     * Last sticker that getSameDate processed. initData resets it so the first sticker of a new
     * list is compared with nothing.
     */
    private StickerEntity preStickerEntity;
    /**
     * One entry per sticker, in the same order as entities; index i is shown at adapter position i
     * + 1.
     */
    private List<DataViewParam> dataViewParams = new ArrayList<>();
    private List<StickerEntity> entities;
    private UserEntity account;

    /**
     * Order matters: initData must run before coverData, or old params would stay in the list and
     * the first new sticker would be compared with the last old one. Null or empty data leaves
     * only the header row.
     */
    public void setData(List<StickerEntity> data) {
        initData();
        entities = data;
        coverData();
        notifyDataSetChanged();
    }

    private void initData() {
        dataViewParams.clear();
        preStickerEntity = null;
    }

    /**
     * The header row receives this account on its next bind through onBindLViewHolder.
     */
    public void setAccount(UserEntity account) {
        this.account = account;
        notifyDataSetChanged();
    }

    private void coverData() {
        if (null == entities || entities.isEmpty()) {
            return;
        }

        // getSameDate depends on this loop going in list order, because each call compares against
        // the sticker handled just before it.
        for (StickerEntity sticker : entities) {
            DataViewParam param = new DataViewParam(sticker);
            boolean[] booleans = getSameDate(sticker);
            param.setSameYear(booleans[0]);
            param.setSameDay(booleans[1]);
            dataViewParams.add(param);
        }

    }

    /**
     * 0 是否与上一条同年  1 是否与上一条同一天
     */
    private boolean[] getSameDate(StickerEntity sticker) {

        boolean isSameYear = false;
        boolean isSameDay = false;

        // The first sticker has no predecessor, so both flags stay false and its year and date are
        // always shown. Example: previous 2020-03-05, current 2020-03-06 gives sameYear true and
        // sameDay false, so the date shows and the year header is hidden.
        if (null != preStickerEntity) {
            String pre = TimeUtil.parseTimes(preStickerEntity.getTs(), "yyyy-MM-dd");
            String before = TimeUtil.parseTimes(sticker.getTs(), "yyyy-MM-dd");
            isSameYear = pre.split("-")[0].equals(before.split("-")[0]);
            isSameDay = pre.equals(before);
        }

        // Recorded after the comparison so the next sticker is compared with this one.
        preStickerEntity = sticker;
        return new boolean[]{isSameYear, isSameDay};
    }

    /**
     * Returns null for any other view type. The header holder is created with the account known at
     * that moment, which may still be null before setAccount.
     */
    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        if (viewType == TYPE1) {
            // Kept in viewHodler so checkSignatureUp can reach the header.
            viewHodler = new HeadViewHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_head, parent, false), account);
            holder = viewHodler;
        } else if (viewType == TYPE2) {
            holder = new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_data, parent, false));
        }
        return holder;
    }

    /**
     * The most recently created header holder, or null if none has been created.
     */
    private HeadViewHodler viewHodler;

    /**
     * Data rows subtract one for the header; for example, position 3 binds dataViewParams index 2
     * and passes 2 as the holder's position.
     */
    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            dataViewHolder.refreshData(dataViewParams.get(position - 1), position - 1);
        } else if (holder instanceof HeadViewHodler) {
            HeadViewHodler headViewHolder = (HeadViewHodler) holder;
            headViewHolder.refreshData(account, 0);
        }
    }

    /**
     * One header plus one row per param, so an empty or null list still gives 1.
     */
    @Override
    protected int getLItemCount() {
        int count = (dataViewParams == null ? 0 : dataViewParams.size());
        count++;
        return count;
    }

    @Override
    protected int getLItemViewType(int position) {
        if (position == 0) {
            return TYPE1;
        } else {
            return TYPE2;
        }
    }

    /**
     * Lets the screen retry a signature upload that has not yet succeeded. It does nothing before
     * the header holder exists.
     */
    public void checkSignatureUp() {
        if (viewHodler != null) {
            viewHodler.checkSignatureUp();
        }
    }

    /**
     * Display values worked out once per sticker so binding only reads fields.
     */
    public class DataViewParam {
        boolean isSameYear;
        boolean isSameDay;
        char[] years;
        String day;
        String month;
        String imageUrl;
        String content;
        boolean ishidden;

        public DataViewParam(StickerEntity entity) {
            // The timestamp is formatted and split into year, month and day; for example,
            // "2021-07-09" gives years '2','0','2','1', month "07" and day "09".
            String[] ss = TimeUtil.parseTimes(entity.getTs(), "yyyy-MM-dd").split("-");
            this.years = ss[0].toCharArray();
            this.month = ss[1];
            this.day = ss[2];
            this.imageUrl = entity.getPic();
            this.content = entity.getMsg();
            // Hidden only when the value equals "y"; null or any other value counts as visible.
            this.ishidden = entity.getHidden() == null ? false : entity.getHidden().equals("y");
        }

        public boolean isSameYear() {
            return isSameYear;
        }

        public void setSameYear(boolean sameYear) {
            isSameYear = sameYear;
        }

        public boolean isSameDay() {
            return isSameDay;
        }

        public void setSameDay(boolean sameDay) {
            isSameDay = sameDay;
        }
    }

    public class HeadViewHodler extends BaseHolder<UserEntity> implements View.OnClickListener {
        CircleImageView headImg;
        CustomTextView name;
        CustomTextView follow;
        CustomTextView fans;
        CustomTextView collect;
        CustomTextView followBt;
        EditText tagEdit;
        View collectLine;
        UserEntity account;

        public HeadViewHodler(View itemView) {
            super(itemView);
            tagEdit = (EditText) itemView.findViewById(R.id.homepage_edit_text);
            headImg = (CircleImageView) itemView.findViewById(R.id.homepage_head_img);
            name = (CustomTextView) itemView.findViewById(R.id.homepage_head_name);
            follow = (CustomTextView) itemView.findViewById(R.id.homepage_bt_follow);
            fans = (CustomTextView) itemView.findViewById(R.id.homepage_bt_fans);
            collect = (CustomTextView) itemView.findViewById(R.id.homepage_bt_colloct);
            followBt = (CustomTextView) itemView.findViewById(R.id.homepage_follow);
            collectLine = itemView.findViewById(R.id.homepage_bt_colloct_line);
            // All five views share this holder's onClick, which picks the action by comparing the
            // view's identity.
            followBt.setOnClickListener(this);
            follow.setOnClickListener(this);
            fans.setOnClickListener(this);
            collect.setOnClickListener(this);
            tagEdit.setOnClickListener(this);
        }

        public void checkSignatureUp() {
            // hasSignatureUp starts true, so nothing is sent until the user presses Done; after
            // that it stays false until a request succeeds.
            if (!hasSignatureUp) {
                signotureReq();
            }
        }

        boolean hasSignatureUp = true;

        public HeadViewHodler(View itemView, UserEntity account) {
            this(itemView);
            this.account = account;
        }

        /**
         * Called on every refresh, so each call replaces the previous listener rather than adding
         * a new one.
         */
        private void editLisenter() {
            tagEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Marked pending before the request so that a failed or rejected attempt
                        // can be retried later through checkSignatureUp.
                        hasSignatureUp = false;
                        signotureReq();
                        return true;
                    }
                    return false;
                }
            });

        }

        private void signotureReq() {
            // Blank text, or text over 32 by StandardUtil's length rule, shows a toast and sends
            // nothing, which leaves hasSignatureUp false.
            if (tagEdit.getText().toString().trim().equals("") || StandardUtil.isTextLengthLimitOver(tagEdit.getText().toString(), 32)) {
                Toast.makeText(itemView.getContext(), R.string.signatureLengthOver, Toast.LENGTH_SHORT).show();
                return;
            }

            HttpsHelper.getInstance(itemView.getContext()).signature(tagEdit.getText().toString(), new HttpsEngine.HttpsCallback() {
                // Captured when the callback is created, so the account stores the text that was
                // sent, not later edits.
                String msg = tagEdit.getText().toString();

                @Override
                public void onSuccess(Object object) {
                    ScreenUtils.hideSoftKeyboard(tagEdit);
                    account.setSignature(msg);
                    hasSignatureUp = true;
                    tagEdit.setFocusable(false);
                }

                @Override
                public void onFailure(String msg, int code) {
                }
            });
        }

        /**
         * With a null entity only the base refresh runs, and the views keep their previous
         * content.
         */
        @Override
        public void refreshData(UserEntity entity, int position) {
            super.refreshData(entity, position);
            if (entity == null) {
                return;
            }
            this.account = entity;
            ImageLoad.setIcon(headImg, entity.getIcon_image_path(), R.mipmap.default_head_image);
            name.setText(entity.getNickname());
            fans.setText(String.format(itemView.getContext().getString(R.string.fans_count), entity.getFollower_cnt()));
            // isMine compares the shown profile with the logged-in account's id; the same
            // comparison below decides whether the signature can be edited.
            int id = Account.getInstance(itemView.getContext()).getAccountInfo().getId();
            isMine = this.account.getAccount_id() == id;
            tagEdit.setText(entity.getSignature());
            // On the user's own profile, the collect and follow counts come from local stores; for
            // other users, the follow count comes from the entity and the collect button and its
            // divider are removed.
            if (isMine) {
                collect.setVisibility(View.VISIBLE);
                collectLine.setVisibility(View.VISIBLE);
                collect.setText(String.format(itemView.getContext().getString(R.string.afav_cnt), StickerAllImp.init(itemView.getContext()).getColloctCnt(id)));
                follow.setText(String.format(itemView.getContext().getString(R.string.follow_count), FollowerMyImp.init(itemView.getContext()).getCount()));
            } else {
                collect.setVisibility(View.GONE);
                collectLine.setVisibility(View.GONE);
                follow.setText(String.format(itemView.getContext().getString(R.string.follow_count), account.getFollowing_cnt()));
            }

            if (isMine) {
                // INVISIBLE rather than GONE, so the button keeps its space in the layout.
                followBt.setVisibility(View.INVISIBLE);
            } else {
                followBt.setVisibility(View.VISIBLE);
                followState(entity);
            }

            // Editing is enabled and the edit icon shown only on the user's own profile.
            if (entity.getAccount_id() == Account.getInstance(itemView.getContext()).getAccountInfo().getId()) {
                tagEdit.setEnabled(true);
                tagEdit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.signature_edit, 0, 0, 0);
            } else {
                tagEdit.setEnabled(false);
                tagEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            editLisenter();
        }

        /**
         * The button's tag records what a click does: true means follow, false means ask before
         * unfollowing. Both directions give the "together" label, only the user following gives
         * "on", and every other case, including when the other user follows the user, gives "add".
         */
        private void followState(UserEntity entity) {
            boolean isMyFollow = FollowerMyImp.init(itemView.getContext()).isMyFollowed(entity.getAccount_id());
            boolean isFollow = FansImp.init(itemView.getContext()).isFollowMe(entity.getAccount_id());

            if (isMyFollow && isFollow) {
                followBt.setTag(false);
                followBt.setText(R.string.follower_together);
                followBt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_together, 0, 0, 0);
            } else if (isMyFollow) {
                followBt.setTag(false);
                followBt.setText(R.string.follower_on);
                followBt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_ok, 0, 0, 0);
            } else {
                followBt.setTag(true);
                followBt.setText(R.string.follower_add);
                followBt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_add, 0, 0, 0);
            }

            // Re-enables the button after followBtClick disabled it; the rebind after a successful
            // change passes through here.
            if (!followBt.isClickable()) {
                followBt.setClickable(true);
            }

        }

        /**
         * On the user's own profile this opens FollowActivity; for other users it opens
         * FansActivity with the account and a "follow" extra.
         */
        public void followClick(View v) {
            Intent intent;
            if (isMine) {
                intent = new Intent(v.getContext(), FollowActivity.class);
                v.getContext().startActivity(intent);
            } else {
                intent = new Intent(v.getContext(), FansActivity.class);
                intent.putExtra(UserEntity.class.getSimpleName(), account);
                intent.putExtra("follow", v.getContext().getString(R.string.clock_follow_cnt_title));
                v.getContext().startActivity(intent);
            }

        }

        /**
         * Always opens FansActivity, with the shown account and a "fans" extra.
         */
        public void fansClick(View v) {
            Intent intent;
            intent = new Intent(v.getContext(), FansActivity.class);
            intent.putExtra(UserEntity.class.getSimpleName(), account);
            intent.putExtra("fans", v.getContext().getString(R.string.clock_fans_cnt_title));
            v.getContext().startActivity(intent);
        }

        public void collectClick(View v) {
            Intent intent = new Intent(v.getContext(), CollectActivity.class);
            v.getContext().startActivity(intent);
        }

        /**
         * The tag set in followState is read back as a string; true starts a follow request and
         * false asks for confirmation before unfollowing. The button stays unclickable until the
         * callback responds.
         */
        public void followBtClick(View v) {
            if (Boolean.valueOf(v.getTag().toString())) {
                followBt.setClickable(false);
                MatterOperator.Builder builder = new MatterOperator.Builder();
                builder.context = v.getContext();
                builder.account_id = account.getAccount_id();
                builder.userEntity = account;
                builder.addCallBack(callback);
                MatterOperator.followClock(builder);
            } else {
                showTip();
            }
        }

        private void showTip() {
            // Any earlier dialog is dismissed first so that only one is tracked in mTipDialog.
            closeTipDailog();

            mTipDialog = new TipDialog(itemView.getContext());
            mTipDialog.setText(R.string.cancel_follow_tip);
            mTipDialog.setLeftButtonBackgound(R.drawable.white_bottom_left_corner_box);
            mTipDialog.setRightButtonBackgound(R.drawable.white_bottom_right_corner_box);
            mTipDialog.setButtonTextColor(itemView.getContext().getResources().getColor(R.color.black));
            mTipDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelFollowed(v);
                }
            });
            mTipDialog.showDialog();
        }

        /**
         * Runs from the dialog's click listener and uses the same shared callback as following.
         */
        private void cancelFollowed(View v) {
            MatterOperator.Builder builder = new MatterOperator.Builder();
            builder.context = v.getContext();
            builder.account_id = account.getAccount_id();
            builder.userEntity = account;
            builder.addCallBack(callback);
            MatterOperator.cancelFollowed(builder);
        }

        /**
         * Shared by follow and unfollow. On success it flips hasFollow and rebinds position 0,
         * which reruns followState and closes the dialog if one is open. On failure it only
         * re-enables the button.
         */
        HttpsEngine.HttpsCallback callback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {
                account.setHasFollow(!account.isHasFollow());
                notifyItemChanged(0);
                closeTipDailog();
            }

            @Override
            public void onFailure(String msg, int code) {
                followBt.setClickable(true);
            }
        };
        /**
         * The open confirmation dialog, or null; showTip and closeTipDailog keep it in step.
         */
        TipDialog mTipDialog;

        boolean isMine;

        @Override
        public void onClick(View v) {
            if (v == follow) {
                followClick(v);
            } else if (v == fans) {
                fansClick(v);
            } else if (v == collect) {
                collectClick(v);
            } else if (v == followBt) {
                followBtClick(v);
            } else if (v == tagEdit) {
                // A click makes the signature field focusable; a successful upload makes it
                // unfocusable again.
                tagEdit.setFocusable(true);
                tagEdit.setFocusableInTouchMode(true);
                tagEdit.requestFocus();
                tagEdit.findFocus();
            }
        }

        private void closeTipDailog() {
            if (mTipDialog != null) {
                mTipDialog.dismiss();
                mTipDialog = null;
            }
        }
    }

    /**
     * Draws one sticker row; the year header and date block are hidden when they repeat those of
     * the row above.
     */
    public class DataViewHolder extends BaseHolder<DataViewParam> {
        ImageView secretIcon;
        View dayLine;
        LinearLayout yearll;//年
        CustomTextView year1, year2, year3, year4;

        LinearLayout datell;//日期
        CustomTextView day, month;
        CustomTextView content;//内容
        ImageView img;


        public DataViewHolder(View itemView) {
            super(itemView);
            this.secretIcon = (ImageView) itemView.findViewById(R.id.homepage_data_secret_tag);
            this.dayLine = itemView.findViewById(R.id.homepage_day_line);
            this.yearll = (LinearLayout) itemView.findViewById(R.id.homepage_data_head_ll);
            this.datell = (LinearLayout) itemView.findViewById(R.id.homepage_date_ll);
            this.year1 = (CustomTextView) itemView.findViewById(R.id.homepage_data_head_t1);
            this.year2 = (CustomTextView) itemView.findViewById(R.id.homepage_data_head_t2);
            this.year3 = (CustomTextView) itemView.findViewById(R.id.homepage_data_head_t3);
            this.year4 = (CustomTextView) itemView.findViewById(R.id.homepage_data_head_t4);
            this.day = (CustomTextView) itemView.findViewById(R.id.homepage_date_day);
            this.month = (CustomTextView) itemView.findViewById(R.id.homepage_date_month);
            this.content = (CustomTextView) itemView.findViewById(R.id.homepage_data_content);
            this.img = (ImageView) itemView.findViewById(R.id.homepage_data_img);
        }

        @Override
        public void refreshData(DataViewParam dataViewParam, final int position) {
            super.refreshData(dataViewParam, position);

            if (dataViewParam.ishidden) {
                secretIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so rows line up whether or not a sticker is
                // hidden.
                secretIcon.setVisibility(View.INVISIBLE);
            }

            headUI(dataViewParam);
            dateUI(dataViewParam);
            content.setText(dataViewParam.content);
            ImageLoad.setIcon(img, dataViewParam.imageUrl, R.drawable.sticker_defualt_d);

            // position is the data index, so it indexes entities, which stay aligned with
            // dataViewParams. The "id" extra is a pair of the sticker's account id and sticker id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DetailActivity.class);
                    intent.putExtra("id", new long[]{(entities.get(position)).getAccount_id(), (entities.get(position)).getId()});
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * A row on the same day as the one before keeps its date space but hides the text, and
         * removes the day divider.
         */
        private void dateUI(DataViewParam dataViewParam) {
            day.setText(dataViewParam.day);
            month.setText(dataViewParam.month + itemView.getContext().getString(R.string.month));
            if (!dataViewParam.isSameDay()) {
                datell.setVisibility(View.VISIBLE);
                dayLine.setVisibility(View.VISIBLE);
            } else {
                datell.setVisibility(View.INVISIBLE);
                dayLine.setVisibility(View.GONE);
            }
        }

        /**
         * Reads four year characters, which the four-digit year from the date pattern supplies.
         */
        private void headUI(DataViewParam dataViewParam) {
            if (!dataViewParam.isSameYear()) {
                yearll.setVisibility(View.VISIBLE);
                year1.setText("" + dataViewParam.years[0]);
                year2.setText("" + dataViewParam.years[1]);
                year3.setText("" + dataViewParam.years[2]);
                year4.setText("" + dataViewParam.years[3]);
            } else {
                yearll.setVisibility(View.GONE);
            }
        }
    }
}
