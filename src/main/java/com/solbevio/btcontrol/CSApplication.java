package com.solbevio.btcontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solbevio.btcontrol.account.LoginOrRegisterActivity;
import com.solbevio.btcontrol.account.role.FamilyMemberActivity;
import com.solbevio.btcontrol.wifi.WifiConfigService;
import com.solbevio.code.MyApplication;
import com.solbevio.code.WholeClasss;
import com.solbevio.code.code.business.HttpsHelper;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application (the manifest's android:name). On top of MyApplication it registers the
 * screens the community module opens by name, the screen a token expiry leads to, starts push, binds
 * the app-wide Wi-Fi configuration service and runs the token and update checks of a logged-in
 * account.
 */
public class CSApplication extends MyApplication {

    private static WifiConfigService wifiConfigService;

    private final ServiceConnection wifiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof WifiConfigService.WifiBinder) {
                wifiConfigService = ((WifiConfigService.WifiBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            wifiConfigService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        WholeClasss.put("FamilyMemberActivity", FamilyMemberActivity.class);
        WholeClasss.put("WebBrowerActivity", WebBrowerActivity.class);

        // A token that ran out leads to the login page (HttpsHelper adds "type" 1).
        Map<HttpsHelper.SkipClass, Class<?>> skipClassMap = new HashMap<>();
        skipClassMap.put(HttpsHelper.SkipClass.TOKEN, LoginOrRegisterActivity.class);
        HttpsHelper.setSkipClassMap(skipClassMap);

        JPushInterface.init(this);

        bindService(new Intent(this, WifiConfigService.class), wifiConnection, Context.BIND_AUTO_CREATE);

        // Both return at once when no account is logged in.
        HttpsHelper.tokenCheck(this);
        HttpsHelper.updateCheck(this);
    }

    /**
     * The bound Wi-Fi configuration service; null until the binding is connected.
     */
    public static WifiConfigService getWifiConfigService() {
        return wifiConfigService;
    }
}
