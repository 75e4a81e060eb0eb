/*
 * Shows a calorie trend for a week or a 28-day window. Below it are the total of the window, the
 * weight change across the same window, and a per-meal breakdown for the selected day. The window
 * starts from TrendUtils and moves by whole windows as TrendScrollLayout pages backward or
 * forward, and each move triggers a reload through FoodAndSportLogic. Reloads are also triggered
 * by ExerciseDietEntity events on EventBus and by food or exercise sync broadcasts. Weight
 * broadcasts refresh only the weight difference.
 */
package com.solbevio.btcontrol.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.HeatTipDialog;
import com.solbevio.btcontrol.helper.TrendUtils;
import com.solbevio.btcontrol.sportandfoot.FoodAndSportLogic;
import com.solbevio.btcontrol.trend.SportTrendDetalisActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.Unit;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.TrendScrollLayout;
import com.solbevio.code.view.trend.HeatTrendView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeatTrendFragment extends Fragment implements TrendScrollLayout.OnPageListener, HeatTrendView.UnitClickListener {

	/**
	 * Window lengths in days: 28 for month and 7 for week. refreshWeightDiffer compares xSesion
	 * against the literal 7.
	 */
	public static final int XSESION_3 = 28;
	public static final int XSESION_2 = 7;

	private View rootView;
	@BindView(R.id.trendView)
	HeatTrendView heatTrendView;
	@BindView(R.id.trendScroolLayout)
	TrendScrollLayout trendScroolLayout;
	@BindView(R.id.queryIcon)
	ImageView queryIcon;
	@BindView(R.id.heatDifferValue)
	TextView heatDifferValue;
	@BindView(R.id.heatUnit)
	TextView heatUnit;
	@BindView(R.id.weightDifferValue)
	TextView weightDifferValue;//体重差
	@BindView(R.id.weightUnit)
	TextView weightUnit;//体重差值
	@BindView(R.id.weightIcon)
	ImageView weightIcon;
	@BindView(R.id.heatIcon)
	ImageView heatIcon;
	@BindView(R.id.bottomTipText)
	TextView bottomTipText;
	@BindView(R.id.bottomLayout)
	LinearLayout bottomLayout;
	@BindView(R.id.heatSunText)
	TextView heatSunText;//显示热量的摄入摄出
	@BindView(R.id.breakfast)
	TextView breakfast;
	@BindView(R.id.lunch)
	TextView lunch;
	@BindView(R.id.dinner)
	TextView dinner;
	@BindView(R.id.extraMeal)
	TextView extraMeal;
	@BindView(R.id.sport)
	TextView sport;
	@BindView(R.id.metabolism)
	TextView metabolism;
	Unbinder unbinder;

    /**
     * startTs and endTs bound the shown window. xSesion is its length in days and is also the
     * paging step.
     */
    private long startTs;
    private long endTs;
    private int xSesion;

    private List<String> xText;
    private List<Unit> datas;

    private FoodAndSportLogic foodAndSportLogic;
    private List<ExerciseDietEntity> currData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_heat_trend, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The check is needed because onCreateView can run again for the same instance while the
        // subscription is only removed in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        foodAndSportLogic=new FoodAndSportLogic(getActivity());
        initView();
        // The fragment always opens on the week window.
        typeChange(XSESION_2);

        registerBroadCast();
        return rootView;
    }

    private void initView() {
        trendScroolLayout.setOnPageListener(this);
        heatTrendView.setUnitListener(this);

    }

    /**
     * Resets the window to the one TrendUtils gives for the new length. It sets the scroll layout
     * tag, as judgeNextBtoEnabled does once the window reaches today, before reloading.
     */
    public void typeChange(int sesion){//切换到周或者月
        this.xSesion=sesion;
        initTs();
        trendScroolLayout.setInvalidTag(true);
        loadSportData();
    }

	public void initTs() {
		List<Long> longs = TrendUtils.getStartEndTimesForDays(xSesion);
		startTs = longs.get(0);
		endTs = longs.get(1);
	}

	/**
	 * Fetches entries between startTs and endTs. The result is cast to a list of
	 * ExerciseDietEntity, and the failure callback does nothing.
	 */
	private void loadSportData() {
		foodAndSportLogic.getFoodExerciseTrendData(startTs, endTs, new HttpsEngine.HttpsCallback() {
			@Override
			public void onSuccess(Object result) {
				currData = (List<ExerciseDietEntity>) result;
				// ButterKnife nulls bound views on unbind, so a response that arrives after
				// onDestroyView only stores currData.
				if (heatTrendView != null) {
					refreshView();
				}
			}

			@Override
			public void onFailure(String message, int code) {

			}

		});
	}

    public void refreshView() {
        // Axis labels and chart units are rebuilt from startTs and currData, so currData must be
        // loaded before this runs.
        xText = FoodAndSportUtilis.getHeatXText(xSesion == XSESION_2, startTs);
        datas = FoodAndSportUtilis.getHeatDatas(startTs, currData);
        heatTrendView.setxText(xText);
        heatTrendView.setWeek(xSesion == XSESION_2);

        heatTrendView.setDatas(datas);
        heatUnit.setText(xSesion == XSESION_2 ? R.string.week_heat_differ : R.string.month_heat_differ);
        heatDifferValue.setText("" + getHeatSum());//设置摄取的总热量

        refreshWeightDiffer();

    }
    /**
     * Reads the current role's weights between the window's start and end timestamps, formatted as
     * text. It shows the change between the first and last entry in the order the database returns
     * them.
     */
    public void refreshWeightDiffer() {//更新体重的显示
        RoleInfo role = Account.getInstance(getContext()).getRoleInfo();//角色信息
        String s = TimeUtil.parseTimes(startTs, "yyyy-MM-dd HH:mm:ss");//开始时间
        String e = TimeUtil.parseTimes(endTs, "yyyy-MM-dd HH:mm:ss");//结束时间
        List<WeightEntity> weights = WeightDataDB.getInstance(getActivity()).getWeightBetween(role.getAccount_id(), role.getId(), s, e);//开始与结束之间的体重
        if (weights.size() >= 2) {
            // Example: first 70.0 and last 71.5 give -1.5. The view shows 1.5 in the user's unit,
            // and because the value is at most 0 the label uses roleWeightLoss.
            float weight = weights.get(0).getWeight() - weights.get(weights.size() - 1).getWeight();
            String value = StandardUtil.getWeightExchangeValue(getContext(), Math.abs(weight), "", (byte) 1);//体重变化
            weightDifferValue.setText(value);
            String timeDiff = getString(xSesion == 7 ? R.string.week : R.string.month);//显示周或者月
            String weightDiff = getString(weight <= 0 ? R.string.roleWeightLoss : R.string.roleWeightGain);//是减肥还是增肥
            String unit = "(" + StandardUtil.getWeightExchangeUnit(getActivity()) + ")";
            weightUnit.setText(timeDiff + weightDiff + unit);
        } else {
            // With fewer than two readings there is no difference to show, so a placeholder
            // appears with the loss label.
            weightDifferValue.setText("- -");
            String timeDiff = getString(xSesion == 7 ? R.string.week : R.string.month);
            String weightDiff = getString(R.string.roleWeightLoss);
            String unit = "(" + StandardUtil.getWeightExchangeUnit(getActivity()) + ")";
            weightUnit.setText(timeDiff + weightDiff + unit);
        }
    }
    /**
     * Shifts ts by index whole days of 86,400,000 ms each, and index may be negative. Example:
     * index 7 adds 604,800,000 ms.
     */
    public long getTimestamp(long ts, int index) {
        return ts + 1000L * 60 * 60 * 24 * index;
    }

    public void refreshBottom(Unit unit) {
        // A null unit hides the breakdown and shows the tip text instead.
        if (unit == null) {
            bottomLayout.setVisibility(View.GONE);
            bottomTipText.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomTipText.setVisibility(View.GONE);
            ExerciseDietEntity entity = unit.getExerciseDietEntity();
            int breakfastValue = entity.getBfCalory();
            int lunchValue = entity.getLcCalory();
            int dinnerValue = entity.getDnCalory();
            int extraMealValue = entity.getSkCalory();
            heatSunText.setText(getString(R.string.heat_differ_num_tip, entity.getMeasure_time(), (int) unit.getValue()));
            breakfast.setText(getString(R.string.heat_breakfast, breakfastValue));//早餐摄入
            lunch.setText(getString(R.string.heat_lunch, lunchValue));//中餐摄入
            dinner.setText(getString(R.string.heat_dinner, dinnerValue));//晚餐摄入
            extraMeal.setText(getString(R.string.heat_extrameal, extraMealValue));//加餐摄入
            sport.setText(getString(R.string.heat_sport, entity.getExCalory()));//运动消耗
            metabolism.setText(getString(R.string.heat_metabolism, entity.getMetabolism()));//新陈代谢
        }

	}

	/**
	 * The sum is an int while unit values may carry fractions, so each += truncates. Values 1200.7
	 * and 800.6 give 1200, then 2000.
	 */
	public int getHeatSum() {//获取摄取的总的热量
        int sum = 0;
        for (Unit unit : datas) {
            sum += unit.getValue();
        }
        return sum;
    }

    /**
     * Formats the window's last day, startTs plus xSesion - 1 days, as a date and compares it with
     * today's date. When they match, the scroll layout tag is set so that no page past today is
     * shown.
     */
    public void judgeNextBtoEnabled() {//到达当前日期后禁止切换到下一页
        if (TimeUtil.parseTimes(getTimestamp(startTs, xSesion - 1), "yyyy-MM-dd").equals(TimeUtil.getCurDate())) {
            trendScroolLayout.setInvalidTag(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exerciseDietEntityChange(ExerciseDietEntity entity) {//当热量发生改变时重新加载
        loadSportData();
    }
    /**
     * The start moves back one window and the end is recomputed from the new start, keeping the
     * window exactly xSesion days long.
     */
    @Override
    public void upPage() {
        trendScroolLayout.setInvalidTag(false);
        startTs = getTimestamp(startTs, -xSesion);//开始时间
        endTs = getTimestamp(startTs, xSesion);//结束时间
        loadSportData();
    }

	/**
	 * Moves forward one window, then checks whether its last day is today before reloading.
	 */
	@Override
	public void nextPage() {
		startTs = getTimestamp(startTs, xSesion);
		endTs = getTimestamp(startTs, xSesion);
		judgeNextBtoEnabled();
		loadSportData();
	}

	@Override
	public void invalidScrolly() {
		Toast.makeText(getContext(), getString(R.string.invalidOperation), Toast.LENGTH_LONG).show();
	}

	private void registerBroadCast() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_FOODS_SYNC");
		intentFilter.addAction("ACTION_EXERCISES_SYNC");
		intentFilter.addAction("ACTION_DELETE_WEIGHT");
		intentFilter.addAction("ACTION_HAND_ADD_WEIGHT");
		intentFilter.addAction("ACTION_BLUETOOTH_ADD_WEIGHT");
		localBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);
	}

	/**
	 * Any action other than the two sync actions goes to the weight branch. The null check covers
	 * broadcasts that arrive after the views are unbound.
	 */
	private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only the food and exercise sync actions reload. The weight actions refresh the
			// weight difference.
			if (action.equals("ACTION_FOODS_SYNC") || action.equals("ACTION_EXERCISES_SYNC")) {
				loadSportData();
			} else if (weightDifferValue != null) {
				refreshWeightDiffer();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// View bindings and the receiver registered in onCreateView are released with the view,
		// while the EventBus subscription lasts until onDestroy.
		unbinder.unbind();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLocalReceiver);
	}

	@OnClick(R.id.queryIcon)
	public void onClick() {
		new HeatTipDialog(getActivity()).showDialog();
	}

	/**
	 * Any selection, including null, updates the breakdown. Only a tap opens the day's detail
	 * screen, which receives that day's entity as the currEntity extra.
	 */
	@Override
	public void checkPoint(Unit unit, boolean tapped) {
		refreshBottom(unit);
		if (tapped) {// 点击某天时打开当天详情
			startActivity(new Intent(getActivity(), SportTrendDetalisActivity.class).putExtra("currEntity", unit.getExerciseDietEntity()));
		}
	}
}
