/*
 * Entry screen that offers guest access, phone registration or login, and QQ, Sina Weibo or WeChat
 * login. Guest access creates a visitor account and goes straight to the main screen. The register
 * and login buttons open LoginOrRegisterActivity with a type extra that selects the page.
 * Third-party logins report back through onSuccess and onFailure, which lead to the main screen or
 * to role setup the same way the phone login does, or show the error.
 */
package com.solbevio.btcontrol.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.AlarmUtil;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.text.CustomTextView;

public class LogonActivity extends SimpleActivity implements HttpsEngine.HttpsCallback, View.OnClickListener {
    private ViewHolder mViewHolder;
    private AccountLogic mAccountLogic;

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a loading state left by an earlier attempt, for example when returning from a
        // third-party login, and relies on onCreate having built mAccountLogic.
        mAccountLogic.loadOver();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_logon);
        // Tracked so that finishAllActivity on a successful login also closes this screen.
        ActivityUtil.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.visitor = (CustomTextView) findViewById(R.id.logon_visitor);
        mViewHolder.register = (CustomTextView) findViewById(R.id.logon_register);
        mViewHolder.login = (CustomTextView) findViewById(R.id.logon_login);
        mViewHolder.qq = (ImageView) findViewById(R.id.qq_login);
        mViewHolder.sina = (ImageView) findViewById(R.id.sina_login);
        mViewHolder.wechat = (ImageView) findViewById(R.id.wechat_login);
        mViewHolder.visitor.setOnClickListener(this);
        mViewHolder.register.setOnClickListener(this);
        mViewHolder.login.setOnClickListener(this);
        mViewHolder.qq.setOnClickListener(this);
        mViewHolder.sina.setOnClickListener(this);
        mViewHolder.wechat.setOnClickListener(this);
        mAccountLogic = new AccountLogic(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v == mViewHolder.visitor) {
            AccountLogic.creatVisitorAccount(this);
            intent = new Intent(this, NewMainActivity.class);
            // Guest access finishes this screen, unlike the register and login buttons, which
            // leave it on the back stack.
            finish();
        } else if (v == mViewHolder.register) {
            intent = new Intent(this, LoginOrRegisterActivity.class);
            // 0 selects the registration page and 1 the login page, following the mapping in
            // LoginOrRegisterActivity.
            intent.putExtra("type", 0);
        } else if (v == mViewHolder.login) {
            intent = new Intent(this, LoginOrRegisterActivity.class);
            intent.putExtra("type", 1);
        } else if (v == mViewHolder.qq) {
            // No intent is set for third-party logins, because their result arrives later through
            // onSuccess or onFailure.
            mAccountLogic.loginOther("qq", this);
        } else if (v == mViewHolder.sina) {
            mAccountLogic.loginOther("sina_blog", this);
        } else if (v == mViewHolder.wechat) {
            mAccountLogic.loginOther("weixin", this);
        }
        // The slide transition is applied only when a button produced an intent.
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (Account.getInstance(this).hasMainRole()) {
            AlarmUtil.initAllAlarm(this);

            Intent intent = new Intent();
            intent.setClass(this, NewMainActivity.class);
            // Here the tracked activities are closed before the main screen is started.
            ActivityUtil.getInstance().finishAllActivity();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            // An account without a main role is sent to role setup instead of the main screen.
            RoleAddActivityUtils.startActivityFromRegisterActiviy(this);
        }
    }

    @Override
    public void onFailure(String error, int errorCode) {
        if (mAccountLogic != null) {
            mAccountLogic.loadOver();
        }
        CustomToast.showToast(this, error, Toast.LENGTH_SHORT);
    }


    class ViewHolder {
        CustomTextView visitor, register, login;
        ImageView qq, sina, wechat;
    }


}
