/*
 * Lets the user pick exercises from category tabs, give each one minutes and calories, review the
 * running selection, and save it for a chosen date. onCreate builds one SportChildFragment per
 * category name from SportLocalDataUtils. It also wires up the bottom summary bar, the
 * selected-items overlay, a date picker and a confirm dialog. Picks come either from the keyboard
 * dialog callback or from SportEntity events on the EventBus sent by the search screen, and both
 * paths feed the shared selectSport list. submitSport saves every pick to SportDB and passes them
 * to FoodAndSportLogic, then finishTag decides whether the screen closes or clears itself for a
 * new date.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.adapter.SelectSportPopRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.DatePickerPop;
import com.solbevio.btcontrol.dialog.SimpleDialog;
import com.solbevio.btcontrol.dialog.SportKeyBoardDialog;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.SportLocalDataUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSportActivity extends FragmentActivity implements SportKeyBoardDialog.SelectSportCallBack, View.OnClickListener
        , MonthView.OnDateSelectedListener {

    private List<String> typeNames;
    private LinearLayout titleBarLayout;
    private ImageView common_back;
    private ImageView dateIcon;
    private TextView timeText;
    private LinearLayout searchLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SportKeyBoardDialog keyBoardDialog;
    private List<Fragment> fragments;
    /**
     * Expected in "yyyy-MM-dd" form; it is shown in "yyyy/MM/dd" form, and onDateSelected replaces
     * it with the picked day.
     */
    private String currDate;
    private DatePickerPop datePickerPop;
    private LinearLayout popLayout;
    private TextView sumCountText;
    private TextView sumKiloText;
    private TextView sureBto;
    /**
     * Picks are matched with contains and indexOf, so SportEntity equality decides what counts as
     * a duplicate. These are the same objects that resetFragmentData puts into fragment lists, so
     * resetting a pick's fields here also changes what the fragments hold.
     */
    private List<SportEntity> selectSport;
    private LinearLayout selectLayout;
    private RecyclerView selectRecyclerView;
    private SelectSportPopRecyclerAdapter selectAdapter;
    /**
     * Records which action opened simpleDialog or the submit. True means leave the screen after
     * submitting or cancelling. False means reopen the date picker and clear the selection
     * instead.
     */
    private boolean finishTag;
    private SimpleDialog simpleDialog;
    private TextView typeName;
    private TextView clearText;
    /**
     * When true, a finishing submit always opens SfDetalisActivity. When false, that page only
     * opens if currDate is not today.
     */
    private boolean detalisStart;
    private FoodAndSportLogic foodAndSportLogic;
    public SportLocalDataUtils sportLocalDataUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sport);
        sportLocalDataUtils = new SportLocalDataUtils(this);
        foodAndSportLogic = new FoodAndSportLogic(this);
        simpleDialog = new SimpleDialog(this);
        simpleDialog.setOnClickListener(this);
        titleBarLayout = findViewById(R.id.titleBarLayout);
        common_back = findViewById(R.id.common_back);
        dateIcon = findViewById(R.id.dateIcon);
        timeText = findViewById(R.id.timeText);
        // No default is given, so setTimeText and submitSport depend on the caller putting
        // "currDate" in the intent.
        currDate = getIntent().getStringExtra("currDate");
        detalisStart = getIntent().getBooleanExtra("detalisStart", false);
        setTimeText();
        // The top padding equals the status bar height, so the title bar content sits below the
        // status bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        common_back.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);

        typeNames = sportLocalDataUtils.getTypeName();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        initPagerView();
        keyBoardDialog = new SportKeyBoardDialog(this, this);
        datePickerPop = new DatePickerPop(this, "exercise", this);
        popLayout = findViewById(R.id.popLayout);
        // Disabled at start because nothing is picked yet; setBottomEnabled later toggles it
        // together with the count text and the confirm button.
        popLayout.setEnabled(false);
        sumCountText = findViewById(R.id.sumCountText);
        sumKiloText = findViewById(R.id.sumKiloText);
        sureBto = findViewById(R.id.sureBto);
        sureBto.setOnClickListener(this);
        selectSport = new ArrayList<>();
        popLayout.setOnClickListener(this);

        selectLayout = findViewById(R.id.selectLayout);
        // The overlay's top padding is the measured title bar height plus 10dp, so its list starts
        // just under the title bar.
        selectLayout.setPadding(0, ViewUtil.getMeasureheight(titleBarLayout) + ViewUtil.dip2px(this, 10.0f), 0, 0);
        selectRecyclerView = findViewById(R.id.selectRecyclerView);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        selectAdapter = new SelectSportPopRecyclerAdapter(this);
        selectRecyclerView.setLayoutManager(layoutmanager);
        selectRecyclerView.addItemDecoration(new RecyclerItemDecoration(this, 1));
        selectRecyclerView.setAdapter(selectAdapter);
        selectLayout.setOnClickListener(this);
        // Registration lets handleSearchSportEntity receive SportEntity posts; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        typeName = findViewById(R.id.typeName);
        clearText = findViewById(R.id.clearText);
        typeName.setText(R.string.serverSport);
        clearText.setOnClickListener(this);
    }

    public void setTimeText() {
        timeText.setText(TimeUtil.dateFormatChange(currDate, "yyyy-MM-dd", "yyyy/MM/dd"));
    }

    private void initPagerView() {
        setupFragment();
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        // The pager moves to page 1 and back, so it switches pages once before settling on the
        // first tab; ViewPager limits the index if there is only one page.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
    }

    public void setupFragment() {
        fragments = new ArrayList<>();
        // Fragments are built in typeNames order, so fragment i matches tab i and getTabView(i).
        for (int i = 0; i < typeNames.size(); i++) {
            String key = typeNames.get(i);
            fragments.add(SportChildFragment.newInstance(key));
        }
    }

    private void setupTabIcons() {
        for (int i = 0; i < typeNames.size(); i++) {
            // getTabAt(i) expects setupWithViewPager to have made one tab per fragment; that holds
            // because both loops run over typeNames.
            tabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.bite_type_gridview_item, null);
        TextView typeTx = v.findViewById(R.id.nameText);
        typeTx.setText(typeNames.get(position));
        ImageView img = v.findViewById(R.id.img);
        img.setImageResource(getTypeImgRes(typeNames.get(position)));
        return v;
    }

    public int getTypeImgRes(String name) {
        // Names that match no case keep this default icon. Each check runs on its own, so if
        // several matched the last would win, but the names here are all different.
        int res = R.drawable.cat_common_user_selector;
        if (name.equals("水上运动")) {
            res = R.drawable.cat_aquatic_sports_selector;
        }
        if (name.equals("球类运动")) {
            res = R.drawable.cat_ball_selector;
        }
        if (name.equals("自行车运动")) {
            res = R.drawable.cat_bicycle_selector;
        }
        if (name.equals("健身操和舞蹈")) {
            res = R.drawable.cat_bodybuilding_selector;
        }
        if (name.equals("其它体育运动")) {
            res = R.drawable.cat_else_selector;
        }
        if (name.equals("日常活动")) {
            res = R.drawable.cat_daily_selector;
        }
        if (name.equals("舞蹈武术")) {
            res = R.drawable.cat_dance_selector;
        }
        if (name.equals("健身器械类")) {
            res = R.drawable.cat_fitness_selector;
        }
        if (name.equals("园艺活动")) {
            res = R.drawable.cat_gardening_selector;
        }
        if (name.equals("休闲娱乐")) {
            res = R.drawable.cat_leisure_selector;
        }
        if (name.equals("户外运动")) {
            res = R.drawable.cat_outdoors_selector;
        }
        if (name.equals("乐器演奏类")) {
            res = R.drawable.cat_play_selector;
        }
        if (name.equals("力量运动")) {
            res = R.drawable.cat_power_selector;
        }
        if (name.equals("走路跑步")) {
            res = R.drawable.cat_run_selector;
        }
        if (name.equals("工作")) {
            res = R.drawable.cat_work_selector;
        }
        if (name.equals("瑜伽和普拉提")) {
            res = R.drawable.cat_yoga_selector;
        }
        return res;
    }

    public void onBackKey() {
        // Back first closes an open overlay. With picks pending, it asks for confirmation with
        // finishTag set so that either answer leaves the screen. With no picks it finishes at
        // once.
        if (selectLayout.getVisibility() == View.VISIBLE) {
            OutSelectViewAnim();
        } else {
            if (selectSport.size() > 0) {
                finishTag = true;
                simpleDialog.showDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackKey();
    }

    public void showSportKeyBoard(SportEntity sportEntity) {
        // The popup is anchored at the top of the title bar; when the user confirms an entry, the
        // dialog calls selectSportCallBack.
        keyBoardDialog.showAtLocation(titleBarLayout, Gravity.TOP, 0, 0);
        keyBoardDialog.setCurrSport(sportEntity);
    }

    public void clearSelectBiteData() {
        OutSelectViewAnim();
        // Check, minutes and calories are reset on each entity before the list is emptied, because
        // fragment lists may hold the same objects. The string posted afterwards lets subscribers
        // redraw.
        for (SportEntity each : selectSport) {
            each.setCheck(false);
            each.setMin(0);
            each.setKilo(0);
        }
        selectSport.clear();
        refreshBottomView();
        setBottomEnabled(false);
        EventBus.getDefault().post("清除");
    }

    public void deleteSport(SportEntity sportEntity) {
        // Zeroes the entity's fields because it may still be shown in a fragment list. If this was
        // the last pick, the bottom bar is disabled and the swipe row and overlay are closed.
        sportEntity.setCheck(false);
        sportEntity.setMin(0);
        sportEntity.setKilo(0);
        selectSport.remove(sportEntity);
        selectAdapter.setDatas(selectSport);
        refreshBottomView();
        if (selectSport.size() == 0) {
            setBottomEnabled(false);
            selectAdapter.closeOpenedSwipeItemLayout();
            OutSelectViewAnim();
        }
        EventBus.getDefault().post("重置");
    }


    @Override
    public void selectSportCallBack(SportEntity sportEntity) {
        setBottomEnabled(true);
        // The keyboard edits the entity in place, so re-confirming a pick that is already in the
        // list only refreshes the totals.
        if (!selectSport.contains(sportEntity)) {
            selectSport.add(sportEntity);
        }
        selectAdapter.setDatas(selectSport);
        refreshBottomView();
        EventBus.getDefault().post("重置");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchSportEntity(SportEntity sportEntity) {
        // A pick from search is first saved as a common sport, then merged. If it is already
        // selected, its minutes and calories are added to the existing entry: 30 min/120 kcal plus
        // 15 min/60 kcal gives 45 min/180 kcal.
        insertCommonEntity(sportEntity);
        setBottomEnabled(true);
        if (selectSport.contains(sportEntity)) {
            SportEntity sportEntity1 = selectSport.get(selectSport.indexOf(sportEntity));
            sportEntity1.setMin(sportEntity1.getMin() + sportEntity.getMin());
            sportEntity1.setKilo(sportEntity1.getKilo() + sportEntity.getKilo());
        } else {
            selectSport.add(sportEntity);
        }
        selectAdapter.setDatas(selectSport);
        refreshBottomView();
        EventBus.getDefault().post("重置");
    }

    public void insertCommonEntity(SportEntity sportEntity) {
        // The type is overwritten with the first category name before saving, so common sports are
        // stored under the first tab.
        sportEntity.setType(sportLocalDataUtils.getTypeName().get(0));
        sportLocalDataUtils.insertCommonSport(sportEntity);
    }

    public void setBottomEnabled(boolean enabled) {
        popLayout.setEnabled(enabled);
        sumCountText.setEnabled(enabled);
        sureBto.setEnabled(enabled);
    }

    public void refreshBottomView() {
        // Shows the pick count and the sum of getKilo over all picks; picks of 120 and 85 show
        // 205.
        sumCountText.setText("" + selectSport.size());
        int sumKilo = 0;
        for (SportEntity each : selectSport) {
            sumKilo += each.getKilo();
        }
        sumKiloText.setText("累计运动消耗" + sumKilo + "千卡");
    }

    public void showSelectViewAnim() {
        selectLayout.setVisibility(View.VISIBLE);
        // Becomes visible before fading in from transparent over 200 ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(selectLayout, "alpha", 0f, 1f);
        oa.setDuration(200);
        oa.setInterpolator(new LinearInterpolator());
        oa.start();
    }

    public void OutSelectViewAnim() {
        // Fades out over 200 ms, then sets GONE so the hidden overlay no longer takes touches.
        ObjectAnimator oa = ObjectAnimator.ofFloat(selectLayout, "alpha", 1f, 0f);
        oa.setDuration(200);
        oa.setInterpolator(new AccelerateInterpolator());
        oa.start();
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                selectLayout.setVisibility(View.GONE);
            }
        });
    }

    public void resetFragmentData(List<SportEntity> datas) {
        // Swaps each fragment item that equals a pick for the picked instance itself. The fragment
        // then shows the pick's state, and later edits reach the same object; the caller's list is
        // changed in place.
        for (int i = 0; i < datas.size(); i++) {
            if (selectSport.contains(datas.get(i))) {
                datas.set(i, selectSport.get(selectSport.indexOf(datas.get(i))));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // clearText is matched by reference and the other views by id; exitText and cancelText are
        // the buttons of simpleDialog, whose listener is this activity.
        if (v == clearText) {
            clearSelectBiteData();
        } else if (v.getId() == R.id.common_back) {
            onBackKey();
        } else if (v.getId() == R.id.dateIcon) {
            // Changing the date with picks pending asks first, with finishTag false. Confirming
            // submits and then reopens the picker, while cancelling reopens the picker and drops
            // the picks.
            if (selectSport.size() > 0) {
                finishTag = false;
                simpleDialog.showDialog();
            } else {
                datePickerPop.showPop(timeText);
            }
        } else if (v.getId() == R.id.searchLayout) {
            startActivity(new Intent(this, SportSearchActivity.class));
            overridePendingTransition(R.anim.alpha_in, 0);
        } else if (v.getId() == R.id.popLayout) {
            if (selectLayout.getVisibility() == View.VISIBLE) {
                OutSelectViewAnim();
            } else {
                showSelectViewAnim();
            }
        } else if (v.getId() == R.id.selectLayout) {
            OutSelectViewAnim();
        } else if (v.getId() == R.id.sureBto) {
            // The confirm button always submits and then leaves the screen.
            finishTag = true;
            submitSport();
        } else if (v.getId() == R.id.exitText) {
            submitSport();
        } else if (v.getId() == R.id.cancelText) {
            if (finishTag) {
                finish();
            } else {
                datePickerPop.showPop(timeText);
                clearSelectBiteData();
            }
        }
    }

    private void submitSport() {
        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        List<SubmitSportEntity> submitSportEntities = new ArrayList<>();
        // Metabolism is computed once and stamped on every record. The date is read back from the
        // displayed text and turned into "yyyy-MM-dd", so it follows the latest picker choice.
        int metabolism = CaloryHelper.calculMetabolism(AddSportActivity.this);
        String tranzDate = TimeUtil.dateFormatChange(timeText.getText().toString(), "yyyy/MM/dd", "yyyy-MM-dd");
        for (SportEntity each : selectSport) {
            SubmitSportEntity upSportEntity = new SubmitSportEntity(roleInfo.getId(),
                    each.getName(), each.getMin(), tranzDate, each.getId(), each.getKilo());
            // Each record gets the current date-time, which the sort below orders by, oldest
            // first.
            upSportEntity.setUpload_time(TimeUtil.getCurDateAndTime());
            upSportEntity.setAccount_id(roleInfo.getAccount_id());
            upSportEntity.setMetabolism(metabolism);
            // Each record is written to the local database before the whole list goes to
            // FoodAndSportLogic.
            SportDB.getInstance(this).create(upSportEntity);
            submitSportEntities.add(upSportEntity);
        }
        Collections.sort(submitSportEntities, new Comparator<SubmitSportEntity>() {
            @Override
            public int compare(SubmitSportEntity o1, SubmitSportEntity o2) {
                return o1.getUpload_time().compareTo(o2.getUpload_time());
            }
        });
        foodAndSportLogic.upSportData(submitSportEntities);
        // When finishing, the details page opens according to detalisStart and currDate. Then an
        // ExerciseDietEntity is posted for subscribers, DataTypeActivity is closed, and this
        // screen finishes.
        if (finishTag) {
            if (detalisStart) {
                startDeatlisActivity();
            } else {
                if (!currDate.equals(TimeUtil.getCurDate())) {
                    startDeatlisActivity();
                }
            }
            EventBus.getDefault().post(new ExerciseDietEntity());
            ActivityUtil.getInstance().finishActivity(DataTypeActivity.class);
            finish();
        } else {
            // The date-change path reopens the picker and clears the picks, so the user can add
            // more for another day without leaving.
            datePickerPop.showPop(timeText);
            datePickerPop.getMonthCheckDay();
            clearSelectBiteData();
        }
    }

    public void startDeatlisActivity() {
        Intent intent = new Intent(this, SfDetalisActivity.class);
        intent.putExtra("currDate", currDate);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep a reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDateSelected(Calendar date) {
        datePickerPop.dismiss();
        // Turns the picked day's millis into "yyyy-MM-dd". This changes currDate, which
        // submitSport compares with today and passes to the details page.
        currDate = TimeUtil.parseTimes(date.getTimeInMillis(), "yyyy-MM-dd");
        setTimeText();
    }
}
