/*
 * Wraps the base API client with session upkeep for Android screens. It shows a dialog that sends
 * the user to a registered sign-in screen when the token is over, logs in again early when the
 * stored token expiry is within a week, and runs a version check that opens the mandatory upgrade
 * screen. The static tokenCheck and updateCheck each build a fresh helper and act through its
 * callbacks. The dialog's navigation target comes from the shared static skipClassMap, which
 * callers set beforehand.
 */
package com.solbevio.code.code.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.code.engine.ApiImpl;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.json.JsonAppUpdateInfo;
import com.solbevio.code.view.activity.MandatoryUpgradeActivity;
import com.solbevio.code.view.dialog.TokenDialog;

import java.util.Map;

public class HttpsHelper extends ApiImpl {

    // Re-login when the token expires within one week
    private static final long TOKEN_OVER_MIN_TIME = 60 * 1000 * 60 * 24 * 7;
    private Context context;
    private TokenDialog mTokenDialog;
    /**
     * Static, so it is shared by every helper instance. It maps each SkipClass key to the activity
     * class to launch and stays null until setSkipClassMap is called; while it is null, a dialog
     * click only logs out.
     */
    private static Map<SkipClass, Class<?>> skipClassMap;

    /**
     * Of these keys, only TOKEN is read in this class.
     */
    public enum SkipClass {
        TOKEN,
        UPDATE_NOTIFY,
        UPDATE_FAILED
    }

    public static Map<SkipClass, Class<?>> getSkipClassMap() {
        return skipClassMap;
    }

    public static void setSkipClassMap(Map<SkipClass, Class<?>> skipClassMap) {
        HttpsHelper.skipClassMap = skipClassMap;
    }


    protected HttpsHelper(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns a new helper on every call, so each caller gets its own context and its own lazily
     * created dialog.
     */
    public static HttpsHelper getInstance(Context context) {
        return new HttpsHelper(context);
    }

    /**
     * Base-class hook for an expired token; here it only opens the dialog.
     */
    @Override
    protected void onTokenOver() {
        showTokenDialog();
    }

    /**
     * Does nothing unless the context is an Activity that is not destroyed. The dialog is built
     * once per helper and reused, and the isShowing check keeps a second copy from stacking.
     */
    public void showTokenDialog() {
        if (this.context == null) {
            return;
        }
        if (this.context instanceof Activity) {
            if (((Activity) this.context).isDestroyed()) {
                return;
            }
            if (mTokenDialog == null) {
                mTokenDialog = new TokenDialog(context);
                mTokenDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When a target is registered, this opens it with type 1, finishes the
                        // current screen with a slide transition and closes the dialog.
                        if(mTokenDialog!=null && skipClassMap !=null){
                             Intent intent = new Intent(context, skipClassMap.get(SkipClass.TOKEN));
                             intent.putExtra("type", 1);
                             context.startActivity(intent);
                             ((Activity) context).finish();
                             ((Activity) context)
                                     .overridePendingTransition(R.anim.slide_right_in,
                                             R.anim.slide_left_out);
                             mTokenDialog.dismiss();

                        }
                        // Clears the stored account whether or not a target was registered and
                        // navigation ran.
                        AccountLogic.loginOut(context);
                    }
                });
            }
            if (!mTokenDialog.isShowing()) {
                mTokenDialog.showDialog();
            }

        }
    }

    /**
     * Refreshes the session early by logging in again with the stored account. It returns early
     * when no one is logged in or no expiry is stored. The expiry string is read as epoch
     * milliseconds, and a non-numeric value would throw NumberFormatException out of this method.
     */
    public static void tokenCheck(final Context context) {
        if (!Account.getInstance(context).isAccountLogined()) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        String expiryTimeStr = Config.getInstance(context).getHeadInfo().getToken_expirytime();
        if (expiryTimeStr == null || expiryTimeStr.trim().equals("")) {
            return;
        }
        long expiryTime = Long.parseLong(expiryTimeStr);
        // For example, an expiry three days ahead leaves 259200000 ms, below the week of 604800000
        // ms, so login runs. Ten days ahead leaves 864000000 ms, and nothing happens. A past
        // expiry gives a negative difference and also triggers login.
        if ((expiryTime - nowTime) <= TOKEN_OVER_MIN_TIME || nowTime >= expiryTime) {
            AccountEntity entity = Account.getInstance(context).getAccountInfo();
            final HttpsHelper helper = new HttpsHelper(context);
            helper.login(entity, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onFailure(String error, int errorId) {
                    // Only failure code 105 opens the dialog; success and all other failures are
                    // silent.
                    if (errorId == 105) {
                        helper.showTokenDialog();
                    }
                }
            });
        }
    }

    /**
     * Skips when logged out or offline; otherwise it sends the platform, the app version name and
     * the OS SDK value to the server.
     */
    public static void updateCheck(final Context context) {
        if (!Account.getInstance(context).isAccountLogined()) {
            return;
        }

        if (!NetWorkUtil.isNetworkConnected(context)) {
            return;
        }
        try {
            new HttpsHelper(context).softUpdateCheck("android",
                    PrefsUtil.getVersionName(context),
                    "",
                    Build.VERSION.SDK,
                    new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            // Any success response is treated as an update: it is converted to
                            // JsonAppUpdateInfo and handed to the upgrade screen.
                            JsonAppUpdateInfo jsonAppUpdateInfo = (JsonAppUpdateInfo) JsonMapper.fromJson(obj, JsonAppUpdateInfo.class);
                            Intent intent = new Intent(context, MandatoryUpgradeActivity.class);
                            intent.putExtra("JsonAppUpdateInfo", jsonAppUpdateInfo);
                            // NEW_TASK lets startActivity work even when the given context is not
                            // an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFailure(String error, int errorId) {

                        }
                    }
            );
        } catch (Exception e) {
            // Caught exceptions are only printed, and the check ends without a retry.
            e.printStackTrace();
        }
    }
}
