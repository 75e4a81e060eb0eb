/*
 * Prompts the user to sign in or register. It either opens LoginOrRegisterActivity or starts a
 * third-party login through AccountLogic.loginOther, with qq, sina_blog or weixin as the provider
 * key. The dialog is its own callback for those logins. On success it opens NewMainActivity if the
 * stored account already has a main role, and otherwise the role-adding screen. On failure it
 * shows the error text as a short toast. Instances come only from getDialog, because the
 * constructor is private.
 */
package com.solbevio.btcontrol.account;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.dialog.BaseDialog;

/**
 * 提示登录或注冊的Dialog
 */

public class RegisterAndLoginTipDialog extends BaseDialog implements View.OnClickListener, HttpsEngine.HttpsCallback {

    /**
     * Holds the instance made by the latest getDialog call.
     */
    private static RegisterAndLoginTipDialog dialog;

    /**
     * Builds a fresh dialog on every call and overwrites the static field, so an earlier instance
     * is never reused or returned.
     */
    public static RegisterAndLoginTipDialog getDialog(Activity activity) {
        dialog = null;
        dialog = new RegisterAndLoginTipDialog(activity);
        return dialog;
    }

    /**
     * Takes an Activity rather than a plain Context, because skip and onSuccess need startActivity
     * and overridePendingTransition on it.
     */
    private RegisterAndLoginTipDialog(Activity context) {
        super(context);

        this.context = context;
        View content = LayoutInflater.from(context).inflate(R.layout.login_or_register_dialog, null);
        addView(content);
        mViewHolder = new ViewHolder();
        mViewHolder.cancle = (ImageView) content.findViewById(R.id.item_r_l_cancle);
        mViewHolder.login = (TextView) content.findViewById(R.id.item_r_l_login);
        mViewHolder.register = (TextView) content.findViewById(R.id.item_r_l_register);
        mViewHolder.qq = (ImageView) content.findViewById(R.id.item_r_l_qq);
        mViewHolder.wachat = (ImageView) content.findViewById(R.id.item_r_l_wechat);
        mViewHolder.sina = (ImageView) content.findViewById(R.id.item_r_l_sina);
        mViewHolder.cancle.setOnClickListener(this);
        mViewHolder.login.setOnClickListener(this);
        mViewHolder.register.setOnClickListener(this);
        mViewHolder.qq.setOnClickListener(this);
        mViewHolder.wachat.setOnClickListener(this);
        mViewHolder.sina.setOnClickListener(this);
        mAccountLogic = new AccountLogic(context);
    }

    private Activity context;
    private ViewHolder mViewHolder;
    private AccountLogic mAccountLogic;

    @Override
    public void onClick(View v) {
        if (v == mViewHolder.cancle) {
            dismiss();
        } else if (v == mViewHolder.login) {
            // The login button passes 1 and the register button passes 0, which skip forwards as
            // the type extra.
            skip(1);
        } else if (v == mViewHolder.register) {
            skip(0);
        } else if (v == mViewHolder.qq) {
            //腾讯qq登录
            mAccountLogic.loginOther("qq", this);
        } else if (v == mViewHolder.sina) {
            //新浪微博登录
            mAccountLogic.loginOther("sina_blog", this);
        } else if (v == mViewHolder.wachat) {
            //微信登录
            mAccountLogic.loginOther("weixin", this);
        }
    }

    /**
     * Opens LoginOrRegisterActivity with a slide transition and registers the calling activity
     * with ActivityUtil. The dialog itself is not dismissed here.
     */
    private void skip(int type) {
        Intent intent = new Intent(context, LoginOrRegisterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        ActivityUtil.getInstance().addActivity(context);
    }

    class ViewHolder {
        ImageView cancle;
        TextView login, register;
        ImageView wachat, qq, sina;
    }


    /**
     * Runs after a successful third-party login. The account state read here decides where the
     * user goes next.
     */
    @Override
    public void onSuccess(Object object) {
        if (Account.getInstance(context).hasMainRole()) {
            Intent intent = new Intent();
            intent.setClass(context, NewMainActivity.class);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            RoleAddActivityUtils.startActivityFromActiviy(context);
        }
    }


    @Override
    public void onFailure(String error, int errorCode) {
        // The error string from the request is shown unchanged.
        CustomToast.showToast(context, error, Toast.LENGTH_SHORT);
    }
}
