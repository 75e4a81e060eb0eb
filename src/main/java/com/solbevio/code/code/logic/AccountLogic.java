/*
 * Validates account input on the client, sends register, login, password, verification-code,
 * phone-binding, third-party binding and feedback requests through the inherited HTTPS helper, and
 * mirrors successful results into the Account and Config singletons. Each request method checks
 * its input first; on the first failed check it shows a toast and returns without sending
 * anything. It then issues the call with a BaseHttpsCallback wrapper and shows the loading dialog,
 * which the wrapper hides when the request ends. Third-party login and binding first run the
 * LoginImp flow and only call the server from its completion callback. Static helpers build a
 * visitor account, clear the session on logout, and check stored feedback for unread replies.
 */
package com.solbevio.code.code.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solbevio.code.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.VerifyCode;
import com.solbevio.code.code.db.FeedbackDB;
import com.solbevio.code.code.db.FeedbackReplyDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.shareSDK.LoginImp;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.model.HeadInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.json.JsonLoginInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountLogic extends BaseLogic {

    /**
     * Holds the parameters of the latest boundPhone call so its success callback can copy the
     * bound phone into the stored account; a second call before the first answer replaces it.
     */
    private AccountEntity mAccountParam;
    /**
     * Set by boundOther from the type string and handed to OnBoundResult; a type other than the
     * three known strings keeps the previous value.
     */
    private int mThridPlatform = 0;//账户绑定的第三方的类型 0为qq 1为新浪 2为微信

    public AccountLogic(Context context) {
        super(context);

    }

    /**
     * Runs the same phone and password checks as login and also requires a verification code; on
     * success only the phone number is written into the cached account entity, and its other
     * fields stay as stored.
     */
    public void boundPhone(AccountEntity accountParam, final HttpsEngine.HttpsCallback accountListener) {
        if (accountParam == null) return;
        if (!checkLegality(accountParam)) return;
        if (TextUtils.isEmpty(accountParam.getVerify_code())) {
            show(context, R.string.rlVerificationCodeTip);
            return;
        }
        // Stored before the request because the anonymous callback reads the phone from this
        // field, not from the parameter.
        mAccountParam = accountParam;
        mHelper.accountBound(accountParam, new BaseHttpsCallback(accountListener) {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                AccountEntity accountEntity = Account.getInstance(context).getAccountInfo();
                accountEntity.setPhone(mAccountParam.getPhone());
                Account.getInstance(context).setAccountInfo(accountEntity);
            }
        });
        // Shown after the request call returns; BaseHttpsCallback hides it on success or failure.
        loadding();
    }

    /*
    * 绑定第三方接口
    * @param type 绑定的第三方类型
    * @param isCancle 是否取消绑定
    * @param accountListener 回调
    * */

    public void boundOther(String type, final boolean isCancle, final HttpsEngine.HttpsCallback accountListener) {

        // The type string picks the platform index used by OnBoundResult and, further down, the
        // LoginImp type; "weixin", for example, gives 2 and WECHAT.
        if (type.equals("weixin")) {
            mThridPlatform = 2;
        } else if (type.equals("sina_blog")) {
            mThridPlatform = 1;
        } else if (type.equals("qq")) {
            mThridPlatform = 0;
        }

        // Unbinding skips the third-party login and sends an empty AccountEntity, because
        // OnBoundResult with isBound false only blanks cached fields chosen by the platform index.
        if (isCancle) {
            mHelper.accountUnbound(type, new OnBoundResult(false, new AccountEntity(), mThridPlatform, accountListener));
        } else {
            // Stays null when the type matches none of the three strings, and that null is passed
            // to LoginImp.
            LoginImp.Type platformType = null;
            if (type.equals("weixin")) {
                platformType = LoginImp.Type.WECHAT;

            } else if (type.equals("sina_blog")) {
                platformType = LoginImp.Type.SINAWEIBO;

            } else if (type.equals("qq")) {
                platformType = LoginImp.Type.QQ;

            }
            LoginImp.create(context).type(platformType).errMsg(context.getString(R.string.otherBoundFailedTip)).listener(new LoginImp.LoginListener() {

                @Override
                public void onComplete(LoginImp.Type type, String openId, String accessToken) {
                    AccountEntity params = new AccountEntity();
                    params.setAccess_token(accessToken);
                    params.setWdata("data");
                    if (type == LoginImp.Type.QQ) {
                        params.setQq(openId);
                        params.setType("qq");
                    } else if (type == LoginImp.Type.WECHAT) {
                        params.setWeixin(openId);
                        params.setType("weixin");
                    } else if (type == LoginImp.Type.SINAWEIBO) {
                        params.setSina_blog(openId);
                        params.setType("sina_blog");
                    }
                    // Runs only after the platform login completes, using the returned openId and
                    // token; mThridPlatform is read at this moment, so it holds whatever the
                    // latest boundOther call set.
                    mHelper.accountBound(params, new OnBoundResult(true, params, mThridPlatform, accountListener));

                }

                @Override
                public void onError(String err, int errcode) {

                    // A platform login error goes straight to the caller's listener, without the
                    // toast that BaseHttpsCallback would show.
                    accountListener.onFailure(err, errcode);

                }
            }).login();
        }
        // Shown in both branches, including while the external login flow is running.
        loadding();
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with its toast: account, new
     * password, confirmation, confirmation length 6 to 18, match, then code. Only the
     * confirmation's length is tested, but the match check then bounds newPwd as well; a
     * 5-character confirmation fails before the match is tested.
     */
    public void resetPwd(String account, String newPwd, String confirmPwd, String code, final HttpsEngine.HttpsCallback accountListener) {
        if (TextUtils.isEmpty(account)) {
            show(context, R.string.rlAccountEmptyTip);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            show(context, R.string.rlPwdEmptyTip);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            show(context, R.string.rlPwdInputTip);
            return;
        }
        int pwdLength = confirmPwd.length();
        if (pwdLength > 18 || pwdLength < 6) {
            show(context, R.string.rlLengthLimitTip);
            return;
        }

        if (!newPwd.equals(confirmPwd)) {
            show(context, R.string.settingDiffrentPwdTip);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            show(context, R.string.rlVerificationCodeTip);
            return;
        }


        // Success and failure go through BaseHttpsCallback alone; nothing cached locally changes
        // after a reset.
        mHelper.passwordReset(account, newPwd, code, new BaseHttpsCallback(accountListener));
        loadding();
    }

    /**
     * Uses the same checks as resetPwd and also rejects a new password equal to the old one, a
     * test made before the confirmation match; on success the cached account entity stores the new
     * password.
     */
    public void changePwd(final String oldPwd, final String newPwd, String confirmPwd, final HttpsEngine.HttpsCallback accountListener) {
        if (TextUtils.isEmpty(oldPwd)) {
            show(context, R.string.settingOldPwdTip);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            show(context, R.string.settingNewPwdTip);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            show(context, R.string.rlPwdInputTip);
            return;
        }
        int pwdLength = confirmPwd.length();
        if (pwdLength > 18 || pwdLength < 6) {
            show(context, R.string.rlLengthLimitTip);
            return;
        }
        if (newPwd.equals(oldPwd)) {
            show(context, R.string.settingSamPwdTip);
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            show(context, R.string.settingDiffrentPwdTip);
            return;
        }
        // Unlike the other request methods, this one shows the dialog before the request is sent.
        loadding();
        mHelper.passwordChange(oldPwd, newPwd, new BaseHttpsCallback(accountListener) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                AccountEntity accountEntity = Account.getInstance(context).getAccountInfo();
                accountEntity.setPassword(newPwd);
                Account.getInstance(context).setAccountInfo(accountEntity);
            }

            @Override
            public void onFailure(String msg, int code) {
                // Dismissed here because the 105 branch does not call super, which is what would
                // otherwise hide the dialog.
                loadOver();
                // Any other code falls back to the default handling: a toast of the server message
                // and forwarding to the listener.
                if (code == 105) //原密码不正确
                    show(context, R.string.settingOldPwdErrTip);
                else
                    super.onFailure(msg, code);
            }
        });
    }

    /**
     * Requires a non-empty number that passes StandardUtil.isMobileNO, then asks the server to
     * send a code for the given action. The callback has no listener, so success only drives the
     * VerifyCode widget and failure only shows the toast.
     */
    public void verifyCode(String phone, final int action, final VerifyCode verifyCode) {
        if (TextUtils.isEmpty(phone)) {
            show(context, R.string.rlAccountEmptyTip);
            return;
        }
        if (!StandardUtil.isMobileNO(phone)) {
            show(context, R.string.rlPhoneNumberTip);
            return;
        }
        mHelper.getVericode(phone, action, new BaseHttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Disables the button, sets the label to "180s" and starts the countdown held by
                // VerifyCode.
                verifyCode.setClickable(false);
                verifyCode.setText("180s");
                verifyCode.startTimer();

            }

        });
        loadding();

    }

    /**
     * 意见反馈接口
     *
     * @param accountId
     * @param content
     * @param contact
     * @param accountListener
     */
    public void feedback(String accountId, String content, String contact, final HttpsEngine.HttpsCallback accountListener) {
        // Only the content is required; accountId and contact are sent as given, whether empty or
        // not.
        if (TextUtils.isEmpty(content)) {
            show(context, R.string.settingFeedBackTip);
            return;
        }

        mHelper.feedback(accountId, content, contact, new BaseHttpsCallback(accountListener));
        loadding();
    }

    /**
     * 获取意见反馈列表
     *
     * @param accountId
     * @param accountListener
     */
    public void getFeedback(String accountId, final HttpsEngine.HttpsCallback accountListener) {

        // A plain HttpsCallback instead of BaseHttpsCallback, so neither path shows a toast or
        // touches the loading dialog.
        mHelper.getFeedback(accountId, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<FeedbackEntity> feedbackEntities = JsonMapper.fromJson(data, new TypeReference<ArrayList<FeedbackEntity>>() {
                });
                Collections.sort(feedbackEntities, new Comparator<FeedbackEntity>() {
                    @Override
                    public int compare(FeedbackEntity lhs, FeedbackEntity rhs) {
                        // Compares rhs to lhs, so the list ends up newest first by ts; with ts
                        // values 200 and 100, the 200 entry comes first.
                        return Long.valueOf(rhs.getTs()).compareTo(Long.valueOf(lhs.getTs()));
                    }
                });
                AccountEntity account = Account.getInstance(context).getAccountInfo();

                // Each entry gets the cached account id, and the reply flag already kept in
                // FeedbackDB is copied over so a refresh does not reset it.
                for (int i = 0; i < feedbackEntities.size(); i++) {
                    feedbackEntities.get(i).setAccount_id(account.getId());
                    FeedbackEntity feedback = FeedbackDB.getInstance(context).find(account.getId(), feedbackEntities.get(i).getId());
                    if (feedback != null) {
                        feedbackEntities.get(i).setReply(feedback.getReply());
                    }
                    // If no replies for this entry are stored yet and the server sent some, the
                    // flag becomes 1 to mark them as new. The check must come before
                    // FeedbackReplyDB.create below, which receives these same replies.
                    if (FeedbackReplyDB.getInstance(context).findAll(account.getId(), feedbackEntities.get(i).getId()).isEmpty()) {
                        if (!feedbackEntities.get(i).getReplies().isEmpty()) {
                            feedbackEntities.get(i).setReply(1);
                        }
                    }

                    FeedbackReplyDB.getInstance(context).create(feedbackEntities.get(i).getReplies());
                }

                // Written after the loop so the stored rows carry the account id and the merged
                // reply flag.
                FeedbackDB.getInstance(context).create(feedbackEntities);

                accountListener.onSuccess(feedbackEntities);
            }

            @Override
            public void onFailure(String data, int errCode) {
                accountListener.onFailure(data, errCode);
            }
        });

    }

    /**
     * Returns true as soon as any stored feedback of the current account has reply equal to 1, the
     * flag getFeedback sets; returns false when no feedback is stored.
     */
    public static boolean isFeedbackReply(Context context) {

        boolean hasReply = false;
        List<FeedbackEntity> feedbacks = FeedbackDB.getInstance(context).findAll(Account.getInstance(context).getAccountInfo().getId());
        for (FeedbackEntity feedback : feedbacks) {
            if (feedback.getReply() == 1) {
                hasReply = true;
                break;
            }
        }
        return hasReply;
    }

    /**
     * Uses the same checks as boundPhone; on success OnResultBack stores the returned account
     * exactly as a login does.
     */
    public void register(AccountEntity accountParam, final HttpsEngine.HttpsCallback accountListener) {
        if (accountParam == null) return;
        if (!checkLegality(accountParam)) return;
        if (TextUtils.isEmpty(accountParam.getVerify_code())) {
            show(context, R.string.rlVerificationCodeTip);
            return;
        }
        onRegister(accountParam, accountListener);
        loadding();
    }

    /**
     * No verification code is needed here, only the phone and password checks.
     */
    public void login(AccountEntity accountParam, final HttpsEngine.HttpsCallback accountListener) {
        if (accountParam == null) return;
        if (!checkLegality(accountParam)) return;
        onLogin(accountParam, accountListener);
        loadding();
    }

    /**
     * Runs the platform login first, then logs in with the openId in that platform's field and its
     * type string; the platform type is null for an unknown string.
     */
    public void loginOther(String type, final HttpsEngine.HttpsCallback accountListener) {
        LoginImp.Type platformType = null;
        if (type.equals("weixin")) {
            platformType = LoginImp.Type.WECHAT;

        } else if (type.equals("sina_blog")) {
            platformType = LoginImp.Type.SINAWEIBO;

        } else if (type.equals("qq")) {
            platformType = LoginImp.Type.QQ;

        }

        // Shown before the external login starts; onError hides it, and onLogin shows it again on
        // the main thread.
        loadding();
        LoginImp.create(context).type(platformType).errMsg(context.getString(R.string.otherLoginFailedTip)).listener(new LoginImp.LoginListener() {
            @Override
            public void onComplete(LoginImp.Type type, String openId, String accessToken) {
                AccountEntity params = new AccountEntity();

                params.setAccess_token(accessToken);
                params.setWdata("data");
                if (type == LoginImp.Type.QQ) {
                    params.setQq(openId);
                    params.setType("qq");
                } else if (type == LoginImp.Type.WECHAT) {
                    params.setWeixin(openId);
                    params.setType("weixin");
                } else if (type == LoginImp.Type.SINAWEIBO) {
                    params.setSina_blog(openId);
                    params.setType("sina_blog");
                }
                onLogin(params, accountListener);
            }

            @Override
            public void onError(String err, int errCode) {
                accountListener.onFailure(err, errCode);
                loadOver();
            }
        }).login();
    }

    private void onRegister(AccountEntity accountParam, final HttpsEngine.HttpsCallback accountListener) {
        mHelper.regist(accountParam, new OnResultBack(accountParam, accountListener));
    }

    private void onLogin(final AccountEntity accountParam, final HttpsEngine.HttpsCallback accountListener) {
        // Posted to the main looper because onLogin is also reached from the LoginImp completion
        // callback; the show call then always runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadding();
            }
        });
        mHelper.login(accountParam, new OnResultBack(accountParam, accountListener));
    }


    /**
     * Shared by register and login. On a non-null response it parses JsonLoginInfo and applies
     * loginResult before forwarding, so the listener runs with the account already stored.
     */
    class OnResultBack extends BaseHttpsCallback {
        AccountEntity entity;

        public OnResultBack(AccountEntity entity, HttpsEngine.HttpsCallback accountListener) {
            super(accountListener);
            this.entity = entity;
        }

        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                JsonLoginInfo jsonRegInfo = JsonMapper.fromJson(data, JsonLoginInfo.class);
                loginResult(jsonRegInfo, entity);
            }
            // Forwarding and hiding the dialog happen even when data is null; in that case nothing
            // is stored.
            super.onSuccess(data);
        }
    }

    /**
     * Takes the account from the response but keeps the password and type from the request entity.
     * It then clears the per-account tables in Config and loads the units, dynamic types and
     * weight reminder. Finally it makes the first returned role both the current role and the main
     * role.
     */
    public void loginResult(JsonLoginInfo jsonRegInfo, AccountEntity entity) {

        Account account = Account.getInstance(context);

        AccountEntity accountEntity = jsonRegInfo.getAccount();
        accountEntity.setPassword(entity.getPassword());
        accountEntity.setType(entity.getType());
        account.setAccountInfo(accountEntity);
        Config.getInstance(context).clearTables(accountEntity.getId());

        Config.getInstance(context).setWeightUnit(accountEntity.getWeight_unit());
        Config.getInstance(context).setLengthUnit(accountEntity.getLength_unit());
        Config.getInstance(context).initDynamiaTypeFromSrv(accountEntity.getMtypes());
        Config.getInstance(context).storeRemindWeightTime(jsonRegInfo.getRemind(), accountEntity.getId());

        ArrayList<RoleInfo> roles = jsonRegInfo.getRole();
        // When no roles are returned, the previous current and main roles stay in Account.
        if (roles != null && roles.size() > 0) {

            account.setRoleInfo(roles.get(0));
            account.setMainRoleInfo(roles.get(0));
            account.storeRoles(roles);
        }
        // Marks the app as logged in only while it is still flagged as the first login.
        if (Account.getInstance(context).isLoginFirst()) {
            Account.getInstance(context).setAppLogined();
        }
    }

    /**
     * Returns false after the first failed check, showing its toast. The order is empty phone,
     * invalid mobile number, empty password, then a length outside 6 to 18; a 19-character
     * password passes every test except the last.
     */
    private boolean checkLegality(AccountEntity accountParam) {
        if (TextUtils.isEmpty(accountParam.getPhone())) {
            show(context, R.string.rlAccountEmptyTip);
            return false;
        }
        if (!StandardUtil.isMobileNO(accountParam.getPhone())) {
            show(context, R.string.rlPhoneNumberTip);
            return false;
        }

        if (TextUtils.isEmpty(accountParam.getPassword())) {
            show(context, R.string.rlPwdTip);
            return false;
        }
        int pwdLength = accountParam.getPassword().length();
        if (pwdLength > 18 || pwdLength < 6) {
            show(context, R.string.rlLengthLimitTip);
            return false;
        }
        return true;
    }


    /**
     * On success it either copies (bind) or blanks (unbind) the cached account field chosen by
     * thridPlatform, then forwards the result; an unbind also blanks the cached access token.
     * Index 0 is qq, 1 is sina_blog, 2 is weixin.
     */
    class OnBoundResult extends BaseHttpsCallback {//第三方绑定回调

        AccountEntity entity;
        boolean isBound;
        int thridPlatform;

        public OnBoundResult(boolean isBound, AccountEntity entity, int thridPlatform, HttpsEngine.HttpsCallback accountListener) {
            super(accountListener);
            this.entity = entity;
            this.isBound = isBound;
            this.thridPlatform = thridPlatform;
        }

        @Override
        public void onSuccess(Object data) {
            if (isBound) {
                AccountEntity accountEntity = Account.getInstance(context).getAccountInfo();
                if (thridPlatform == 0) {
                    accountEntity.setQq(entity.getQq());
                } else if (thridPlatform == 1) {
                    accountEntity.setSina_blog(entity.getSina_blog());
                } else if (thridPlatform == 2) {
                    accountEntity.setWeixin(entity.getWeixin());
                }
                Account.getInstance(context).setAccountInfo(accountEntity);
            } else {
                AccountEntity accountEntity = Account.getInstance(context).getAccountInfo();
                accountEntity.setAccess_token("");

                if (thridPlatform == 0) {
                    accountEntity.setQq("");
                } else if (thridPlatform == 1) {
                    accountEntity.setSina_blog("");
                } else if (thridPlatform == 2) {
                    accountEntity.setWeixin("");
                }
                Account.getInstance(context).setAccountInfo(accountEntity);
            }
            super.onSuccess(data);
        }

        @Override
        public void onFailure(String msg, int code) {
            super.onFailure(msg, code);
        }

    }

    /**
     * Replaces the cached account with an empty entity and makes a role with id -1, the visitor
     * nickname, height 160 and a fixed birthday both the current and the main role. The role is
     * passed to storeRole only when Account reports no main role.
     */
    public static void creatVisitorAccount(Context context) {
        Account account = Account.getInstance(context);
        account.setAccountInfo(new AccountEntity());
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setId(-1);
        roleInfo.setNickname(context.getString(R.string.visitor));
        roleInfo.setSex("");
        roleInfo.setHeight(160);
        roleInfo.setBirthday("1992-06-15");
        roleInfo.setCreate_time(TimeUtil.getCurDateAndTime());
        if (!account.hasMainRole()) {
            account.storeRole(roleInfo);
        }
        account.setRoleInfo(roleInfo);
        account.setMainRoleInfo(roleInfo);

    }

    /**
     * //退出登录
     */
    public static void loginOut(Context context) {
        // Clears the session locally: roles and account become empty objects, dynamic types and
        // head info are reset, and both unit settings are set to 1400. Nothing is sent to the
        // server.
        Account account = Account.getInstance(context);
        /*账户信息置为null*/
        account.setMainRoleInfo(new RoleInfo());
        account.setRoleInfo(new RoleInfo());
        account.setAccountInfo(new AccountEntity());
        Config.getInstance(context).resetDynamicType();
        Config.getInstance(context).setHeadInfo(new HeadInfo());
        Config.getInstance(context).setIntWeightUnit(1400);
        Config.getInstance(context).setIntLengthUnit(1400);
    }
}
