/*
 * Shows one day's food and exercise record and lets the user add or delete items. The day comes
 * from the "currDate" extra in onCreate or onNewIntent, or from the date picker, and each path
 * runs setTimeText and then loadCurrEnty. loadCurrEnty fetches the day's ExerciseDietEntity from
 * FoodAndSportLogic and splits it into five lists: exercise, plus foods grouped into breakfast,
 * lunch, dinner and snacks. It then fills five ListViews and the summary of intake, exercise
 * calories and metabolism with a proportional bar. The lists handed to the adapters are only
 * cleared and refilled in place, never reassigned. A delete tapped in an adapter comes back
 * through clickTypePosition to removeData, which changes the stored record and the in-memory
 * totals before redrawing.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.SFDetalisListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.DatePickerPop;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.helper.OnShareListener;
import com.solbevio.btcontrol.sportandfoot.detail.FoodDetailActivity;
import com.solbevio.btcontrol.sportandfoot.detail.SportDetailActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.listener.SFCallback;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.ListviewUtils;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.trend.SportBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the click listener for the header and add buttons, the date listener handed to
 * DatePickerPop, and the SFCallback handed to every list adapter.
 */
public class SfDetalisActivity extends CommonActivity implements View.OnClickListener, MonthView.OnDateSelectedListener,SFCallback {


    private static final String TAG = "SfDetalisActivity";

    //  标题栏
    private LinearLayout titleBarLayout;
    private ImageView common_back;
    private ImageView dateIcon;
    private TextView titleName;

    private TextView timeText;
    private ImageView shareIcon;
    private ImageView mathIcon;

    // 卡路里计算布局
    private RelativeLayout intakeLayout;
    private RelativeLayout consumeLayout;
    private RelativeLayout BMRLayout;
    private TextView intakeValueText;
    private TextView consumeValueText;
    private TextView BMRValueText;

    private TextView addSportBto;
    private TextView sportKiloValue;
    private ListView sportList;
    private TextView suggestSport;

    private TextView addBreakfastBto;
    private TextView breakfastKiloValue;
    private ListView breakfastList;
    private TextView suggestBreakfast;

    private TextView addLunchBto;
    private TextView lunchKiloValue;
    private ListView lunchList;
    private TextView suggestLunch;

    private TextView addDinnerBto;
    private TextView dinnerKiloValue;
    private ListView dinnerList;
    private TextView suggestDinner;

    private TextView addSnacksBto;
    private TextView snacksKiloValue;
    private ListView snacksList;
    private TextView suggestSnacks;

    private TextView detalisPromptText;

    private SportBarView barView;

    private int currMetabolism;

    private FoodAndSportLogic foodAndSportLogic;

    private String currDate;

    private ExerciseDietEntity currEntity;
    private List<PutBase> sportData;
    private SFDetalisListAdapter sportAdapter;
    private DatePickerPop datePickerPop;

    private List<PutBase> breakfastData;
    private SFDetalisListAdapter breakfastAdapter;

    private List<PutBase> lunchData;
    private SFDetalisListAdapter lunchAdapter;

    private List<PutBase> dinnerData;
    private SFDetalisListAdapter dinnerAdapter;

    private List<PutBase> snacksData;
    private SFDetalisListAdapter snacksAdapter;

    /**
     * Sorts items by ascending upload time using the natural order of the value getUpload_time
     * returns; every item in a list must have one for the sort to complete.
     */
    private Comparator<PutBase> comparator = new Comparator<PutBase>() {
        @Override
        public int compare(PutBase lhs, PutBase rhs) {
            return lhs.getUpload_time().compareTo(rhs.getUpload_time());

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf_detalis);

        foodAndSportLogic = new FoodAndSportLogic(this);

        // Expected in "yyyy-MM-dd" form, because setTimeText converts from that pattern and
        // onDateSelected writes the same pattern back.
        currDate = getIntent().getStringExtra("currDate");

        datePickerPop = new DatePickerPop(this, "food,exercise",this);

        titleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        // Pushes the title bar content down by the status bar height so it starts below the status
        // bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);


        common_back = (ImageView) findViewById(R.id.common_back);
        dateIcon = (ImageView) findViewById(R.id.dateIcon);
        titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText(R.string.sf_detail_title);

        timeText = (TextView) findViewById(R.id.timeText);
        setTimeText();

        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        shareIcon.setOnClickListener(new OnShareListener(this));

        setTimeText();

        barView = (SportBarView) findViewById(R.id.barView);
        detalisPromptText = (TextView) findViewById(R.id.detalisPromptText);

        intakeLayout = (RelativeLayout) findViewById(R.id.intakeLayout);
        consumeLayout = (RelativeLayout) findViewById(R.id.consumeLayout);
        BMRLayout = (RelativeLayout) findViewById(R.id.BMRLayout);
        intakeValueText = (TextView) findViewById(R.id.intakeValueText);
        consumeValueText = (TextView) findViewById(R.id.consumeValueText);
        BMRValueText = (TextView) findViewById(R.id.BMRValueText);
        mathIcon = (ImageView) findViewById(R.id.mathIcon);

        suggestSport = (TextView) findViewById(R.id.suggestSport);
        suggestBreakfast = (TextView) findViewById(R.id.suggestBreakfast);
        suggestLunch = (TextView) findViewById(R.id.suggestLunch);
        suggestDinner = (TextView) findViewById(R.id.suggestDinner);
        suggestSnacks = (TextView) findViewById(R.id.suggestSnacks);

        // Needs the five suggest views found just above, and a role info on the account to read
        // the sex from.
        initSuggestText();

        addSportBto = (TextView) findViewById(R.id.addSportBto);
        addBreakfastBto = (TextView) findViewById(R.id.addBreakfastBto);
        addLunchBto = (TextView) findViewById(R.id.addLunchBto);
        addDinnerBto = (TextView) findViewById(R.id.addDinnerBto);
        addSnacksBto = (TextView) findViewById(R.id.addSnacksBto);

        sportKiloValue = (TextView) findViewById(R.id.sportKiloValue);
        breakfastKiloValue = (TextView) findViewById(R.id.breakfastKiloValue);
        lunchKiloValue = (TextView) findViewById(R.id.lunchKiloValue);
        dinnerKiloValue = (TextView) findViewById(R.id.dinnerKiloValue);
        snacksKiloValue= (TextView) findViewById(R.id.snacksKiloValue);



        common_back.setOnClickListener(this);
        dateIcon.setOnClickListener(this);

        intakeLayout.setOnClickListener(this);
        consumeLayout.setOnClickListener(this);
        BMRLayout.setOnClickListener(this);

        addSportBto.setOnClickListener(this);
        addBreakfastBto.setOnClickListener(this);
        addLunchBto.setOnClickListener(this);
        addDinnerBto.setOnClickListener(this);
        addSnacksBto.setOnClickListener(this);

        sportData = new ArrayList<>();
        // The int passed to each adapter is its type position: 4 for exercise, and 0 to 3 for
        // breakfast, lunch, dinner and snacks. The same numbers come back in clickTypePosition and
        // removeData and go to AddBiteActivity, so they must stay in step.
        sportAdapter = new SFDetalisListAdapter(this, sportData, 4,this);
        sportList = (ListView) findViewById(R.id.sportList);
        sportList.setAdapter(sportAdapter);

        breakfastData = new ArrayList<>();
        breakfastAdapter = new SFDetalisListAdapter(this, breakfastData, 0,this);


        lunchData = new ArrayList<>();
        lunchAdapter = new SFDetalisListAdapter(this, lunchData, 1,this);


        dinnerData = new ArrayList<>();
        dinnerAdapter = new SFDetalisListAdapter(this, dinnerData, 2,this);

        snacksData = new ArrayList<>();
        snacksAdapter = new SFDetalisListAdapter(this, snacksData, 3,this);


        breakfastList = (ListView) findViewById(R.id.breakfastList);
        lunchList= (ListView) findViewById(R.id.lunchList);
        dinnerList= (ListView) findViewById(R.id.dinnerList);
        snacksList= (ListView) findViewById(R.id.snacksList);

        breakfastList.setAdapter(breakfastAdapter);
        lunchList.setAdapter(lunchAdapter);
        dinnerList.setAdapter(dinnerAdapter);
        snacksList.setAdapter(snacksAdapter);



        // Runs last because it writes to every view and adapter set up above.
        loadCurrEnty();

    }

    @Override
    public void clickTypePosition(boolean isAdd, int typePosition,PutBase entity) {
        if(isAdd){
            if(typePosition==4){
                startAddSportActivity();
            }else{
                startAddBiteActivity(typePosition);
            }
        }else{

            removeData(typePosition,entity);

        }
    }

    public void initSuggestText() {
        // The role's sex picks the sex-specific suggestion text for each of the five sections.
        String sex = Account.getInstance(this).getRoleInfo().getSex();
        suggestSport.setText(CaloryHelper.Suggest.SPORT.getSuggest(sex));
        suggestBreakfast.setText(CaloryHelper.Suggest.BREAKFAST.getSuggest(sex));
        suggestLunch.setText(CaloryHelper.Suggest.LUNCH.getSuggest(sex));
        suggestDinner.setText(CaloryHelper.Suggest.DINNER.getSuggest(sex));
        suggestSnacks.setText(CaloryHelper.Suggest.SNACK.getSuggest(sex));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the shown day when the activity is reopened with a new date, then reloads
        // exactly as onCreate does.
        currDate = intent.getStringExtra("currDate");
        setTimeText();
        loadCurrEnty();
    }

    public void loadCurrEnty() {

        // Order matters: parseEntity refills the lists, setTopView derives the summary, and
        // notifyAdapter redraws the rows. setTopView reads currEntity directly, so the logic must
        // return an entity for every date.
        currEntity = foodAndSportLogic.getExerciseDietEntityByDate(currDate);

        parseEntity(currEntity);
        setTopView();

        notifyAdapter();
    }

    private void setTopView(){
        // A stored metabolism of 0 falls back to the value computed from the profile. The BMR
        // text, the bar and the math icon all use this value.
        currMetabolism = currEntity.getMetabolism() == 0 ? CaloryHelper.calculMetabolism(this) : currEntity.getMetabolism();

        // A zero total is shown as "- -" rather than 0. The same rule applies to exercise calories
        // and metabolism.
        intakeValueText.setText(currEntity.getTotalIntake()==0?"- -":""+currEntity.getTotalIntake());
        consumeValueText.setText(currEntity.getExCalory()==0?"- -":""+currEntity.getExCalory());
        BMRValueText.setText(currMetabolism==0?"- -":""+currMetabolism);

        mathIcon.setImageResource(getMathIcon(currEntity));

        // Bar percentages compare intake with exercise plus metabolism. For example, intake 2500,
        // exercise 300 and BMR 1500 give a sum of 1800. Intake is larger, so intake is 100, the
        // sport bar is 1800*100/2500 = 72 and BMR is 60. The sport bar stands for the whole sum,
        // not exercise alone.
        int intake = currEntity.getTotalIntake();
        int sport = currEntity.getExCalory();
        int BMR = currMetabolism;
        int intakeSportBMR = (sport + BMR);


        int intakePercent=0, sportPercent=100, BMRPercent=0;

        // With no data at all, every bar is 0 instead of keeping the sport default of 100.
        if (intakeSportBMR == 0 && intake == 0) {
            intakePercent = 0;
            sportPercent = 0;
            BMRPercent = 0;
        } else if (intake > intakeSportBMR) {
            intakePercent = 100;
            sportPercent = intakeSportBMR * 100 / intake;
            BMRPercent = BMR * 100 / intake;
        } else {
            // Here the sum is the reference and the sport bar keeps 100. For example, intake 1200
            // with a sum of 1800 gives 66, and BMR 1500 gives 83, because integer division
            // truncates.
            intakePercent = intake * 100 / intakeSportBMR;
            BMRPercent = BMR * 100 / intakeSportBMR;
        }

        barView.setValue(intakePercent, sportPercent, BMRPercent);
        barView.invalidate();

        RoleInfo info =  Account.getInstance(this).getRoleInfo();
        detalisPromptText.setText(FoodAndSportUtilis.getDetalisPrompt(currEntity,info.getSex()));
    }

    /**
     * Compares intake with exercise plus the current metabolism to pick the greater, equal or less
     * icon.
     */
    private int getMathIcon(ExerciseDietEntity entity) {
        int intake = entity.getTotalIntake();
        int sportAndBmr = (entity.getExCalory() + currMetabolism);

        // The initial value is always replaced by one of the three branches below.
        int mathIcon = R.mipmap.sf_da_icon;
        if (intake > sportAndBmr) {
            mathIcon = R.mipmap.sf_da_icon;
        } else if (intake == sportAndBmr) {
            mathIcon = R.mipmap.sf_deng_icon;
        } else {
            mathIcon = R.mipmap.sf_xiao_icon;
        }
        return mathIcon;
    }

    private void parseEntity(ExerciseDietEntity currEntity) {

        // Lists are cleared before the null check, so a day with no sports or no foods never shows
        // the previous day's rows.
        sportData.clear();
        breakfastData.clear();
        lunchData.clear();
        dinnerData.clear();
        snacksData.clear();


        // If either list is missing, both exercise and food sections stay empty, even when the
        // other list has items.
        if (currEntity.getSports() == null || currEntity.getFoods() == null) {
            return;
        }

        // 运动数据列表更新
        sportData.addAll(currEntity.getSports());

        // 食物不同分类重组
        List<SubmitFoodEntity> foodsList = currEntity.getFoods();
        for (SubmitFoodEntity foodData : foodsList) {
            // Foods whose ftype matches none of the four names are left out of every section. They
            // still count in the entity's total intake.
            if (foodData.getFtype().equals("breakfast")) {
                breakfastData.add(foodData);
            } else if (foodData.getFtype().equals("lunch")) {
                lunchData.add(foodData);
            } else if (foodData.getFtype().equals("dinner")) {
                dinnerData.add(foodData);
            } else if(foodData.getFtype().equals("snacks")) {
                snacksData.add(foodData);
            }
        }

        sortData();
    }

    private void sortData(){
        Collections.sort(sportData, comparator);
        Collections.sort(breakfastData, comparator);
        Collections.sort(lunchData, comparator);
        Collections.sort(dinnerData, comparator);
        Collections.sort(snacksData, comparator);
    }



    public void setTimeText() {
        // Rewrites the "yyyy-MM-dd" date with slashes for the header.
        timeText.setText(TimeUtil.dateFormatChange(currDate, "yyyy-MM-dd", "yyyy/MM/dd"));
    }

    public void notifyAdapter() {
        sportAdapter.notifyDataSetChanged();
        breakfastAdapter.notifyDataSetChanged();
        lunchAdapter.notifyDataSetChanged();
        dinnerAdapter.notifyDataSetChanged();
        snacksAdapter.notifyDataSetChanged();


        // Runs after the notifications so it works on the refreshed adapter contents.
        ListviewUtils.setListViewHeightBasedOnChildren(sportList);
        ListviewUtils.setListViewHeightBasedOnChildren(breakfastList);
        ListviewUtils.setListViewHeightBasedOnChildren(lunchList);
        ListviewUtils.setListViewHeightBasedOnChildren(dinnerList);
        ListviewUtils.setListViewHeightBasedOnChildren(snacksList);


        // An empty section shows its add button. A non-empty one hides that button and shows the
        // section's calorie sum instead.
        if (sportData.size() == 0) {
            addSportBto.setVisibility(View.VISIBLE);
            sportKiloValue.setVisibility(View.GONE);
        } else {
            addSportBto.setVisibility(View.GONE);
            sportKiloValue.setVisibility(View.VISIBLE);
            sportKiloValue.setText(getNumKiloValue(sportData));
        }

        if (breakfastData.size() == 0) {
            addBreakfastBto.setVisibility(View.VISIBLE);
            breakfastKiloValue.setVisibility(View.GONE);
        } else {
            addBreakfastBto.setVisibility(View.GONE);
            breakfastKiloValue.setVisibility(View.VISIBLE);
            breakfastKiloValue.setText(getNumKiloValue(breakfastData));
        }

        if (lunchData.size() == 0) {
            addLunchBto.setVisibility(View.VISIBLE);
            lunchKiloValue.setVisibility(View.GONE);
        } else {
            addLunchBto.setVisibility(View.GONE);
            lunchKiloValue.setVisibility(View.VISIBLE);
            lunchKiloValue.setText(getNumKiloValue(lunchData));
        }

        if (dinnerData.size() == 0) {
            addDinnerBto.setVisibility(View.VISIBLE);
            dinnerKiloValue.setVisibility(View.GONE);
        } else {
            addDinnerBto.setVisibility(View.GONE);
            dinnerKiloValue.setVisibility(View.VISIBLE);
            dinnerKiloValue.setText(getNumKiloValue(dinnerData));
        }



        if (snacksData.size() == 0) {
            addSnacksBto.setVisibility(View.VISIBLE);
            snacksKiloValue.setVisibility(View.GONE);
        } else {
            addSnacksBto.setVisibility(View.GONE);
            snacksKiloValue.setVisibility(View.VISIBLE);
            snacksKiloValue.setText(getNumKiloValue(snacksData));
        }

    }

    /**
     * Sums calories of food and exercise items; any other PutBase adds nothing. Food calories are
     * not int (removeData must cast the subtraction), so += truncates after each step. For
     * example, 120.7 then 80.6 gives 120 and then 200. The suffix is kilocalories.
     */
    public String getNumKiloValue(List<PutBase> allData){
        int num=0;
        for (PutBase entity : allData) {
            if(entity instanceof SubmitFoodEntity) {
                num+=((SubmitFoodEntity) entity).getCalory();
            }else if(entity instanceof SubmitSportEntity){
                num+=((SubmitSportEntity) entity).getCalory();
            }
        }
        return num+"千卡";
    }



    /**
     * typePosition 0 to 3 selects the meal. detalisStart tells the add screen it was opened from
     * here.
     */
    public void startAddBiteActivity(int typePosition) {
        Intent intent = new Intent(this, AddBiteActivity.class);
        intent.putExtra("currDate", currDate);
        intent.putExtra("typePosition", typePosition);
        intent.putExtra("detalisStart", true);
        startActivity(intent);
    }

    public void startAddSportActivity() {
        Intent intent = new Intent(this, AddSportActivity.class);
        intent.putExtra("currDate", currDate);
        intent.putExtra("detalisStart", true);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // A click on the BMR layout is received but does nothing.
        int id = v.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.dateIcon) {
            datePickerPop.showPop(titleName);
        } else if (id == R.id.intakeLayout) {
            startDeatilFoodActivity();
        } else if (id == R.id.consumeLayout) {
            startDeatilportActivity();
        } else if (id == R.id.BMRLayout) {
            // 基础代谢布局点击不做处理
        } else if (id == R.id.addSportBto) {
            startAddSportActivity();
        } else if (id == R.id.addBreakfastBto) {
            startAddBiteActivity(0);
        } else if (id == R.id.addLunchBto) {
            startAddBiteActivity(1);
        } else if (id == R.id.addDinnerBto) {
            startAddBiteActivity(2);
        } else if (id == R.id.addSnacksBto) {
            startAddBiteActivity(3);
        }

    }




    private void startDeatilFoodActivity(){
        // Food details are fetched over the network, so a missing connection or an empty food list
        // stops here with a toast.
        if(!NetWorkUtil.isNetworkConnected(this)) {
            showToast(R.string.http_food_no_network_tip);
            return;
        }
        if(currEntity == null || currEntity.getFoods() == null || currEntity.getFoods().isEmpty()){
            showToast(R.string.food_addEmpty_tip);
            return;
        }

        // The fetch is asynchronous. Only a non-null result opens the detail screen, and a failure
        // is silently ignored.
        foodAndSportLogic.getFoodsDettail(currEntity.getFoods(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                if(obj == null){
                    return;
                }

                Intent intent = new Intent(SfDetalisActivity.this, FoodDetailActivity.class);
                // The result is passed on as a raw ArrayList, so its elements must be Parcelable
                // for the extra to work.
                intent.putParcelableArrayListExtra("FoodMicroelementEntity", (ArrayList) obj);
                startActivity(intent);
            }

            @Override
            public void onFailure(String error, int id) {

            }
        });

    }

    private void startDeatilportActivity(){
       // Exercise details need no network; the whole day's entity is passed to the detail screen
       // as an extra.
       if(currEntity == null || currEntity.getSports() == null || currEntity.getSports().isEmpty()){
           showToast(R.string.sport_addEmpty_tip);
           return;
       }
        Intent intent = new Intent(this, SportDetailActivity.class);
        intent.putExtra("PutBase", (ExerciseDietEntity) currEntity);
        startActivity(intent);
    }


    @Override
    public void onDateSelected(Calendar date) {
        // Closes the picker first, then switches to the picked day in the same format the intent
        // extra uses.
        datePickerPop.dismiss();
        currDate = TimeUtil.parseTimes(date.getTimeInMillis(), "yyyy-MM-dd");
        setTimeText();
        loadCurrEnty();
    }

    public void removeData(int position,PutBase data){
        // The stored record is changed first; the lines below then bring the in-memory entity and
        // its totals into line with it.
        foodAndSportLogic.removeFoodOrSport(data);
        switch (position){
            case 4:
                sportData.remove(data);
                // The entity's own list must lose the item too, because parseEntity below rebuilds
                // every section from currEntity, not from the section lists.
                currEntity.getSports().remove(data);
                SubmitSportEntity sportEntity = (SubmitSportEntity) data;
                currEntity.setExCalory(currEntity.getExCalory()-sportEntity.getCalory());
                break;
            case 0:
                breakfastData.remove(data);
                currEntity.getFoods().remove(data);
                SubmitFoodEntity breFoodEntity = (SubmitFoodEntity) data;
                // Subtracts the item's calories from the day total, truncating the result. For
                // example, 900 minus 250.5 becomes 649.
                currEntity.setTotalIntake((int)(currEntity.getTotalIntake()-breFoodEntity.getCalory()));
                break;
            case 1:
                lunchData.remove(data);
                currEntity.getFoods().remove(data);
                SubmitFoodEntity lunFoodEntity = (SubmitFoodEntity) data;
                currEntity.setTotalIntake((int)(currEntity.getTotalIntake()-lunFoodEntity.getCalory()));
                break;
            case 2:
                dinnerData.remove(data);
                currEntity.getFoods().remove(data);
                SubmitFoodEntity diFoodEntity = (SubmitFoodEntity) data;
                currEntity.setTotalIntake((int)(currEntity.getTotalIntake()-diFoodEntity.getCalory()));
                break;
            case 3:
                snacksData.remove(data);
                currEntity.getFoods().remove(data);
                SubmitFoodEntity snaFoodEntity = (SubmitFoodEntity) data;
                currEntity.setTotalIntake((int)(currEntity.getTotalIntake()-snaFoodEntity.getCalory()));
                break;
        }

        // Rebuild, redraw and recompute the summary so the section sums, bar and icon reflect the
        // reduced totals. A position outside 0 to 4 changes no totals but still redraws.
        parseEntity(currEntity);
        notifyAdapter();
        setTopView();
    }

}
