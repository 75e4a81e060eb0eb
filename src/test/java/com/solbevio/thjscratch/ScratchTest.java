package com.solbevio.thjscratch;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.waitFor;

import android.app.Activity;
import android.widget.RadioButton;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.testsupport.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void t() throws Exception {
        AppTestSupport.registerAndLogIn("13800019001", "Ann");
        Activity main = launch();
        waitFor(() -> Account.getInstance(app()).isCurrentAccountDataLoaded());
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        System.out.println("ROLE " + role.getId() + " acc " + role.getAccount_id() + " main " + Account.getInstance(app()).getMainRoleInfo().getId());
        WeightEntity w = new WeightEntity();
        w.setAccount_id(role.getAccount_id()); w.setRole_id(role.getId()); w.setWeight_time("2024-03-01 07:00:00"); w.setWeight(60f);
        DataLogic.init(app()).putData(w);
        System.out.println("N1 " + WeightDataDB.getInstance(app()).findRoleData(role).size());
        ((RadioButton) main.findViewById(R.id.trend_rb)).setChecked(true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        System.out.println("N2 " + WeightDataDB.getInstance(app()).findRoleData(role).size());
        System.out.println("N3 " + new com.solbevio.btcontrol.trend.WeightTrendDataLogic(app()).getTrendWeightData().size());
        System.out.println("TXT " + AppTestSupport.screenText(main));
    }
    @Test
    public void t2() throws Exception {
        AppTestSupport.registerAndLogIn("13800019002", "Ann");
        Activity main = launch();
        waitFor(() -> Account.getInstance(app()).isCurrentAccountDataLoaded());
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        System.out.println("ROLE " + role.getId() + " acc " + role.getAccount_id() + " main " + Account.getInstance(app()).getMainRoleInfo().getId());
        WeightEntity w = new WeightEntity();
        w.setAccount_id(role.getAccount_id()); w.setRole_id(role.getId()); w.setWeight_time("2024-03-01 07:00:00"); w.setWeight(60f);
        DataLogic.init(app()).putData(w);
        System.out.println("N1 " + WeightDataDB.getInstance(app()).findRoleData(role).size());
        ((RadioButton) main.findViewById(R.id.trend_rb)).setChecked(true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        System.out.println("N2 " + WeightDataDB.getInstance(app()).findRoleData(role).size());
        System.out.println("N3 " + new com.solbevio.btcontrol.trend.WeightTrendDataLogic(app()).getTrendWeightData().size());
        System.out.println("TXT " + AppTestSupport.screenText(main));
    }
}
