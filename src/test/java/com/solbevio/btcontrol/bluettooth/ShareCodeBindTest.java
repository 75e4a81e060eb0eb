package com.solbevio.btcontrol.bluettooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.zxing.activity.CaptureActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.wifi.WifiSelectDilog;
import com.solbevio.code.MyApplication;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.HeadInfo;
import com.solbevio.code.model.wifi.WifiScaleEntity;
import com.solbevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A member's share code, scanned on another account's phone, binds that member's Wi-Fi scale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ShareCodeBindTest {

    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final Context context = RuntimeEnvironment.getApplication();
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StubServer.start(0);
        HttpsEngine.setBaseUrl(base);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void shareCodeOfAnotherMembersScaleBindsIt() throws Exception {
        // The owner, on another phone, binds the scale and makes its share code.
        String owner = register("13800000021");
        call(owner, "POST", "v3/wifi/bind", "{\"mac\":\"" + MAC + "\",\"product_id\":3}");
        String code = (String) call(owner, "GET", "v3/wifi/sharecode?mac=" + MAC + "&expiredAt="
                + (System.currentTimeMillis() + 60000), null).get("data");

        logIn(register("13800000022"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BoundSelectTypeActivity activity = Robolectric.setupActivity(BoundSelectTypeActivity.class);
        activity.findViewById(R.id.wifiType).performClick();
        ((WifiSelectDilog) ShadowDialog.getLatestDialog()).code.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(BoundSelectTypeActivity.INTENT_EXTRA_KEY_QR_SCAN, code));
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        WifiScaleEntity scale = Account.getInstance(context).getWifiScaleInfo();
        assertTrue(activity.isFinishing());
        assertEquals(MAC, scale.getMac());
        assertEquals(3, scale.getProduct_id());
    }

    private void logIn(String token) {
        HeadInfo head = new HeadInfo();
        head.setToken(token);
        com.solbevio.code.code.business.Config.getInstance(context).setHeadInfo(head);
        AccountEntity account = new AccountEntity();
        account.setId(1);
        Account.getInstance(context).setAccountInfo(account);
    }

    /**
     * Signs up phone on the server and returns its token.
     */
    private String register(String phone) throws Exception {
        call(null, "POST", "v3/vericode", "{\"uid\":\"" + phone + "\",\"flag\":0}");
        HttpURLConnection c = open(null, "POST", "v3/account/regist", "{\"uid\":\"" + phone + "\",\"vericode\":\""
                + StubServer.get().getVericode(phone) + "\",\"password\":\"p\"}");
        c.getInputStream().close();
        return c.getHeaderField("token");
    }

    private Map<String, Object> call(String token, String method, String path, String json) throws Exception {
        try (InputStream in = open(token, method, path, json).getInputStream()) {
            return new com.fasterxml.jackson.databind.ObjectMapper().readValue(in,
                    new TypeReference<Map<String, Object>>() { });
        }
    }

    private HttpURLConnection open(String token, String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }
}
