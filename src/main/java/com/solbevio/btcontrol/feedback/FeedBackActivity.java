/*
 * Lets the user send a feedback message with an optional contact, which is prefilled from the
 * account's phone. Send passes the texts to AccountLogic.feedback. On a non-null result, a local
 * FeedbackEntity is saved to FeedbackDB with that result as its id, the current time and the
 * account id, and the screen closes. A failed send leaves the screen as it is.
 */
package com.solbevio.btcontrol.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FeedbackDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.text.CustomTextView;

public class FeedBackActivity extends Activity implements View.OnClickListener {

    private ViewHolder mViewHolder;
    private AccountLogic mAccountLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
        iniValue();
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.titleLL = (RelativeLayout) findViewById(R.id.title_layout);
        // Top padding equal to the status bar height keeps the title below the status bar.
        mViewHolder.titleLL.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        mViewHolder.cancel = (CustomTextView) findViewById(R.id.feedback_cancel);
        mViewHolder.send = (CustomTextView) findViewById(R.id.feedback_send);
        mViewHolder.contacts = (EditText) findViewById(R.id.feedback_contacts);
        mViewHolder.content = (EditText) findViewById(R.id.feedback_content);
        mViewHolder.cancel.setOnClickListener(this);
        mViewHolder.send.setOnClickListener(this);
    }

    private void iniValue() {
        mAccountLogic = new AccountLogic(this);
        AccountEntity accountEntity = Account.getInstance(this).getAccountInfo();
        // A null phone or the string "0" is shown as an empty field.
        String phone = accountEntity.getPhone() != null && !accountEntity.getPhone().equals("0") ? accountEntity.getPhone() : "";
        mViewHolder.contacts.setText(phone);
        // Focus moves to the content field whenever the phone is non-null, including the "0" case
        // where the field shows empty.
        if (accountEntity.getPhone() != null) {
            mViewHolder.content.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mViewHolder.cancel) {
            goOut();
        } else if (v == mViewHolder.send) {
            postFeedback();
        }
    }

    private void postFeedback() {

        String phone = mViewHolder.contacts.getText().toString();
        String content = mViewHolder.content.getText().toString();

        final FeedbackEntity entity = new FeedbackEntity();
        entity.setContent(content);
        // An empty contact is sent as null; the content is sent as typed, even when empty.
        mAccountLogic.feedback(phone.isEmpty() ? null : phone, content, null, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null)
                    return;
                entity.setTs(System.currentTimeMillis());
                // The result's string form is parsed as a long id, so a non-numeric result throws
                // NumberFormatException.
                entity.setId(Long.valueOf(o.toString()));
                // The account id is narrowed to int for the stored entity.
                entity.setAccount_id((int) Account.getInstance(FeedBackActivity.this).getAccountInfo().getId());
                FeedbackDB.getInstance(FeedBackActivity.this).create(entity);
                goOut();
            }

            @Override
            public void onFailure(String cause, int code) {

            }
        });
    }

    private void goOut() {
        finish();
        // Applied after finish() so that closing uses the alpha_out exit animation.
        overridePendingTransition(0, R.anim.alpha_out);
    }

    public void show(String tip) {
        // Shows tip as a short toast through CustomToast.
        CustomToast.showToast(this, tip, Toast.LENGTH_SHORT);
    }

    class ViewHolder {
        RelativeLayout titleLL;
        CustomTextView cancel;
        CustomTextView send;
        EditText contacts;
        EditText content;
    }
}
