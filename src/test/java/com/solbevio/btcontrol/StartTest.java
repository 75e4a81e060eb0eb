/*
 * Robolectric tests that start the app in four account states (no account, guest, logged in with a
 * member, logged in without one) and check which activity comes up and how the main screen's
 * radio-button tabs swap fragments. Each test works through the activities that launch() and
 * follow() return, and shown() reads the fragment manager to find the page visible in the tab
 * container. The tab loop pairs each radio id with the fragment class that tab must show.
 */
package com.solbevio.btcontrol;

import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solbevio.btcontrol.account.LogonActivity;
import com.solbevio.btcontrol.account.role.RoleAddActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.MineFragment;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.btcontrol.homePage.TrendFragment;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.homePage.home.HomeFragment;
import com.solbevio.btcontrol.mine.setting.SetingFrgament;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The start: a new user gets the logon choices, a guest and a logged-in user the main screen
 * with its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserGetsTheLogonChoices() {
        Activity activity = launch();

        assertTrue(activity instanceof LogonActivity);
        String text = screenText(activity);
        assertTrue(text, text.contains(activity.getString(R.string.visitor)));
        assertTrue(text, text.contains(activity.getString(R.string.logonRegister)));
        assertTrue(text, text.contains(activity.getString(R.string.logonLogin)));
    }

    @Test
    public void guestIsRefusedTheTrendTab() {
        Activity logon = launch();
        logon.findViewById(R.id.logon_visitor).performClick();
        Activity main = follow(logon);
        assertTrue(main instanceof NewMainActivity);

        ((RadioButton) main.findViewById(R.id.trend_rb)).setChecked(true);
        // For a guest, checking the trend tab brings up a dialog instead of the page, and the home
        // tab is checked again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((RadioButton) main.findViewById(R.id.dynamic_rb)).isChecked());
        // The home page stays the visible one, so the refused tab never replaced it.
        assertTrue(shown(main) instanceof HomeFragment);

        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        // The Me tab is still open to a guest.
        assertTrue(shown(main) instanceof MineFragment);
    }

    @Test
    public void loggedInUserOpensEachTabAddsAndLeavesOnTheSecondBack() throws Exception {
        AppTestSupport.registerAndLogIn("13800001001", "Ann");
        Activity main = launch();
        assertTrue(main instanceof NewMainActivity);
        assertTrue(shown(main) instanceof HomeFragment);

        // The two arrays are read by the same index: tabs[i] must bring up pages[i]. Starting from
        // home, every step switches to a different page, and the last entry proves that going back
        // to home works.
        int[] tabs = {R.id.trend_rb, R.id.find_rb, R.id.me_rb, R.id.dynamic_rb};
        Class<?>[] pages = {TrendFragment.class, SetingFrgament.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(shown(main)));
        }

        AppTestSupport.tapAdd(main);
        // Only the recorded intent is checked; the started screen itself is never built.
        assertEquals(DataTypeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first Back leaves the main screen running, and only a second press finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInUserWithoutARoleIsAskedToAddOne() throws Exception {
        // A null nickname registers and logs in without creating a member.
        AppTestSupport.registerAndLogIn("13800001002", null);

        assertTrue(launch() instanceof RoleAddActivity);
    }

    /**
     * The one tab page that is not hidden.
     */
    private static Fragment shown(Activity activity) {
        // Idling first runs pending fragment transactions, so hidden flags match the last tab
        // change.
        AppTestSupport.idle();
        Fragment shown = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab container count, so fragments placed elsewhere are
            // ignored.
            if (f.getId() == R.id.realtabcontent && !f.isHidden()) {
                // Fails if two tab pages are visible at once.
                assertTrue("two pages shown", shown == null);
                shown = f;
            }
        }
        // Null when no page is visible, which makes the callers' instanceof checks fail.
        return shown;
    }
}
