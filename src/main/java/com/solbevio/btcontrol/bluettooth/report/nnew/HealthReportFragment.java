/*
 * Builds the body-measurement report screen inside ReportPlusActivity from one weight record,
 * optionally compared against the previous record. Callers hand in the current and previous
 * records through setCurrWeightEntity and setLastWeightEntity before the view is created.
 * onCreateView then creates a CsAlgoBuilder from the current record and the role's age, height and
 * sex, fills the header from the activity's ReportDetalis, and fills every section synchronously
 * except three. The week comparison, the seven-day chart and the suggested article load from the
 * database on ThreadUtil background threads and post their results to a main-looper Handler, which
 * skips the update once the view is gone.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.index.ReportIndexActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.helper.WeightSetActivityUtils;
import com.solbevio.btcontrol.homePage.home.TrendActivity;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.SevenDayWeightsView;
import com.solbevio.code.view.scroll.ObservableScrollView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

/**
 * Description: 最新的健康报告体测数据主fragment
 */
public class HealthReportFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = HealthReportFragment.class.getSimpleName();
    /**
     * Request code passed when the goal-weight screen is opened; onActivityResult matches it to
     * refresh only the goal section.
     */
    private static final int REQUEST_GOAL_WEIGHT_SETTINGS = 0x01; //目标体重
    /**
     * Must be set before onCreateView runs, because buildSuanfa and initValue dereference it
     * without a null check.
     */
    private WeightEntity mCurrentWeightEntity;
    /**
     * May stay null; compareWeightMethod then shows placeholder text instead of a difference.
     */
    private WeightEntity mLastWeightEntity;  //之前一次测量值
    @BindView(R.id.weight_icon)
    ImageView weightIcon; //体重图标
    @BindView(R.id.muscle_icon)
    ImageView muscleIcon;
    @BindView(R.id.fat_icon)
    ImageView fatIcon; //脂肪图标
    @BindView(R.id.bodily_icon)
    ImageView bodilyIcon; //身型图标

    @BindView(R.id.current_weight)
    CustomTextView currentWeight; //当前体重
    @BindView(R.id.perfect_weight)
    CustomTextView perfectWeight; //最优体重
    @BindView(R.id.weight_ctrl)
    CustomTextView weightCtrl; //体重控制
    @BindView(R.id.muscle_weight)
    CustomTextView muscleWeight; //肌肉信息
    @BindView(R.id.fat_ctrl)
    CustomTextView fatCtrl; //脂肪信息
    @BindView(R.id.bodily)
    TextView bodily;//身型信息

    @BindView(R.id.report_plus_rl)
    RelativeLayout report_plus_rl;
    @BindView(R.id.score)
    TextView scoreText;
    @BindView(R.id.age)
    TextView ageText;
    @BindView(R.id.date)
    TextView dateText;
    @BindView(R.id.health_report_sv)
    ObservableScrollView health_report_sv;
    @BindView(R.id.head_imager)
    CircleImageView headImager;
    @BindView(R.id.mHelloText)
    TextView mHelloText;

    @BindView(R.id.mWeightUnit)
    TextView mWeightUnit; //单位

    @BindView(R.id.weight_goal_has_layout)
    LinearLayout hasWeightGoalLayout;
    @BindView(R.id.weight_goal_no_layout)
    LinearLayout noWeightGoalLayout;
    @BindView(R.id.to_set_weight_goal)
    TextView mToSetWeightGoal;

    @BindView(R.id.weight_goal_text)
    CustomTextView weightGoalText; //目标体重 ，fragemnt里面的

    @BindView(R.id.weight_goal_hint)
    CustomTextView weightGoalHint; //目标提示

    @BindView(R.id.amountThan)
    CustomTextView amountThan;

    @BindView(R.id.util)
    CustomTextView util;

    @BindView(R.id.to_set_new_weight_goal)
    TextView mToSetNewWeightGoal;

    @BindView(R.id.mSevenDayWeightsView)
    SevenDayWeightsView mSevenDayWeightsView;

    @BindView(R.id.compare_weight)
    TextView compareWeight;

    @BindView(R.id.compare_week)
    TextView compareWeek;

    @BindView(R.id.mArticleLayout)
    View mArticleLayout;
    @BindView(R.id.mArticleImg)
    ImageView mArticleImg;
    @BindView(R.id.mArticleTitle)
    TextView mArticleTitle;
    @BindView(R.id.mArticleLikes)
    TextView mArticleLikes;
    @BindView(R.id.mArticleComments)
    TextView mArticleComments;

    @BindView(R.id.lookTrend)
    TextView lookTrend;


    @BindView(R.id.rn8_layout)
    LinearLayout rn8Layout;

    @BindView(R.id.elec_l_h_standard)
    TextView aLHStandard;

    @BindView(R.id.elec_l_h_value)
    TextView aLHValue;

    @BindView(R.id.elec_r_h_standard)
    TextView aRHStandard;

    @BindView(R.id.elec_r_h_value)
    TextView aRHValue;

    @BindView(R.id.elec_l_f_standard)
    TextView aLFStandard;

    @BindView(R.id.elec_l_f_value)
    TextView aLFValue;

    @BindView(R.id.elec_r_f_standard)
    TextView aRFStandard;

    @BindView(R.id.elec_r_f_value)
    TextView aRFValue;

    @BindView(R.id.elec_trunk_standard)
    TextView aTrunkStandard;
    @BindView(R.id.elec_trunk_value)
    TextView aTrunkValue;

    @BindView(R.id.elec_mu_l_h_standard)
    TextView mLHStandard;

    @BindView(R.id.elec_mu_l_h_value)
    TextView mLHValue;

    @BindView(R.id.elec_mu_r_h_standard)
    TextView mRHStandard;

    @BindView(R.id.elec_mu_r_h_value)
    TextView mRHValue;

    @BindView(R.id.elec_mu_l_f_standard)
    TextView mLFStandard;
    @BindView(R.id.elec_mu_l_f_value)
    TextView mLFValue;

    @BindView(R.id.elec_mu_r_f_standard)
    TextView mRFStandard;
    @BindView(R.id.elec_mu_r_f_value)
    TextView mRFValue;
    @BindView(R.id.elec_mu_trunk_standard)
    TextView mTrunkStandard;
    @BindView(R.id.elec_mu_trunk_value)
    TextView mTrunkValue;

    @BindView(R.id.muscle_unit)
    TextView muscleUnit;

    @BindView(R.id.weight_goal_touch_layout)
    View mWeightGoalTouchLayout;

    @BindView(R.id.set_weight_goal)
    TextView setWeightGoal;



    private static final int SCROLL_THRESHOLD = 20;
    /**
     * Last vertical scroll offset, forwarded to the host activity on each scroll event.
     */
    public int scrollNumY;

    /**
     * Bound to the main looper so results computed on ThreadUtil threads can be posted back for
     * view updates.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Host activity cast once in onCreateView; the scroll listener, the header and the age click
     * all go through it, so the fragment only works inside ReportPlusActivity.
     */
    private ReportPlusActivity activity;

    /**
     * Display unit read once per view creation and appended to every weight string this fragment
     * formats.
     */
    private String currentWeightUnit;

    @BindView(R.id.v)
    View v;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.v3)
    View v3;

    @BindView(R.id.dotted_line)
    View dottedLine;
    ProgressBar progressBar1;

    Unbinder unbinder;

    private NumberFormat df = NumberFormat.getNumberInstance();

    /**
     * Built from the current record in buildSuanfa and read later for ideal weight, control
     * values, shape, height and sex.
     */
    private CsAlgoBuilder csAlgoBuilder; //算法

    private View mRootView;

    /**
     * Limits the shared NumberFormat to at most two fraction digits.
     */
    public HealthReportFragment() {
        df.setMaximumFractionDigits(2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound before use, the unit and the activity field are set
        // before bindTopView needs them, and buildSuanfa runs before initValue reads
        // csAlgoBuilder.
        mRootView = inflater.inflate(R.layout.fragment_health_report, container, false);
        unbinder = ButterKnife.bind(this, mRootView);

        currentWeightUnit = StandardUtil.getWeightExchangeUnit(getContext());
        activity = (ReportPlusActivity) getActivity();
        buildSuanfa();

        bindTopView();
        initView();
        initValue();
        return mRootView;
    }


    /**
     * Stores the record the report shows; it has to be called before the fragment's view is
     * created.
     */
    public void setCurrWeightEntity(WeightEntity weightEntity) {
        mCurrentWeightEntity = weightEntity;
    }

    /**
     * Stores the earlier record used for the "compared with last time" line; null is allowed.
     */
    public void setLastWeightEntity(WeightEntity weightEntity) {
        mLastWeightEntity = weightEntity;
    }

    /**
     * Age, height and sex come from WeighDataParser using both the role and the record, and
     * together with the weight and the record's R1 value they form the algorithm input.
     */
    private void buildSuanfa() {
        RoleInfo roleInfo = Account.getInstance(getActivity()).getRoleInfo();
        WeightEntity currentWeightEntity = mCurrentWeightEntity;
        int age = WeighDataParser.getCalAge(roleInfo, currentWeightEntity);
        int height = WeighDataParser.getCalHeight(roleInfo, currentWeightEntity);
        // The sex value "女" maps to byte 0; any other value maps to 1.
        byte sex = WeighDataParser.getCalSex(roleInfo, currentWeightEntity).equals("女") ? (byte) 0 : (byte) 1;
        csAlgoBuilder = new CsAlgoBuilder(height, currentWeightEntity.getWeight(), sex, age, currentWeightEntity.getR1());


    }


    /**
     * Fills the header from the host activity's ReportDetalis and its shareTimeImp, and inserts
     * the role nickname into the greeting string.
     */
    public void bindTopView() {
        RoleInfo roleInfo = Account.getInstance(getActivity()).getRoleInfo();
        ReportDetalis reportDetalis = ((ReportPlusActivity) getActivity()).getReportDetalis();
        scoreText.setText(reportDetalis.getScore());
        ageText.setText(reportDetalis.getAge());
        dateText.setText(reportDetalis.getDate());
        ImageLoad.setIcon(getActivity(), headImager, reportDetalis.getHeadPath(), R.mipmap.default_head_image);
        // Background resource and greeting format both come from the activity's shareTimeImp, so
        // they change with whatever that object returns.
        report_plus_rl.setBackgroundResource(activity.shareTimeImp.getReportTopBg());
        mHelloText.setText(getString(activity.shareTimeImp.getReportHellorText(), roleInfo.getNickname()));
        ageText.setOnClickListener(this);
    }


    /**
     * Recolours the four marker views' existing GradientDrawable backgrounds, so those views must
     * have shape backgrounds in the layout or the casts fail.
     */
    private void initView() {
        ((GradientDrawable) v.getBackground()).setColor(0xFF7DC8C8);
        ((GradientDrawable) v1.getBackground()).setColor(0xFFFF6D53);
        ((GradientDrawable) v2.getBackground()).setColor(0xFF7DB96E);
        ((GradientDrawable) v3.getBackground()).setColor(0xFF4B8CDC);
        // Sizes scale with screen density; at density 2.0 the stroke is 3 px wide and the corner
        // radius is 100 px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke((int) (density * 1.5), 0xFF4B8CDC);
        shape.setColor(getResources().getColor(R.color.white));
        shape.setCornerRadius(density * 50.0f);
        lookTrend.setBackground(shape);

        setWeightGoal.setOnClickListener(this);
        mToSetWeightGoal.setOnClickListener(this);
        mToSetNewWeightGoal.setOnClickListener(this);
        lookTrend.setOnClickListener(this);
        setScollListener();
    }
    /**
     * Forwards every vertical scroll offset of the report's scroll view to the host activity so it
     * can adjust its top layout.
     */
    public void setScollListener(){
        health_report_sv.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollNumY = y;
                activity.setTopLayoutScoll(scrollNumY);
            }
        });
    }


    private UpdateViewListner updateViewListner;

    /*Activity 让Fragmeng ,刷新view*/
    public void setUpdateViewListner(UpdateViewListner listner) {
        updateViewListner = listner;
    }

    /**
     * 初始化界面元素数据
     */
    private void initValue() {
        //体重与控制
        String weightValue = mCurrentWeightEntity.getDisplayWeight(getContext(), currentWeightUnit);
        // Weight is converted to the current display unit by the record itself, then the unit
        // suffix is appended.
        currentWeight.setText(getResources().getString(R.string.HealthReportCurrentWeight,
                weightValue + currentWeightUnit));

        WeightEntity currentWeightEntity = mCurrentWeightEntity;
        // Age is recomputed here with the same helper buildSuanfa uses, because the shape rule
        // below depends on it.
        int age = WeighDataParser.getCalAge(Account.getInstance(getContext()).getRoleInfo(), currentWeightEntity);
        //身型
        int bodilyLevel = -1;
        // A shape is shown when R1 is positive and the computed age is above 5, or when a body-fat
        // value is stored; otherwise the shape badge is hidden and bodilyLevel stays -1.
        if ((currentWeightEntity.getR1() > 0 && age > 5)
                || currentWeightEntity.getAxunge() > 0) {
            // With R1 present the builder's own shape is used; without it, the static calShape
            // works from height, weight, sex, age and the stored body fat.
            float bodilyValue = currentWeightEntity.getR1() > 0 ? csAlgoBuilder.getShape() : CsAlgoBuilder.calShape(csAlgoBuilder.getH(), currentWeightEntity.getWeight(),
                    csAlgoBuilder.getSex(), age, currentWeightEntity.getAxunge());
            // The shape value is truncated and shifted by one to index the BODILY standards and
            // colours; a value of 1.7 becomes 1, then index 2.
            bodilyLevel = (int) bodilyValue;
            bodilyLevel += 1;
            bodily.setText(getString(WeighDataParser.StandardSet.BODILY.getStandards()[bodilyLevel]) + " >");
            ((GradientDrawable) bodily.getBackground())
                    .setColor(getResources().getColor(WeighDataParser.StandardSet.BODILY.getColor()[bodilyLevel]));
            // Tapping the shape badge opens the index detail screen with the current record and
            // the BODILY name resource id as extras.
            bodily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int name = WeighDataParser.StandardSet.BODILY.getName();
                    Intent intent = new Intent(getActivity(), ReportIndexActivity.class);
                    intent.putExtra("weight", mCurrentWeightEntity);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
            });

        } else {
            // Hidden badge leaves bodilyLevel at -1, which makes loadBroadCastView fall back to
            // the BMI level.
            bodily.setVisibility(View.GONE);
        }

        //较之前体重
        compareWeightMethod();

        //一周均值的变化
        calWeekData();

        //控制简报
        setWeightCtrlViews();

        //目标体重等
        setWeightGoalViews(mCurrentWeightEntity);

        //最近7天有体测记录的数据
        mWeightUnit.setText(getString(R.string.health_report_unit) + "：" + currentWeightUnit);
        // The chart covers the days up to the current record's timestamp, not up to today.
        loadSevenHasDataDaysWeightAndShow(mCurrentWeightEntity.getWeight_time());

        // Passes the shape level so the article category matches the body shape; -1 means no shape
        // was available.
        loadBroadCastView(bodilyLevel);

        //rn8
        initRn8Data();
    }

    /**
     * Builds the line comparing this record with the previous one: the weight difference in
     * display units plus a body-fat difference when both records have one.
     */
    private void compareWeightMethod() {

        // Default body-fat text used when there is no previous record or either record lacks body
        // fat.
        String bmiHint = getString(R.string.axunge_less_than_last) + "- -";
        if (mLastWeightEntity != null) {
            float deWeight = mCurrentWeightEntity.getWeight() - mLastWeightEntity.getWeight();

            String weightHint = StandardUtil.getWeightExchangeValue(getContext(), Math.abs(deWeight), "", (byte) 5) + currentWeightUnit;
            float deAxunge = mCurrentWeightEntity.getAxunge() - mLastWeightEntity.getAxunge();
            // Body-fat change is shown only when both values are positive, to one decimal; going
            // from 24.3 to 23.8 gives the "less" string with 0.5%.
            if (mCurrentWeightEntity.getAxunge() > 0 && mLastWeightEntity.getAxunge() > 0) {
                if (deAxunge > 0) {
                    bmiHint = getString(R.string.axunge_more_than_last) + String.format("%.1f", Math.abs(deAxunge)) + "%";
                } else {
                    bmiHint = getString(R.string.axunge_less_than_last) + String.format("%.1f", Math.abs(deAxunge)) + "%";
                }
            }

            // Only a strict increase uses the up icon and increase string; no change falls into
            // the reduce branch with a zero amount.
            if (deWeight > 0) {
                compareWeight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qushi_highest, 0, 0, 0);
                compareWeight.setText(getString(R.string.weight_increase_tip, weightHint, bmiHint));
            } else {
                compareWeight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qushi_lowest, 0, 0, 0);
                compareWeight.setText(getString(R.string.weight_reduce_tip, weightHint, bmiHint));
            }
        } else {
            // Without a previous record the weight amount is the placeholder "- -" under the
            // reduce wording.
            compareWeight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qushi_lowest, 0, 0, 0);
            compareWeight.setText(getString(R.string.weight_reduce_tip, "- -", bmiHint));

        }

    }

    /**
     * Shows the segment panel only when ReportDetalis reports segment data, and then expects at
     * least ten items.
     */
    private void initRn8Data() {
        ReportDetalis reportDetalis = ((ReportPlusActivity) getActivity()).getReportDetalis();
        if (reportDetalis.isHaveRn8()) {
            List<Rn8Item> rn8Items = reportDetalis.getRn8Items();
            rn8Layout.setVisibility(View.VISIBLE);
            muscleUnit.setText(getResources().getString(R.string.elec_segment_muscle, StandardUtil.getWeightExchangeUnit(getActivity())));

            // Items 0 to 4 fill the first block of five rows (left hand, right hand, left foot,
            // right foot, trunk) and items 5 to 9 fill the muscle block in the same order.
            setRn8ItemView(aLHStandard, aLHValue, rn8Items.get(0));
            setRn8ItemView(aRHStandard, aRHValue, rn8Items.get(1));
            setRn8ItemView(aLFStandard, aLFValue, rn8Items.get(2));
            setRn8ItemView(aRFStandard, aRFValue, rn8Items.get(3));
            setRn8ItemView(aTrunkStandard, aTrunkValue, rn8Items.get(4));
            setRn8ItemView(mLHStandard, mLHValue, rn8Items.get(5));
            setRn8ItemView(mRHStandard, mRHValue, rn8Items.get(6));
            setRn8ItemView(mLFStandard, mLFValue, rn8Items.get(7));
            setRn8ItemView(mRFStandard, mRFValue, rn8Items.get(8));
            setRn8ItemView(mTrunkStandard, mTrunkValue, rn8Items.get(9));

        }
    }


    /**
     * Fills one segment row: the standard label with its background and text, and the formatted
     * value.
     */
    public void setRn8ItemView(TextView standardView, TextView valueView, Rn8Item item) {
        if (item.getStandardBg() != -1) {
            standardView.setBackgroundResource(item.getStandardBg());
            standardView.setText(item.getStandardText());
        } else {
            // INVISIBLE rather than GONE keeps the row's layout width when an item has no
            // standard.
            standardView.setVisibility(View.INVISIBLE);
        }
        valueView.setText(item.getValueStr(getActivity()));
    }


    /*一周均值的变化*/
    private void calWeekData() {
        /**
         * 1、首先获取数据库里面的值，然后和此次数据做对比，
         * 算出比较值
         */
        ThreadUtil.executeThread(new Runnable() {
            // Runs on a ThreadUtil thread because it queries WeightDataDB; only the view update is
            // posted to the main thread.
            @Override
            public void run() {
                Account account = Account.getInstance(getActivity());
                AccountEntity accountEntity = account.getAccountInfo();
                RoleInfo roleEntity = account.getRoleInfo();

                int account_id = accountEntity.getId();
                int role_id = roleEntity.getId();
                try {
                    // If getStartEndTime failed and returned a short list, get(0) throws, the
                    // catch below swallows it, and the week line is never set.
                    final List<String> weekrange = getStartEndTime();
                    final List<WeightEntity> results = WeightDataDB.getInstance(getActivity()).
                            getWeightBetween(account_id, role_id, weekrange.get(0), weekrange.get(1));
                    StringBuilder stringBuilder = new StringBuilder();
                    for (WeightEntity entity : results) {
                        stringBuilder.append(entity.getWeight());
                        stringBuilder.append(", ");
                    }
                    Log.e(TAG, "results:" + stringBuilder.toString());
                    // The result list is handed to the main thread, where setWeekDataToView checks
                    // that the view still exists.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setWeekDataToView(results);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a two-element list, the record time minus seven days and the record time itself,
     * used as the query range.
     */
    public List<String> getStartEndTime() {

        List<String> stringList = new ArrayList<>();
        try {
            WeightEntity currentWeightEntity = mCurrentWeightEntity;
            String weightTime = currentWeightEntity.getWeight_time();
            // minusDay works on the record's own time string, so the window is the seven days
            // ending at the measurement, not at the current time.
            String lastWeightTime = TimeUtil.minusDay(weightTime, 7);
            stringList.add(lastWeightTime);
            stringList.add(weightTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringList;
    }

    private void setWeekDataToView(List<WeightEntity> list) {
        // This runs from a background task. The fragment or its view may be gone by then, so
        // nothing is touched once either is.
        if (getActivity() == null || getView() == null) {
            return;
        }
        // At least two records in the window are needed for a difference; otherwise an
        // insufficient-data hint is shown.
        if (list == null || list.size() < 2) {
            compareWeek.setText(R.string.week_data_insufficient_tip);
        } else {
            // Relies on getWeightBetween returning records newest first, so the last element is
            // the oldest in the window.
            WeightEntity middleWeight = list.get(list.size() - 1); //最早的体重

            WeightEntity endWeight = list.get(0); //离现在时间最靠近的

            WeightEntity startWeight = middleWeight; //最早的体重
            String date = middleWeight.getWeight_time();
            // Weight change runs from the oldest to the newest record in the window; 62.0 then
            // 61.2 gives -0.8 and the reduce wording.
            float deWeight = endWeight.getWeight() - startWeight.getWeight();
            // Body-fat change is rounded to one decimal before display; unlike
            // compareWeightMethod, it is appended without String.format.
            float deAxunge = DecimalFormatUtils.getOneFloat(endWeight.getAxunge() - startWeight.getAxunge());

            // Day gap between the oldest and newest record, taken in yyyy-MM-dd form and turned
            // into words by getDayGapStr.
            final String deWeek = getDayGapStr((int) TimeUtil.getGapDays("yyyy-MM-dd", date, endWeight.getWeight_time()));

            String weightHint = StandardUtil.getWeightExchangeValue(getContext(), Math.abs(deWeight), "", (byte) 5) + currentWeightUnit;
            String bmiHint = getString(R.string.axunge_less_than_last) + "- -";

            // Body-fat wording replaces the placeholder only when both ends have a positive
            // body-fat value.
            if (startWeight.getAxunge() > 0 && endWeight.getAxunge() > 0) {
                if (deAxunge > 0) {
                    bmiHint = getString(R.string.axunge_more_than_last) + Math.abs(deAxunge) + "%";
                } else {
                    bmiHint = getString(R.string.axunge_less_than_last) + Math.abs(deAxunge) + "%";
                }
            }
            // As in compareWeightMethod, a zero change uses the down icon and reduce text.
            if (deWeight > 0) {
                compareWeek.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qushi_highest, 0, 0, 0);
                compareWeek.setText(getString(R.string.week_increase_tip, deWeek, weightHint, bmiHint));
            } else {
                compareWeek.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qushi_lowest, 0, 0, 0);
                compareWeek.setText(getString(R.string.week_reduce_tip, deWeek, weightHint, bmiHint));
            }
        }
    }


    /**
     * Maps a day gap to text: 0, 1 and 2 have their own strings; any other value, such as 5, is
     * formatted into the numbered string.
     */
    public String getDayGapStr(int gapDay) {
        if (gapDay == 0) {
            return getString(R.string.today);
        } else if (gapDay == 1) {
            return getString(R.string.week_data_yesterday_tip);
        } else if (gapDay == 2) {
            return getString(R.string.week_data_beforday_tip);
        } else {
            return getString(R.string.week_data_number_day_tip, gapDay);
        }
    }

    /**
     * 控制简报 相关的视图判断
     */
    private void setWeightCtrlViews() {
        // Ideal weight and weight control come from csAlgoBuilder in every case, converted to the
        // display unit.
        perfectWeight.setText(StandardUtil.getWeightExchangeValue(getContext(), csAlgoBuilder.getBW(), "", (byte) 5) + currentWeightUnit);
        float wc = csAlgoBuilder.getWC();
        weightCtrl.setText((wc > 0 ? "+" : "") + StandardUtil.getWeightExchangeValue(getContext(), wc, "", (byte) 5) + currentWeightUnit);
        // With R1 present the builder's muscle control is used, and exactly 0.0 is shown as "--".
        if (mCurrentWeightEntity.getR1() > 0) {
            if (csAlgoBuilder.getMC() == 0.0f) {
                muscleWeight.setText("--");
            } else {
                float mc = csAlgoBuilder.getMC();
                muscleWeight.setText((mc > 0 ? "+" : "") + StandardUtil.getWeightExchangeValue(getContext(), mc, "", (byte) 5) + currentWeightUnit);
            }
        } else if (mCurrentWeightEntity.getAxunge() > 0) {
            // Without R1 but with body fat, muscle control is computed statically from weight, sex
            // and the stored muscle value.
            float mc = CsAlgoBuilder.calMC(mCurrentWeightEntity.getWeight(), csAlgoBuilder.getSex(), mCurrentWeightEntity.getMuscle());
            muscleWeight.setText((mc > 0 ? "+" : "") + StandardUtil.getWeightExchangeValue(getContext(), mc, "", (byte) 5) + currentWeightUnit);
        } else {
            muscleWeight.setText("--");
        }
        // Fat control follows the same three-way rule: builder value with R1, static calculation
        // with body fat only, otherwise "--".
        if (mCurrentWeightEntity.getR1() > 0) {
            if (csAlgoBuilder.getFC() == 0.0f) {
                fatCtrl.setText("--");
            } else {
                float fc = csAlgoBuilder.getFC();
                fatCtrl.setText((fc > 0 ? "+" : "") + StandardUtil.getWeightExchangeValue(getContext(), fc, "", (byte) 5) + currentWeightUnit);
            }
        } else if (mCurrentWeightEntity.getAxunge() > 0) {
            // The static fat calculation also needs height, taken from the builder, plus stored
            // body fat and muscle.
            float fc = CsAlgoBuilder.calFC(mCurrentWeightEntity.getWeight(), csAlgoBuilder.getSex(),
                    csAlgoBuilder.getH(), mCurrentWeightEntity.getAxunge(), mCurrentWeightEntity.getMuscle());
            fatCtrl.setText((fc > 0 ? "+" : "") + StandardUtil.getWeightExchangeValue(getContext(), fc, "", (byte) 5) + currentWeightUnit);
        } else {
            fatCtrl.setText("--");
        }

    }


    /**
     * 目标体重 相关的视图判断
     * 1.是否已设置目标体重
     * 2.是否已达成目标体重
     */
    private void setWeightGoalViews(WeightEntity weightEntity) {
        // Shows one of three states: no goal set, goal reached, or goal set with a remaining
        // difference and a progress bar.
        if (weightEntity == null) {
            return;
        }
        // Every visibility and the parent background are reset first, because onActivityResult
        // calls this method again on an already filled view.
        noWeightGoalLayout.setVisibility(View.GONE);
        mWeightGoalTouchLayout.setVisibility(View.GONE);
        setWeightGoal.setVisibility(View.VISIBLE);
        ((View) mWeightGoalTouchLayout.getParent()).setBackgroundResource(R.drawable.white_solid_box);
        Account account = Account.getInstance(getContext());
        RoleInfo roleInfo = account.getRoleInfo();
        // Goal weight is read fresh from the role each time, so a goal saved on the settings
        // screen appears on refresh.
        float goal_weight = roleInfo.getWeight_goal();
        float current_weight = weightEntity.getWeight();
        // A goal of zero or below counts as unset.
        if (goal_weight > 0) {
            //已有目标体重
            hasWeightGoalLayout.setVisibility(View.VISIBLE);
            String goalWeightStr = StandardUtil.getWeightExchangeValue(getContext(),
                    goal_weight, "", (byte) 5);
            weightGoalText.setText(getString(R.string.HealthReportWeightGoal, goalWeightStr + currentWeightUnit));
            float deWeight = current_weight - goal_weight;
            // A difference of 0.5 or less in the stored weight unit counts as reached: the
            // difference panel is hidden and the reached background is shown.
            if (Math.abs(deWeight) <= 0.5f) {
                //已达成目标体重
                hasWeightGoalLayout.setVisibility(View.GONE);
                setWeightGoal.setVisibility(View.GONE);
                mWeightGoalTouchLayout.setVisibility(View.VISIBLE);
                ((View) mWeightGoalTouchLayout.getParent()).setBackgroundResource(R.mipmap.weight_goal_touch);
                return;
            }

            // Above the goal shows the amount to lose; below shows the amount to gain. Both are
            // converted and shown as positive numbers.
            if (deWeight > 0) {
                weightGoalHint.setText(R.string.HealthReportToReduceWeight);
                amountThan.setText(StandardUtil.getWeightExchangeValue(getContext(), deWeight, "", (byte) 5));
                util.setText(currentWeightUnit);
            } else if (deWeight < 0) {
                weightGoalHint.setText(R.string.HealthReportToAddWeight);
                amountThan.setText(StandardUtil.getWeightExchangeValue(getContext(), Math.abs(deWeight), "", (byte) 5));
                util.setText(currentWeightUnit);
            }
            float experValue;
            float realWeight;
            // Progress uses the same distance on both sides of the goal: goal 60 and current 65
            // give 55/60, which is 91; goal 60 and current 55 also give 55/60, which is 91.
            if (deWeight > 0) {
                realWeight = goal_weight - deWeight;
                experValue = realWeight;
            } else {
                realWeight = current_weight;
                experValue = realWeight;
            }

            // Ratio of the adjusted weight to the goal; it is scaled to a 0 to 100 percentage and
            // truncated below.
            float progress = experValue / goal_weight;

            progressBar1.setProgress((int) (progress * 100));
        } else {
            //尚未有目标体重
            hasWeightGoalLayout.setVisibility(View.GONE);
            setWeightGoal.setVisibility(View.GONE);
            noWeightGoalLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        // All three goal controls open the same goal settings screen; the trend link and the age
        // text have their own actions.
        if (setWeightGoal == view ||
                mToSetWeightGoal == view ||
                mToSetNewWeightGoal == view) {
            onWeightGoalOrInit();
        } else if (lookTrend == view) {
            Intent intent = new Intent(getActivity(), TrendActivity.class);
            startActivity(intent);
        } else if (view == ageText){
            activity.bodyAgeText();
        }
    }

    /**
     * 设置目标体重
     */
    private void onWeightGoalOrInit() {
        // Opens the goal-weight screen from the host activity using REQUEST_GOAL_WEIGHT_SETTINGS,
        // so the result is matched in onActivityResult below.
        RoleInfo roleInfo = Account.getInstance(getContext()).getRoleInfo();
        WeightSetActivityUtils.startGoalWeightFromActivity(getActivity(), roleInfo, REQUEST_GOAL_WEIGHT_SETTINGS, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful goal result refreshes the goal section; any other request or a cancel
        // goes to the default handling.
        if (requestCode == REQUEST_GOAL_WEIGHT_SETTINGS && resultCode == Activity.RESULT_OK) {
            setWeightGoalViews(mCurrentWeightEntity);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*最近7天有体测记录的数据*/
    private void loadSevenHasDataDaysWeightAndShow(final String weightTime) {
        // Builds the chart data on a ThreadUtil thread: group the earlier records by day, average
        // each day, then pad to seven days.
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                Account account = Account.getInstance(getActivity());
                AccountEntity accountEntity = account.getAccountInfo();
                RoleInfo roleEntity = account.getRoleInfo();

                int account_id = accountEntity.getId();
                int role_id = roleEntity.getId();
                // Records at or before the given time for the current account and role.
                List<WeightEntity> results = WeightDataDB.getInstance(getActivity()).
                        getWeightBefore(account_id, role_id, weightTime);
                //按天分组，最多取7天的数据
                int maxDayNum = 7;
                // TreeMap keeps day keys in ascending string order, so the chart shows days in
                // date order.
                TreeMap<String, ArrayList<WeightEntity>> map = new TreeMap<>();
                for (WeightEntity r : results) {
                    // The day key is the part of the timestamp before the first space.
                    String day = r.getWeight_time().trim().split(" ")[0];

                    ArrayList<WeightEntity> item = map.get(day);
                    if (item == null) {
                        // Grouping stops when an eighth distinct day would start, so which seven
                        // days are kept depends on the order the query returns.
                        if (map.size() >= maxDayNum) {
                            break;
                        }
                        item = new ArrayList<>();
                        map.put(day, item);
                    }
                    item.add(r);
                }

                //最多7天数据，按时间顺序
                final TreeMap<String, Float> dayAverageMap = new TreeMap<>();
                // Averages each day's weights; two records of 60.0 and 61.0 on one day give 60.5.
                for (String s : map.keySet()) {
                    ArrayList<WeightEntity> item = map.get(s);
                    float weightSum = 0f;
                    for (WeightEntity w : item) {
                        weightSum += w.getWeight();
                    }
                    dayAverageMap.put(s, weightSum / item.size());
                }

                // Fewer than seven days with data are padded with null-valued days before the
                // earliest one, so the chart always spans seven days.
                if (dayAverageMap.size() < maxDayNum) {
                    //补齐空数据，以表达最近7天
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // Each pass prepends the day before the current first key; with three days
                        // of data, four earlier days are added.
                        while (dayAverageMap.size() < maxDayNum) {
                            String firstDayStr = dayAverageMap.keySet().iterator().next();
                            Date firstDay = formatter.parse(firstDayStr);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(firstDay);
                            cal.add(Calendar.DATE, -1);
                            Date finalDay = cal.getTime();
                            dayAverageMap.put(formatter.format(finalDay), null);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                //日期和对应的日均体重，用于折线图显示
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by the time this runs, so the chart is updated only
                        // while it still exists.
                        if (getView() == null) {
                            return;
                        }
                        mSevenDayWeightsView.setData(dayAverageMap);
                    }
                });
            }
        });
    }

    /**
     * 文章 展示
     */
    private void loadBroadCastView(final int bodilyLevel) {
        // Picks an article category from the body shape, or from BMI when there is no shape, then
        // loads one matching article on a ThreadUtil thread.
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                int[] pushType = null;
                // Shape levels above 1, exactly 1 and exactly 0 map to three candidate category
                // lists; other values leave the list null.
                if (bodilyLevel != -1) {
                    if (bodilyLevel > 1) {
                        pushType = new int[]{1, 2, 3};
                    } else if (bodilyLevel == 1) {
                        pushType = new int[]{1, 2, 3, 5};
                    } else if (bodilyLevel == 0) {
                        pushType = new int[]{3, 5};
                    }
                } else {
                    //用bmi检测
                    float bmi = mCurrentWeightEntity.getBmi();
                    // The BMI level counts how many thresholds the BMI reaches, stopping at the
                    // first it is below; with thresholds [a, b, c] and a BMI between b and c the
                    // level is 2.
                    int bmiLevel = 0;
                    float[] bmiLevels = WeighDataParser.StandardSet.BMI.getLevelNums();
                    for (int i = 0; i < bmiLevels.length; i++) {
                        if (bmi < bmiLevels[i]) {
                            break;
                        }
                        bmiLevel += 1;
                    }
                    if (bmiLevel > 1) {
                        pushType = new int[]{1, 2, 3};
                    } else if (bmiLevel == 1) {
                        pushType = new int[]{1, 2, 3, 5};
                    } else if (bmiLevel == 0) {
                        pushType = new int[]{3, 5};
                    }
                }
                // Any case without a category list falls back to category 1.
                if (pushType == null) {
                    pushType = new int[]{1};
                }

                //随机值，表示广播分类
                int push_item = random.nextInt(1000);
                // The random number is reduced modulo the list length to choose one category; with
                // four candidates a draw of 998 picks index 2.
                push_item = push_item % pushType.length;
                push_item = pushType[push_item];

                // The query is further filtered by the scale's company id and the main role's sex,
                // along with the current time.
                int company = ScaleParser.getInstance(getContext()).getCompanyId();
                String gender = Account.getInstance(getContext()).getMainRoleInfo().getSex();

                long now = System.currentTimeMillis();

                final ArrayList<PushInfo> pushInfos = PushDataDB.getInstance(getContext()).findPushInfo(
                        push_item, now, 1, company, gender);
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once the fragment's view is destroyed, because the
                        // database query may finish late.
                        if (getView() == null) {
                            return;
                        }
                        // Shows only the first returned article; its tap opens the comment page
                        // with that article passed as the "push" extra.
                        if (pushInfos != null && pushInfos.size() > 0) {
                            final PushInfo pushInfo = pushInfos.get(0);
                            mArticleLayout.setVisibility(View.VISIBLE);
                            ImageLoad.setPush(getContext(), mArticleImg, pushInfo.getCover(),
                                    com.solbevio.community.R.mipmap.push_default);
                            mArticleTitle.setText(pushInfo.getTitle());
                            mArticleLikes.setText(getString(R.string.give_the_thumbs_up) + " " + pushInfo.getNlikes());
                            mArticleComments.setText(getString(R.string.comment) + " " + pushInfo.getNcomments());

                            mArticleLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), FindWebCommentActivity.class);
                                    intent.putExtra("push", pushInfo);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // No matching article hides the whole article block.
                            mArticleLayout.setVisibility(View.GONE);
                        }
                    }
                };
                mHandler.post(runnable);
            }
        });
    }

    /**
     * Releases the ButterKnife bindings; the async callbacks above check getView() so they do not
     * touch views after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
