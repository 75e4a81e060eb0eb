/*
 * Shows one sticker with its comments and lets the viewer add a comment or open a delete or report
 * dialog. The sticker comes from the intent as a parcel or, failing that, is fetched by a pair of
 * ids; the views and comment editor are built only once it is known. A submitted comment is put at
 * the head of the sticker's local replies and then uploaded; success redraws the list, and failure
 * removes the comment again and shows the error. Ownership, worked out in initView, decides
 * whether the delete button shows and whether the delete or the report dialog opens.
 */
package com.solbevio.community.newCommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.CommentItemDecor;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.newCommunity.adater.StickerDetalisAdapter;
import com.solbevio.community.view.EditFragment;
import com.solbevio.community.view.ReportOrDeleteDialog;
import com.solbevio.community.view.StickerTipPop;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class StickerDetailActivity extends SimpleActivity implements View.OnClickListener {

    /**
     * Key for a long array; when no parcel is given, its first two values are passed to takeClock.
     */
    public static final String ID_FLAG = "id";//用于根据ID，获取打卡信息

    /**
     * Key for the sticker parcel; when it is present, no network fetch is made.
     */
    public static final String INTENT_FLAG = "currSticker";

    private StickerEntity currSticker;

    private CustomTextView titleName;

    private ImageView deleteBto;

    private RecyclerView comment_recycler_view;

    private StickerDetalisAdapter adapter;

    private EditFragment editFragment;

    /**
     * True when the sticker's account id equals the logged-in id; set in initView and read by the
     * click handlers.
     */
    private boolean isMine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_detail);
        currSticker = getIntent().getParcelableExtra(INTENT_FLAG);
        // Without the parcel, the ids extra must hold at least two values, and the views are built
        // only if the fetch returns a sticker.
        if (currSticker == null) {
            getSticker(getIntent().getLongArrayExtra(ID_FLAG));
        } else {
            initView();
            editView();
        }
    }

    private void initView() {
        titleName = findViewById(R.id.titleName);
        deleteBto = findViewById(R.id.deleteBto);
        comment_recycler_view = findViewById(R.id.comment_recycler_view);

        // The title is the clock_count_title format filled with the sticker's sqn.
        titleName.setText(String.format(getString(R.string.clock_count_title), currSticker.getSqn()));

        Account account = Account.getInstance(this);
        int id = account.getAccountInfo().getId();
        isMine = (currSticker.getAccount().getAccount_id() == id);
        if (isMine) {
            deleteBto.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space for viewers who do not own the sticker.
            deleteBto.setVisibility(View.INVISIBLE);
        }

        adapter = new StickerDetalisAdapter(this);
        adapter.setStickerEntity(currSticker);
        comment_recycler_view.setAdapter(adapter);
        int color = getResources().getColor(R.color.bloodglucose_gray);
        // Comments are separated by a 1dp divider in the gray color, converted to pixels for the
        // screen density.
        CommentItemDecor itemDecoration = new CommentItemDecor(color, ViewUtil.dip2px(this, 1.0F));
        comment_recycler_view.addItemDecoration(itemDecoration);
        comment_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        deleteBto.setOnClickListener(this);
    }

    /**
     * Adds the comment editor into the comment_edit container and hooks editSub as its submit
     * listener. commitAllowingStateLoss lets the add go through even after the activity state has
     * been saved, for example when the ids fetch returns late, but the add can then be lost if
     * that state is restored.
     */
    private void editView() {
        //添加评论
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        editFragment = new EditFragment();
        editFragment.submitListener(editSub);
        fragmentTransaction.add(R.id.comment_edit, editFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Runs on submit: hides the editor's input, builds the comment and inserts it, then uploads
     * it.
     */
    View.OnClickListener editSub = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            editFragment.closeEditText();
            CommentEntity comment = new CommentEntity();
            // The new comment is placed at the head of the local replies before upload, and is
            // removed again if the upload fails.
            fillSticker(comment);
            upLoadComment(comment);
        }
    };

    private void upLoadComment(CommentEntity commentEntity) {
        // The upload is tied to this sticker: account_id is the sticker owner's account, parent_id
        // is the sticker's id, and the new comment is attached.
        MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.toOperation = this;
        builder.account_id = currSticker.getAccount_id();
        builder.parent_id = currSticker.getId();
        builder.commentEntity = commentEntity;
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                // Setting the same sticker on the adapter again redraws it with the reply that
                // fillSticker already inserted; the list then scrolls to position 1.
                adapter.setStickerEntity(currSticker);
                comment_recycler_view.smoothScrollToPosition(1);
            }

            @Override
            public void onFailure(String error, int errorStatus) {
                // The inserted reply is removed again and the error text is shown in a toast.
                deleteComment(commentEntity);
                Toast.makeText(StickerDetailActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
        MatterOperator.commentClock(builder);
    }

    /**
     * Removes the first reply equal to the given entity, as List.remove(Object) does, and redraws.
     * It needs getReplies to be non-null, which fillSticker ensures on the submit path.
     */
    public void deleteComment(CommentEntity commentEntity) {
        List<CommentEntity> replies = currSticker.getReplies();
        replies.remove(commentEntity);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the new comment from the main role: author fields through cover, plus its account id,
     * the editor's text and the current time in milliseconds. A sticker without a replies list
     * gets one, so the comment always lands at index 0; for example, replies [a, b] become [c, a,
     * b].
     */
    private void fillSticker(CommentEntity commentEntity) {
        Account account = Account.getInstance(this);
        RoleInfo roleInfo = account.getMainRoleInfo();
        commentEntity.cover(roleInfo);
        commentEntity.setAccount_id(roleInfo.getAccount_id());
        commentEntity.setMsg(editFragment.getText());
        commentEntity.setTs(System.currentTimeMillis());

        List<CommentEntity> replies = currSticker.getReplies();
        if (replies == null) {
            replies = new ArrayList<>(1);
            currSticker.setReplies(replies);
        }
        replies.add(0, commentEntity);
    }

    @Override
    public void onFinish(View view) {
        finish();
    }

    private void getSticker(long[] ids) {
        // Only the first two ids are sent. The response is parsed as a list of stickers and its
        // first element is used; a null or empty result, or a failure, leaves the screen without
        // views or editor.
        HttpsHelper.getInstance(this).takeClock(ids[0], ids[1], new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                List<StickerEntity> results = JsonMapper.fromJson(data, new TypeReference<List<StickerEntity>>() {
                });
                if (results == null || results.isEmpty()) {
                    return;
                }
                currSticker = results.get(0);
                initView();
                editView();
            }

            @Override
            public void onFailure(String error, int errorStatus) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The delete button is the only view that uses this listener; it opens the delete dialog
        // for owners and the report dialog for everyone else.
        showReportOrDeteltPop(isMine);
    }

    public void showPop(View view) {
        // Owners get pop type 2 and others type 1; clicking the pop opens the same dialog as the
        // delete button.
        int type = isMine ? 2 : 1;
        StickerTipPop pop = new StickerTipPop(view.getContext(), type);
        pop.showThisPop(view);
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReportOrDeteltPop(isMine);
            }
        });
    }

    public void showReportOrDeteltPop(boolean isMine) {
        // The dialog is built for the current sticker, with null as its fourth argument and
        // setNeedFinnsh(true).
        int type = isMine ? ReportOrDeleteDialog.TYPE_DELETE : ReportOrDeleteDialog.TYPE_REPORT;
        ReportOrDeleteDialog orporDeleteDialog = new ReportOrDeleteDialog(this, type, currSticker, null);
        orporDeleteDialog.setNeedFinnsh(true);
        orporDeleteDialog.show();
    }
}
