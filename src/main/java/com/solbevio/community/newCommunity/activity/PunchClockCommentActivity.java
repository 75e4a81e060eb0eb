/*
 * Takes a comment on a sticker passed in the intent and posts it. onClick sends when the send
 * button is tapped, and treats any other click, here the top layout, as back. Sending first runs
 * fillSticker, which builds a CommentEntity from the signed-in main role and puts it at the front
 * of the sticker's replies. upLoadComment then hands it to MatterOperator.commentClock, closing on
 * success and showing the message on failure.
 */
package com.solbevio.community.newCommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PunchClockCommentActivity extends DragActivity implements View.OnClickListener {

    public static final String INTENT_FLAG = "currSticker";

    private LinearLayout topLayout;
    private EditText find_web_comment_edit;
    private CustomTextView sendBto;
    private StickerEntity currSticker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_clock_comment_activity);

        // currSticker must be present; fillSticker and upLoadComment dereference it without a
        // check.
        currSticker = getIntent().getParcelableExtra(INTENT_FLAG);

        find_web_comment_edit = findViewById(R.id.find_web_comment_edit);
        sendBto = findViewById(R.id.sendBto);
        sendBto.setOnClickListener(this);
        topLayout = findViewById(R.id.topLayout);
        topLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Passing 0, 0 after finish removes the closing animation; a successful upload also leaves
        // through this path.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == sendBto) {
            // Newlines are removed before the blank check, so "a\nb" is sent as "ab". Text made
            // only of spaces and newlines is refused with a toast.
            String commentTxt = find_web_comment_edit.getText().toString().replace("\n", "");
            if (commentTxt.trim().isEmpty()) {
                showToast(R.string.matter_comment_empty);
            } else {
                // The comment is inserted into currSticker's replies before the request is made,
                // and onFailure only shows a toast.
                CommentEntity commentEntity = new CommentEntity();
                fillSticker(commentEntity, commentTxt);
                upLoadComment(commentEntity);
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * 是否包含空格
     */
    public static boolean containSpace(CharSequence str) {
        // True if the text holds at least one whitespace character: "a b" gives true, "ab" gives
        // false.
        Matcher matcher = Pattern.compile("\\s+").matcher(str);
        return matcher.find();
    }

    /**
     * 填充评论数据
     */
    private void fillSticker(CommentEntity commentEntity, String commentTxt) {
        RoleInfo roleInfo = Account.getInstance(this).getMainRoleInfo();
        commentEntity.cover(roleInfo);
        commentEntity.setAccount_id(roleInfo.getAccount_id());
        commentEntity.setMsg(commentTxt);
        // The timestamp is the device clock in milliseconds at the moment of sending.
        commentEntity.setTs(System.currentTimeMillis());

        List<CommentEntity> entities = currSticker.getReplies();
        if (entities == null) {
            // A sticker with no replies gets a new list stored back on it, so the comment lands in
            // a list the sticker holds.
            entities = new ArrayList<>(1);
            currSticker.setReplies(entities);
        }
        // Index 0 puts the newest comment first.
        entities.add(0, commentEntity);
    }

    private void upLoadComment(CommentEntity commentEntity) {
        MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.toOperation = this;
        // account_id is the sticker owner's id, not the commenter's; parent_id is the sticker's
        // id.
        builder.account_id = currSticker.getAccount_id();
        builder.parent_id = currSticker.getId();
        builder.commentEntity = commentEntity;
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                onBackPressed();
            }
        });
        MatterOperator.commentClock(builder);
    }
}
