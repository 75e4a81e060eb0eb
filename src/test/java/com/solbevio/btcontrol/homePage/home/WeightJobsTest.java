package com.solbevio.btcontrol.homePage.home;

import static com.solbevio.testsupport.AppTestSupport.addRole;
import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.registerAndLogIn;
import static com.solbevio.testsupport.AppTestSupport.screenText;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportPlusActivity;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportTargetItem;
import com.solbevio.btcontrol.bluettooth.report.nnew.index.ReportIndexActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.DataProcessor;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.btcontrol.homePage.home.weight.HistoryActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.stubdevice.BleScaleStub;
import com.solbevio.stubserver.StubServer;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The weight jobs from the main screen against the server stand-in: weighing on the Bluetooth
 * scale, recording by hand, the history, the report and the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightJobsTest {

    /**
     * DataLogic keeps the first Application it is given; each test has its own.
     */
    @Before
    public void setUp() throws Exception {
        // Sets the private static field instance to null so the next DataLogic access builds a new
        // one for this test's Application.
        Field instance = DataLogic.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void weighOnTheBluetoothScaleAndPickTheMember() throws Exception {
        registerAndLogIn("13800012001", "Ann");
        RoleInfo ann = Account.getInstance(app()).getMainRoleInfo();
        RoleInfo ben = addRole("Ben");
        // Ann's last weight is 60 kg and Ben's is 62.5 kg, so the later 61.5 kg reading fits both
        // and is nearer Ben (1 kg against 1.5 kg).
        weighed(ann, 60f, "2024-05-01 08:00:00");
        weighed(ben, 62.5f, "2024-05-01 08:05:00");
        // The bound scale is given the stub's MAC, and the Bluetooth state, voice and adapter are
        // set before launch, so the main screen starts already set up for the scale.
        ScaleInfo scale = new ScaleInfo();
        scale.setMac(BleScaleStub.MAC);
        ScaleParser.getInstance(app()).setScale(scale);
        ScaleParser.getInstance(app()).setBluetoothState(1);
        Config.getInstance(app()).setVoiceState(ann.getAccount_id(), true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity main = launch();
        // The phone's speech engine comes up.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The speech engine's init callback is fired by hand with SUCCESS, so later spoken text
        // can be read back from the shadow.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        BleScaleStub stub = new BleScaleStub(app());
        stub.wakeUp();
        stub.weigh(61.5f, 500);
        idle();

        // Both members fit: nothing is kept before the choice.
        assertEquals(1, WeightDataDB.getInstance(app()).findRoleData(ben).size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AdapterView<?> grid = dialog.findViewById(R.id.match_role_grid);
        // The member whose last weight is nearest comes first.
        assertEquals("Ben", ((RoleInfo) grid.getItemAtPosition(0)).getNickname());
        // Taps grid position 0, which is Ben.
        grid.performItemClick(null, 0, 0);

        // The spoken text is passed as the failure message so a wrong announcement shows in the
        // report.
        assertTrue(speech.getLastSpokenText(), speech.getLastSpokenText().contains("61.5"));
        // Ben's count goes from 1 to 2 once the chosen reading is saved, which happens
        // asynchronously.
        waitFor(() -> WeightDataDB.getInstance(app()).findRoleData(ben).size() == 2);
        WeightEntity kept = WeightDataDB.getInstance(app()).findLastRoleDataByRoleId(ben);
        assertEquals(61.5f, kept.getWeight(), 0.01f);
        assertTrue(kept.getAxunge() > 0 && kept.getMuscle() > 0 && kept.getMetabolism() > 0);
        waitFor(() -> serverWeights(ben).size() == 1);
        // Choosing Ben also makes him the current member.
        assertEquals(ben.getId(), Account.getInstance(app()).getRoleInfo().getId());
        idle();
        // The shown weight is split over two views: the whole part with its point (61.) and the
        // decimal (5).
        assertEquals("61.", ((TextView) main.findViewById(R.id.weight_text1)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.weight_text2)).getText().toString());
    }

    @Test
    public void recordByHandFromTheHomeMenuInKgThenInStone() throws Exception {
        registerAndLogIn("13800012002", "Ann");
        RoleInfo ann = Account.getInstance(app()).getMainRoleInfo();
        Activity main = launch();

        Dialog add = homeMenu(main, R.id.add_weight_ll);
        // Drags the ruler 60 px to the left, then reads the resulting value back from the text
        // rather than predicting it.
        drag(add.findViewById(R.id.goal_weight_ruler), -60);
        float kg = Float.parseFloat(((TextView) add.findViewById(R.id.weightValue)).getText().toString());
        add.findViewById(R.id.goal_sure).performClick();
        // Ann is the only member, so grid position 0 is her.
        pick(ShadowDialog.getLatestDialog(), R.id.match_role_grid, 0);
        waitFor(() -> WeightDataDB.getInstance(app()).findRoleData(ann).size() == 1);
        assertEquals(kg, WeightDataDB.getInstance(app()).findLastRoleDataByRoleId(ann).getWeight(), 0.01f);

        // Unit 1403 switches entry to stone, shown with a colon.
        Config.getInstance(app()).setIntWeightUnit(1403);
        add = homeMenu(main, R.id.add_weight_ll);
        String stone = ((TextView) add.findViewById(R.id.weightValue)).getText().toString();
        assertTrue(stone, stone.contains(":"));
        add.findViewById(R.id.goal_sure).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.match_role_grid, 0);
        // Kept in stone as entered (a second entry in the same second takes the first one's place).
        waitFor(() -> WeightDataDB.getInstance(app()).findLastRoleDataByRoleId(ann).getScaleproperty() == 25);
        waitFor(() -> serverWeights(ann).size() == 2);
    }

    @Test
    public void recordByHandInTheAddWizardInKgThenInStone() throws Exception {
        registerAndLogIn("13800012003", "Ann");
        RoleInfo ann = Account.getInstance(app()).getMainRoleInfo();
        Activity main = launch();

        // The add wizard has its own rulers and member grid; the kg entry uses add_weight_ruler.
        Activity wizard = addWizard(main);
        drag(wizard.findViewById(R.id.add_weight_ruler), 60);
        float kg = Float.parseFloat(((TextView) wizard.findViewById(R.id.add_weight_ruler_value)).getText().toString());
        wizard.findViewById(R.id.add_sure).performClick();
        idle();
        // Picks from the wizard's own grid, not a dialog, and the pick finishes the wizard.
        pick(wizard, R.id.match_role_gridview, 0);
        assertTrue(wizard.isFinishing());
        waitFor(() -> WeightDataDB.getInstance(app()).findRoleData(ann).size() == 1);
        assertEquals(kg, WeightDataDB.getInstance(app()).findLastRoleDataByRoleId(ann).getWeight(), 0.01f);

        Config.getInstance(app()).setIntWeightUnit(1403);
        wizard = addWizard(main);
        // In stone the wizard shows a different ruler, add_weight_ruler1.
        drag(wizard.findViewById(R.id.add_weight_ruler1), 60);
        wizard.findViewById(R.id.add_sure).performClick();
        idle();
        pick(wizard, R.id.match_role_gridview, 0);
        // Kept in stone as entered (a second entry in the same second takes the first one's place).
        waitFor(() -> WeightDataDB.getInstance(app()).findLastRoleDataByRoleId(ann).getScaleproperty() == 25);
        waitFor(() -> serverWeights(ann).size() == 2);

        // Another member's entry: Home switches to that member.
        RoleInfo ben = addRole("Ben");
        // No drag this time: the default ruler value is saved, and position 1 in the grid is Ben.
        wizard = addWizard(main);
        wizard.findViewById(R.id.add_sure).performClick();
        idle();
        pick(wizard, R.id.match_role_gridview, 1);
        assertEquals(ben.getId(), Account.getInstance(app()).getRoleInfo().getId());
        waitFor(() -> WeightDataDB.getInstance(app()).findRoleData(ben).size() == 1);
    }

    @Test
    public void historyByMonthLoadsOlderPagesAndDeletes() throws Exception {
        registerAndLogIn("13800012004", "Ann");
        RoleInfo ann = Account.getInstance(app()).getMainRoleInfo();
        // Ten June weighings (69.9 down to 69.0 kg), ten May ones (71.9 down to 71.0 kg) and one
        // in April: 21 in total, uploaded so the server holds all of them.
        ArrayList<PutBase> kept = new ArrayList<>();
        for (int day = 1; day <= 10; day++) {
            kept.add(weighed(ann, 70f - day / 10f, String.format("2024-06-%02d 07:30:00", day)));
            kept.add(weighed(ann, 72f - day / 10f, String.format("2024-05-%02d 07:30:00", day)));
        }
        kept.add(weighed(ann, 74f, "2024-04-02 07:30:00"));
        DataProcessor.AddedWeightData.upLoadData(app(), kept);
        waitFor(() -> serverWeights(ann).size() == 21);
        Activity main = launch();
        // The home list holds the last three, under its header.
        RecyclerView home = main.findViewById(R.id.homepage_list);
        // The home list has one header item plus three rows.
        waitFor(() -> home.getAdapter().getItemCount() == 1 + 3);
        // A row under the header opens that weighing's report.
        home.scrollToPosition(1);
        idle();
        View row = home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout);
        assertTrue(row.getHeight() > 0);
        row.performClick();
        // The report start is checked from the next started intent instead of being followed.
        assertEquals(ReportPlusActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.more_history_ll).performClick();
        Activity history = follow(main);
        assertTrue(history instanceof HistoryActivity);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // The first page: 15 weighings and the rest of the month the last one is in.
        waitFor(() -> rows.getAdapter().getItemCount() == 20 + 1);
        String text = screenText(history);
        assertTrue(text, text.contains("06/2024"));

        // Scrolling far past the end loads the next page, which adds only the April weighing (21 +
        // 1).
        rows.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapter().getItemCount() == 21 + 1);
        rows.scrollToPosition(21);
        idle();
        text = screenText(history);
        // The item at adapter position 21, at the end of the list, shows the April month and the
        // all-loaded text.
        assertTrue(text, text.contains("04/2024") && text.contains(history.getString(R.string.loadOver)));

        // A long press on the item at adapter position 20, then exitText in the dialog, deletes
        // it; the list drops one item, and both the server and the phone fall to 20.
        View item = rows.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.itemLayout);
        assertTrue(item.getHeight() > 0);
        item.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitText).performClick();
        assertEquals(20 + 1, rows.getAdapter().getItemCount());
        waitFor(() -> serverWeights(ann).size() == 20);
        assertEquals(20, WeightDataDB.getInstance(app()).findRoleData(ann).size());
    }

    @Test
    public void theReportWithBothTabsAndEveryIndexPage() throws Exception {
        registerAndLogIn("13800012005", "Ann");
        RoleInfo ann = Account.getInstance(app()).getMainRoleInfo();
        // Passes five rn8 segment values; this weighing also drives the score check on the report.
        WeightEntity weight = weighed(ann, 72f, "2024-06-01 07:30:00", "420,430,250,260,210");
        Activity main = launch();

        // The header shows the weighing once the first download has run.
        waitFor(() -> main.findViewById(R.id.detail).isShown());
        // The header opens the report for that weighing, which shows its score.
        main.findViewById(R.id.detail).performClick();
        Activity report = follow(main);
        assertTrue(report instanceof ReportPlusActivity);
        String text = screenText(report);
        assertTrue(text, text.contains(String.valueOf(weight.getScore())));
        ((RadioButton) report.findViewById(R.id.indexRb)).setChecked(true);
        idle();
        ListView targets = report.findViewById(R.id.listview);
        // The search starts at position 1 and walks the index list until it finds the body fat
        // row.
        int fat = 1;
        while (((ReportTargetItem) targets.getItemAtPosition(fat)).getName() != WeighDataParser.StandardSet.AXUNGE.getName()) {
            fat++;
        }
        targets.performItemClick(null, fat, fat);

        Activity index = follow(report);
        assertTrue(index instanceof ReportIndexActivity);
        ViewPager pages = index.findViewById(R.id.mViewPager);
        // The eight-electrode weighing also has the waist-hip page.
        assertEquals(10, pages.getAdapter().getCount());
        assertEquals(2, pages.getCurrentItem());
        // Every page is made current in turn. Its fragment is found by the tag
        // android:switcher:<pager id>:<position> and must be resumed with a view.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            idle();
            Fragment page = ((FragmentActivity) index).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i);
            assertTrue("page " + i, page.isResumed() && page.getView() != null);
        }
    }

    @Test
    public void theIndexPagesComeBackAfterTheScreenTurns() throws Exception {
        registerAndLogIn("13800012007", "Ann");
        RoleInfo ann = Account.getInstance(app()).getMainRoleInfo();
        weighed(ann, 72f, "2024-06-01 07:30:00");
        Activity main = launch();
        waitFor(() -> main.findViewById(R.id.detail).isShown());
        main.findViewById(R.id.detail).performClick();
        Activity report = follow(main);
        ((RadioButton) report.findViewById(R.id.indexRb)).setChecked(true);
        idle();
        ((ListView) report.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        idle();
        // The index screen is built from the intent the report started, so it can be recreated
        // like a screen turn.
        ActivityController<ReportIndexActivity> index = Robolectric.buildActivity(ReportIndexActivity.class,
                shadowOf(report).getNextStartedActivity()).setup();
        index.recreate();
        idle();
        // After recreation the first page's fragment must again be resumed with a view.
        Fragment page = index.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
        assertTrue(page.isResumed() && page.getView() != null);
    }

    @Test
    public void theWeightCalendarShowsTheDaysWeighed() throws Exception {
        registerAndLogIn("13800012006", "Ann");
        RoleInfo ann = Account.getInstance(app()).getMainRoleInfo();
        // Two weighings today, 64 kg in the morning and 65 kg in the evening. The calendar first
        // shows 64.5, halfway between them.
        String today = TimeUtil.getCurDate("yyyy-MM-dd");
        weighed(ann, 64f, today + " 08:00:00");
        weighed(ann, 65f, today + " 20:00:00");
        Activity main = launch();

        main.findViewById(R.id.dateIcon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.weight_calendar_ll).performClick();
        Activity calendar = follow(main);
        assertTrue(calendar instanceof WeightCalendarActivity);
        String text = screenText(calendar);
        assertTrue(text, text.contains("64.5"));
        // Switching to evening shows only the 65.0 weighing.
        calendar.findViewById(R.id.evening_ll).performClick();
        idle();
        text = screenText(calendar);
        assertTrue(text, text.contains("65.0") && !text.contains("64.5"));
    }

    /**
     * Opens the home menu (the date icon) and taps its entry item; returns the dialog it opens.
     */
    private static Dialog homeMenu(Activity main, int item) {
        // The date icon opens a popup window, and the item is tapped in its content view; idling
        // lets the opened dialog appear before it is returned.
        main.findViewById(R.id.dateIcon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
                .performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the main screen's add button; returns the screen it opens.
     */
    private static Activity addWizard(Activity main) {
        // Starts the add wizard from the main screen's add button and returns the screen it opens.
        AppTestSupport.tapAdd(main);
        return follow(main);
    }

    /**
     * The root must be an Activity or a Dialog, since any other type fails the cast. Idling before
     * the tap lets the grid fill, and idling after it lets the choice be handled.
     */
    private static void pick(Object root, int gridId, int position) {
        idle();
        AdapterView<?> grid = root instanceof Activity ? ((Activity) root).findViewById(gridId) : ((Dialog) root).findViewById(gridId);
        grid.performItemClick(null, position, position);
        idle();
    }

    /**
     * A finger drawn dx px to the right across view, then lifted after a pause (no fling).
     */
    private static void drag(View view, float dx) {
        // All three events share the down time t. The finger moves at t + 10 ms and lifts at t +
        // 1000 ms at the same spot, so the lift carries almost no speed and produces no fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
        idle();
    }

    /**
     * A weighing the member made earlier on the scale (rn8: its segments, or null), kept on the
     * phone.
     */
    private static WeightEntity weighed(RoleInfo role, float kg, String time) {
        return weighed(role, kg, time, null);
    }

    /**
     * onJustWeight builds the entity from the weight and its text. An impedance of 500 is one the
     * parser fills from, so fat and the other derived values are set. The time and rn8 are set
     * before filling, and the weighing is only stored on the phone, not sent.
     */
    private static WeightEntity weighed(RoleInfo role, float kg, String time, String rn8) {
        WeighDataParser parser = WeighDataParser.create(app());
        WeightEntity weight = parser.onJustWeight(kg, String.valueOf(kg), (byte) 1);
        weight.setR1(500);
        weight.setRn8(rn8);
        weight.setWeight_time(time);
        parser.fillFatWithImpedance(weight, role);
        WeightDataDB.getInstance(app()).create(weight);
        return weight;
    }

    /**
     * The member's weighings the server holds, asked through the app's own client.
     */
    private static List<?> serverWeights(RoleInfo role) {
        // Blocks on the result of a page-1 weight query up to now; no data gives an empty list,
        // otherwise the list is the mdata of the parsed reply.
        AppTestSupport.Result result = new AppTestSupport.Result();
        HttpsHelper.getInstance(app()).getWholeData(role.getId(), 1, System.currentTimeMillis(),
                DataType.WEIGHT.getType(), result);
        Object data = result.await();
        return data == null ? List.of() : JsonMapper.fromDataJson(data).getMdata();
    }
}
