package com.solbevio.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevio.btcontrol.LaunchActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.account.role.RoleLogic;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user would, for the tests of each job: the server stand-in on 127.0.0.1, an
 * account registered and logged in through the app's own logic, the start from the launcher.
 * The server lives on across tests (one per test JVM): give each test its own phone number.
 */
public final class AppTestSupport {

    public static final String PASSWORD = "secret1";

    private AppTestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server stand-in unless it runs, points the app at it and returns its base URL.
     */
    public static String server() throws Exception {
        if (StubServer.get() == null) {
            StubServer.start(0);
        }
        HttpsEngine.setBaseUrl(StubServer.get().getBaseUrl());
        return StubServer.get().getBaseUrl();
    }

    /**
     * Registers phone with the SMS code the server sent, logs it in and adds its main role
     * (nickname; none when null), all through the app's own logic, as the register and role
     * screens do.
     */
    public static void registerAndLogIn(String phone, String nickname) throws Exception {
        server();
        Result result = new Result();
        HttpsHelper.getInstance(app()).getVericode(phone, 0, result);
        result.await();

        AccountEntity entity = new AccountEntity();
        entity.setPhone(phone);
        entity.setPassword(PASSWORD);
        entity.setVerify_code(StubServer.get().getVericode(phone));
        result = new Result();
        new AccountLogic(app()).register(entity, result);
        result.await();
        if (nickname == null) {
            return;
        }

        RoleInfo role = new RoleInfo();
        role.setNickname(nickname);
        role.setSex("男");
        role.setHeight(175);
        role.setBirthday("1990-01-01");
        role.setWeight_init(70f);
        role.setWeight_goal(65f);
        result = new Result();
        new RoleLogic(app()).add(0, role, result);
        result.await();
    }

    /**
     * Adds a member (the role screen's defaults, under nickname) to the logged-in account, as
     * the add-member screen does; returns it as the server stored it.
     */
    public static RoleInfo addRole(String nickname) {
        RoleInfo role = new RoleLogic(app()).getDefault();
        role.setNickname(nickname);
        Result result = new Result();
        new RoleLogic(app()).add(1, role, result);
        return (RoleInfo) result.await();
    }

    /**
     * Runs the launcher and each activity it starts in turn; returns the last one, set up.
     */
    public static Activity launch() {
        return follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
    }

    /**
     * Sets up the activities started from activity, one after the other; returns the last one
     * (activity itself when it started none).
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity activity) {
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * Logs in with phone and password on the login form; returns the screen that follows.
     */
    public static Activity logIn(Activity form, String phone, String password) {
        idle();
        ((TextView) form.findViewById(R.id.login_phone_number)).setText(phone);
        ((TextView) form.findViewById(R.id.login_password)).setText(password);
        form.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        return follow(form);
    }

    /**
     * Taps the main screen's add button (found by its description).
     */
    public static void tapAdd(Activity main) {
        ArrayList<View> add = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(add, main.getString(R.string.tab_add),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        add.get(0).performClick();
    }

    /**
     * Runs what is due on the main thread.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main thread until done holds (background work such as server calls hands its
     * results to it), at most 10 s.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The popup window shown last, after what is due has run; it must be showing.
     */
    public static PopupWindow popup() {
        idle();
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Clicks the view id in the popup and runs what is due.
     */
    public static void tap(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    /**
     * The text of every TextView shown on the activity's window, one per line, top-down.
     */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * A callback that remembers whether it was answered; await fails on a refusal.
     */
    public static class Result implements HttpsEngine.HttpsCallback {
        public volatile boolean done;
        public volatile Object data;
        public volatile String error;

        @Override
        public void onSuccess(Object obj) {
            data = obj;
            done = true;
        }

        @Override
        public void onFailure(String error, int errorId) {
            this.error = errorId + " " + error;
            done = true;
        }

        public Object await() {
            waitFor(() -> done);
            assertTrue("refused: " + error, error == null);
            return data;
        }
    }
}
