/*
 * Chooses pounds on the unit screen and checks the goal screen and the server account. The unit
 * screen is finished before the goal screen opens from the main screen, so the goal screen reads
 * the unit just saved. A second login through HttpsHelper then reads the account back from the
 * stub server.
 */
package com.solbevio.btcontrol.mine.setting;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Units: pounds chosen on the unit screen show the goal weights in pounds (65 kg = 143.3 lb) and
 * are kept by the account on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitSetTest {

    @Test
    public void poundsChosenShowWeightsInPounds() throws Exception {
        AppTestSupport.registerAndLogIn("13800001702", "Ann");
        Activity main = launch();
        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        idle();
        main.findViewById(R.id.mimes_my_company_set_ll).performClick();
        Activity units = follow(main);
        units.findViewById(R.id.unit_weight_lb).performClick();
        idle();
        // Checked after idling, so the radio state reflects the click handler's work and not only
        // the tap.
        assertTrue(((RadioButton) units.findViewById(R.id.unit_weight_lb)).isChecked());
        units.finish();
        main.findViewById(R.id.mimes_my_target_ll).performClick();
        // 65 kg × 2.20462 is about 143.30, shown to one decimal as 143.3.
        String goal = screenText(follow(main));
        // Each trailing newline makes a match end a line of screen text, so "143.35" or "lbs"
        // would not pass.
        assertTrue(goal, goal.contains("lb\n") && goal.contains("143.3\n"));

        AccountEntity account = new AccountEntity();
        account.setPhone("13800001702");
        account.setPassword(AppTestSupport.PASSWORD);
        AppTestSupport.Result login = new AppTestSupport.Result();
        // Logging in again reads the stored account back from the server instead of the local
        // settings.
        HttpsHelper.getInstance(app()).login(account, login);
        assertTrue(login.await().toString().contains("weight_unit=1401"));
    }
}
