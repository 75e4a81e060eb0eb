/*
 * Phone registration screen. It reads phone number, password and verification code from its fields
 * and asks AccountLogic to send a code for the entered phone. It then submits an AccountEntity to
 * AccountLogic.register. Views and AccountLogic are both set up in onCreateView, so onClick
 * depends on that having run first. After a successful registration it moves on to the role-adding
 * screen through RoleAddActivityUtils.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.code.code.business.VerifyCode;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;

public class RegisterFragment extends LazyFragment implements View.OnClickListener {

    private ViewHolder mViewHolder;

    private AccountLogic mAccountLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.phoneNumber = (EditText) view.findViewById(R.id.register_phone_number);
        mViewHolder.password = (EditText) view.findViewById(R.id.register_password);
        mViewHolder.verificationCode = (EditText) view.findViewById(R.id.register_verification_code);
        mViewHolder.getVerificationCode = (CustomTextView) view.findViewById(R.id.register_get_verification);
        mViewHolder.register = (CustomTextView) view.findViewById(R.id.register);
        mViewHolder.getVerificationCode.setOnClickListener(this);
        mViewHolder.register.setOnClickListener(this);
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        mAccountLogic = new AccountLogic(getActivity());
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mViewHolder.getVerificationCode) {//发送验证码
            // The second argument is 0, the same value RegisterOtherActivity passes. VerifyCode is
            // handed the button view that was clicked.
            mAccountLogic.verifyCode(
                    mViewHolder.phoneNumber.getText().toString(),
                    0,
                    new VerifyCode(getActivity(), mViewHolder.getVerificationCode));

        } else if (v == mViewHolder.register) {//注冊
            // Field text is copied as typed, with no checks in this class. The type "phone" marks
            // the account as phone based.
            AccountEntity accountEntity = new AccountEntity();
            accountEntity.setPhone(mViewHolder.phoneNumber.getText().toString());
            accountEntity.setPassword(mViewHolder.password.getText().toString());
            accountEntity.setVerify_code(mViewHolder.verificationCode.getText().toString());
            accountEntity.setType("phone");
            mAccountLogic.register(
                    accountEntity,
                    new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            // getActivity() is read when the callback fires, not when the request
                            // starts.
                            RoleAddActivityUtils.startActivityFromRegisterActiviy(getActivity());
                        }

                        @Override
                        public void onFailure(String error, int errorCode) {

                        }
                    });
        }
    }

    private class ViewHolder {
        EditText phoneNumber;
        EditText password;
        EditText verificationCode;
        CustomTextView getVerificationCode;
        CustomTextView register;
    }
}
