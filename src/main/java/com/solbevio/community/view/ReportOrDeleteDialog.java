/*
 * Bottom sheet offering one action on a sticker or on one of its comments, either reporting or
 * deleting as chosen by type, plus a second item that only closes the sheet. The first item's
 * label and the request it sends depend on type and on whether a comment was passed; a null
 * commentEntity makes the sticker the target. Each action fills a MatterOperator.Builder with the
 * entity, the host activity and a callback, then hands it to the matching MatterOperator call. The
 * host context must be an Activity, and a StickerDetailActivity for deleting a comment, because
 * the callbacks cast it.
 */
package com.solbevio.community.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.dialog.BottomDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.newCommunity.activity.StickerDetailActivity;

public class ReportOrDeleteDialog extends BottomDialog implements View.OnClickListener{
    private CustomTextView item1,item2;
    private int type;
    private StickerEntity stickerEntity;
    private CommentEntity commentEntity;
    /**
     * When true, a successful sticker delete finishes the host activity; no other action reads it.
     */
    private boolean isNeedFinnsh;
    public void setNeedFinnsh(boolean needFinnsh) {
        isNeedFinnsh = needFinnsh;
    }

    /**
     * Values for type; the constructor accepts any int without checking it.
     */
    public static final int TYPE_REPORT = 1;
    public static final int TYPE_DELETE = 2;
    public ReportOrDeleteDialog(Context context,int type,StickerEntity stickerEntity,CommentEntity commentEntity){
        super(context);
        this.type = type;
        this.stickerEntity = stickerEntity;
        this.commentEntity = commentEntity;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report_delete, null);
        addView(view);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        item1.setText(getItem1Str());
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
    }

    /**
     * Returns a string resource id: for TYPE_DELETE, a null comment gives the delete-sticker label
     * and a comment gives the delete-comment label; any other type gives the matching report
     * label.
     */
    public int getItem1Str() {
        if (type==TYPE_DELETE){
            return commentEntity==null?R.string.delete_sticker:R.string.delete_comment;
        }else {
            return commentEntity==null?R.string.report_sticker:R.string.report_comment;
        }

    }

    @Override
    public void onClick(View v) {
        if (v==item1){
            if (type==TYPE_REPORT){
                if (commentEntity==null){
                    reportSticker();
                }else{
                    reportCommon();
                }
            }else {
                if (commentEntity==null){
                    deleteSticker();
                }else{
                    deleteCommon();
                }
            }
        }
        // Runs for both items, so item2 acts as cancel, and item1 closes the sheet right after
        // starting its request.
        dismiss();
    }

    public void reportCommon() {
        MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.commentEntity = commentEntity;
        // Throws ClassCastException unless the dialog was built with an Activity context.
        builder.toOperation  = (Activity) context;
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                showToast(R.string.report_succeed);
            }

            @Override
            public void onFailure(String msg, int code) {
                // Failures in every action show the message the callback supplies.
                showToast(msg);
            }
        });
        MatterOperator.reportCommont(builder);
    }
    public void reportSticker() {
        MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.stickerEntity = stickerEntity;
        builder.toOperation  = (Activity) context;
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                showToast(R.string.report_succeed);
            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
        MatterOperator.reportSticker(builder);
    }
    public void deleteSticker() {
        MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.stickerEntity = stickerEntity;
        builder.toOperation  = (Activity) context;
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Success leaves the page only when setNeedFinnsh(true) was called; no toast is
                // shown here.
                if (isNeedFinnsh){
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
        MatterOperator.deleteClock(builder);
    }
    public void deleteCommon() {
        MatterOperator.Builder builder = new MatterOperator.Builder();
        // Unlike reporting a comment, deleting one passes the sticker as well.
        builder.stickerEntity = stickerEntity;
        builder.commentEntity = commentEntity;
        builder.toOperation  = (Activity) context;
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            // On success the comment is removed through StickerDetailActivity.deleteComment, so a
            // host of any other activity class fails the cast.
            @Override
            public void onSuccess(Object obj) {
                ((StickerDetailActivity) context).deleteComment(commentEntity);

            }
            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
        MatterOperator.deleteCommentEntity(builder);
    }
    public void showToast(String str){
        CustomToast.showToast(context, str, Toast.LENGTH_SHORT);
    }
    public void showToast(int str){
        CustomToast.showToast(context, str, Toast.LENGTH_SHORT);
    }
}
