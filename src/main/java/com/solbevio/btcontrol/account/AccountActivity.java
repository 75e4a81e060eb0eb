/*
 * Shows the signed-in account's bound phone number and the bind state of three third-party logins.
 * It lets the user open a separate registration screen, change the password, or toggle a
 * third-party binding. Views and the Account singleton are obtained once in onCreate, while
 * initValue reads the account state again on every resume and after each successful bind or unbind
 * reported through the HttpsCallback methods. Failures end the loading state and show the error
 * text.
 */
package com.solbevio.btcontrol.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.button.CheckButton;
import com.solbevio.code.view.text.CustomTextView;

public class AccountActivity extends CommonActivity implements HttpsEngine.HttpsCallback {
    private static final String TAG = "AccountActivity";
    private ViewHolder mViewHolder;
    private AccountLogic mAccountLogic;
    private AccountEntity mAccountInfo;
    private Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_account, R.string.myselfAccount);
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here makes changes made on screens opened from this one, such as
        // RegisterOtherActivity, appear when the user returns, and it relies on initView having
        // set mAccount in onCreate.
        initValue();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initValue() {
        mAccountInfo = mAccount.getAccountInfo();
        // With a phone bound, the account row shows the number, or empty text when the number is
        // null, and otherwise only the row leading to RegisterOtherActivity is visible.
        if (mAccount.isPhoneBound()) {
            mViewHolder.parent.setVisibility(View.VISIBLE);
            mViewHolder.otherParent.setVisibility(View.GONE);
            mViewHolder.account.setText(mAccountInfo.getPhone() == null ? "" : mAccountInfo.getPhone());
        } else {
            mViewHolder.parent.setVisibility(View.GONE);
            mViewHolder.otherParent.setVisibility(View.VISIBLE);
        }

        if (mAccount.isQQBound()) {
            // Each button receives its bound flag plus its own fixed index: 0 for qq, 1 for sina
            // and 2 for weixin.
            mViewHolder.qq.setThirdLoginBoundState(true, 0);
        } else {
            mViewHolder.qq.setThirdLoginBoundState(false, 0);
        }

        if (mAccount.isSinaBound()) {
            mViewHolder.sina.setThirdLoginBoundState(true, 1);
        } else {
            mViewHolder.sina.setThirdLoginBoundState(false, 1);
        }

        if (mAccount.isWeixinBound()) {
            mViewHolder.weixin.setThirdLoginBoundState(true, 2);
        } else {
            mViewHolder.weixin.setThirdLoginBoundState(false, 2);
        }
    }

    private void initView() {
        mAccount = Account.getInstance(this);
        mViewHolder = new ViewHolder();
        mViewHolder.account = (CustomTextView) findViewById(R.id.account_value);
        mViewHolder.changePwdButotn = (LinearLayout) findViewById(R.id.account_pw_button);
        mViewHolder.qq = (CheckButton) findViewById(R.id.account_qq_button);
        mViewHolder.sina = (CheckButton) findViewById(R.id.account_sina_button);
        mViewHolder.weixin = (CheckButton) findViewById(R.id.account_wexin_button);
        mViewHolder.parent = (LinearLayout) findViewById(R.id.account);
        mViewHolder.otherParent = (RelativeLayout) findViewById(R.id.account_other);
        mViewHolder.otherParent.setOnClickListener(this);
        mViewHolder.changePwdButotn.setOnClickListener(this);
        mViewHolder.qq.setOnClickListener(this);
        mViewHolder.sina.setOnClickListener(this);
        mViewHolder.weixin.setOnClickListener(this);
        // AccountLogic is built with this activity as context, and the bind calls below pass this
        // activity so their results come back to onSuccess and onFailure.
        mAccountLogic = new AccountLogic(this);
    }


    @Override
    protected void onOtherClick(View v) {
        if (v == mViewHolder.otherParent) {
            startActivity(new Intent(AccountActivity.this, RegisterOtherActivity.class));
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else if (v == mViewHolder.changePwdButotn) {
            PwdChangDialog pcDialog = new PwdChangDialog(this);
            pcDialog.showDialog();

        } else if (v == mViewHolder.qq) {
            // The platform key is sent together with the button's current bound state, and the
            // button itself is only redrawn when onSuccess re-reads the account through initValue.
            mAccountLogic.boundOther("qq", mViewHolder.qq.isBound(), this);
        } else if (v == mViewHolder.sina) {
            mAccountLogic.boundOther("sina_blog", mViewHolder.sina.isBound(), this);
        } else if (v == mViewHolder.weixin) {
            mAccountLogic.boundOther("weixin", mViewHolder.weixin.isBound(), this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // The returned object is ignored and the stored account is re-read, so every row reflects
        // the saved state.
        initValue();
    }

    @Override
    public void onFailure(String error, int errorCode) {
        // Ends the loading state before the error text is shown.
        mAccountLogic.loadOver();
        showToast(error);
    }


    private class ViewHolder {
        CustomTextView account;
        LinearLayout changePwdButotn;
        CheckButton qq, sina, weixin;
        LinearLayout parent;
        RelativeLayout otherParent;
    }
}
