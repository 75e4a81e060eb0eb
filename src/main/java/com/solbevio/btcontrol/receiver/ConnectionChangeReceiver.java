/*
 * Reacts to connectivity broadcasts by starting SyncServer when the network allowed by the saved
 * sync setting is connected and the app is running.
 */
package com.solbevio.btcontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solbevio.btcontrol.service.SyncServer;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.ActivityUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Any value other than 0 means Wi-Fi is required.
        int state = Config.getInstance(context).getNetworkState();

        boolean netGet = false;
        //首先取出保存的设置状态，再判断当前连接网络的状态，它们是否对应
        if (state == 0) {//WIFI或移动网络下都可同步
            netGet = wifiNetInfo != null ? wifiNetInfo.isConnected() : false;
            if (!netGet && mobNetInfo != null) {
                netGet = mobNetInfo.isConnected();
            }
        } else {//只允许在WIFI下同步
            // Example: with state 1 and only mobile data connected, netGet stays false and no sync
            // starts.
            netGet = wifiNetInfo != null ? wifiNetInfo.isConnected() : false;
        }

        if (netGet) {
            // A connectivity change while the app is not running starts no sync, even if the
            // network qualifies.
            if (!ActivityUtil.isAppRunning(context)) {
                return;
            }
            Intent mIntent = new Intent(context, SyncServer.class);
            context.startService(mIntent);//通知同步服务
        }
    }
}
