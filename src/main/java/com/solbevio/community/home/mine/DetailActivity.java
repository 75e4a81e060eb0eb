/*
 * Shows one sticker entry fetched from the server using the two ids passed in the intent. onCreate
 * hands the id array to getSticker, and only a successful response binds the views (initView) and
 * fills them (initValue). The fetched entity in stickerEntity is the state every handler shares:
 * liking changes it in place and refreshes the like icon and names, and the comment screen sends
 * back an updated entity that is rendered again through initValue. The edit button opens a
 * confirmation dialog whose click listener passes the entity to the delete operation.
 */
package com.solbevio.community.home.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.dialog.TipDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.AnimaUtil;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.matter.PhoteViewActivity;
import com.solbevio.community.matter.comment.CommentActivity;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.view.HeightTextLayout;
import com.solbevio.community.view.SelectDialog;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class DetailActivity extends DragActivity implements View.OnClickListener {

    /**
     * Intent extra key; its value must be a long array with at least two elements, because
     * getSticker reads id[0] and id[1].
     */
    public static final String INTENT_FLAG = "id";
    /**
     * Request code for the comment screen, matched in onActivityResult to take back the updated
     * entity.
     */
    static final int REQUEST_FLAG = 1001;
    ImageView commentBt;
    ImageView likeBt;
    CustomTextView likeNames;
    HeightTextLayout.Config config;
    HeightTextLayout textLayout;
    CustomTextView content;
    ImageView editBt;
    FrameLayout imgll;
    /**
     * Height in pixels applied to the image container; initView sets it to the screen width.
     */
    int height;
    ImageView img;
    StickerEntity stickerEntity;
    LinearLayout commentsLL;
    CustomTextView commentNames;
    CustomTextView commentCnt;
    SelectDialog selectDialog;
    TipDialog mTipDialog;
    LinearLayout likeNamell;
    /**
     * True when the entity's account id equals the logged-in account id; when false, initValue
     * hides the edit button.
     */
    boolean isMyClock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Without this extra the method returns before any request, so no views are bound and the
        // layout stays unfilled.
        long[] id = getIntent().getLongArrayExtra(INTENT_FLAG);
        if (id == null) return;
        getSticker(id);
    }

    /**
     * Renders stickerEntity into views that initView has already bound and into the config it
     * created, so it must run after initView; it is also run again whenever the comment screen
     * returns a new entity.
     */
    private void initValue() {
        // The like flag is rebuilt from liked_by rather than taken from the response, so the icon
        // reflects whether the current account appears in that list.
        stickerEntity.setLike(isliked() ? "y" : "n");
        isMyClock = stickerEntity.getAccount_id() == Account.getInstance(this).getAccountInfo().getId();
        config.text = String.format(getString(R.string.clock_count_title), stickerEntity.getSqn());
        textLayout.setConfig(config).init();
        if (TextUtils.isEmpty(stickerEntity.getMsg())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(stickerEntity.getMsg());
        }
        imgll.setVisibility(View.VISIBLE);
        // The container keeps its other layout params and only takes the stored height, so the
        // image area is as tall as the screen is wide.
        ViewGroup.LayoutParams params = imgll.getLayoutParams();
        params.height = height;
        imgll.setLayoutParams(params);
        ImageLoad.setIcon(getApplicationContext(), img, stickerEntity.getPic(), R.drawable.sticker_defualt_d);

        likeBt(stickerEntity.getLike());
        likedNames(stickerEntity);
        // A null reply list hides the comments block, but an empty non-null list still shows it,
        // with a count of 0.
        if (stickerEntity.getReplies() == null) {
            commentsLL.setVisibility(View.GONE);
        } else {
            commentsLL.setVisibility(View.VISIBLE);
            commentNames.setText(stickerEntity.getMReplies(this));
            commentCnt.setText(String.format(getString(R.string.clock_comment_cnt_title), stickerEntity.getReplies().size()));
        }
        // This only ever hides the button; nothing here makes it visible again after a later
        // initValue call.
        if (!isMyClock) {
            editBt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the views, routes clicks from five of them to onClick and prepares the title config at
     * size 26; initValue depends on every field set here.
     */
    private void initView() {
        commentCnt = (CustomTextView) findViewById(R.id.detail_comment_cnt_ll);
        likeNamell = (LinearLayout) findViewById(R.id.detail_like_names_ll);

        editBt = (ImageView) findViewById(R.id.detail_bt);
        content = (CustomTextView) findViewById(R.id.detail_content);
        imgll = (FrameLayout) findViewById(R.id.detail_img_ll);
        img = (ImageView) findViewById(R.id.detail_img);
        likeBt = (ImageView) findViewById(R.id.detail_like);
        commentBt = (ImageView) findViewById(R.id.detail_comment);
        textLayout = (HeightTextLayout) findViewById(R.id.detail_count);
        likeNames = (CustomTextView) findViewById(R.id.detail_like_names);
        commentsLL = (LinearLayout) findViewById(R.id.detail_comments_ll);
        commentNames = (CustomTextView) findViewById(R.id.detail_comments);
        img.setOnClickListener(this);
        likeBt.setOnClickListener(this);
        commentBt.setOnClickListener(this);
        commentsLL.setOnClickListener(this);
        editBt.setOnClickListener(this);

        config = new HeightTextLayout.Config();
        config.textSize = 26;
        config.textColor = getResources().getColor(R.color.matter_common);
        textLayout.setConfig(config);

        height = ScreenUtils.getScreenWidth(this);

    }

    /**
     * Requests the entry identified by id[0] and id[1], parses the response as a list and keeps
     * only its first element; a null or empty list returns silently, leaving the views unbound.
     */
    private void getSticker(long[] id) {
        HttpsHelper.getInstance(this).takeClock(id[0], id[1],
                new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        List<StickerEntity> list = JsonMapper.fromJson(data, new TypeReference<List<StickerEntity>>() {
                        });
                        if (list == null || list.isEmpty()) return;
                        stickerEntity = list.get(0);
                        initView();
                        initValue();
                    }

                    @Override
                    public void onFailure(String msg, int errorCode) {
                        // Failures only show the server message as a short toast; the screen stays
                        // empty.
                        show(DetailActivity.this, msg);
                    }
                });
    }

    /**
     * Hides the liked-by row when the list is null or empty, otherwise fills it with the names the
     * entity formats.
     */
    private void likedNames(StickerEntity stickerEntity) {
        if (stickerEntity.getLiked_by() == null || stickerEntity.getLiked_by().isEmpty()) {
            likeNamell.setVisibility(View.GONE);
        } else {
            likeNamell.setVisibility(View.VISIBLE);
            likeNames.setText(stickerEntity.getLikeNames(this));
        }
    }

    /**
     * The icon is filled when the given flag is true or when the current account is found in
     * liked_by, so either condition alone is enough.
     */
    private void likeBt(boolean isLike) {
        if (isLike || isliked()) {
            likeBt.setImageResource(R.mipmap.follow_fabulous_haved_icon);
        } else {
            likeBt.setImageResource(R.mipmap.follow_fabulous_icon);
        }
    }

    /**
     * Scans liked_by linearly for an entry whose account id matches the logged-in account; a null
     * or empty list gives false.
     */
    private boolean isliked() {
        List<CommentEntity> likeBys = stickerEntity.getLiked_by();
        if (likeBys == null || likeBys.isEmpty()) return false;
        for (CommentEntity entity : likeBys) {
            if (entity.getAccount_id() == Account.getInstance(this).getAccountInfo().getId())
                return true;
        }
        return false;
    }

    /**
     * Sends the entity as a parcelable extra keyed by its class's simple name and waits for a
     * result under REQUEST_FLAG, which onActivityResult reads back with the same key.
     */
    public void commentClick(View view) {
        Intent intent = new Intent(view.getContext(), CommentActivity.class);
        intent.putExtra(StickerEntity.class.getSimpleName(), stickerEntity);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, REQUEST_FLAG);
    }

    /**
     * The like request names the entity's owner account and uses the entity id as parent id; the
     * result comes back through likeCallback.
     */
    public void likeClick(View view) {
        MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.context = view.getContext();
        builder.account_id = stickerEntity.getAccount_id();
        builder.parent_id = stickerEntity.getId();
        builder.addCallBack(likeCallback);
        MatterOperator.likeClock(builder);
    }

    public void show(Context toActivity, String content) {
        CustomToast.showToast(toActivity, content, Toast.LENGTH_SHORT);
    }

    /**
     * On success it flips the like flag, for example "y" to "n", and passes the current main role
     * as a UserEntity to reLikes before redrawing the icon and names; failures are ignored and
     * leave the view as it was.
     */
    HttpsEngine.HttpsCallback likeCallback = new HttpsEngine.HttpsCallback() {

        @Override
        public void onSuccess(Object data) {
            stickerEntity.setLike(stickerEntity.getLike() ? "n" : "y");
            stickerEntity.reLikes(UserEntity.cover(Account.getInstance(DetailActivity.this).getMainRoleInfo()));
            // Because likeBt also checks liked_by, the filled icon stays whenever the current
            // account is still in that list after reLikes.
            likeBt(stickerEntity.getLike());
            AnimaUtil.scale(likeBt);
            likedNames(stickerEntity);
        }

        @Override
        public void onFailure(String msg, int errorCode) {

        }
    };

    /**
     * Dispatch by view identity: the comment button and the comments block both open the comment
     * screen, and the image opens the picture viewer with the entity's picture.
     */
    @Override
    public void onClick(View v) {
        if (v == likeBt) {
            likeClick(v);
        } else if (v == commentBt) {
            commentClick(v);
        } else if (v == commentsLL) {
            commentClick(v);
        } else if (v == editBt) {
            moreClick(v);
        } else if (v == img) {
            PhoteViewActivity.startPhotoActivity(this, stickerEntity.getPic());
        }
    }

    public void moreClick(View view) {
        showTip();
    }

    /**
     * Replaces any existing select dialog with one offering two items; a click shows the text of
     * the item at the dialog's current index as a toast.
     */
    private void showSelectDailog() {
        closeDailog();
        selectDialog = new SelectDialog(DetailActivity.this);
        selectDialog.setItems(new String[]{getString(R.string.weight_remind), getString(R.string.delete)});
        selectDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast((String) selectDialog.getItems().get(selectDialog.getIndex()));
            }
        });
    }

    private void closeDailog() {
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
    }

    /**
     * Does nothing until an entity is loaded; any previous tip dialog is dismissed first so only
     * one is held in mTipDialog.
     */
    private void showTip() {
        if (stickerEntity == null) return;
        closeTipDailog();
        mTipDialog = new TipDialog(this);
        mTipDialog.setText(R.string.delete_clock_tip);
        mTipDialog.setLeftButtonBackgound(R.drawable.white_bottom_left_corner_box);
        mTipDialog.setRightButtonBackgound(R.drawable.white_bottom_right_corner_box);
        mTipDialog.setButtonTextColor(getResources().getColor(R.color.black));
        mTipDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete call gets this activity and the current entity, and the dialog is
                // closed right after the call is issued.
                MatterOperator.Builder builder = new MatterOperator.Builder();
                builder.toOperation = DetailActivity.this;
                builder.stickerEntity = stickerEntity;
                MatterOperator.deleteClock(builder);
                closeTipDailog();
            }
        });
        mTipDialog.showDialog();
    }

    private void closeTipDailog() {
        if (mTipDialog != null) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
    }

    /**
     * Only a RESULT_OK for REQUEST_FLAG is handled: the returned entity replaces the current one
     * and is rendered again, so data must carry that extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_FLAG:
                stickerEntity = data.getParcelableExtra(StickerEntity.class.getSimpleName());
                initValue();
                break;
        }
    }
}
