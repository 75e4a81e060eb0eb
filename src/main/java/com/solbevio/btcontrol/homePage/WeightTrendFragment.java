/*
 * Shows six trend charts built from one list of weight records: weight, fat, muscle, water, bone
 * and metabolism. loadWeightData pulls the records from WeightTrendDataLogic, and notifyTrendView
 * filters them per type into Unit lists and matching date lists, then feeds each list to its
 * SuitLines chart. The charts call back into requestLeftEdge with the visible index range to
 * refresh the date label and the min/max labels, and into checkIndex to open a detail dialog for a
 * tapped point. Tapping a date label opens TrendCalendarActivity with request codes 100 to 105.
 * onActivityResult narrows the chart to the chosen range and sets a one-shot flag so the next edge
 * callback keeps the calendar's text. Four local broadcasts trigger a full reload; the receiver
 * lives from onCreateView to onDestroyView.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.TrendDetalisDialog;
import com.solbevio.btcontrol.trend.TrendCalendarActivity;
import com.solbevio.btcontrol.trend.WeightTrendDataLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.TrendUnitComparable;
import com.solbevio.code.code.util.WeightTrendTypeUtils;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.trend.SuitLines;
import com.solbevio.code.model.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 体重趋势
 */
public class WeightTrendFragment extends Fragment implements SuitLines.GetEdgeImp, View.OnClickListener, SuitLines.CheckPointImp, SuitLines.YScrollLenster {
    private static final String TAG = "WeightTrendFragment";
    /**
     * Inflated in onCreateView and used by initView for every findViewById lookup, so initView
     * must run after inflation.
     */
    private View rootView;

    //体重相关view
    private TextView weightCalendar;    //选择日期
    private TextView weightMaxValue;    //标题最大值
    private TextView weightMinValue;    //标题最小值
    private SuitLines weightTrendView;    //体重图表
    private TextView weightNotData;     //无数据点

    //脂肪相关view
    private TextView axungeCalendar;
    private TextView axungeMaxValue;
    private TextView axungeMinValue;
    private SuitLines axungeTrendView;
    private TextView axungeNotData;

    //肌肉相关view
    private TextView muscleCalendar;
    private TextView muscleMaxValue;
    private TextView muscleMinValue;
    private SuitLines muscleTrendView;
    private TextView muscleNotData;

    //水分相关view
    private TextView waterCalendar;    //时间
    private TextView waterMaxValue;    //标题最大值
    private TextView waterMinValue;    //标题最小值
    private SuitLines waterTrendView;    //水分图表
    private TextView waterNotData;     //无数据点

    //骨量相关view
    private TextView bonesCalendar;
    private TextView bonesMaxValue;
    private TextView bonesMinValue;
    private SuitLines bonesTrendView;
    private TextView bonesNotData;

    //基础代谢相关view
    private TextView calorieCalendar;
    private TextView calorieMaxValue;
    private TextView calorieMinValue;
    private SuitLines calorieTrendView;
    private TextView calorieNotData;

    //体重数据相关
    private List<WeightEntity> entities;  //所有数据
    /**
     * Points fed to the weight chart. requestLeftEdge and checkIndex index it with the positions
     * the chart reports, and requestLeftEdge uses the same positions on weightHaveDates. Null
     * until the first notifyTrendView.
     */
    private List<Unit> weightUnit;
    /**
     * Dates derived from weightUnit. onClick sends this list to the calendar only once it is
     * non-null, and onActivityResult maps the chosen dates back to positions in it with indexOf.
     */
    private ArrayList<Date> weightHaveDates;

    //脂肪数据相关
    private List<Unit> axungeUnit;
    private ArrayList<Date> axungeHaveDates;

    //肌肉数据相关
    private List<Unit> muscleUnit;
    private ArrayList<Date> muscleHaveDates;

    //水分数据相关
    private List<Unit> waterUnit;
    private ArrayList<Date> waterHaveDates;

    //骨量数据相关
    private List<Unit> bonesUnit;
    private ArrayList<Date> bonesHaveDates;

    //基础代谢数据相关
    private List<Unit> calorieUnit;
    private ArrayList<Date> calorieHaveDates;

    /**
     * Holds the last detail dialog so showDeatlisDialog can close it before opening another.
     */
    private TrendDetalisDialog detalisDialog;

    /**
     * Source of the records; created in initView with the host activity.
     */
    private WeightTrendDataLogic dataLogic;

    /**
     * Two-entry color arrays handed to setDefaultOneLineColor; only the first entry comes from a
     * color resource.
     */
    private int[] weightLineColor;
    private int[] axungeLineColor;
    private int[] muscleLineColor;
    private int[] waterLineColor;
    private int[] bonesLineColor;
    private int[] calorieLineColor;
    /**
     * One-shot flags, one per chart. onActivityResult sets a flag after writing the calendar's
     * range into the date label. The next requestLeftEdge for that chart clears it instead of
     * overwriting the label. Each flag is consumed only by its own chart's branch.
     */
    private boolean weightCalendarTag = false;
    private boolean axungeCalendarTag = false;
    private boolean muscleCalendarTag = false;
    private boolean waterCalendarTag = false;
    private boolean bonesCalendarTag = false;
    private boolean calorieCalendarTag = false;
    /**
     * Page container; touch listeners toggle its interception and scrrolYOffset scrolls it.
     */
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_weight_trend, container, false);
        // Colors are read here, before initView passes them to the charts, so this order must
        // stay.
        weightLineColor = new int[]{getActivity().getResources().getColor(R.color.trend_weight_rg_color), -1};
        axungeLineColor = new int[]{getActivity().getResources().getColor(R.color.trend_axunge_rg_color), -1};
        muscleLineColor = new int[]{getActivity().getResources().getColor(R.color.trend_muscle_rg_color), -1};
        waterLineColor = new int[]{getActivity().getResources().getColor(R.color.trend_weight_rg_color), -1};
        bonesLineColor = new int[]{getActivity().getResources().getColor(R.color.trend_axunge_rg_color), -1};
        calorieLineColor = new int[]{getActivity().getResources().getColor(R.color.trend_muscle_rg_color), -1};
        initView();
        // Registered on every onCreateView and unregistered in onDestroyView, so each view
        // lifetime holds exactly one registration.
        registerBroadCast();//注册广播
        return rootView;
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // Uses the app-local broadcast bus, so only senders inside this process reach the
        // receiver.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        // These four actions match the ones checked in onReceive; one added here also needs adding
        // there to cause a reload.
        intentFilter.addAction("ACTION_WEIGHTS_SYNC");
        intentFilter.addAction("ACTION_DELETE_WEIGHT");
        intentFilter.addAction("ACTION_HAND_ADD_WEIGHT");
        intentFilter.addAction("ACTION_BLUETOOTH_ADD_WEIGHT");
        localBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);
    }

    //本地广播接收器
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction can be null on an Intent, but only intents matching one of the four filter
            // actions are delivered here.
            String action = intent.getAction();
            // Any of the four actions triggers the same full reload of all six charts.
            if (action.equals("ACTION_WEIGHTS_SYNC") || action.equals("ACTION_DELETE_WEIGHT") || action.equals("ACTION_HAND_ADD_WEIGHT") || action.equals("ACTION_BLUETOOTH_ADD_WEIGHT")) {
                loadWeightData();
            }
        }
    };

    //初始化view
    private void initView() {
        // Created here rather than at declaration, so entities is empty and non-null before the
        // delayed load runs.
        entities = new ArrayList<>();
        // Created once per view; each reload in loadWeightData asks this object for the records
        // again.
        dataLogic = new WeightTrendDataLogic(getActivity());
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        weightCalendar = (TextView) rootView.findViewById(R.id.weightCalendar);
        weightMaxValue = (TextView) rootView.findViewById(R.id.weightMaxValue);
        weightMinValue = (TextView) rootView.findViewById(R.id.weightMinValue);
        weightTrendView = (SuitLines) rootView.findViewById(R.id.weightTrendView);
        weightNotData = (TextView) rootView.findViewById(R.id.weightNotData);

        axungeCalendar = (TextView) rootView.findViewById(R.id.axungeCalendar);
        axungeMaxValue = (TextView) rootView.findViewById(R.id.axungeMaxValue);
        axungeMinValue = (TextView) rootView.findViewById(R.id.axungeMinValue);
        axungeTrendView = (SuitLines) rootView.findViewById(R.id.axungeTrendView);
        axungeNotData = (TextView) rootView.findViewById(R.id.axungeNotData);

        muscleCalendar = (TextView) rootView.findViewById(R.id.muscleCalendar);//肌肉
        muscleMaxValue = (TextView) rootView.findViewById(R.id.muscleMaxValue);
        muscleMinValue = (TextView) rootView.findViewById(R.id.muscleMinValue);
        muscleTrendView = (SuitLines) rootView.findViewById(R.id.muscleTrendView);
        muscleNotData = (TextView) rootView.findViewById(R.id.muscleNotData);

        waterCalendar = (TextView) rootView.findViewById(R.id.waterCalendar);//水分
        waterMaxValue = (TextView) rootView.findViewById(R.id.waterMaxValue);
        waterMinValue = (TextView) rootView.findViewById(R.id.waterMinValue);
        waterTrendView = (SuitLines) rootView.findViewById(R.id.waterTrendView);
        waterNotData = (TextView) rootView.findViewById(R.id.waterNotData);

        bonesCalendar = (TextView) rootView.findViewById(R.id.bonesCalendar);
        bonesMaxValue = (TextView) rootView.findViewById(R.id.bonesMaxValue);
        bonesMinValue = (TextView) rootView.findViewById(R.id.bonesMinValue);
        bonesTrendView = (SuitLines) rootView.findViewById(R.id.bonesTrendView);
        bonesNotData = (TextView) rootView.findViewById(R.id.bonesNotData);

        calorieCalendar = (TextView) rootView.findViewById(R.id.calorieCalendar);
        calorieMaxValue = (TextView) rootView.findViewById(R.id.calorieMaxValue);
        calorieMinValue = (TextView) rootView.findViewById(R.id.calorieMinValue);
        calorieTrendView = (SuitLines) rootView.findViewById(R.id.calorieTrendView);
        calorieNotData = (TextView) rootView.findViewById(R.id.calorieNotData);

        // Each chart gets its own color pair; the water, bone and metabolism charts reuse the same
        // resources as weight, fat and muscle.
        weightTrendView.setDefaultOneLineColor(weightLineColor);
        axungeTrendView.setDefaultOneLineColor(axungeLineColor);
        muscleTrendView.setDefaultOneLineColor(muscleLineColor);

        waterTrendView.setDefaultOneLineColor(waterLineColor);
        bonesTrendView.setDefaultOneLineColor(bonesLineColor);
        calorieTrendView.setDefaultOneLineColor(calorieLineColor);

        // All six date labels share this fragment as listener; onClick tells them apart by view
        // id.
        weightCalendar.setOnClickListener(this);
        axungeCalendar.setOnClickListener(this);
        muscleCalendar.setOnClickListener(this);
        waterCalendar.setOnClickListener(this);
        bonesCalendar.setOnClickListener(this);
        calorieCalendar.setOnClickListener(this);

        // Edge callbacks drive the date and min/max labels; point callbacks open the detail
        // dialog. Both route by comparing the calling chart against the six fields.
        weightTrendView.setEdgeImp(this);
        weightTrendView.setPointImp(this);
        axungeTrendView.setEdgeImp(this);
        axungeTrendView.setPointImp(this);
        muscleTrendView.setEdgeImp(this);
        muscleTrendView.setPointImp(this);

        waterTrendView.setEdgeImp(this);
        waterTrendView.setPointImp(this);
        bonesTrendView.setEdgeImp(this);
        bonesTrendView.setPointImp(this);
        calorieTrendView.setEdgeImp(this);
        calorieTrendView.setPointImp(this);

        // Handler() binds to the current thread's looper, which is the main thread during
        // onCreateView. The first load therefore runs 100 ms later on the main thread, after the
        // view has been returned. Until then the unit and date lists are null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWeightData();
            }
        }, 100);
        // Touch listeners are installed right away, before any data is loaded.
        setChileOnTouch();//设置滑动监听
    }

    /**
     * Replaces the contents of entities instead of the list object, then redraws every chart;
     * called by the delayed first load and by the broadcast receiver.
     */
    private void loadWeightData() {
        // Clearing first means a record removed at the source also disappears from the charts
        // after a delete broadcast.
        entities.clear();
        entities.addAll(dataLogic.getTrendWeightData());
        notifyTrendView();
    }


    //更新数据
    public void notifyTrendView() {

        //体重
        List<WeightEntity> feedList = WeightTrendTypeUtils.getWeightFormType("weight", entities);
        weightUnit = WeightTrendTypeUtils.getTrendEnityByWeightEntity(getActivity(), "weight", feedList);
        weightHaveDates = WeightTrendTypeUtils.getHaveDates(weightUnit);
        // Only the weight chart gets a goal line, built from the account's stored weight goal.
        float weight_goal = Account.getInstance(getActivity()).getRoleInfo().getWeight_goal();
        // The converted value goes into the Unit alongside the raw goal; the trailing byte
        // argument is passed through to StandardUtil unchanged.
        weightTrendView.setGoalUnit(new Unit(weight_goal, "", StandardUtil.getWeightExchangeValueforVer2(getActivity(), weight_goal, "", (byte) 1)));
        weightTrendView.feedWithAnim(weightUnit, "weight");
        // Re-set on every refresh; the fragment receives the vertical offsets in scrrolYOffset.
        weightTrendView.setyScrollLenster(this);
        // Runs after feedWithAnim, so an empty chart is fed first and then hidden.
        setNotDataView(weightUnit.size() == 0, weightTrendView, weightNotData, weightMaxValue, weightMinValue, weightCalendar);

        //脂肪
        List<WeightEntity> feedListFat = WeightTrendTypeUtils.getWeightFormType("fat", entities);
        axungeUnit = WeightTrendTypeUtils.getTrendEnityByWeightEntity(getActivity(), "fat", feedListFat);
        axungeHaveDates = WeightTrendTypeUtils.getHaveDates(axungeUnit);
        // Passing null clears any goal line on the chart; only the weight chart gets a goal.
        axungeTrendView.setGoalUnit(null);
        axungeTrendView.feedWithAnim(axungeUnit, "fat");
        axungeTrendView.setyScrollLenster(this);
        setNotDataView(axungeUnit.size() == 0, axungeTrendView, axungeNotData, axungeMaxValue, axungeMinValue, axungeCalendar);

        //肌肉
        List<WeightEntity> feedListMuscle = WeightTrendTypeUtils.getWeightFormType("muscle", entities);
        muscleUnit = WeightTrendTypeUtils.getTrendEnityByWeightEntity(getActivity(), "muscle", feedListMuscle);
        muscleHaveDates = WeightTrendTypeUtils.getHaveDates(muscleUnit);
        muscleTrendView.setGoalUnit(null);
        muscleTrendView.feedWithAnim(muscleUnit, "muscle");
        muscleTrendView.setyScrollLenster(this);
        setNotDataView(muscleUnit.size() == 0, muscleTrendView, muscleNotData, muscleMaxValue, muscleMinValue, muscleCalendar);

        //水分
        List<WeightEntity> feedListWater = WeightTrendTypeUtils.getWeightFormType("water", entities);
        waterUnit = WeightTrendTypeUtils.getTrendEnityByWeightEntity(getActivity(), "water", feedListWater);
        waterHaveDates = WeightTrendTypeUtils.getHaveDates(waterUnit);
        waterTrendView.setGoalUnit(null);
        waterTrendView.feedWithAnim(waterUnit, "water");
        waterTrendView.setyScrollLenster(this);
        setNotDataView(waterUnit.size() == 0, waterTrendView, waterNotData, waterMaxValue, waterMinValue, waterCalendar);

        //骨量
        List<WeightEntity> feedListBones = WeightTrendTypeUtils.getWeightFormType("bone", entities);
        bonesUnit = WeightTrendTypeUtils.getTrendEnityByWeightEntity(getActivity(), "bone", feedListBones);
        bonesHaveDates = WeightTrendTypeUtils.getHaveDates(bonesUnit);
        bonesTrendView.setGoalUnit(null);
        bonesTrendView.feedWithAnim(bonesUnit, "bone");
        bonesTrendView.setyScrollLenster(this);
        setNotDataView(bonesUnit.size() == 0, bonesTrendView, bonesNotData, bonesMaxValue, bonesMinValue, bonesCalendar);

        //基础代谢
        List<WeightEntity> feedListCalorie = WeightTrendTypeUtils.getWeightFormType("metabolism", entities);
        calorieUnit = WeightTrendTypeUtils.getTrendEnityByWeightEntity(getActivity(), "metabolism", feedListCalorie);
        calorieHaveDates = WeightTrendTypeUtils.getHaveDates(calorieUnit);
        calorieTrendView.setGoalUnit(null);
        calorieTrendView.feedWithAnim(calorieUnit, "metabolism");
        calorieTrendView.setyScrollLenster(this);
        setNotDataView(calorieUnit.size() == 0, calorieTrendView, calorieNotData, calorieMaxValue, calorieMinValue, calorieCalendar);
    }

    /**
     * 设置无数据时的view样式
     */
    public void setNotDataView(boolean noData, SuitLines suitLines, TextView notData, TextView maxValue, TextView minValue, TextView calendar) {
        //设置无数据点时的样式
        if (noData) {
            suitLines.setAlpha(0f);
            notData.setAlpha(1f);
            maxValue.setText("- -");
            minValue.setText("- -");
            calendar.setText("- -");
        } else {
            suitLines.setAlpha(1f);
            notData.setAlpha(0f);
        }
    }

    /**
     * 请求最左或最右时的所有显示值
     * 从日历选择日期后，时间已刷新，本次跳过时间刷新
     */
    @Override
    public void requestLeftEdge(SuitLines view, int[] leftAndRightIndex) {
        // Each branch reads the same positions from both the unit list and the date list, so those
        // lists must line up index for index. leftAndRightIndex[0] and [1] must both lie in
        // 0..size-1, and [0] must not exceed [1].
        if (view == weightTrendView) {//体重
            // Consumes the flag set by onActivityResult: the date label already shows the
            // calendar's range, so only the min/max labels refresh this time.
            if (weightCalendarTag) {
                weightCalendarTag = !weightCalendarTag;
            } else {
                // Example: for indices {2, 5}, the label shows the dates at positions 2 and 5 as
                // one range, or a single date if the two are equal.
                refreshTimeView(weightCalendar, weightHaveDates.get(leftAndRightIndex[0]), weightHaveDates.get(leftAndRightIndex[1]));
            }
            // subList's end is exclusive, hence +1: for {2, 5} it takes positions 2, 3, 4 and 5.
            // The copy matters because sorting a subList view would reorder weightUnit itself.
            // That would scramble the chart's order and the positions checkIndex relies on.
            List<Unit> allss = new ArrayList<>(weightUnit.subList(leftAndRightIndex[0], leftAndRightIndex[1] + 1));
            Collections.sort(allss, new TrendUnitComparable());
            // The last sorted element is passed as the min and the first as the max. The labels
            // therefore rely on TrendUnitComparable putting larger values first.
            refrshMaxMinValue(weightMinValue, weightMaxValue, allss.get(allss.size() - 1), allss.get(0));
        } else if (view == axungeTrendView) {//脂肪
            if (axungeCalendarTag) {
                axungeCalendarTag = !axungeCalendarTag;
            } else {
                refreshTimeView(axungeCalendar, axungeHaveDates.get(leftAndRightIndex[0]), axungeHaveDates.get(leftAndRightIndex[1]));
            }
            // Same copy, sort and pick as the weight branch, applied to the fat data.
            List<Unit> all = new ArrayList<>(axungeUnit.subList(leftAndRightIndex[0], leftAndRightIndex[1] + 1));
            Collections.sort(all, new TrendUnitComparable());
            refrshMaxMinValue(axungeMinValue, axungeMaxValue, all.get(all.size() - 1), all.get(0));
        } else if (view == muscleTrendView) {//肌肉
            if (muscleCalendarTag) {
                muscleCalendarTag = !muscleCalendarTag;
            } else {
                refreshTimeView(muscleCalendar, muscleHaveDates.get(leftAndRightIndex[0]), muscleHaveDates.get(leftAndRightIndex[1]));
            }
            // Same as above for muscle; the copy protects muscleUnit from being reordered.
            List<Unit> all = new ArrayList<>(muscleUnit.subList(leftAndRightIndex[0], leftAndRightIndex[1] + 1));
            Collections.sort(all, new TrendUnitComparable());
            refrshMaxMinValue(muscleMinValue, muscleMaxValue, all.get(all.size() - 1), all.get(0));
        } else if (view == waterTrendView) {//水分
            if (waterCalendarTag) {
                waterCalendarTag = !waterCalendarTag;
            } else {
                refreshTimeView(waterCalendar, waterHaveDates.get(leftAndRightIndex[0]), waterHaveDates.get(leftAndRightIndex[1]));
            }
            // Water branch: copy the visible range, sort it, take the ends as max and min.
            List<Unit> allss = new ArrayList<>(waterUnit.subList(leftAndRightIndex[0], leftAndRightIndex[1] + 1));
            Collections.sort(allss, new TrendUnitComparable());
            refrshMaxMinValue(waterMinValue, waterMaxValue, allss.get(allss.size() - 1), allss.get(0));
        } else if (view == bonesTrendView) {//骨量
            if (bonesCalendarTag) {
                bonesCalendarTag = !bonesCalendarTag;
            } else {
                refreshTimeView(bonesCalendar, bonesHaveDates.get(leftAndRightIndex[0]), bonesHaveDates.get(leftAndRightIndex[1]));
            }
            // Bone branch, same steps; indices come straight from the chart.
            List<Unit> allss = new ArrayList<>(bonesUnit.subList(leftAndRightIndex[0], leftAndRightIndex[1] + 1));
            Collections.sort(allss, new TrendUnitComparable());
            refrshMaxMinValue(bonesMinValue, bonesMaxValue, allss.get(allss.size() - 1), allss.get(0));
        } else if (view == calorieTrendView) {//基础代谢
            if (calorieCalendarTag) {
                calorieCalendarTag = !calorieCalendarTag;
            } else {
                refreshTimeView(calorieCalendar, calorieHaveDates.get(leftAndRightIndex[0]), calorieHaveDates.get(leftAndRightIndex[1]));
            }
            // Metabolism branch, the last; it reads calorieUnit and calorieHaveDates at the same
            // positions.
            List<Unit> allss = new ArrayList<>(calorieUnit.subList(leftAndRightIndex[0], leftAndRightIndex[1] + 1));
            Collections.sort(allss, new TrendUnitComparable());
            refrshMaxMinValue(calorieMinValue, calorieMaxValue, allss.get(allss.size() - 1), allss.get(0));
        }
    }

    /**
     * 刷新时间（年月日）
     */
    public void refreshTimeView(TextView timeView, Date date1, Date date2) {
        // Equal dates give one yyyy/MM/dd string; otherwise the first and second dates are joined
        // with "~" in the order given, without reordering them.
        String time = date1.equals(date2) ? TimeUtil.parseTimes(date1.getTime(), "yyyy/MM/dd") : TimeUtil.parseTimes(date1.getTime(), "yyyy/MM/dd") + "~" + TimeUtil.parseTimes(date2.getTime(), "yyyy/MM/dd");
        timeView.setText(time);
    }

    /**
     * 刷新最大，最小值（区间内）
     */
    public void refrshMaxMinValue(TextView minValue, TextView maxValue, Unit minUnit, Unit maxUnit) {
        // Concatenating with an empty string turns a null from getValueStr into the text "null"
        // rather than throwing.
        minValue.setText("" + minUnit.getValueStr());
        maxValue.setText("" + maxUnit.getValueStr());
    }

    @Override
    public void onClick(View view) {
        // Request codes 100 to 105 map to weight, fat, muscle, water, bone and metabolism.
        // onActivityResult uses the same mapping.
        if (view.getId() == R.id.weightCalendar) {//日历
            // Null only before the first notifyTrendView, that is within the first 100 ms after
            // the view is created; a tap then does nothing.
            if (weightHaveDates != null) {
                Intent intent = new Intent(getActivity(), TrendCalendarActivity.class);
                Bundle bundle = new Bundle();
                // ArrayList<Date> is Serializable, so the whole date list travels to the calendar
                // under the key "haveDatas".
                bundle.putSerializable("haveDatas", weightHaveDates);
                intent.putExtras(bundle);
                intent.putExtras(intent);
                // Launched from the fragment, so the result comes back to this fragment's
                // onActivityResult with the same code.
                startActivityForResult(intent, 100);
            }
        } else if (view.getId() == R.id.axungeCalendar) {
            if (axungeHaveDates != null) {
                Intent intent = new Intent(getActivity(), TrendCalendarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("haveDatas", axungeHaveDates);
                intent.putExtras(bundle);
                intent.putExtras(intent);
                // Code 101 ties this launch to the fat branch of onActivityResult.
                startActivityForResult(intent, 101);
            }
        } else if (view.getId() == R.id.muscleCalendar) {
            if (muscleHaveDates != null) {
                Intent intent = new Intent(getActivity(), TrendCalendarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("haveDatas", muscleHaveDates);
                intent.putExtras(bundle);
                intent.putExtras(intent);
                // Code 102 ties this launch to the muscle branch.
                startActivityForResult(intent, 102);
            }
        } else if (view.getId() == R.id.waterCalendar) {//日历
            if (waterHaveDates != null) {
                Intent intent = new Intent(getActivity(), TrendCalendarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("haveDatas", waterHaveDates);
                intent.putExtras(bundle);
                intent.putExtras(intent);
                // Code 103 routes the result to the water branch.
                startActivityForResult(intent, 103);
            }
        } else if (view.getId() == R.id.bonesCalendar) {
            if (bonesHaveDates != null) {
                Intent intent = new Intent(getActivity(), TrendCalendarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("haveDatas", bonesHaveDates);
                intent.putExtras(bundle);
                intent.putExtras(intent);
                // Code 104 routes the result to the bone branch.
                startActivityForResult(intent, 104);
            }
        } else if (view.getId() == R.id.calorieCalendar) {
            if (calorieHaveDates != null) {
                Intent intent = new Intent(getActivity(), TrendCalendarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("haveDatas", calorieHaveDates);
                intent.putExtras(bundle);
                intent.putExtras(intent);
                // Code 105 routes the result to the metabolism branch.
                startActivityForResult(intent, 105);
            }
        }
    }

    /**
     * Called from checkIndex with the tapped Unit and its type key; the key chooses how the dialog
     * presents the value.
     */
    public void showDeatlisDialog(Unit unit, String unitType) {
        // Closes a dialog still on screen before the field is replaced, so at most one detail
        // dialog is open at a time.
        if (detalisDialog != null && detalisDialog.isShowing()) {
            detalisDialog.dismiss();
        }
        detalisDialog = new TrendDetalisDialog(getActivity(), unit, unitType);
        detalisDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch expects two extras. allSelectDate gives the text range from its first and
        // last entries. selectDate gives the chart range by mapping its first and last entries to
        // positions in the chart's date list. Both lists must be non-empty.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 100)) {//体重
            // Set before setDateSection, so that the next requestLeftEdge for this chart keeps the
            // text written just below.
            weightCalendarTag = true;
            ArrayList<Date> selectDates = (ArrayList<Date>) data.getSerializableExtra("selectDate");
            ArrayList<Date> allSelects = (ArrayList<Date>) data.getSerializableExtra("allSelectDate");
            refreshTimeView(weightCalendar, allSelects.get(0), allSelects.get(allSelects.size() - 1));
            // indexOf compares with Date.equals, so a selected date must match a stored date to
            // the millisecond; a date absent from the list yields -1.
            weightTrendView.setDateSection(weightHaveDates.indexOf(selectDates.get(0)), weightHaveDates.indexOf(selectDates.get(selectDates.size() - 1)));
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 101)) {//脂肪
            // Same steps as the weight branch, applied to the fat chart and its flag.
            axungeCalendarTag = true;
            ArrayList<Date> selectDates = (ArrayList<Date>) data.getSerializableExtra("selectDate");
            ArrayList<Date> allSelects = (ArrayList<Date>) data.getSerializableExtra("allSelectDate");
            refreshTimeView(axungeCalendar, allSelects.get(0), allSelects.get(allSelects.size() - 1));
            axungeTrendView.setDateSection(axungeHaveDates.indexOf(selectDates.get(0)), axungeHaveDates.indexOf(selectDates.get(selectDates.size() - 1)));
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 102)) {//肌肉
            // Muscle result: flag first, then text, then chart range.
            muscleCalendarTag = true;
            ArrayList<Date> selectDates = (ArrayList<Date>) data.getSerializableExtra("selectDate");
            ArrayList<Date> allSelects = (ArrayList<Date>) data.getSerializableExtra("allSelectDate");
            refreshTimeView(muscleCalendar, allSelects.get(0), allSelects.get(allSelects.size() - 1));
            muscleTrendView.setDateSection(muscleHaveDates.indexOf(selectDates.get(0)), muscleHaveDates.indexOf(selectDates.get(selectDates.size() - 1)));
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 103)) {//水分
            // Water result; the flag guards the waterCalendar text set on the next line.
            waterCalendarTag = true;
            ArrayList<Date> selectDates = (ArrayList<Date>) data.getSerializableExtra("selectDate");
            ArrayList<Date> allSelects = (ArrayList<Date>) data.getSerializableExtra("allSelectDate");
            refreshTimeView(waterCalendar, allSelects.get(0), allSelects.get(allSelects.size() - 1));
            waterTrendView.setDateSection(waterHaveDates.indexOf(selectDates.get(0)), waterHaveDates.indexOf(selectDates.get(selectDates.size() - 1)));
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 104)) {//骨量
            // Bone result, same order of steps as the other branches.
            bonesCalendarTag = true;
            ArrayList<Date> selectDates = (ArrayList<Date>) data.getSerializableExtra("selectDate");
            ArrayList<Date> allSelects = (ArrayList<Date>) data.getSerializableExtra("allSelectDate");
            refreshTimeView(bonesCalendar, allSelects.get(0), allSelects.get(allSelects.size() - 1));
            bonesTrendView.setDateSection(bonesHaveDates.indexOf(selectDates.get(0)), bonesHaveDates.indexOf(selectDates.get(selectDates.size() - 1)));
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 105)) {//基础代谢
            // Metabolism result, the last request code; uses calorie fields throughout.
            calorieCalendarTag = true;
            ArrayList<Date> selectDates = (ArrayList<Date>) data.getSerializableExtra("selectDate");
            ArrayList<Date> allSelects = (ArrayList<Date>) data.getSerializableExtra("allSelectDate");
            refreshTimeView(calorieCalendar, allSelects.get(0), allSelects.get(allSelects.size() - 1));
            calorieTrendView.setDateSection(calorieHaveDates.indexOf(selectDates.get(0)), calorieHaveDates.indexOf(selectDates.get(selectDates.size() - 1)));
        }
    }

    @Override
    public void checkIndex(SuitLines view, int index) {
        if (view == weightTrendView) {
            showDeatlisDialog(weightUnit.get(index), "weight");
        } else if (view == axungeTrendView) {
            showDeatlisDialog(axungeUnit.get(index), "fat");
        } else if (view == muscleTrendView) {
            showDeatlisDialog(muscleUnit.get(index), "muscle");
        } else if (view == waterTrendView) {
            showDeatlisDialog(waterUnit.get(index), "water");
        } else if (view == bonesTrendView) {
            showDeatlisDialog(bonesUnit.get(index), "bone");
        } else if (view == calorieTrendView) {
            showDeatlisDialog(calorieUnit.get(index), "metabolism");
        }
    }

    @Override
    public void onDestroyView() {//视图销毁时注销本地广播
        super.onDestroyView();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.unregisterReceiver(mLocalReceiver);
    }

    /**
     * 设置自定义控件滑动触摸监听
     */
    public void setChileOnTouch() {
        // For any event other than ACTION_UP, the parent ScrollView is told not to intercept, so
        // drags stay with the chart. Lifting the finger hands control back. Returning false leaves
        // the event for the chart's own touch handling.
        weightTrendView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Same interception handling for the fat chart.
        axungeTrendView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Same for the muscle chart.
        muscleTrendView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Same for the water chart.
        waterTrendView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Same for the bone chart.
        bonesTrendView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Same for the metabolism chart, the last of the six.
        calorieTrendView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * 按图表纵向滑动的偏移量滚动页面
     */
    @Override
    public void scrrolYOffset(float height) {
        // The touch listeners stop the ScrollView from intercepting while a chart is touched, so
        // the page is moved here from the chart's vertical offset. The offset is negated, and the
        // int cast truncates toward zero: 12.7 scrolls by -12, and -3.4 scrolls by 3.
        scrollView.scrollBy(0, -(int) height);
    }

}
