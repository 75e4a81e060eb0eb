/*
 * Runs the Wi-Fi scale flows end to end under Robolectric against a stub server and a stub scale
 * device. Before each test the connectivity and Wi-Fi shadows make the phone appear connected to a
 * Wi-Fi network named Home. After each test the websocket is closed, the camera image property
 * cleared and the stub server stopped. accountWithScale registers an account, binds the shared
 * scale address on the server and refreshes the app's bound-device info. Activities started for a
 * result are built by hand, and their results are replayed with returnResult; the camera scan
 * reads its image from a system property.
 */
package com.solbevio.btcontrol.wifi;

import static com.solbevio.testsupport.AppTestSupport.addRole;
import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.registerAndLogIn;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.WeightMatchingActivity;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.btcontrol.mine.DeviceActivity;
import com.solbevio.btcontrol.mine.setting.QRCodeActivity;
import com.solbevio.btcontrol.mine.setting.UnbondRemindDilog;
import com.solbevio.btcontrol.wifi.service.WebSocketService;
import com.solbevio.btcontrol.wifi.utils.QRCodeUtil;
import com.solbevio.btcontrol.wifi.utils.SDUtils;
import com.solbevio.btcontrol.wifi.utils.ServiceIpOperator;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.stubdevice.WifiScaleStub;
import com.solbevio.stubserver.StubServer;
import com.solbevio.testsupport.AppTestSupport.Result;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The Wi-Fi scale from the start, on a phone on the home Wi-Fi: binding by a member's QR code,
 * set-up, weighing, claiming readings and managing the scales.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScaleJobsTest {

    /**
     * The one scale address used throughout: the binding helpers, the stub scale and the server
     * readings all use it, and it is asserted back from the account.
     */
    private static final String MAC = "A0:00:00:00:16:01";

    @BeforeClass
    public static void bindRealServices() {
        // The app binds WifiConfigService in CSApplication.onCreate: let Robolectric create it.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void bindStandInServices() {
        // Cleared after the class, so later test classes run with Robolectric's default service
        // binding.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void onHomeWifi() {
        // The active network is marked as connected Wi-Fi, and WifiManager reports connection
        // info; the configure screen is later checked for showing Home from this.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is quoted the way Android reports UTF-8 network names; the screen is only
        // checked for containing Home.
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        // The websocket the app opened is closed before the stub server stops. The image property
        // is cleared so that the next test's camera does not scan a leftover image.
        WebSocketService.closeWebsocket();
        System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
        StubServer.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAMembersQrCodeBindsTheirScale() throws Exception {
        // The owner shows the scale's share code.
        accountWithScale("13800016001");
        Activity owner = mineTab(launch());
        owner.findViewById(R.id.show_device_two_ll).performClick();
        Activity device = follow(owner);
        device.findViewById(R.id.qr_code_tv).performClick();
        Activity qr = follow(device);
        assertTrue(qr instanceof QRCodeActivity);
        // The QR image appears asynchronously; the screen text containing the address confirms
        // which scale is being shared.
        waitFor(() -> qr.findViewById(R.id.device_qr_iv).getVisibility() == View.VISIBLE);
        assertTrue(screenText(qr).contains(MAC));
        // The member's camera sees it.
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, SDUtils.getSDCardPath() + "/shipse/okok.png");

        // A second registration in the same test makes a different account current. The owner's
        // binding stays on the server.
        registerAndLogIn("13800016002", "Ben");
        Activity main = mineTab(launch());
        Activity select = scanAScaleCode(main);
        // The invalid-code test shows that the selection screen stays open on a failed scan, so
        // here its finishing marks a completed bind.
        waitFor(select::isFinishing);

        assertEquals(MAC, Account.getInstance(app()).getWifiScaleInfo().getMac());
        // idle lets the Mine tab refresh before the second device row is checked.
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.show_device_two_ll).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAWebsiteQrCodeSaysTheCodeIsInvalid() throws Exception {
        // The camera sees a website's QR code instead of a scale's share code.
        String image = SDUtils.getSDCardPath() + "/website.png";
        // A real QR image is generated, so the scanner decodes a valid code whose content is not a
        // share code; the assertion checks that the image was written.
        assertTrue(QRCodeUtil.createQRImage("https://www.example.com/", 400, 400, null, image));
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, image);

        registerAndLogIn("13800016007", "Ben");
        Activity main = mineTab(launch());
        Activity select = scanAScaleCode(main);

        // A toast shows the invalid-code message, the screen stays open and the account gets no
        // Wi-Fi scale.
        assertEquals(select.getString(R.string.handler309), ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        assertNull(Account.getInstance(app()).getWifiScaleInfo());
    }

    @Test
    public void setUpPutsTheScaleOnTheHomeNetwork() throws Exception {
        registerAndLogIn("13800016003", "Ann");
        Activity main = mineTab(launch());
        main.findViewById(R.id.add_device_ll).performClick();
        Activity select = follow(main);
        select.findViewById(R.id.wifiType).performClick();
        ((WifiSelectDilog) ShadowDialog.getLatestDialog()).wifi.performClick();
        Activity configure = follow(select);
        assertTrue(screenText(configure).contains("Home"));

        configure.findViewById(R.id.wifi_help_tv).performClick();
        assertTrue(follow(configure) instanceof BindWifiHelpActivity);
        configure.findViewById(R.id.connect_wifi_tv).performClick();
        Activity binding = follow(configure);
        ((EditText) binding.findViewById(R.id.pass_et)).setText("homepass");
        binding.findViewById(R.id.next_tv).performClick();
        Activity progress = follow(binding);
        assertTrue(progress instanceof BindingWifiStateActivity);
        // The scale's set-up button is pressed while the phone sends.
        WifiScaleStub scale = new WifiScaleStub(MAC, 3, "homepass");
        scale.startSetup();
        // The progress screen finishes and hands over to the result screen once set-up completes.
        waitFor(progress::isFinishing);
        Activity done = follow(progress);

        assertTrue(done instanceof ConfigSateActivity);
        assertTrue(screenText(done).contains(done.getString(R.string.wifi_config_success)));
        assertEquals(MAC, Account.getInstance(app()).getWifiScaleInfo().getMac());
        // The scale's product names the company whose pushes are shown.
        waitFor(() -> ScaleParser.getInstance(app()).getCompanyId() == 9);
        // Bound on the server: the scale's readings now reach the account.
        waitFor(() -> scale.weigh(64f, 500f, null) != null);
        done.findViewById(R.id.to_tv).performClick();
        assertTrue(follow(done) instanceof NewMainActivity);
    }

    @Test
    public void weighingOnTheLockedScaleIsSavedForTheCurrentMember() throws Exception {
        accountWithScale("13800016004");
        RoleInfo ann = Account.getInstance(app()).getMainRoleInfo();
        Activity main = launch();

        main.findViewById(R.id.add_weight).performClick();
        // The weight button starts the scale screen after an asynchronous step, so the test waits
        // for the started intent and then builds that screen from it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent up = shadowOf(main).getNextStartedActivity();
        Activity upScale = Robolectric.buildActivity(WifiUpScaleActivity.class, up).setup().get();
        // No Done before a reading: it would hand the weight screen none.
        assertFalse(upScale.findViewById(R.id.state2_sure).isShown());
        // A non-null return means the server accepted the reading; the open scale screen then
        // receives it and finishes.
        assertNotNull(StubServer.get().submitReading(MAC, 63.4f, 510f, null));
        waitFor(upScale::isFinishing);
        // The scale screen's result carries the reading to the main screen, which stores it under
        // Ann, the main role.
        returnResult(main, up, upScale);

        waitFor(() -> WeightDataDB.getInstance(app()).findRoleData(ann).size() == 1);
        WeightEntity kept = WeightDataDB.getInstance(app()).findLastRoleDataByRoleId(ann);
        assertEquals(63.4f, kept.getWeight(), 0.01f);
        // Only the weight and one other value were submitted, so a positive body fat shows that
        // the stored record was computed rather than copied.
        assertTrue(kept.getAxunge() > 0);
    }

    @Test
    public void readingNobodyLockedTheScaleForIsClaimed() throws Exception {
        accountWithScale("13800016005");
        // A second role gives the matching grid a choice other than the member Home shows.
        RoleInfo ben = addRole("Ben");
        Activity main = launch();

        assertNotNull(StubServer.get().submitReading(MAC, 58.2f, 505f, null));
        View claim = main.findViewById(R.id.claim_data_ll);
        // No scale screen is open when the reading arrives, so the main screen shows the claim
        // banner for it.
        waitFor(() -> claim.getVisibility() == View.VISIBLE);
        View toClaim = main.findViewById(R.id.to_claim_Data_ll);
        assertTrue(toClaim.getHeight() > 0);
        toClaim.performClick();
        Intent matching = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(WeightMatchingActivity.class, matching).setup().get();
        assertTrue(screenText(screen).contains("58.2"));
        GridView roles = screen.findViewById(R.id.matching_grid);
        // Ben, not the member Home shows: Home switches to him.
        roles.performItemClick(roles.getAdapter().getView(1, null, roles), 1, 1);
        assertTrue(screen.isFinishing());
        returnResult(main, matching, screen);
        idle();

        // Claiming hides the banner and stores the weight under Ben rather than Ann.
        assertEquals(View.GONE, claim.getVisibility());
        assertEquals(58.2f, WeightDataDB.getInstance(app()).findLastRoleDataByRoleId(ben).getWeight(), 0.01f);
    }

    @Test
    public void scalesAreReconfiguredAndUnbound() throws Exception {
        accountWithScale("13800016006");
        // A Bluetooth scale with its own address is recorded in ScaleParser alongside the Wi-Fi
        // scale, so the Mine tab shows both device rows.
        ScaleInfo ble = new ScaleInfo();
        ble.setMac("B0:00:00:00:16:06");
        ScaleParser.getInstance(app()).setScale(ble);
        ScaleParser.getInstance(app()).setBluetoothState(1);
        Activity main = mineTab(launch());

        // The Bluetooth scale: its details, then unbound.
        assertTrue(main.findViewById(R.id.show_device_one_ll).getHeight() > 0);
        main.findViewById(R.id.show_device_one_ll).performClick();
        Activity device = follow(main);
        device.findViewById(R.id.repet_set_tv).performClick();
        TextView mac = ShadowDialog.getLatestDialog().findViewById(R.id.device_info_mac_tv);
        assertTrue(mac.getText().toString().endsWith(ble.getMac()));
        unbind(device);
        assertFalse(ScaleParser.getInstance(app()).isBluetoothBounded());

        // The Wi-Fi scale: set up again, then unbound.
        assertTrue(main.findViewById(R.id.show_device_two_ll).getHeight() > 0);
        main.findViewById(R.id.show_device_two_ll).performClick();
        device = follow(main);
        device.findViewById(R.id.repet_set_tv).performClick();
        // For the Wi-Fi scale the same button starts ConfigureWifiActivity instead of opening a
        // dialog.
        assertEquals(ConfigureWifiActivity.class.getName(),
                shadowOf(device).getNextStartedActivity().getComponent().getClassName());
        unbind(device);
        assertNull(Account.getInstance(app()).getWifiScaleInfo());
        // Once unbound, the stub server refuses the scale's readings and returns null.
        assertNull(StubServer.get().submitReading(MAC, 60f, 500f, null));
        assertEquals(View.GONE, main.findViewById(R.id.show_device_two_ll).getVisibility());
    }

    /**
     * Clicks the confirm dialog's sure view, then waits for the device screen to finish, so the
     * checks that follow run after the unbinding.
     */
    private static void unbind(Activity device) {
        assertTrue(device instanceof DeviceActivity);
        device.findViewById(R.id.unbond_tv).performClick();
        ((UnbondRemindDilog) ShadowDialog.getLatestDialog()).sure.performClick();
        waitFor(device::isFinishing);
    }

    /**
     * Hands what the activity done set as its result back to the caller that started it.
     */
    private static void returnResult(Activity caller, Intent request, Activity done) {
        // The result code and intent are read from the finished activity's shadow, which works
        // even when done was built apart from the caller.
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * From the Mine tab: add a device, Wi-Fi scale, by its code; the camera scans the image set in
     * CaptureActivity.IMAGE_PROPERTY. Returns the type selection screen, which gets the result.
     */
    private static Activity scanAScaleCode(Activity main) {
        main.findViewById(R.id.add_device_ll).performClick();
        Activity select = follow(main);
        // Camera permission is granted before the code option is chosen, so choosing it starts the
        // scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        select.findViewById(R.id.wifiType).performClick();
        ((WifiSelectDilog) ShadowDialog.getLatestDialog()).code.performClick();
        Intent scan = shadowOf(select).getNextStartedActivity();
        // Setting up the capture activity scans the image file, and its result goes straight back
        // to the selection screen.
        returnResult(select, scan, Robolectric.buildActivity(CaptureActivity.class, scan).setup().get());
        return select;
    }

    private static Activity mineTab(Activity main) {
        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        idle();
        return main;
    }

    /**
     * Registers phone with its member Ann and binds the Wi-Fi scale MAC to it, as an earlier
     * session of the app left it: bound on the server and known to the app.
     */
    private static void accountWithScale(String phone) throws Exception {
        registerAndLogIn(phone, "Ann");
        // The first call binds the address on the server with product id 3 and an empty share
        // code; await blocks until its callback fires.
        ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
        builder.mac = MAC;
        builder.product_id = 3;
        builder.sharecode = "";
        Result result = new Result();
        builder.addCallBack(result);
        ServiceIpOperator.bindWifiWeight(builder);
        result.await();
        // A fresh builder carrying the context fetches the bound devices, so the app's account
        // holds the scale that the tests read through getWifiScaleInfo.
        builder = new ServiceIpOperator.Builder();
        builder.context = app();
        result = new Result();
        builder.addCallBack(result);
        ServiceIpOperator.getBindDeviceMessage(builder);
        result.await();
    }
}
