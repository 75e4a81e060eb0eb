/*
 * Lets the user pick foods for one of four meals on a chosen date and uploads them together as one
 * batch. Picks arrive from the quantity keyboard dialog or, via EventBus, from the search screen.
 * They are stored in four per-meal lists chosen by footType. Each change refreshes the bottom bar
 * totals and the grouped pop-up list, and posts a reset string on EventBus for the listening
 * fragments. Submitting turns every pick into a SubmitFoodEntity and hands the list to
 * FoodAndSportLogic. The submitFinish flag decides whether the confirm dialog then closes the
 * screen or reopens the date picker.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.adapter.SelectBitePopRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.BiteKeyBoardDialog;
import com.solbevio.btcontrol.dialog.DatePickerPop;
import com.solbevio.btcontrol.dialog.FootTypePop;
import com.solbevio.btcontrol.dialog.SimpleDialog;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.FoodLocalDataUtils;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.google.android.material.tabs.TabLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback target for four sources: FootTypePop reports the meal index through
 * getFootType, BiteKeyBoardDialog reports a confirmed quantity through selectBiteCallBack, views
 * and the confirm dialog report clicks, and the month view reports the picked day.
 */
public class AddBiteActivity extends FragmentActivity implements FootTypePop.FoodTypeCallBack, BiteKeyBoardDialog.SelectBiteCallBack, View.OnClickListener, MonthView.OnDateSelectedListener {

    private static final String TAG = "AddBiteActivity";
    /**
     * Four per-meal selection lists, matched to footType 0 to 3 as breakfast, lunch, dinner and
     * snacks; an item counts as unsaved work whenever any of them is non-empty.
     */
    private List<SelectFootHelp> snacks;
    private List<SelectFootHelp> dinner;
    private List<SelectFootHelp> lunch;
    private List<SelectFootHelp> breakfast;
    private LinearLayout titleBarLayout;
    private ImageView common_back;
    private TextView titleName;
    private FootTypePop footTypePop;
    private LinearLayout colorLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AddBrandFragment brandFragment;
    private List<String> typeNames;
    private List<Fragment> fragments;
    private LinearLayout fragmentLayout;
    private TextView sumCountText, sumKiloText, sureBto;
    private BiteKeyBoardDialog keyBoardDialog;
    /**
     * Created once in onCreate; also used to load tab names, brand names and to save foods picked
     * in search.
     */
    public FoodLocalDataUtils foodLocalDataUtils;
    /**
     * Current meal index (0 to 3), set only by getFootType; it picks the list that addTypeData
     * fills and is passed to the search screen.
     */
    public int footType;
    private LinearLayout popLayout, selectLayout;
    private FoodAndSportLogic foodAndSportLogic;
    private RecyclerView selectRecyclerView;
    private SelectBitePopRecyclerAdapter selectAdapter;
    /**
     * The single list instance handed to selectAdapter; refreshSelectRecyclerView refills it in
     * place rather than replacing it.
     */
    private List<SelectFootHelp> popData;
    private TextView timeText;
    /**
     * Date in yyyy-MM-dd form, first from the launching intent and later from onDateSelected; used
     * for the label, the detail page and the "is it today" check.
     */
    private String currDate;
    private ImageView dateIcon;
    private DatePickerPop datePickerPop;
    private SimpleDialog simpleDialog;
    /**
     * Set true by the confirm button and by back with unsaved picks, false by the date icon; the
     * dialog's cancel and submit buttons branch on it.
     */
    private boolean submitFinish;
    private TextView clearText;
    private LinearLayout searchLayout;
    /**
     * When true, a finishing submit always opens the detail page, whatever the date.
     */
    private boolean detalisStart;//是否从详情页开启

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: currDate must be read before setTimeText, and typeNames loaded
        // before initPagerView, since setupFragment iterates it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bite);
        foodLocalDataUtils = new FoodLocalDataUtils(this);
        foodAndSportLogic = new FoodAndSportLogic(this);
        simpleDialog = new SimpleDialog(this);
        simpleDialog.setOnClickListener(this);
        titleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        common_back = (ImageView) findViewById(R.id.common_back);
        dateIcon = (ImageView) findViewById(R.id.dateIcon);
        titleName = (TextView) findViewById(R.id.titleName);
        timeText= (TextView) findViewById(R.id.timeText);
        clearText= (TextView) findViewById(R.id.clearText);

        currDate = getIntent().getStringExtra("currDate");
        detalisStart = getIntent().getBooleanExtra("detalisStart", false);
        setTimeText();
        searchLayout= (LinearLayout) findViewById(R.id.searchLayout);
        // Pushes the title bar content below the status bar; the height measured for selectLayout
        // further down includes this padding.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        footTypePop = new FootTypePop(this, this);
        datePickerPop = new DatePickerPop(this, "food", this);
        titleName.setOnClickListener(this);
        common_back.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        clearText.setOnClickListener(this);
        // Tab names drive both the pager pages and the tab icons, and index i here matches page i
        // and tab i.
        typeNames=foodLocalDataUtils.getTypeName();

        colorLayout = (LinearLayout) findViewById(R.id.colorLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        initPagerView();
        keyBoardDialog = new BiteKeyBoardDialog(this, this);


        popLayout = (LinearLayout) findViewById(R.id.popLayout);
        sumCountText = (TextView) findViewById(R.id.sumCountText);
        sumKiloText = (TextView) findViewById(R.id.sumKiloText);

        sureBto = (TextView) findViewById(R.id.sureBto);
        sureBto.setOnClickListener(this);

        popLayout.setOnClickListener(this);
        // The bottom bar stays disabled until the first pick; setBottomEnabled toggles it
        // afterwards.
        popLayout.setEnabled(false);

        popData = new ArrayList<>();
        selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
        // Places the pop-up list just under the title bar plus a 10dp gap, so the title bar stays
        // visible while the list is open.
        selectLayout.setPadding(0, ViewUtil.getMeasureheight(titleBarLayout) + ViewUtil.dip2px(this, 10), 0, 0);
        selectRecyclerView = (RecyclerView) findViewById(R.id.selectRecyclerView);
        selectAdapter = new SelectBitePopRecyclerAdapter(this);
        // The adapter keeps this same list; later refreshes clear and refill it before calling
        // setDatas again.
        selectAdapter.setDatas(popData);
        selectRecyclerView.setAdapter(selectAdapter);
        selectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //添加StickyItemDecoration
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(selectAdapter);
        // Sticky headers let the combined list show one header per meal group, which relies on
        // popData being filled meal by meal.
        selectRecyclerView.addItemDecoration(headersDecor);
        selectLayout.setOnClickListener(this);

        fragmentLayout = (LinearLayout) findViewById(R.id.fragmentContent);
        // The brand fragment is added before the four lists exist; this is harmless because
        // getFootType runs only later, once the window is attached.
        addFragment();

        breakfast = new ArrayList<>();
        lunch = new ArrayList<>();
        dinner = new ArrayList<>();
        snacks = new ArrayList<>();
        // Registration here receives search results in handleSearchBiteEntity; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

    }

    /**
     * 设置时间文字
     */
    public void setTimeText(){
        // Shows currDate with slashes; getSubmitFootEntity parses this text back with the same two
        // patterns, so they must stay in step.
        timeText.setText(TimeUtil.dateFormatChange(currDate,"yyyy-MM-dd","yyyy/MM/dd"));
    }
    /**
     * 设置品牌Fragment
     */
    private void addFragment() {
        // Added into fragmentContent, which stays hidden until showBrandFragment makes it visible
        // and slides it in.
        brandFragment = new AddBrandFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.fragmentContent, brandFragment);
        fm.commit();
        //设置GetFootType（）
        fragmentLayout.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                fragmentLayout.getViewTreeObserver().removeOnWindowAttachListener(this);
                getFootType(getIntent().getIntExtra("typePosition", 0));
            }

            @Override
            public void onWindowDetached() {

            }
        });
    }

    private void initPagerView() {
        // One page per type name is built first, so the adapter and TabLayout see the same count
        // and order as typeNames.
        setupFragment();
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates the tabs that getTabAt(i) returns here.
        setupTabIcons();
        //先设1，再设0
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
    }

    public void setupFragment() {
        fragments = new ArrayList<>();
        for (int i = 0; i < typeNames.size(); i++) {
            String footType = typeNames.get(i);
            // Only the type named 品牌餐饮 gets a FoodBrandFragment; every other name gets a
            // FootChildFragment.
            if (footType.equals("品牌餐饮")) {
                fragments.add(FoodBrandFragment.newInstance(footType));
            } else {
                fragments.add(FootChildFragment.newInstance(footType));
            }
        }
    }

    private void setupTabIcons() {
        for (int i = 0; i < typeNames.size(); i++) {
            // Relies on one tab per type name, created by setupWithViewPager from the adapter
            // built on the same list.
            tabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    public View getTabView(int position) {
        // Each tab gets a custom view holding the type name and an icon chosen by getTypeImgRes.
        View v = LayoutInflater.from(this).inflate(R.layout.bite_type_gridview_item, null);
        TextView textView = (TextView) v.findViewById(R.id.nameText);
        textView.setText(typeNames.get(position));
        ImageView imageView = (ImageView) v.findViewById(R.id.img);
        //动态获取图片id
        int resId=getTypeImgRes(typeNames.get(position));
        imageView.setImageResource(resId);
        return v;
    }

    public int getTypeImgRes(String typeName) {
        // Matches the exact type name; any name not listed keeps this default icon.
        int resId = R.drawable.cat_common_user_selector;
        if (typeName.equals("品牌餐饮")) {
            resId = R.drawable.cat_brand_selector;
        } else if (typeName.equals("饼干糕点")) {
            resId = R.drawable.cat_cake_selector;
        } else if (typeName.equals("糖果")) {
            resId = R.drawable.cat_candy_selector;
        } else if (typeName.equals("饮料饮品")) {
            resId = R.drawable.cat_drinks_selector;
        } else if (typeName.equals("肉蛋类")) {
            resId = R.drawable.cat_egg_selector;
        } else if (typeName.equals("快餐")) {
            resId = R.drawable.cat_fast_food_selector;
        } else if (typeName.equals("水果")) {
            resId = R.drawable.cat_fruits_selector;
        } else if (typeName.equals("坚果")) {
            resId = R.drawable.cat_nut_selector;
        } else if (typeName.equals("零食")) {
            resId = R.drawable.cat_snacks_selector;
        } else if (typeName.equals("主食")) {
            resId = R.drawable.cat_staple_food_selector;
        } else if (typeName.equals("蔬菜")) {
            resId = R.drawable.cat_vegetables_selector;
        }
        return resId;
    }

    @Override
    public void onClick(View view) {
        // clearText is compared by reference; the other branches match by view id.
        if (clearText==view){
            clearSelectBiteData();
        } else if (view.getId() == R.id.titleName) {
            //选择类型点击
            footTypePop.showPop(titleName, titleName.getText().toString());
        } else if (view.getId() == R.id.common_back) {
            //关闭
            onBackKey();
        } else if (view.getId()==R.id.dateIcon){
            // With unsaved picks, changing the date first asks through the dialog, with
            // submitFinish false so the dialog leads back to the date picker instead of closing.
            if (breakfast.size()>0||lunch.size()>0||dinner.size()>0||snacks.size()>0){
                submitFinish=false;
                simpleDialog.showDialog();
            }else {
                datePickerPop.showPop(titleName);
            }

        } else if (view.getId()==R.id.searchLayout){
            // Passes the current meal index to the search screen; its result comes back on
            // EventBus to handleSearchBiteEntity.
            Intent intent=new Intent(this,FootSearchActivity.class);
            intent.putExtra("footType",footType);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in,0);

        } else if (view.getId() == R.id.popLayout) {
            //打开展示的集合选项
            if (selectLayout.getVisibility() == View.VISIBLE) {
                OutSelectViewAnim();
            } else {
                showSelectViewAnim();
            }

        } else if (view.getId() == R.id.selectLayout) {
            OutSelectViewAnim();
        } else if (view.getId() == R.id.sureBto) {
            //提交数据
            submitFinish = true;
            submitFood();

        } else if (view.getId() == R.id.exitText) {
            //提交数据
            submitFood();
        } else if (view.getId() == R.id.cancelText) {
            // Cancel after back or confirm leaves without saving; cancel after the date icon drops
            // the picks and opens the date picker.
            if (submitFinish) {
                finish();
            } else {
                datePickerPop.showPop(titleName);
                clearSelectBiteData();

            }
        }
    }

    /**
     * 提交数据
     */
    private void submitFood() {
        // Every entity gets the same account id, role id and metabolism value, computed once here.
        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        List<SubmitFoodEntity> submitEntitys = new ArrayList<>();
        int calculMetabolism = CaloryHelper.calculMetabolism(this);

        // Lists are walked in breakfast, lunch, dinner, snacks order, each tagged with its meal
        // key string.
        for (SelectFootHelp help : breakfast) {
            SubmitFoodEntity subEntity = getSubmitFootEntity(roleInfo.getAccount_id(), roleInfo.getId(), calculMetabolism, help, "breakfast");
            submitEntitys.add(subEntity);
        }
        for (SelectFootHelp help : lunch) {
            SubmitFoodEntity subEntity = getSubmitFootEntity(roleInfo.getAccount_id(), roleInfo.getId(), calculMetabolism, help, "lunch");
            submitEntitys.add(subEntity);
        }
        for (SelectFootHelp help : dinner) {
            SubmitFoodEntity subEntity = getSubmitFootEntity(roleInfo.getAccount_id(), roleInfo.getId(), calculMetabolism, help, "dinner");
            submitEntitys.add(subEntity);
        }
        for (SelectFootHelp help : snacks) {
            SubmitFoodEntity subEntity = getSubmitFootEntity(roleInfo.getAccount_id(), roleInfo.getId(), calculMetabolism, help, "snacks");
            submitEntitys.add(subEntity);
        }

        // All picks are uploaded in one call before either branch runs, so both the closing and
        // the date-change paths save first.
        foodAndSportLogic.upFoodData(submitEntitys);
        if (submitFinish) {
            // The detail page opens when started from it, or when the viewed date differs from
            // today; for today with no details start, the screen just closes.
            if (detalisStart){//如果是从详情开启，直接返回打开详情
                startDetalisActivity();
            }else {
                if (!currDate.equals(TimeUtil.getCurDate())){//查看的不是今天，打开详情
                    startDetalisActivity();
                }
            }
            // Other screens are told the diet data changed, DataTypeActivity is closed, then this
            // screen finishes.
            EventBus.getDefault().post(new ExerciseDietEntity());
            ActivityUtil.getInstance().finishActivity(DataTypeActivity.class);
            finish();
        } else {
            //选择日期时间
            datePickerPop.showPop(titleName);
            datePickerPop.getMonthCheckDay();
            clearSelectBiteData();



        }
    }

    /**
     * 打开详情activity
     */
    public void startDetalisActivity(){
        Intent intent=new Intent(this,SfDetalisActivity.class);
        intent.putExtra("currDate",currDate);
        startActivity(intent);
    }

    /**
     * Builds one upload record from a pick; quantity, food id and name come from the pick, and the
     * date from the shown label.
     */
    public SubmitFoodEntity getSubmitFootEntity(int account_id, int roleId, int metabolism, SelectFootHelp selectFootHelp, String footType) {
        SubmitFoodEntity subEntity = new SubmitFoodEntity();
        subEntity.setAccount_id(account_id);
        subEntity.setRole_id(roleId);
        subEntity.setName(selectFootHelp.getBiteEnty().getName());
        subEntity.setQuantity(selectFootHelp.getSelectNumber());
        subEntity.setFood_id(selectFootHelp.getBiteEnty().getId());
        // Uses the label's date, not currDate; onDateSelected keeps both equal.
        String date = TimeUtil.dateFormatChange(timeText.getText().toString(), "yyyy/MM/dd", "yyyy-MM-dd");
        subEntity.setDate(date);
        subEntity.setUpload_time(TimeUtil.getCurDateAndTime());
        String unit;
        // Unit id -1 is sent as "g", -2 as "ml", and any other unit as its JSON form.
        if (selectFootHelp.getBiteUnit().getUnit_id() == -1) {
            unit = "g";
        } else if (selectFootHelp.getBiteUnit().getUnit_id() == -2) {
            unit = "ml";
        } else {
            unit = JsonMapper.toJson(selectFootHelp.getBiteUnit());
        }
        subEntity.setDate(date);
        subEntity.setUnit(unit);
        // Calories are quantity times the unit's kilocalories, rounded: 2.5 units at 90 kcal gives
        // 225. refreshBottomView uses the same formula, so the shown total matches the uploads.
        subEntity.setCalory(Math.round(selectFootHelp.getSelectNumber()*selectFootHelp.getBiteUnit().getUnitKilo()));
        subEntity.setFtype(footType);
        subEntity.setMetabolism(metabolism);
        return subEntity;
    }

    @Override
    public void getFootType(int footType) {
        // Stored before the switch, so a value outside 0 to 3 still changes footType while leaving
        // the title and colours unchanged.
        this.footType = footType;
        switch (footType) {
            case 0:
                // Each case paints the title bar, colour strip, tabs and brand fragment title with
                // the meal's colour and sets the matching title text.
                titleName.setText(getString(R.string.sportAddBreakfast));
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.sport_breakfast_color));
                colorLayout.setBackgroundColor(getResources().getColor(R.color.sport_breakfast_color));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.sport_breakfast_color));
                brandFragment.setTitleColor(R.color.sport_breakfast_color);
                break;
            case 1:
                titleName.setText(getString(R.string.sportAddLunch));
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.sport_lunch_color));
                colorLayout.setBackgroundColor(getResources().getColor(R.color.sport_lunch_color));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.sport_lunch_color));
                brandFragment.setTitleColor(R.color.sport_lunch_color);
                break;
            case 2:
                titleName.setText(getString(R.string.sportAddSupper));
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.sport_supper_color));
                colorLayout.setBackgroundColor(getResources().getColor(R.color.sport_supper_color));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.sport_supper_color));
                brandFragment.setTitleColor(R.color.sport_supper_color);
                break;
            case 3:
                titleName.setText(getString(R.string.sportAddExtraMeal));
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.sport_extrameal_color));
                colorLayout.setBackgroundColor(getResources().getColor(R.color.sport_extrameal_color));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.sport_extrameal_color));
                brandFragment.setTitleColor(R.color.sport_extrameal_color);
                break;
        }
        //通知其它页面重置
        EventBus.getDefault().post("重置");


    }

    public void showBrandFragment(String brandName) {
        // The brand is set before the panel is shown so its content is ready when the slide
        // starts.
        brandFragment.setBrandName(brandName);
        fragmentLayout.setVisibility(View.VISIBLE);
        brandFragmentInAnim();

    }

    /**
     * 品牌详情出现动画
     */
    public void brandFragmentInAnim() {
        // Slides the brand panel in from 800 pixels to the right over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fragmentLayout, "translationX", 800, 0);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * 品牌详情消失动画
     */
    public void brandFragmentOutAnim() {
        // Slides the panel out to the right; it is set GONE only when the animation ends, so
        // onBackKey keeps treating it as open until then.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fragmentLayout, "translationX", 0, 800);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fragmentLayout.setVisibility(View.GONE);
            }
        });
    }

    public void onBackKey() {
        // Back closes, in order: the pop-up list (at once, no fade), then the brand panel, then
        // asks about unsaved picks with submitFinish true, and only then finishes.
        if (selectLayout.getVisibility() == View.VISIBLE) {
            selectLayout.setVisibility(View.GONE);
        } else if (fragmentLayout.getVisibility() == View.VISIBLE) {
            brandFragmentOutAnim();
        } else if (breakfast.size() > 0 || lunch.size() > 0 || dinner.size() > 0 || snacks.size() > 0) {
            submitFinish = true;
            simpleDialog.showDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackKey();
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(BiteEnty item) {
        // Shows the quantity keyboard at the top of the title bar; a confirmed amount comes back
        // through selectBiteCallBack.
        keyBoardDialog.showAtLocation(titleBarLayout, Gravity.TOP, 0, 0);
        keyBoardDialog.setCurrBite(item);
    }

    /**
     * 设置底部栏是否可用
     */
    public void setBottomEnabled() {
        // The bar is enabled exactly when at least one meal list has an entry.
        if (breakfast.size() > 0 || lunch.size() > 0 || dinner.size() > 0 || snacks.size() > 0) {
            popLayout.setEnabled(true);
            sumCountText.setEnabled(true);
            sureBto.setEnabled(true);
        } else {
            popLayout.setEnabled(false);
            sumCountText.setEnabled(false);
            sureBto.setEnabled(false);
        }
    }

    /**
     * 刷新底部栏的数量
     */
    public void refreshBottomView() {
        // Counts entries, not quantities: two servings of one food merged by tidySelctData count
        // as 1.
        sumCountText.setText("" + (breakfast.size() + lunch.size() + dinner.size() + snacks.size()));

        // Each entry is rounded on its own before adding: 1.4 × 100 gives 140 and 0.5 × 33 gives
        // 17 (16.5 rounded), for 157.
        int kilSum = 0;
        for (SelectFootHelp help : breakfast) {
            kilSum+=Math.round(help.getSelectNumber()*help.getBiteUnit().getUnitKilo());
        }

        for (SelectFootHelp help : lunch) {
            kilSum+=Math.round(help.getSelectNumber()*help.getBiteUnit().getUnitKilo());
        }

        for (SelectFootHelp help : dinner) {
            kilSum+=Math.round(help.getSelectNumber()*help.getBiteUnit().getUnitKilo());
        }

        for (SelectFootHelp help : snacks) {
            kilSum+=Math.round(help.getSelectNumber()*help.getBiteUnit().getUnitKilo());
        }
        sumKiloText.setText("累计食物摄入" + kilSum + "千卡");
    }

    public void showSelectViewAnim() {
        // Made visible first so the fade from alpha 0 to 1 over 200 ms can be seen.
        selectLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, "alpha", 0, 1);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void OutSelectViewAnim() {
        // Closes any swiped-open row so it is not left open the next time the list shows.
        selectAdapter.closeOpenedSwipeItemLayout();
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, "alpha", 1, 0);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE; the popLayout toggle only checks for VISIBLE, so
                // both count as hidden.
                selectLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 选择集合回调
     */
    @Override
    public void selectBiteCallBack(SelectFootHelp help) {
        // Stores the pick first, then refreshes the bar state, totals and pop-up list from the
        // updated lists, and finally tells the fragments to reset.
        addTypeData(help);
        setBottomEnabled();
        refreshBottomView();
        refreshSelectRecyclerView();
        EventBus.getDefault().post("重置");

    }

    /**
     * 删除某集合的数据
     */
    public void deleteBiteCallBack(SelectFootHelp help) {
        // Removes the pick by its meal label, refreshes the same views as adding does, and fades
        // the list out once every meal is empty.
        deleteTypeData(help);
        setBottomEnabled();
        refreshBottomView();
        refreshSelectRecyclerView();
        EventBus.getDefault().post("重置");
        if (breakfast.size()==0&&lunch.size()==0&&dinner.size()==0&&snacks.size()==0){
            OutSelectViewAnim();
        }
    }

    /**
     * 刷新弹出框的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchBiteEntity(SelectFootHelp biteEnty) {
        //保存该数据，
        insertCommonBite(biteEnty.getBiteEnty());
        //刷新数据

        addTypeData(biteEnty);
        // Same refresh order as selectBiteCallBack, after the food has been saved locally and
        // added to the current meal.
        setBottomEnabled();
        refreshBottomView();
        refreshSelectRecyclerView();
        EventBus.getDefault().post("重置");
    }

    /**
     * 保存该数据
     */
    public void insertCommonBite(BiteEnty item) {
        // Assigns the first brand name from local data to the food, changing the item in place
        // before it is saved; this needs getBrandName to return at least one name.
        List<String> brandNames = foodLocalDataUtils.getBrandName();
        item.setBrand(brandNames.get(0));
        foodLocalDataUtils.insertNewBite(item);
    }

    /**
     * 清空所有选择的食物数据
     */
    public void clearSelectBiteData() {
        // Empties all four meals and refreshes the bar to a count and total of 0; "清除" is a
        // different event string from "重置", so listeners can tell a clear from a reset.
        breakfast.clear();
        lunch.clear();
        dinner.clear();
        snacks.clear();
        OutSelectViewAnim();
        setBottomEnabled();
        refreshBottomView();
        EventBus.getDefault().post("清除");

    }

    /**
     * 重置UI控件数据(从品牌进入时选择后的数据回显)
     */
    public void resetFragmentData(List<BiteEnty> biteList) {
        // Only the current meal's picks are applied; picks from the other meals are not marked.
        if (footType == 0) {
            resetFragmentHelp(breakfast, biteList);
        } else if (footType == 1) {
            resetFragmentHelp(lunch, biteList);
        } else if (footType == 2) {
            resetFragmentHelp(dinner, biteList);
        } else if (footType == 3) {
            resetFragmentHelp(snacks, biteList);
        }
    }

    /**
     * 将品牌中选择的数据回显
     */
    public void resetFragmentHelp(List<SelectFootHelp> help, List<BiteEnty> biteList) {
        // Marks as checked each list item equal to a pick, using BiteEnty equality; items already
        // checked are never unchecked here.
        for (SelectFootHelp selectbreakfast : help) {
            BiteEnty biteEnty = selectbreakfast.getBiteEnty();
            if (biteList.contains(biteEnty)) {
                biteList.get(biteList.indexOf(biteEnty)).setCheck(true);
            }
        }
    }
    /**
     * 重置UI控件数据(将已选食物的品牌重新加入到标签中)
     */
    public void resetBrandFragmentData(List<String> brandList) {
        // Uses the current meal's picks, like resetFragmentData.
        if (footType == 0) {
            resetBrandFragmentHelp(breakfast, brandList);
        } else if (footType == 1) {
            resetBrandFragmentHelp(lunch, brandList);
        } else if (footType == 2) {
            resetBrandFragmentHelp(dinner, brandList);
        } else if (footType == 3) {
            resetBrandFragmentHelp(snacks, brandList);
        }
    }

    /**
     * 将已选食物的品牌加入到品牌列表
     */
    public void resetBrandFragmentHelp(List<SelectFootHelp> help, List<String> brandList) {
        for (SelectFootHelp selectbreakfast : help) {
            BiteEnty biteEnty = selectbreakfast.getBiteEnty();
            // Appends only brands not already present, so each brand appears once and existing
            // order is kept.
            if (!brandList.contains(biteEnty.getBrand())) {
                brandList.add(biteEnty.getBrand());
            }
        }
    }

    /**
     * 重置下拉列表的数据
     */
    private void refreshSelectRecyclerView() {
        // Rebuilt meal by meal in breakfast, lunch, dinner, snacks order, so each meal's entries
        // stay together under their sticky header.
        popData.clear();
        if (breakfast.size() > 0) {
            popData.addAll(breakfast);
        }
        if (lunch.size() > 0) {
            popData.addAll(lunch);
        }
        if (dinner.size() > 0) {
            popData.addAll(dinner);
        }
        if (snacks.size() > 0) {
            popData.addAll(snacks);
        }
        selectAdapter.setDatas(popData);
    }

    /**
     * 将选择的数据添加到相应种类的帮助类中
     *
     * @param help 数据帮助类，包含食物实体，选择的数量 名称
     */
    private void addTypeData(SelectFootHelp help) {
        // The label set here is the one deleteTypeData later matches on, so both must use the same
        // string resources. A footType outside 0 to 3 drops the pick.
        if (footType == 0) {
            help.setType(getString(R.string.sportBreakfast));
            tidySelctData(breakfast, help);
        } else if (footType == 1) {
            help.setType(getString(R.string.sportLunch));
            tidySelctData(lunch, help);
        } else if (footType == 2) {
            help.setType(getString(R.string.sportSupper));
            tidySelctData(dinner, help);
        } else if (footType == 3) {
            help.setType(getString(R.string.sportExtraMeal));
            tidySelctData(snacks, help);
        }
    }

    /**
     * 将该数据从相应种类的帮助类中删除
     *
     * @param help 数据帮助类，包含食物实体，选择的数量 名称
     */
    private void deleteTypeData(SelectFootHelp help) {
        // Chooses the list by the label stored at add time, not by footType, so a pick is removed
        // from its own meal even after the user switches meals.
        String type = help.getType();
        if (type.equals(getString(R.string.sportBreakfast))) {
            breakfast.remove(help);
        } else if (type.equals(getString(R.string.sportLunch))) {
            lunch.remove(help);
        } else if (type.equals(getString(R.string.sportSupper))) {
            dinner.remove(help);
        } else if (type.equals(getString(R.string.sportExtraMeal))) {
            snacks.remove(help);
        }
    }

    /**
     * 添加到相应的集合帮助类中
     */
    public void tidySelctData(List<SelectFootHelp> list, SelectFootHelp help) {
        // If an equal pick already exists (by SelectFootHelp equality), its quantity grows by the
        // new amount, for example 2 plus 1.5 gives 3.5, and the new object is discarded; otherwise
        // the new object is appended.
        if (list.contains(help)) {
            SelectFootHelp listhelp = list.get(list.indexOf(help));
            listhelp.setSelectNumber(listhelp.getSelectNumber() + help.getSelectNumber());
        } else {
            list.add(help);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no search events are delivered after the
        // screen is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 日期选择回调
     */
    @Override
    public void onDateSelected(Calendar calendar) {
        // Closes the picker, stores the picked day as yyyy-MM-dd and updates the label, so later
        // submits and the "is it today" check use the new date.
        datePickerPop.dismiss();
        currDate=TimeUtil.parseTimes(calendar.getTimeInMillis(),"yyyy-MM-dd");
        setTimeText();
    }
}
