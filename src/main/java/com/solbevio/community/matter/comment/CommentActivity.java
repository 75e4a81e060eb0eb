/*
 * Shows the replies of one StickerEntity passed in the launching Intent, lets the user post a new
 * reply and pages older replies from the server. onCreate adds an EditFragment whose submit button
 * triggers editSub, sets up the list and its adapter, then reads the sticker and shows the reply
 * count. A submitted reply is built from the main role info and the edit text, and it is put at
 * the front of the sticker's reply list before upload. On success the sticker is returned as the
 * activity result. When the sticker had replies at launch, the sticker, the commentEntities field
 * and the adapter all hold that same list, so a sort or an add in one place shows in the others.
 */
package com.solbevio.community.matter.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.databinding.ActivityCommentBinding;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.CommentItemDecor;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.view.EditFragment;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends DragActivity implements LRecyclerView.OnLReclerLoad {

    ActivityCommentBinding binding;
    EditFragment            editFragment;
    CommentAdapter          commentAdapter;
    /**
     * Sticker read from the Intent extra keyed by its simple class name. It is null if the extra
     * is absent, and then the list stays empty. Posting reads it without a null check.
     */
    StickerEntity           stickerEntity;
    /**
     * Set in initData to the sticker's own reply list. onLoadMore appends older pages to it.
     */
    List<CommentEntity>     commentEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment);
        editView();
        // listView must run before initData and setCount, because both use commentAdapter.
        listView();
        initData();
        setCount();
    }

    private void setCount() {
        // The count is the size of the list the adapter currently holds, put into the count format
        // string.
        binding.commentCount.setText(String.format(getString(R.string.matter_comment_count_format), commentAdapter.getLItemCount()));
    }

    private void initData() {
        stickerEntity = getIntent().getParcelableExtra(StickerEntity.class.getSimpleName());
        if (stickerEntity != null) {
            commentEntities = stickerEntity.getReplies();
            commentAdapter.setData(commentEntities);
        }
    }

    private void listView() {
        commentAdapter = new CommentAdapter();
        binding.commentRecyclerView.setAdapter(commentAdapter);
        binding.commentRecyclerView.addItemDecoration(new CommentItemDecor(
                getResources().getColor(R.color.bloodglucose_gray),
                    ViewUtil.dip2px(this, 0.5F)));
        binding.commentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Registers this activity so onLoadMore is called when the list asks for more items.
        binding.commentRecyclerView.addOnLReclerLoad(this);
    }

    private void editView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        editFragment = new EditFragment();
        editFragment.submitListener(editSub);
        transaction.add(R.id.comment_edit, editFragment);
        // The fragment is placed in the comment_edit container. commitAllowingStateLoss lets the
        // add go ahead even after state has been saved.
        transaction.commitAllowingStateLoss();
    }

    public void onBackClike(View view) {
        finish();
    }

    /**
     * Runs when EditFragment's submit is pressed. fillSticker first adds the new comment locally
     * to the sticker's replies, then upLoadComment sends it.
     */
    View.OnClickListener editSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editFragment.closeEditText();
            CommentEntity commentEntity = new CommentEntity();
            fillSticker(commentEntity);
            upLoadComment(commentEntity);
        }
    };

    /**
     * Sends the comment through MatterOperator, with the sticker's account id and the sticker's id
     * as parent. The callback either refreshes the list and sets RESULT_OK with the updated
     * sticker, or drops the local copy and shows the error.
     */
    private void upLoadComment(final CommentEntity commentEntity) {
        MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.toOperation = this;
        builder.account_id  = stickerEntity.getAccount_id();
        builder.parent_id   = stickerEntity.getId();
        builder.commentEntity = commentEntity;
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Reads the replies again because fillSticker may have created a new list. setData
                // sorts them by ts descending, and the list then scrolls to the top.
                List<CommentEntity> commentEntities = stickerEntity.getReplies();
                commentAdapter.setData(commentEntities);
                binding.commentRecyclerView.smoothScrollToPosition(0);
                setCount();
                Intent intent = new Intent();
                intent.putExtra(StickerEntity.class.getSimpleName(), stickerEntity);
                // The caller gets the whole updated sticker, replies included, under the same
                // extra key used to launch this screen.
                setResult(RESULT_OK, intent);
            }

            // On failure the locally prepended comment is removed from the sticker's replies.
            @Override
            public void onFailure(String error, int errorCode) {
                // remove matches by CommentEntity.equals, which compares only id. The local
                // comment keeps the default id 0, so the first reply whose id is 0 is the one
                // removed.
                stickerEntity.getReplies().remove(commentEntity);
                Toast.makeText(CommentActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
        MatterOperator.commentClock(builder);
    }

    /**
     * The parameter hides the field: this.stickerEntity is the sticker being replied to, and
     * stickerEntity is the new comment. The author comes from the main RoleInfo, the text from the
     * edit fragment and ts from the current time. The comment is inserted at index 0, and a reply
     * list is created first if the sticker had none.
     */
    private void fillSticker(CommentEntity stickerEntity) {
        RoleInfo roleInfo = Account.getInstance(this).getMainRoleInfo();
        stickerEntity.cover(roleInfo);
        stickerEntity.setAccount_id(roleInfo.getAccount_id());
        stickerEntity.setMsg(editFragment.getText());
        stickerEntity.setTs(System.currentTimeMillis());
        List<CommentEntity> entities = this.stickerEntity.getReplies();
        if (entities == null) {
            entities = new ArrayList<>(1);
            this.stickerEntity.setReplies(entities);
        }
        entities.add(0, stickerEntity);
    }

    /**
     * Paging starts from the last entry of commentEntities, which is the oldest after the
     * adapter's descending sort. If there is no list, no entries, or a last id of 0 or less, it
     * sets state 1003 and sends no request.
     */
    @Override
    public void onLoadMore() {
        if (commentEntities == null || commentEntities.isEmpty()) {
            binding.commentRecyclerView.setLoadState(1003);
            return;
        }
        long since_id = commentEntities.get(commentEntities.size() - 1).getId();
        if (since_id <= 0) {
            binding.commentRecyclerView.setLoadState(1003);
            return;
        }

        HttpsHelper.getInstance(this).takeCommentsOfClock(stickerEntity.getAccount_id(),
                stickerEntity.getId(),
                commentEntities.get(commentEntities.size() - 1).getId(),
                callback);
    }

    /**
     * A null result sets state 1003. Otherwise state 1002 is set and the payload is turned into a
     * typed list through JsonMapper. A non-empty page is appended and sorted again via setData,
     * while an empty page sets 1003. A failure sets 1004.
     */
    HttpsEngine.HttpsCallback<List<CommentEntity>> callback = new HttpsEngine.HttpsCallback<List<CommentEntity>>() {
        @Override
        public void onSuccess(List<CommentEntity> commentEntities1) {
            if (commentEntities1 == null) {
                binding.commentRecyclerView.setLoadState(1003);
                return;
            }
            binding.commentRecyclerView.setLoadState(1002);
            List<CommentEntity> entities = JsonMapper.fromJson(commentEntities1,
                    new TypeReference<List<CommentEntity>>() {});
            if (!entities.isEmpty()) {
                commentEntities.addAll(entities);
                commentAdapter.setData(commentEntities);
            } else {
                binding.commentRecyclerView.setLoadState(1003);
            }
        }

        @Override
        public void onFailure(String error, int errorCode) {
            binding.commentRecyclerView.setLoadState(1004);
        }
    };

}
