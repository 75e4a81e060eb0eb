/*
 * Drives the About screen end to end through the real UI against the stub server: the settings
 * list opens About, and About's rows are clicked one after another. Each click's new screen is
 * taken with follow and checked by its text or its class. The stub server must publish the release
 * before the update check runs, because the check reads it from there. The last step taps the
 * upgrade button and checks the download intent it starts.
 */
package com.solbevio.btcontrol.mine.setting;

import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.activity.MandatoryUpgradeActivity;
import com.solbevio.stubserver.StubServer;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * About: the official website opens; the shop row lists the server's products; the update check
 * finds a newer release and offers it on the upgrade screen, whose button opens the download.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void updateCheckOffersNewerRelease() throws Exception {
        AppTestSupport.registerAndLogIn("13800001704", "Ann");
        Activity main = launch();
        // Published before any click, so the update check later finds version 9.9 with its
        // download link and release note.
        StubServer.get().publishApp("9.9", "http://127.0.0.1/app-9.9.apk", "Faster sync");
        ((RadioButton) main.findViewById(R.id.find_rb)).setChecked(true);
        idle();
        ListView settings = main.findViewById(R.id.setting_listview);
        // Row 3 of the settings list opens About; the assertion below checks this by the
        // update-check text on the new screen.
        settings.performItemClick(null, 3, 3);
        Activity about = follow(main);
        assertTrue(screenText(about).contains(about.getString(R.string.settingCheckUpdate)));
        ((ListView) about.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        Activity website = follow(about);
        assertTrue(screenText(website).contains(about.getString(R.string.settingWebsite)));
        ((ListView) about.findViewById(R.id.listview)).performItemClick(null, 4, 4);
        Activity shop = follow(about);
        assertTrue(shop instanceof CommdityActivity);
        // The product list fills from the server in the background, so this polls until the
        // adapter holds the two stub products.
        waitFor(() -> ((RecyclerView) shop.findViewById(R.id.commdity_list)).getAdapter().getItemCount() == 2);
        ((ListView) about.findViewById(R.id.listview)).performItemClick(null, 3, 3);
        // The update check answers asynchronously, so following at once could find no started
        // screen; this waits until a start is pending.
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);

        Activity upgrade = follow(about);
        assertTrue(upgrade instanceof MandatoryUpgradeActivity);
        String text = screenText(upgrade);
        assertTrue(text, text.contains("9.9") && text.contains("Faster sync"));
        upgrade.findViewById(R.id.upgrade_ok).performClick();
        Intent download = shadowOf(upgrade).getNextStartedActivity();
        // The upgrade button starts an activity whose data URI is exactly the link published
        // above.
        assertEquals("http://127.0.0.1/app-9.9.apk", download.getDataString());
    }
}
