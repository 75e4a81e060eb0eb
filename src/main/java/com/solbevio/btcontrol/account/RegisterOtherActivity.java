/*
 * Binds a phone number to an account, as the class heading describes. It sends a verification code
 * for the entered number. It then posts phone, password, code and type "phone" to
 * AccountLogic.boundPhone and closes itself on success. onCreate sets the layout with the shared
 * logonRegister title before initView looks up the views. Click handling is done in the
 * onOtherClick override.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.VerifyCode;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 手机注冊的第三方账户
 */

public class RegisterOtherActivity extends CommonActivity {

    private ViewHolder mViewHolder;

    private AccountLogic mAccountLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById searches the layout set here.
        setContentSubView(R.layout.activity_register_other, R.string.logonRegister);
        initView();
    }

    @Override
    protected void onOtherClick(View view) {
        if (view == mViewHolder.getVerificationCode) {//发送验证码

            // Sends 0 as the second argument, matching RegisterFragment. VerifyCode gets this
            // activity and the clicked button.
            mAccountLogic.verifyCode(
                    mViewHolder.phoneNumber.getText().toString(),
                    0,
                    new VerifyCode(this, mViewHolder.getVerificationCode));

        } else if (view == mViewHolder.register) {//注冊
            AccountEntity accountEntity = new AccountEntity();
            Account.getInstance(this).getAccountInfo();
            // Same entity shape as RegisterFragment's registration, but the request goes to
            // boundPhone instead of register.
            accountEntity.setType("phone");
            accountEntity.setPhone(mViewHolder.phoneNumber.getText().toString());
            accountEntity.setPassword(mViewHolder.password.getText().toString());
            accountEntity.setVerify_code(mViewHolder.verificationCode.getText().toString());
            mAccountLogic.boundPhone(
                    accountEntity,
                    new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            // Closes the activity and returns to whichever screen opened it.
                            finish();
                        }

                        @Override
                        public void onFailure(String error, int errorCode) {

                        }
                    });
        }
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.phoneNumber = (EditText) findViewById(R.id.register_other_phone_number);
        mViewHolder.password = (EditText) findViewById(R.id.register_other_password);
        mViewHolder.verificationCode = (EditText) findViewById(R.id.register_other_verification_code);
        mViewHolder.getVerificationCode = (CustomTextView) findViewById(R.id.register_other_get_verification);
        mViewHolder.register = (CustomTextView) findViewById(R.id.register_other);
        mViewHolder.getVerificationCode.setOnClickListener(this);
        mViewHolder.register.setOnClickListener(this);
        // AccountLogic is created after the listeners are attached. This is still in time, because
        // no click can arrive before onCreate returns.
        mAccountLogic = new AccountLogic(this);
    }

    private class ViewHolder {
        EditText phoneNumber;
        EditText password;
        EditText verificationCode;
        CustomTextView getVerificationCode;
        CustomTextView register;
    }
}
