package com.solbevio.btcontrol.sportandfoot;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.popup;
import static com.solbevio.testsupport.AppTestSupport.tap;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.btcontrol.sportandfoot.detail.FoodDetailActivity;
import com.solbevio.btcontrol.sportandfoot.detail.SportDetailActivity;
import com.solbevio.btcontrol.sportandfoot.help.FoodDetail;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The food and exercise diary, from the home screen's food and exercise page: foods picked from
 * the catalogue and the food search are stored and uploaded, exercise minutes give calories from
 * the body weight and the sport's MET, and the day view sets the intake against the metabolism
 * plus exercise and opens the day's nutrients and burn.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodExerciseJobsTest {

    @Before
    public void freshDataLogic() {
        // The app-wide DataLogic keeps the Application it was made with; each test has its own.
        ReflectionHelpers.setStaticField(DataLogic.class, "instance", null);
    }

    @Test
    public void breakfastFromTheCatalogueAndTheSearchIsStoredAndUploaded() throws Exception {
        Activity main = foodPage("13800014101");
        assertTrue(main.findViewById(R.id.addBreakfastBto).getHeight() > 0);
        main.findViewById(R.id.addBreakfastBto).performClick();
        Activity bite = follow(main);
        assertTrue(bite instanceof AddBiteActivity);
        // The meal is picked from the title's list.
        bite.findViewById(R.id.titleName).performClick();
        PopupWindow meals = popup();
        View breakfastRow = ((RecyclerView) meals.getContentView().findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.itemLayout);
        assertTrue(breakfastRow.getHeight() > 0);
        breakfastRow.performClick();
        assertFalse(meals.isShowing());

        // 100 g of rice from the staple foods, the keyboard's starting amount.
        ((ViewPager) bite.findViewById(R.id.viewpager)).setCurrentItem(1);
        tapRow(bite, "Rice, cooked");
        tap(popup(), R.id.sureBto);
        // 100 g of apple found through the server's food search.
        bite.findViewById(R.id.searchLayout).performClick();
        Activity search = follow(bite);
        assertTrue(search instanceof FootSearchActivity);
        ((EditText) search.findViewById(R.id.searchEdit)).setText("app");
        RecyclerView hits = search.findViewById(R.id.recyclerView);
        waitFor(() -> hits.getAdapter().getItemCount() == 1);
        tapRow(search, "Apple");
        tap(popup(), R.id.sureBto);
        assertEquals("2", ((TextView) bite.findViewById(R.id.sumCountText)).getText().toString());
        // A brand's foods open over the picker.
        ((ViewPager) bite.findViewById(R.id.viewpager)).setCurrentItem(((AddBiteActivity) bite).foodLocalDataUtils.getTypeName().indexOf("品牌餐饮"));
        tapRow(bite, "麦当劳");
        assertEquals(View.VISIBLE, bite.findViewById(R.id.fragmentContent).getVisibility());

        bite.findViewById(R.id.sureBto).performClick();
        assertTrue(bite.isFinishing());
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        List<SubmitFoodEntity> stored = FoodDB.getInstance(app()).findByDate(role.getId(), TimeUtil.getCurDate());
        assertEquals(2, stored.size());
        int calories = 0;
        for (SubmitFoodEntity food : stored) {
            assertEquals("breakfast", food.getFtype());
            calories += food.getCalory();
        }
        assertEquals(116 + 52, calories);
        // The upload gives each its server id.
        waitFor(() -> FoodDB.getInstance(app()).findUnSyncDatas(role).isEmpty());
    }

    @Test
    public void exerciseMinutesGiveCaloriesFromWeightAndMet() throws Exception {
        Activity main = foodPage("13800014102");
        assertTrue(main.findViewById(R.id.addSportBto).getHeight() > 0);
        main.findViewById(R.id.addSportBto).performClick();
        Activity sport = follow(main);
        assertTrue(sport instanceof AddSportActivity);

        // 30 minutes of walking (MET 3.5) at the member's 70 kg: 3.5 * 70 * 30 / 60 = 122.5.
        ((ViewPager) sport.findViewById(R.id.viewpager)).setCurrentItem(1);
        tapRow(sport, "Walking");
        keys(R.id.threeText, R.id.zeroText);
        // 10 minutes of cycling (MET 7.5) found by the sport search: 87.5. Both are rounded up.
        sport.findViewById(R.id.searchLayout).performClick();
        Activity search = follow(sport);
        assertTrue(search instanceof SportSearchActivity);
        ((EditText) search.findViewById(R.id.searchEdit)).setText("Cycl");
        tapRow(search, "Cycling");
        keys(R.id.oneText, R.id.zeroText);

        sport.findViewById(R.id.sureBto).performClick();
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        List<String> stored = new ArrayList<>();
        for (SubmitSportEntity each : SportDB.getInstance(app()).findBydate(role.getId(), TimeUtil.getCurDate())) {
            stored.add(each.getName() + " " + each.getCalory());
        }
        Collections.sort(stored);
        assertEquals("[Cycling 88, Walking 123]", stored.toString());
        waitFor(() -> SportDB.getInstance(app()).findUnSyncDatas(role).isEmpty());
    }

    @Test
    public void dayViewSetsIntakeAgainstMetabolismPlusExerciseAndDetailsBoth() throws Exception {
        String today = TimeUtil.getCurDate();
        SubmitFoodEntity lunch = new SubmitFoodEntity();
        lunch.setFtype("lunch");
        lunch.setFood_id(1);
        lunch.setName("Rice, cooked");
        lunch.setQuantity(2000);
        lunch.setUnit("g");
        lunch.setCalory(2320);
        lunch.setMetabolism(1600);
        SubmitSportEntity run = new SubmitSportEntity();
        run.setName("Running");
        run.setCalory(300);
        Activity main = foodPage("13800014103", lunch, run);

        // 2320 eaten against 1600 + 300 burned: 420 over.
        assertEquals("2320", text(main, R.id.intakeValueText));
        assertEquals("1900", text(main, R.id.consumeValueText));
        assertEquals("420", text(main, R.id.differValue));
        // The lunch row is long-pressed to delete it; the summary is tapped for the day view.
        assertTrue(((ListView) main.findViewById(R.id.lunchList)).getChildAt(0).findViewById(R.id.layout).getHeight() > 0);
        assertTrue(main.findViewById(R.id.detalisLayout).getHeight() > 0);
        main.findViewById(R.id.detalisLayout).performClick();
        Activity day = follow(main);
        assertTrue(day instanceof SfDetalisActivity);
        assertEquals(today.replace('-', '/'), text(day, R.id.timeText));
        assertEquals("2320", text(day, R.id.intakeValueText));
        assertEquals("300", text(day, R.id.consumeValueText));
        assertEquals("1600", text(day, R.id.BMRValueText));
        assertEquals(day.getString(com.solbevio.code.R.string.sf_prompt_surplus), text(day, R.id.detalisPromptText));

        // The nutrients, from the server's data of the food: 2000 g of rice hold 52 g of protein.
        day.findViewById(R.id.intakeLayout).performClick();
        waitFor(() -> shadowOf(day).peekNextStartedActivity() != null);
        Activity nutrients = follow(day);
        assertTrue(nutrients instanceof FoodDetailActivity);
        ListView rows = nutrients.findViewById(R.id.detail_food_ll);
        assertEquals(52f, ((FoodDetail) rows.getAdapter().getItem(1)).getIntake(), 0.01f);
        // What was burned: metabolism and exercise.
        day.findViewById(R.id.consumeLayout).performClick();
        Activity burned = follow(day);
        assertTrue(burned instanceof SportDetailActivity);
        assertEquals("1900", text(burned, R.id.detail_total_consume));
    }

    @Test
    public void aServerDayOfFoodAndExerciseIsReadWithItsTotals() {
        PutBase day = JsonMapper.fromDataJson("{\"mdata\": [{\"mtype\": \"exercise_food\", \"measure_time\": \"2024-06-01\","
                + " \"foods\": [{\"mtype\": \"food\", \"ftype\": \"lunch\", \"calory\": 500}],"
                + " \"sports\": [{\"mtype\": \"exercise\", \"calory\": 200}]}]}").getMdata().get(0);
        assertTrue(day instanceof ExerciseDietEntity);
        assertEquals(500, ((ExerciseDietEntity) day).getLcCalory());
        assertEquals(200, ((ExerciseDietEntity) day).getExCalory());
    }

    /**
     * A new account whose main role tracks food and exercise, with the given records stored for
     * today through the app's food and sport logic; the app started from the launcher, its data
     * loaded, and the home screen's food and exercise page chosen.
     */
    private static Activity foodPage(String phone, Object... records) throws Exception {
        AppTestSupport.registerAndLogIn(phone, "Ann");
        Config.getInstance(app()).setDynamicType(DataType.FOOD.getType());
        Config.getInstance(app()).setDynamicType(DataType.EXERCISE.getType());
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        FoodAndSportLogic logic = new FoodAndSportLogic(app());
        for (Object record : records) {
            if (record instanceof SubmitFoodEntity) {
                SubmitFoodEntity food = (SubmitFoodEntity) record;
                food.setAccount_id(role.getAccount_id());
                food.setRole_id(role.getId());
                food.setDate(TimeUtil.getCurDate());
                food.setUpload_time(TimeUtil.getCurDateAndTime());
                logic.upFoodData(Collections.singletonList(food));
            } else {
                SubmitSportEntity sport = (SubmitSportEntity) record;
                sport.setAccount_id(role.getAccount_id());
                sport.setRole_id(role.getId());
                sport.setDate(TimeUtil.getCurDate());
                sport.setUpload_time(TimeUtil.getCurDateAndTime());
                logic.upSportData(Collections.singletonList(sport));
            }
        }
        Activity main = launch();
        waitFor(() -> Account.getInstance(app()).isCurrentAccountDataLoaded());
        main.findViewById(R.id.weightFoodLayout).performClick();
        idle();
        return main;
    }

    /**
     * Types the minutes on the exercise keyboard and confirms.
     */
    private static void keys(int... ids) {
        PopupWindow keyboard = popup();
        for (int id : ids) {
            tap(keyboard, id);
        }
        tap(keyboard, R.id.sureBto);
    }

    /**
     * Taps the list row showing text.
     */
    private static void tapRow(Activity activity, String text) {
        idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
