/*
 * Robolectric tests of the family-member tasks reached from the main screen: adding a member with
 * a goal weight, the member limit, switching the current member, editing a nickname and a photo,
 * deleting a member, and setting goals after one is reached. Robolectric only records screens that
 * are started for a result, so startedForResult builds the activity the recorded intent resolves
 * to and keeps that intent in request, and returnResult later delivers the built screen's result
 * code and data under that same intent. The two calls must therefore come in pairs, with no other
 * startedForResult in between. Lists and rulers are worked by taps and touch events, and the
 * outcome is read from Account and the databases.
 */
package com.solbevio.btcontrol.account.role;

import static com.solbevio.testsupport.AppTestSupport.addRole;
import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.registerAndLogIn;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.RoleListPop;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.home.HomeFragment;
import com.solbevio.btcontrol.homePage.home.weight.ReachedTheGoalDilog;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.stubdevice.CameraStub;
import com.solbevio.stubserver.StubServer;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/**
 * The family jobs from the main screen: add, switch, edit, delete a member and set goals, tapped
 * and typed as a user would, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * The intent of the screen last opened for a result.
     */
    private Intent request;

    @After
    public void tearDown() {
        // Stops the server after each test so the next one starts from a fresh server() call.
        StubServer.stop();
    }

    @Test
    public void addAMemberWithGoalWeight() throws Exception {
        registerAndLogIn("13800003001", "Ann");
        Activity family = family(launch());
        tap(family, R.id.family_gridview, null);
        Activity add = follow(family);
        ((TextView) add.findViewById(R.id.role_add_name)).setText("Ben");
        // Height and birth date are accepted as the pickers offer them, so the birth date is
        // today.
        add.findViewById(R.id.role_add_height).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.height_select_button_ok).performClick();
        add.findViewById(R.id.role_add_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.height_select_button_ok).performClick();
        add.findViewById(R.id.role_add_sure).performClick();
        // Born today: the under-18 tip comes before the goal.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The goal screen is only recorded, not opened, until startedForResult builds it from the
        // intent.
        Activity goal = startedForResult(add);
        assertTrue(goal instanceof WeightGoalActivity);
        goal.findViewById(R.id.goal_sure).performClick();
        returnResult(add, goal);
        // The add screen finishes only after the goal result has been delivered back to it.
        waitFor(add::isFinishing);
        // 50 is the goal the screen confirms when the ruler is left untouched.
        assertEquals(50f, role("Ben").getWeight_goal(), 0.01f);
    }

    @Test
    public void theFamilyTakesEightMembersAtMost() throws Exception {
        registerAndLogIn("13800003002", "Ann");
        // The loop runs for i from 1 to 6, so with the main member the family has seven and still
        // accepts a member.
        for (int i = 1; i < 7; i++) {
            addRole("M" + i);
        }
        Activity family = family(launch());
        tap(family, R.id.family_gridview, null);
        assertTrue(follow(family) instanceof RoleAddActivity);

        // The eighth member fills the family. onResume is called by hand so that the screen
        // reflects the new count before the next tap.
        addRole("M7");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(family);
        tap(family, R.id.family_gridview, null);
        // At the limit the tap shows the myselfNoAdd toast and starts nothing.
        assertEquals(family.getString(R.string.myselfNoAdd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(family).getNextStartedActivity());
    }

    @Test
    public void switchMemberFromTheHomeAvatar() throws Exception {
        registerAndLogIn("13800003003", "Ann");
        RoleInfo ben = addRole("Ben");
        Activity main = launch();
        main.findViewById(R.id.home_role_image).performClick();
        // The first fragment in the manager is taken as the home page, which launch shows by
        // default.
        HomeFragment home = (HomeFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
        Field field = HomeFragment.class.getDeclaredField("roleListPop");
        field.setAccessible(true);
        // The member popup is held in a private field, so reflection is the only handle the test
        // has on it.
        RoleListPop pop = (RoleListPop) field.get(home);
        assertTrue(pop.isShowing());
        tap(pop.getContentView(), R.id.role_list, "Ben");
        // Picking a member closes the popup and makes that member the account's current role.
        assertFalse(pop.isShowing());
        assertEquals(ben.getId(), Account.getInstance(app()).getRoleInfo().getId());
    }

    @Test
    public void editNicknameAndPhotoOfAMember() throws Exception {
        registerAndLogIn("13800003004", "Ann");
        Activity main = launch();
        mine(main).findViewById(R.id.to_change_user_message_ll).performClick();
        Activity member = follow(main);
        ListView rows = member.findViewById(R.id.about_me_listview);
        // Row 1 is the nickname row, and row 0 below is the photo row.
        rows.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_nickname)).setText("Annie");
        dialog.findViewById(R.id.edit_sure).performClick();
        waitFor(() -> "Annie".equals(Account.getInstance(app()).getMainRoleInfo().getNickname()));

        File picture = File.createTempFile("face", ".png");
        // An all-black 64x48 PNG is written to a temp file for CameraStub to return as the taken
        // picture.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        CameraStub.setPicture(picture);
        rows.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.head_photo_camera).performClick();
        Activity camera = startedForResult(member);
        assertTrue(camera instanceof CameraStub);
        // The camera's result is returned before the crop screen is built, because request holds
        // only the latest intent.
        returnResult(member, camera);
        Activity crop = startedForResult(member);
        crop.findViewById(R.id.crop_sure).performClick();
        returnResult(member, crop);
        // The saved photo path is set asynchronously, so it is polled.
        waitFor(() -> Account.getInstance(app()).getMainRoleInfo().getIcon_image_path() != null);
    }

    @Test
    public void deleteAMemberInDeleteMode() throws Exception {
        registerAndLogIn("13800003005", "Ann");
        // Home shows Ben, who is then deleted: Home goes back to Ann.
        Account.getInstance(app()).setRoleInfo(addRole("Ben"));
        Activity family = family(launch());
        // base_right_text turns the grid into delete mode, where tapping a member asks for
        // confirmation and base_tip_right confirms.
        family.findViewById(R.id.base_right_text).performClick();
        tap(family, R.id.family_gridview, "Ben");
        ShadowDialog.getLatestDialog().findViewById(R.id.base_tip_right).performClick();
        // Deletion is complete once the main member is the only role left.
        waitFor(() -> Account.getInstance(app()).findRoleALL().size() == 1);
        // The grid holds the members besides the main one: none is left.
        assertEquals(0, ((AdapterView<?>) family.findViewById(R.id.family_gridview)).getCount());
        AppTestSupport.idle();
        // The deleted member was the current one, so the current role falls back to the main
        // member.
        assertEquals(Account.getInstance(app()).getMainRoleInfo().getId(), Account.getInstance(app()).getRoleInfo().getId());
    }

    @Test
    public void goalReachedOnHomeThenANewGoalShowsInMyTarget() throws Exception {
        registerAndLogIn("13800003006", "Ann");
        RoleInfo ann = Account.getInstance(app()).getMainRoleInfo();
        WeighDataParser parser = WeighDataParser.create(app());
        // A 65 kg reading is built, given body fat from impedance for the main member, and stored
        // before launch, so the home page has a reading to judge against the goal.
        WeightEntity weighing = parser.onJustWeight(65f, "65.0", (byte) 1);
        parser.fillFatWithImpedance(weighing, ann);
        WeightDataDB.getInstance(app()).create(weighing);

        Activity main = launch();
        // The reached-goal dialog is opened asynchronously after launch, so reached() is polled.
        waitFor(() -> reached() != null);
        reached().findViewById(R.id.to_set_tv).performClick();
        Activity goal = startedForResult(main);
        assertTrue(goal instanceof WeightGoalActivity);
        // Dragging 80 px to the right must lower the goal below the 65 kg reading, as the next
        // assertion checks.
        drag(goal.findViewById(R.id.goal_weight_ruler), 80);
        String value = ((TextView) goal.findViewById(R.id.goal_weight_ruler_value)).getText().toString();
        assertTrue(value, Float.parseFloat(value) < 65f);
        goal.findViewById(R.id.goal_sure).performClick();
        waitFor(goal::isFinishing);
        // The stored goal equals the value the ruler displayed.
        assertEquals(Float.parseFloat(value), Account.getInstance(app()).getMainRoleInfo().getWeight_goal(), 0.01f);

        mine(main).findViewById(R.id.mimes_my_target_ll).performClick();
        Activity target = follow(main);
        assertTrue(target instanceof MyWeightGoalActivity);
        // My Target shows the goal as exactly the same text the ruler displayed.
        assertEquals(value, ((TextView) target.findViewById(R.id.goalValue)).getText().toString());

        // A new starting weight, after which the goal screen follows.
        target.findViewById(R.id.setBto).performClick();
        Activity init = startedForResult(target);
        assertTrue(init instanceof WeightInitActivity);
        // A drag of -80 moves the ruler the other way.
        drag(init.findViewById(R.id.goal_weight_ruler), -80);
        String start = ((TextView) init.findViewById(R.id.goal_weight_ruler_value)).getText().toString();
        init.findViewById(R.id.goal_sure).performClick();
        waitFor(init::isFinishing);
        assertEquals(Float.parseFloat(start), Account.getInstance(app()).getMainRoleInfo().getWeight_init(), 0.01f);
        // After the new starting weight is saved, the init screen itself opens the goal screen for
        // a result.
        assertTrue(startedForResult(init) instanceof WeightGoalActivity);
    }

    private static Dialog reached() {
        // Scans every dialog Robolectric has seen shown and returns the ReachedTheGoalDilog that
        // is still showing, or null before the home page opens one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ReachedTheGoalDilog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static RoleInfo role(String nickname) {
        // Returns the first member with that nickname; a test fails here when none matches.
        for (RoleInfo role : Account.getInstance(app()).findRoleALL()) {
            if (nickname.equals(role.getNickname())) {
                return role;
            }
        }
        throw new AssertionError("no member " + nickname);
    }

    private static Activity mine(Activity main) {
        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        AppTestSupport.idle();
        return main;
    }

    private static Activity family(Activity main) {
        // The family row of the Me tab opens the family screen, and follow returns it.
        mine(main).findViewById(R.id.mimes_my_member_of_family_ll).performClick();
        return follow(main);
    }

    /**
     * Taps the row or cell of the list showing the member nickname, or the last one for null.
     */
    private static void tap(Object root, int listId, String nickname) {
        AppTestSupport.idle();
        // root is either an activity or a popup's content view, because each declares its own
        // findViewById.
        AdapterView<?> list = root instanceof Activity ? ((Activity) root).findViewById(listId) : ((View) root).findViewById(listId);
        // With a null nickname, the last item is tapped.
        int position = list.getCount() - 1;
        // The loop skips when nickname is null, so items are cast to RoleInfo only when matching a
        // name. With duplicate nicknames the later position wins.
        for (int i = 0; nickname != null && i < list.getCount(); i++) {
            if (nickname.equals(((RoleInfo) list.getItemAtPosition(i)).getNickname())) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
    }

    /**
     * Sets up the screen that from opened for a result (the app found for an implicit intent).
     */
    private Activity startedForResult(Activity from) throws Exception {
        AppTestSupport.idle();
        // Takes the for-result record and keeps its intent in request for returnResult.
        request = shadowOf(from).getNextStartedActivityForResult().intent;
        // The same start is also in the plain list of started activities; draining it here keeps a
        // later follow or null check from seeing it.
        shadowOf(from).getNextStartedActivity();
        // The class is resolved through the package manager, so an implicit intent, such as the
        // camera's, reaches the activity registered for it.
        String name = app().getPackageManager().resolveActivity(request, 0).activityInfo.name;
        // A copy of the intent is passed, and setup takes the activity through create, start and
        // resume.
        Activity started = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent(request)).setup().get();
        AppTestSupport.idle();
        return started;
    }

    private void returnResult(Activity to, Activity from) {
        // The result is sent under the stored request intent, so it must go to the screen that
        // started from.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppTestSupport.idle();
    }

    /**
     * A finger drawn dx px to the right across view, then lifted after a pause (no fling).
     */
    private static void drag(View view, float dx) {
        // Down and move come 10 ms apart, and the up comes a second later at the same spot, so the
        // release has almost no speed and the view stops where the finger did.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
        AppTestSupport.idle();
    }
}
