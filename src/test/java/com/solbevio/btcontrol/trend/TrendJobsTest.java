/*
 * Drives the trend tab end to end under Robolectric, reading each result back as the text of a
 * view. Each test uses mainScreen to register a fresh account, launch the app and wait for its
 * data, and only then store weighings through DataLogic, so the trend views load them when opened.
 * Chart points are tapped with synthetic touch events. The calendar's range comes back by
 * replaying its result intent into the main activity. The idle helper advances the main looper 500
 * ms so that delayed chart loads and layout have run before any assertion.
 */
package com.solbevio.btcontrol.trend;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.btcontrol.homePage.home.TrendActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.Unit;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.timessquare.CalendarCellView;
import com.solbevio.code.view.timessquare.CalendarPickerView;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/**
 * Trends, from the main screen's trend tab: stored weighings become one point a day, a range
 * chosen in the trend calendar limits the chart, the calorie page (with food tracking) sums the
 * week; the trend screen the report opens closes with its back arrow, and a day's intake is set
 * against its burn.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendJobsTest {

    @Before
    public void freshDataLogic() {
        // The app-wide DataLogic keeps the Application it was made with; each test has its own.
        ReflectionHelpers.setStaticField(DataLogic.class, "instance", null);
    }

    @Test
    public void twoWeighingDaysGiveATwoPointWeightLine() throws Exception {
        // Two weighings on the 1st count as one point, their average.
        Activity main = mainScreen("13800013001", "2024-03-01 07:00:00", "60.0", "2024-03-01 21:00:00", "61.0",
                "2024-03-03 07:00:00", "60.1");
        openTrendTab(main);

        assertEquals("2024/03/01~2024/03/03", text(main, R.id.weightCalendar));
        // 60.5 is the merged first day, not the 61.0 evening weighing, which is what shows the
        // per-day averaging; the range label runs from the first stored day to the last.
        assertEquals("60.5", text(main, R.id.weightMaxValue));
        assertEquals("60.1", text(main, R.id.weightMinValue));
        // No body fat was measured, so that chart says so.
        assertEquals(1f, main.findViewById(R.id.axungeNotData).getAlpha(), 0f);
        // The body-fat range label shows this placeholder text because it has no point to span.
        assertEquals("- -", text(main, R.id.axungeCalendar));

        // Tapping the first point lists that day's weighings.
        View chart = main.findViewById(R.id.weightTrendView);
        // The x is 24 dp converted to pixels by the display density, aimed at the leftmost point:
        // at density 1.0 it is 24 px, at 2.0 it is 48 px.
        float x = 24 * chart.getResources().getDisplayMetrics().density;
        // The down and up events share coordinates and differ by 10 ms of event time, so the chart
        // sees a tap rather than a drag.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 50, 0));
        // getLatestDialog returns the most recently shown dialog; its list has one row per
        // weighing of the tapped day, two for the first day.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("03/01", ((TextView) dialog.findViewById(R.id.dateText)).getText().toString());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void rangeChosenInTheCalendarLimitsTheWeightChart() throws Exception {
        Activity main = mainScreen("13800013002", "2024-03-01 07:00:00", "62.0", "2024-03-02 07:00:00", "61.0",
                "2024-03-04 07:00:00", "60.0");
        openTrendTab(main);
        main.findViewById(R.id.weightCalendar).performClick();
        // The calendar is started for a result, so the request is captured rather than followed;
        // its intent both builds the calendar and routes the result back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TrendCalendarActivity.class.getName(), request.intent.getComponent().getClassName());

        // Building the calendar from the same intent gives it whatever extras the trend tab put in
        // the request.
        TrendCalendarActivity calendar = Robolectric.buildActivity(TrendCalendarActivity.class, request.intent).setup().get();
        // The first click sets the start and the second the end; the end may be a day with no
        // weighing.
        clickDay(calendar, "2024-03-02");
        clickDay(calendar, "2024-03-05");
        assertEquals("2024/03/02~2024/03/05", text(calendar, R.id.dateText));
        calendar.findViewById(R.id.sureBto).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        // receiveResult hands the calendar's result intent to the main activity as if the calendar
        // had finished; idle then lets the chart reload for the new range.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        idle();

        assertEquals("2024/03/02~2024/03/05", text(main, R.id.weightCalendar));
        // The 62.0 of the 1st lies outside the range.
        assertEquals("61.0", text(main, R.id.weightMaxValue));
        // With the first day outside the range, the remaining weighings are 61.0 and 60.0, which
        // become the maximum and minimum.
        assertEquals("60.0", text(main, R.id.weightMinValue));
    }

    @Test
    public void withFoodTrackingTheCaloriePageSumsTheWeek() throws Exception {
        String today = TimeUtil.getCurDate();
        // The weighings are three days apart, ending today, so the weight difference is 61.0 −
        // 60.2 = 0.8, asserted below.
        Activity main = mainScreen("13800013003", TimeUtil.addDay(today, -3) + " 07:00:00", "61.0",
                today + " 07:00:00", "60.2");
        Config.getInstance(app()).setDynamicType(DataType.FOOD.getType());
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        SubmitFoodEntity food = new SubmitFoodEntity();
        food.setFtype("breakfast");
        food.setCalory(500);
        food.setMetabolism(1400);
        SubmitSportEntity sport = new SubmitSportEntity();
        sport.setCalory(200);
        // Both records go straight into the databases rather than through the upload logic, with
        // the account, role and upload time that let them be found for this role.
        for (PutBase record : new PutBase[]{food, sport}) {
            record.setAccount_id(role.getAccount_id());
            record.setRole_id(role.getId());
            record.setUpload_time(today + " 08:00:00");
        }
        food.setDate(today);
        sport.setDate(today);
        FoodDB.getInstance(app()).create(food);
        SportDB.getInstance(app()).create(sport);
        openTrendTab(main);

        ((RadioGroup) main.findViewById(R.id.titleRg)).getChildAt(1).performClick();
        idle();
        // 500 eaten, 1400 metabolism and 200 exercise burned.
        assertEquals("-1100", text(main, R.id.heatDifferValue));
        assertEquals(main.getString(R.string.heat_breakfast, 500), text(main, R.id.breakfast));
        assertEquals("0.8", text(main, R.id.weightDifferValue));
        assertEquals(main.getString(R.string.week) + main.getString(R.string.roleWeightLoss) + "(kg)",
                text(main, R.id.weightUnit));
        // The query icon explains the chart.
        main.findViewById(R.id.queryIcon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Tapping today's bar opens today's detail.
        View chart = main.findViewById(R.id.heatTrendView);
        // The chart is drawn once onto an offscreen bitmap so that its drawing code runs before
        // the bar coordinates are read from the private datas field.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // Entry 0 of datas is taken as today's bar, and its x becomes the tap position.
        float x = ((java.util.List<Unit>) ReflectionHelpers.getField(chart, "datas")).get(0).getXY().x;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 50, 0));
        // The tap starts the day detail directly, not for a result, with the day's
        // ExerciseDietEntity in the parcelable extra currEntity.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SportTrendDetalisActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(today, ((ExerciseDietEntity) detail.getParcelableExtra("currEntity")).getMeasure_time());
    }

    @Test
    public void trendScreenOfTheReportClosesWithItsBackArrow() throws Exception {
        mainScreen("13800013004", "2024-03-01 07:00:00", "60.0", "2024-03-03 07:00:00", "60.1");
        // As the report's "look at the trend" opens it.
        TrendActivity trend = Robolectric.buildActivity(TrendActivity.class).setup().get();
        idle();

        // The range label matches the one on the trend tab, so this screen reads the same stored
        // weighings.
        assertEquals("2024/03/01~2024/03/03", text(trend, R.id.weightCalendar));
        trend.findViewById(R.id.backImager).performClick();
        assertTrue(trend.isFinishing());
    }

    @Test
    public void dayDetailComparesIntakeWithBurn() throws Exception {
        mainScreen("13800013005");
        SubmitFoodEntity food = new SubmitFoodEntity();
        food.setFtype("lunch");
        food.setCalory(700);
        SubmitSportEntity sport = new SubmitSportEntity();
        sport.setCalory(300);
        ExerciseDietEntity day = new ExerciseDietEntity();
        day.setMeasure_time("2024-03-05");
        day.setFoods(Arrays.asList(food));
        day.setSports(Arrays.asList(sport));
        // The detail screen receives the whole day as one parcelable extra; nothing is read from
        // the databases.
        Intent intent = new Intent(app(), SportTrendDetalisActivity.class).putExtra("currEntity", day);

        SportTrendDetalisActivity activity = Robolectric.buildActivity(SportTrendDetalisActivity.class, intent).setup().get();

        // The title is the month and day of measure_time followed by a fixed string resource.
        assertEquals("03/05" + activity.getString(R.string.sportTrendDetalisTime), text(activity, R.id.titleText));
        assertEquals(activity.getString(R.string.today_food_income, "700"), text(activity, R.id.inNumText));
        assertEquals(activity.getString(R.string.today_sport_consume, "300"), text(activity, R.id.outNumText));
        // No metabolism recorded: 700 is under the least a man should eat.
        assertEquals(activity.getString(R.string.sf_prompt_low), text(activity, R.id.detalisPromptText));
    }

    /**
     * A new account logged in with its main role, the app started from the launcher and its data
     * loaded; then the weighings (time, weight pairs) stored for the role.
     */
    private static Activity mainScreen(String phone, String... timesAndWeights) throws Exception {
        AppTestSupport.registerAndLogIn(phone, "Ann");
        Activity main = launch();
        waitFor(() -> Account.getInstance(app()).isCurrentAccountDataLoaded());
        RoleInfo role = Account.getInstance(app()).getRoleInfo();
        // timesAndWeights is read in pairs, a time then a weight, so an odd length throws
        // ArrayIndexOutOfBoundsException on the last index; no arguments stores nothing.
        for (int i = 0; i < timesAndWeights.length; i += 2) {
            WeightEntity weighing = new WeightEntity();
            weighing.setAccount_id(role.getAccount_id());
            weighing.setRole_id(role.getId());
            weighing.setWeight_time(timesAndWeights[i]);
            weighing.setWeight(Float.parseFloat(timesAndWeights[i + 1]));
            // Each weighing is stored after launch and after the data load, through the same
            // DataLogic the running app uses.
            DataLogic.init(app()).putData(weighing);
        }
        return main;
    }

    private static void openTrendTab(Activity main) {
        ((RadioButton) main.findViewById(R.id.trend_rb)).setChecked(true);
        idle();
    }

    private static void idle() {
        // The weight charts load 100 ms after their views are made; layout runs on the frames after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the calendar's cell of day (yyyy-MM-dd): its month is scrolled to the top, and the cell
     * is the enabled one (a day of that month) showing the day's number.
     */
    private static void clickDay(TrendCalendarActivity activity, String day) throws Exception {
        CalendarPickerView calendarView = activity.findViewById(R.id.calendarView);
        // scrollToDate brings the date's month to the top, so its cells lie under child 0 of the
        // picker; parsing with a fixed US locale keeps the pattern independent of the device
        // locale.
        calendarView.scrollToDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
        idle();
        // substring(8) is the day of the month, and parsing it as an int drops a leading zero, so
        // 05 is matched against a cell text of 5.
        View cell = findCell(calendarView.getChildAt(0), String.valueOf(Integer.parseInt(day.substring(8))));
        assertNotNull("no cell for " + day, cell);
        cell.performClick();
        idle();
    }

    /**
     * Depth-first search: a CalendarCellView is a leaf, returned only if it matches, and groups
     * are searched child by child with the first match winning. Null comes back when nothing
     * matches.
     */
    private static View findCell(View view, String dayOfMonth) {
        if (view instanceof CalendarCellView) {
            CalendarCellView cell = (CalendarCellView) view;
            // Only enabled cells count, so days of neighbouring months shown in the grid with the
            // same number are passed over.
            return cell.isEnabled() && dayOfMonth.equals(cell.getDayOfMonthTextView().getText().toString()) ? cell : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findCell(((ViewGroup) view).getChildAt(i), dayOfMonth);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
