/*
 * Checks two settings through their effects rather than their stored flags. First it switches on
 * Wi-Fi-only upload in the settings list, fakes a mobile-only connection and broadcasts a
 * connectivity change, then asserts that no service was started. Next it switches on a home-page
 * item and logs in again through HttpsHelper, so the account read back from the stub server shows
 * the saved item types.
 */
package com.solbevio.btcontrol.mine.setting;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.RadioButton;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Settings: with "Wi-Fi upload only" on, a mobile connection starts no sync; food and exercise
 * switched on for the home page are kept by the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingToggleTest {

    @Test
    public void wifiOnlyAndHomeItemsTakeEffect() throws Exception {
        Application app = (Application) app();
        AppTestSupport.registerAndLogIn("13800001706", "Ann");
        Activity main = launch();
        ((RadioButton) main.findViewById(R.id.find_rb)).setChecked(true);
        idle();
        ListView settings = main.findViewById(R.id.setting_listview);
        // The Wi-Fi row may be off screen, so the list is scrolled to row 8 first.
        settings.setSelection(8);
        idle();
        // Child views are indexed from the first visible row. If row 5 is first visible, row 8 is
        // child 3.
        settings.getChildAt(8 - settings.getFirstVisiblePosition()).findViewById(R.id.item_setting_wifi).performClick();

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is absent and only a mobile network is connected, which is the case where the
        // setting should block sync.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // Cleared so that only a service started by the broadcast below could make the assertion
        // fail.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(shadowOf(app).getNextStartedService());

        // Row 6 opens the list of items that can be shown on the home page.
        settings.performItemClick(null, 6, 6);
        Activity items = follow(main);
        ((ListView) items.findViewById(R.id.dynamic_select_list)).getChildAt(0)
                .findViewById(R.id.dynamic_select_switchbt).performClick();
        AccountEntity account = new AccountEntity();
        account.setPhone("13800001706");
        account.setPassword(AppTestSupport.PASSWORD);
        AppTestSupport.Result login = new AppTestSupport.Result();
        // A fresh login returns the account as the server stores it, which shows whether the
        // home-page change reached the server.
        HttpsHelper.getInstance(app).login(account, login);
        assertTrue(login.await().toString().contains("mtypes=weight,exercise,food"));
    }
}
