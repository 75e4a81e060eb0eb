/*
 * Robolectric tests of the account tasks: guest entry, registration with an SMS code, log-in by
 * password and by QQ or WeChat, password reset, the account security screen and log-out, each done
 * by setting text and clicking views on the real screens. Codes the server issued are read back
 * with StubServer.get().getVericode, and SignInStub.setNextResult decides which open id the next
 * third-party sign-in yields. Because the requests complete asynchronously, tests poll with
 * waitFor for a toast, a started activity or an account flag rather than asserting at once. The
 * click and type helpers idle the main looper before touching a view, so that pending layout and
 * posted work have already run.
 */
package com.solbevio.btcontrol.account;

import static com.solbevio.testsupport.AppTestSupport.PASSWORD;
import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solbevio.btcontrol.account.role.RoleAddActivity;
import com.solbevio.btcontrol.account.role.RoleLogic;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.stubserver.StubServer;
import com.solbevio.stubsignin.SignInStub;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from the logon screen and the Setting tab, typed and tapped as a user would,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void tearDown() {
        // Runs after every test, including those that never called server(), so a running server
        // cannot carry over into the next test.
        StubServer.stop();
    }

    @Test
    public void guestGetsTheMainScreenButNoFamily() {
        Activity logon = launch();
        click(logon, R.id.logon_visitor);
        Activity main = follow(logon);
        assertTrue(main instanceof NewMainActivity);
        // A guest's current role reports id -1.
        assertEquals(-1, Account.getInstance(app()).getRoleInfo().getId());

        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        AppTestSupport.idle();
        click(main, R.id.mimes_my_member_of_family_ll);
        // For a guest, the family row answers with a dialog and opens no screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void registerWithPhoneAndSmsCodeRefusesAWrongCode() throws Exception {
        // Registration needs the server, so it is started before the logon screen.
        AppTestSupport.server();
        Activity logon = launch();
        click(logon, R.id.logon_register);
        Activity form = follow(logon);
        type(form, R.id.register_phone_number, "13800002001");
        click(form, R.id.register_get_verification);
        TextView getCode = form.findViewById(R.id.register_get_verification);
        // Once a code is requested, the button turns into a countdown that starts at 180s and
        // stops taking clicks; waitFor polls until the text has switched.
        waitFor(() -> "180s".contentEquals(getCode.getText()));
        assertFalse(getCode.isClickable());
        // The code the server issued for this phone is read back so that a wrong code and then the
        // right one can be typed.
        String code = StubServer.get().getVericode("13800002001");

        type(form, R.id.register_password, PASSWORD);
        // Appending a digit gives a code longer than the issued one, e.g. 4821 becomes 48219, so
        // it cannot match.
        type(form, R.id.register_verification_code, code + "9");
        click(form, R.id.register);
        waitFor(() -> form.getString(R.string.handler103).equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code shows the handler103 toast and leaves the account logged out.
        assertFalse(Account.getInstance(app()).isAccountLogined());

        type(form, R.id.register_verification_code, code);
        click(form, R.id.register);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // With the right code the account is logged in, and because no member exists yet,
        // RoleAddActivity is what opens.
        assertEquals(RoleAddActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Account.getInstance(app()).isAccountLogined());
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        AppTestSupport.registerAndLogIn("13800002002", "Bob");
        // Logging out after setup means the login form is reached from the logon screen with an
        // account that the server already knows.
        AccountLogic.loginOut(app());
        Activity logon = launch();
        click(logon, R.id.logon_login);
        Activity form = follow(logon);
        // logInOn gives 0 only when the main screen follows.
        assertEquals(0, logInOn(form, "13800002002", PASSWORD));
    }

    @Test
    public void thirdPartyLogInTakesTheOpenIdTheSignInGives() throws Exception {
        AppTestSupport.server();
        Activity logon = launch();
        click(logon, R.id.wechat_login);
        // No result is set on SignInStub before this tap, and the WeChat attempt ends in the
        // otherLoginFailedTip toast.
        waitFor(() -> logon.getString(R.string.otherLoginFailedTip).equals(ShadowToast.getTextOfLatestToast()));

        SignInStub.setNextResult("qq-open-1", "qq-token-1");
        click(logon, R.id.qq_login);
        waitFor(() -> shadowOf(logon).peekNextStartedActivity() != null);
        assertTrue(follow(logon) instanceof RoleAddActivity);
        // The open id preset on SignInStub is the one the account stores as its QQ id, and a first
        // QQ log-in opens RoleAddActivity.
        assertEquals("qq-open-1", Account.getInstance(app()).getAccountInfo().getQq());
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogInWithIt() throws Exception {
        AppTestSupport.registerAndLogIn("13800002003", "Cid");
        AccountLogic.loginOut(app());
        Activity logon = launch();
        click(logon, R.id.logon_login);
        Activity form = follow(logon);
        click(form, R.id.login_forget_password);
        Activity reset = follow(form);
        assertTrue(reset instanceof ForgetPwdActivity);

        type(reset, R.id.register_phone_number, "13800002003");
        click(reset, R.id.register_get_verification);
        waitFor(() -> StubServer.get().getVericode("13800002003") != null);
        type(reset, R.id.register_password, "newpass1");
        type(reset, R.id.register_verification_code, StubServer.get().getVericode("13800002003"));
        click(reset, R.id.register);
        // The reset screen finishing is the sign of success. The login form below it is still
        // alive and is reused for the new password.
        waitFor(reset::isFinishing);

        assertEquals(0, logInOn(form, "13800002003", "newpass1"));
    }

    @Test
    public void accountSecurityBindsPhoneChangesPasswordAndUnbindsQq() throws Exception {
        AppTestSupport.server();
        SignInStub.setNextResult("qq-open-2", "qq-token-2");
        AppTestSupport.Result signIn = new AppTestSupport.Result();
        // The account is created through a QQ sign-in and its role is added directly through
        // AccountLogic and RoleLogic, not through the screens. Each Result is awaited before the
        // next step, so the role is added to a logged-in account.
        new AccountLogic(app()).loginOther("qq", signIn);
        signIn.await();
        RoleInfo role = new RoleLogic(app()).getDefault();
        role.setNickname("Dee");
        AppTestSupport.Result added = new AppTestSupport.Result();
        new RoleLogic(app()).add(0, role, added);
        added.await();

        Activity account = settingItem(launch(), R.string.settingAccount);
        assertTrue(account instanceof AccountActivity);
        // account_other opens the screen that binds a phone number and password to the account.
        click(account, R.id.account_other);
        Activity bind = follow(account);
        type(bind, R.id.register_other_phone_number, "13800002004");
        click(bind, R.id.register_other_get_verification);
        waitFor(() -> StubServer.get().getVericode("13800002004") != null);
        type(bind, R.id.register_other_password, PASSWORD);
        type(bind, R.id.register_other_verification_code, StubServer.get().getVericode("13800002004"));
        click(bind, R.id.register_other);
        waitFor(bind::isFinishing);
        // The bind screen finishing does not resume the account screen here, so onResume is called
        // by hand before the shown phone number is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(account);
        assertEquals("13800002004", ((TextView) account.findViewById(R.id.account_value)).getText().toString());

        click(account, R.id.account_pw_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.change_pwd_old)).setText(PASSWORD);
        ((TextView) dialog.findViewById(R.id.change_pwd_new)).setText("changed1");
        ((TextView) dialog.findViewById(R.id.change_pwd_new_sure)).setText("changed1");
        dialog.findViewById(R.id.change_pwd_sure).performClick();
        // The dialog closes once the change succeeds, and the stored account then holds the new
        // password.
        waitFor(() -> !dialog.isShowing());
        assertEquals("changed1", Account.getInstance(app()).getAccountInfo().getPassword());

        click(account, R.id.account_qq_button);
        // Unbinding QQ completes asynchronously, so the flag is polled.
        waitFor(() -> !Account.getInstance(app()).isQQBound());
    }

    @Test
    public void aPasswordChangeThatCannotReachTheServerIsReported() throws Exception {
        AppTestSupport.registerAndLogIn("13800002006", "Fay");
        Activity account = settingItem(launch(), R.string.settingAccount);
        click(account, R.id.account_pw_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.change_pwd_old)).setText(PASSWORD);
        ((TextView) dialog.findViewById(R.id.change_pwd_new)).setText("changed2");
        ((TextView) dialog.findViewById(R.id.change_pwd_new_sure)).setText("changed2");
        // The server is stopped only after the dialog is filled, so the confirm request itself
        // fails: the err404 string from the code module's resources is toasted, the dialog stays
        // open and the stored password is unchanged.
        StubServer.stop();
        dialog.findViewById(R.id.change_pwd_sure).performClick();
        waitFor(() -> app().getString(com.solbevio.code.R.string.err404).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(PASSWORD, Account.getInstance(app()).getAccountInfo().getPassword());
    }

    @Test
    public void logOutFromTheSettingTab() throws Exception {
        AppTestSupport.registerAndLogIn("13800002005", "Eve");
        Activity main = launch();
        tapSettingItem(main, R.string.loginOut);
        assertFalse(Account.getInstance(app()).isAccountLogined());
        // getNextStartedActivity removes the intent it returns, which lets the next call check
        // that no second start was recorded.
        assertEquals(LogonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The logon screen opens once: Back on it leaves the app.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logOutFromTheSettingScreen() throws Exception {
        AppTestSupport.registerAndLogIn("13800002006", "Eve");
        Activity main = launch();
        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        // The Setting screen reached from the Me tab is its own activity, with its own
        // setting_listview.
        click(main, R.id.to_set_ll);
        Activity setting = follow(main);
        ListView list = setting.findViewById(R.id.setting_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by the string resource id that the adapter returns as the item, not
            // by the text shown.
            if (Integer.valueOf(R.string.loginOut).equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        assertEquals(LogonActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The logon screen opens once.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    /**
     * Logs in on the login form; 0 when the main screen follows.
     */
    private static int logInOn(Activity form, String phone, String password) {
        // Any other outcome, including null, gives 1.
        return AppTestSupport.logIn(form, phone, password) instanceof NewMainActivity ? 0 : 1;
    }

    /**
     * Taps the row of the Setting tab that shows text; returns the screen that follows.
     */
    private static Activity settingItem(Activity main, int text) {
        // The tapped row must start a screen, or follow has nothing to return.
        tapSettingItem(main, text);
        return follow(main);
    }

    private static void tapSettingItem(Activity main, int text) {
        ((RadioButton) main.findViewById(R.id.find_rb)).setChecked(true);
        AppTestSupport.idle();
        ListView list = main.findViewById(R.id.setting_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Integer.valueOf(text).equals(list.getAdapter().getItem(i))) {
                // A null view is passed with the position as the id, which is enough to fire the
                // list's item listener.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Throws when no row has that string id, so a missing row cannot pass unnoticed.
        throw new AssertionError("no setting row " + main.getString(text));
    }

    private static void click(Activity activity, int id) {
        // Idling first lets any screen or dialog the previous step opened finish its layout.
        AppTestSupport.idle();
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        // Setting the text directly skips the keyboard, but text watchers on the field still run.
        AppTestSupport.idle();
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
