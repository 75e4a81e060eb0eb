package com.solbevio.btcontrol;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.popup;
import static com.solbevio.testsupport.AppTestSupport.tap;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bloodglucose.BGlucoseClassifyActivity;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseDetalisActivity;
import com.solbevio.btcontrol.bloodpress.BloodPressureClassifyActivity;
import com.solbevio.btcontrol.bloodpress.BloodPressureDetalisActivity;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.util.AddBloodUtilis;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Blood pressure and blood glucose, from the main screen's add button of the seeded account that
 * shows them: a reading taken through the dialogs is stored, uploaded, shown on its page and
 * explained on its details, which lead to the classification.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodJobsTest {

    @Before
    public void freshDataLogic() {
        // The app-wide DataLogic keeps the Application it was made with; each test has its own.
        ReflectionHelpers.setStaticField(DataLogic.class, "instance", null);
    }

    @Test
    public void pressureIsRecordedShownAndClassified() throws Exception {
        Activity types = healthTypes(0);
        assertTrue(screenText(types).contains(types.getString(R.string.blood_pressure)));

        // 120/80 at a rate of 60, now: the dialogs' starting values.
        types.findViewById(R.id.recordBto).performClick();
        tap(popup(), R.id.button_ok);
        tap(popup(), R.id.button_ok);
        tap(popup(), R.id.button_ok);
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        BPressEntity stored = BPressDB.getInstance(app()).findBPressLastest(role);
        assertEquals(120, stored.getSys());
        assertEquals(80, stored.getDia());
        assertEquals(60, stored.getHb());
        waitFor(() -> BPressDB.getInstance(app()).findUnSyncDatas(role).isEmpty());
        assertTrue(screenText(types).contains("120\n80\n"));

        Activity details = follow(types);
        assertTrue(details instanceof BloodPressureDetalisActivity);
        // 120 systolic is "normal", level 1.
        assertEquals(details.getResources().getStringArray(R.array.bpress_level_hints)[1],
                ((TextView) details.findViewById(R.id.bPressLevelText)).getText().toString());
        details.findViewById(R.id.normalBto).performClick();
        Activity classify = follow(details);
        assertTrue(classify instanceof BloodPressureClassifyActivity);
        assertEquals(6, ((ListView) classify.findViewById(R.id.classifyList)).getAdapter().getCount());
    }

    @Test
    public void fastingGlucoseIsRecordedAndExplained() throws Exception {
        Activity types = healthTypes(1);

        // 5.6 on the keyboard, then "Fasting" on the moment wheel, now.
        keyInGlucose(types, R.id.fiveText, R.id.pointText, R.id.sixText, R.id.button_ok);
        PopupWindow moments = popup();
        ArrayList<String> offered = new ArrayList<>(AddBloodUtilis.getBGlucoseComment(types.getString(R.string.beforeLunch)));
        spin(moments.getContentView().findViewById(R.id.momentWheelView), offered.indexOf("Fasting"));
        tap(moments, R.id.button_ok);
        tap(popup(), R.id.button_ok);
        BGlucoseEntity stored = lastGlucose();
        assertEquals(5.6f, stored.getBsl(), 0.001f);
        assertEquals(1, stored.getDescription());

        Activity details = follow(types);
        assertTrue(details instanceof BloodGlucoseDetalisActivity);
        // Fasting values are judged against 3.9 to 6.1.
        assertEquals("3.9", ((TextView) details.findViewById(R.id.value1)).getText().toString());
        assertEquals(details.getResources().getStringArray(R.array.bglucose_level_hints)[AddBloodUtilis.GLUCOSE_NORMAL],
                ((TextView) details.findViewById(R.id.bglucoseLevelText)).getText().toString());
        details.findViewById(R.id.normalBto).performClick();
        Activity classify = follow(details);
        assertTrue(classify instanceof BGlucoseClassifyActivity);
        // The top view, then two headings of three values each.
        assertEquals(9, ((ListView) classify.findViewById(R.id.classifyList)).getAdapter().getCount());
    }

    @Test
    public void glucoseDeleteRemovesOnlyTheLastDigit() throws Exception {
        Activity types = healthTypes(1);

        // 5.6, delete, 7 on the keyboard, then the moment and time as offered.
        keyInGlucose(types, R.id.fiveText, R.id.pointText, R.id.sixText, R.id.deleteImage, R.id.sevenText, R.id.button_ok);
        tap(popup(), R.id.button_ok);
        tap(popup(), R.id.button_ok);
        BGlucoseEntity stored = lastGlucose();
        assertEquals(5.7f, stored.getBsl(), 0.001f);
    }

    @Test
    public void aDayTooFarBackIsResetToToday() throws Exception {
        Activity types = healthTypes(1);

        // 5.6, the moment as offered, then three days back on the day wheel.
        keyInGlucose(types, R.id.fiveText, R.id.pointText, R.id.sixText, R.id.button_ok);
        tap(popup(), R.id.button_ok);
        PopupWindow time = popup();
        spin(time.getContentView().findViewById(R.id.yearWheelView), 3);
        tap(time, R.id.button_ok);
        BGlucoseEntity stored = lastGlucose();
        assertTrue(stored.getMeasure_time(), stored.getMeasure_time().startsWith(TimeUtil.getCurDate()));
    }

    /**
     * The seeded account whose server config shows blood pressure and glucose, logged in on the
     * login form; the add button of the main screen opens the health data pages, on page.
     */
    private static Activity healthTypes(int page) throws Exception {
        AppTestSupport.server();
        Activity logon = launch();
        logon.findViewById(R.id.logon_login).performClick();
        Activity form = follow(logon);
        Activity main = AppTestSupport.logIn(form, "13900000001", "health1");
        waitFor(() -> Account.getInstance(app()).isCurrentAccountDataLoaded());
        AppTestSupport.tapAdd(main);
        Activity types = follow(main);
        assertTrue(types instanceof HealthTypeActivity);
        ((ViewPager) types.findViewById(R.id.typePager)).setCurrentItem(page);
        idle();
        return types;
    }

    /** Opens the glucose record keyboard and taps the keys in order. */
    private static void keyInGlucose(Activity types, int... keys) {
        types.findViewById(R.id.recordBto).performClick();
        PopupWindow keyboard = popup();
        for (int key : keys) {
            tap(keyboard, key);
        }
    }

    private static BGlucoseEntity lastGlucose() {
        return BGlucoseDB.getInstance(app()).findBGlucoseLastest(Account.getInstance(app()).getRoleInfo());
    }

    /**
     * Drags the wheel up by the given number of items, slowly, as a finger would, and lets go.
     */
    private static void spin(View wheel, int items) {
        int step = ((WheelView) wheel).getSelectedView().getHeight();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, y - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, y - items * step, 0));
        idle();
    }
}
