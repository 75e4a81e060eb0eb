// Stand-in for the push SDK's JPushInterface (cn.jpush.android.api), which is not served by Maven
// Central. Only the members the app calls: the broadcast actions and extras the push receiver reads
// (same names as the SDK's) and init, which connects to nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    public static void init(Context context) {
        Log.d("JPushInterface", "init " + context.getPackageName());
    }
}
