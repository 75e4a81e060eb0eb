package com.solbevio.code.code.shareSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solbevio.stubsignin.SignInStub;

/**
 * Signs the user in on QQ, WeChat or Sina Weibo and reports the open id and access token that the
 * platform gives for the account. Used as
 * {@code LoginImp.create(ctx).type(Type.QQ).errMsg(text).listener(l).login()}; the listener is
 * called on the main thread, and a failed or cancelled sign-in reports errMsg.
 */
public class LoginImp {

    public enum Type {
        QQ, WECHAT, SINAWEIBO
    }

    public interface LoginListener {
        void onComplete(Type type, String openId, String accessToken);

        void onError(String err, int errcode);
    }

    /**
     * Error code when no platform was chosen.
     */
    public static final int ERROR_NO_PLATFORM = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Type type;
    private String errMsg;
    private LoginListener listener;

    private LoginImp() {
    }

    /**
     * context is the screen the sign-in starts from.
     */
    public static LoginImp create(Context context) {
        return new LoginImp();
    }

    public LoginImp type(Type type) {
        this.type = type;
        return this;
    }

    public LoginImp errMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public LoginImp listener(LoginListener listener) {
        this.listener = listener;
        return this;
    }

    public void login() {
        if (type == null) {
            onError(null, ERROR_NO_PLATFORM);
            return;
        }
        SignInStub.authorize(platform(type), new SignInStub.Callback() {
            @Override
            public void onComplete(final String openId, final String accessToken) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete(type, openId, accessToken);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                LoginImp.this.onError(message, code);
            }
        });
    }

    private void onError(final String message, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(errMsg != null ? errMsg : message, code);
                }
            }
        });
    }

    private static String platform(Type type) {
        switch (type) {
            case WECHAT:
                return SignInStub.WECHAT;
            case SINAWEIBO:
                return SignInStub.WEIBO;
            default:
                return SignInStub.QQ;
        }
    }
}
