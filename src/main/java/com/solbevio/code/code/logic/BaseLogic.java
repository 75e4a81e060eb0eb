/*
 * Base for logic classes that send HTTPS requests: it keeps the context, the shared HttpsHelper
 * and a loading dialog, and shows or hides that dialog only while the context is a live Activity.
 * BaseHttpsCallback wraps a caller's listener so each completed request forwards its result and
 * hides the dialog, and a failure also shows a toast.
 */
package com.solbevio.code.code.logic;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.dialog.LoadDialog;

public class BaseLogic {
    protected Context context;
    protected HttpsHelper mHelper;
    protected LoadDialog mDialog;
    /**
     * Only read and written through its getter and setter; nothing else in this class changes it.
     */
    private int reqCount;

    public int getReqCount() {
        return reqCount;
    }

    public void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }

    public BaseLogic(Context context) {
        this.context = context;
        mHelper = HttpsHelper.getInstance(context);
        mDialog = LoadDialog.getShowDialog(context);
    }

    public boolean isNetworkConnected() {
        return NetWorkUtil.isNetworkConnected(context);
    }

    public HttpsHelper getHttpsHelper() {
        return mHelper;
    }

    public void loadding() {
        if (mDialog != null && !isActivityFinish()) {
            mDialog.show();
        }
    }

    public void loadOver() {
        if (mDialog != null && !isActivityFinish()) {
            mDialog.dismiss();
        }
    }

    // Only a live Activity counts as not finished; any other context does.
    private boolean isActivityFinish() {
        if (context == null) return true;
        // For an Activity that is finishing, the inner expression is false, so this returns true
        // and neither show nor dismiss is called.
        return !(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
    }

    public static void show(Context context, String tip) {
        CustomToast.showToast(context, tip, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        CustomToast.showToast(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * Subclasses override onSuccess or onFailure and call super to keep forwarding and dismissal;
     * with the no-argument constructor the callback stays null, so only the toast and the dialog
     * handling apply.
     */
    public class BaseHttpsCallback implements HttpsEngine.HttpsCallback {

        private HttpsEngine.HttpsCallback callback;

        public BaseHttpsCallback() {
        }

        public BaseHttpsCallback(HttpsEngine.HttpsCallback accountListener) {
            callback = accountListener;
        }

        @Override
        public void onSuccess(Object data) {
            if (callback != null) {
                callback.onSuccess(data);
            }
            loadOver();
        }

        @Override
        public void onFailure(String msg, int code) {
            // The toast is shown before the listener runs, on every failure that reaches this
            // method.
            show(context, msg);
            if (callback != null) {
                callback.onFailure(msg, code);
            }
            loadOver();
        }

    }
}
