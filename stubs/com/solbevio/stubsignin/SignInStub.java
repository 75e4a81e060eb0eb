// Stand-in for the QQ, WeChat and Weibo sign-in SDKs, which cannot be had. Signing in on a
// platform hands back the open id and access token given beforehand with setNextResult (what the
// user's platform account would yield); with none given, the sign-in fails as a cancelled one does.
package com.solbevio.stubsignin;

public final class SignInStub {

    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    public static final String WEIBO = "weibo";

    /** Error code of a sign-in the user left. */
    public static final int CANCELLED = -2;

    public interface Callback {
        void onComplete(String openId, String accessToken);

        void onError(int code, String message);
    }

    private static String nextOpenId;
    private static String nextToken;

    private SignInStub() {
    }

    /** What the next sign-in, on any platform, answers; used once. */
    public static synchronized void setNextResult(String openId, String accessToken) {
        nextOpenId = openId;
        nextToken = accessToken;
    }

    public static void authorize(String platform, Callback callback) {
        String openId;
        String token;
        synchronized (SignInStub.class) {
            openId = nextOpenId;
            token = nextToken;
            nextOpenId = null;
            nextToken = null;
        }
        if (openId == null) {
            callback.onError(CANCELLED, platform + " sign-in cancelled");
        } else {
            callback.onComplete(openId, token);
        }
    }
}
