/*
 * Resets a forgotten password from a phone number, a new password and a verification code. One
 * button asks AccountLogic to send a code, passing 1 and a VerifyCode bound to that button. The
 * other button submits the reset and closes the screen once the server reports success. Both
 * buttons route their clicks through onOtherClick.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.VerifyCode;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.view.activity.CommonWhiteActivity;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;

public class ForgetPwdActivity extends CommonWhiteActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;
    private AccountLogic mAccountLogic;
    /**
     * Holds this activity so initView can register it as the click listener, which is why onCreate
     * assigns it before calling initView.
     */
    private ForgetPwdActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_forget_pwd, getString(R.string.forgetPassword));
        instance = this;
        initView();
    }

    @Override
    public void onOtherClick(View view) {
        if (view ==  mViewHolder.getVerificationCode) {
                // The phone field is read at click time, and the VerifyCode helper receives the
                // same button that was clicked.
                mAccountLogic.verifyCode(mViewHolder.phoneNumber.getText().toString(), 1, new VerifyCode (this, mViewHolder.getVerificationCode));
        } else if (view == mViewHolder.submit) {
                mAccountLogic.resetPwd(mViewHolder.phoneNumber.getText().toString(), mViewHolder.password.getText().toString(),
                        mViewHolder.password.getText().toString(),
                        mViewHolder.verificationCode.getText().toString(), new HttpsEngine.HttpsCallback() {

                            @Override
                            public void onSuccess(Object object) {
                                // Success closes this screen and returns to whichever screen
                                // opened it.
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
        mViewHolder.phoneNumber = (EditText) findViewById(R.id.register_phone_number);
        mViewHolder.password = (EditText) findViewById(R.id.register_password);
        mViewHolder.verificationCode = (EditText) findViewById(R.id.register_verification_code);
        mViewHolder.getVerificationCode = (CustomTextView) findViewById(R.id.register_get_verification);
        mViewHolder.submit = (CustomTextView) findViewById(R.id.register);
        // Depends on instance having been assigned in onCreate before initView runs.
        mViewHolder.getVerificationCode.setOnClickListener(instance);
        mViewHolder.submit.setOnClickListener(instance);
        mAccountLogic = new AccountLogic(this);

    }

    private class ViewHolder {
        EditText phoneNumber;
        EditText password;
        EditText verificationCode;
        CustomTextView getVerificationCode;
        CustomTextView submit;
    }
}
