/*
 * Signs in with a phone number and password from the login page of LoginOrRegisterActivity. On
 * success, an account that already has a main role gets all alarms scheduled, opens the main
 * screen and clears the tracked activities, while an account without one is sent into role setup.
 * The other buttons open the forgotten-password screen or ask the host activity to switch to
 * registration.
 */
package com.solbevio.btcontrol.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.AlarmUtil;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;

public class LoginFragment extends LazyFragment implements View.OnClickListener {
    private ViewHolder mViewHolder;
    private AccountLogic mAccountLogic;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.phoneNumber = (EditText) rootView.findViewById(R.id.login_phone_number);
        mViewHolder.password = (EditText) rootView.findViewById(R.id.login_password);
        mViewHolder.login = (CustomTextView) rootView.findViewById(R.id.login);
        mViewHolder.go_register = (CustomTextView) rootView.findViewById(R.id.go_register);
        mViewHolder.forgetPasswod = (CustomTextView) rootView.findViewById(R.id.login_forget_password);
        mViewHolder.login.setOnClickListener(this);
        mViewHolder.forgetPasswod.setOnClickListener(this);
        mViewHolder.go_register.setOnClickListener(this);
        mAccountLogic = new AccountLogic(getActivity());
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == mViewHolder.login) {
            // The entity is marked as a phone login, and type and wdata are fixed strings sent
            // along with the phone number and password.
            AccountEntity entity = new AccountEntity();
            entity.setPhone(mViewHolder.phoneNumber.getText().toString());
            entity.setPassword(mViewHolder.password.getText().toString());
            entity.setType("phone");
            entity.setWdata("data");
            mAccountLogic.login(entity, new HttpsEngine.HttpsCallback() {

                @Override
                public void onSuccess(Object object) {
                    // The main-role check picks the route, so alarms are scheduled only for
                    // accounts that go straight to the main screen.
                    if (Account.getInstance(getActivity()).hasMainRole()) {
                        AlarmUtil.initAllAlarm(getActivity());

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), NewMainActivity.class);
                        startActivity(intent);
                        // finishAllActivity runs after startActivity here, so the main screen is
                        // started before the tracked activities are closed.
                        ActivityUtil.getInstance().finishAllActivity();
                    } else {
                        RoleAddActivityUtils.startActivityFromRegisterActiviy(getActivity());
                    }
                }

                @Override
                public void onFailure(String error, int errorCode) {

                }
            });
        } else if (v == mViewHolder.forgetPasswod) {
            // Opens the reset screen on top of the host activity, which stays on the back stack.
            startActivity(new Intent(getActivity(), ForgetPwdActivity.class));
        } else if (v == mViewHolder.go_register) {
            ((LoginOrRegisterActivity)getActivity()).goRegister();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends any loading state left by a login still in progress when the fragment leaves the
        // foreground.
        if (mAccountLogic != null) {
            mAccountLogic.loadOver();
        }
    }


    private class ViewHolder {
        EditText phoneNumber;
        EditText password;
        CustomTextView login;
        CustomTextView go_register;
        CustomTextView forgetPasswod;
    }
}
