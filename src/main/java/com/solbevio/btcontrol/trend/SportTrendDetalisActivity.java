/*
 * Shows the sport-trend details of one ExerciseDietEntity passed in the launching intent. The
 * title shows its measure date. Two SportTrendDetalisView charts show intake data, built from the
 * entity and the current role's sex, and consumption data. Text views show total intake, exercise
 * calories and a prompt. Each chart's list is filled before its maximum is computed and passed to
 * setEntities, because the max methods read those fields.
 */
package com.solbevio.btcontrol.trend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.trend.SportDetalisViewEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.trend.SportTrendDetalisView;

import java.util.ArrayList;
import java.util.List;

public class SportTrendDetalisActivity extends CommonActivity {
	public static final String TAG = "SportTrendDetalisActivity";
	private TextView titleText;
	private ExerciseDietEntity currEntity;// 当前选中实体
	private ImageView common_back;
	private SportTrendDetalisView intakeView;
	private TextView inNumText;
	private TextView outNumText;
	private SportTrendDetalisView consumeView;
	private TextView detalisPromptText;

	private List<SportDetalisViewEntity> topViewData;// 摄入卡路里数据
	private List<SportDetalisViewEntity> bottomViewData;// 消耗卡路里数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry "currEntity"; if it is absent, getParcelableExtra returns null and
		// the next line throws a NullPointerException.
		currEntity = getIntent().getParcelableExtra("currEntity");
		// Reformats the measure date from yyyy-MM-dd to MM/dd, so the title shows month and day
		// followed by the localized suffix string.
		String time = TimeUtil.dateFormatChange(currEntity.getMeasure_time(),
				"yyyy-MM-dd", "MM/dd") + getString(R.string.sportTrendDetalisTime);

		setContentView(R.layout.activity_sport_trend_detalis);
		this.titleText = (TextView) this.findViewById(R.id.titleText);
		this.common_back = (ImageView) this.findViewById(R.id.common_back);
		this.titleText.setText(time);
		intakeView = (SportTrendDetalisView) this.findViewById(R.id.intakeView);
		inNumText = (TextView) findViewById(R.id.inNumText);
		outNumText = (TextView) this.findViewById(R.id.outNumText);

		detalisPromptText = (TextView) this
				.findViewById(R.id.detalisPromptText);

		topViewData = new ArrayList<SportDetalisViewEntity>();
		bottomViewData = new ArrayList<SportDetalisViewEntity>();

		RoleInfo currRole = Account.getInstance(this).getRoleInfo();
		// This must run before getTopMaxValue below, which scans topViewData. With an empty list
		// the chart gets a maximum of 0.
		topViewData.addAll(Constant.getSportTrendTopData(currRole.getSex(),
				currEntity));

		intakeView.setEntities(getTopMaxValue(), 0, topViewData);
		intakeView.invalidate();

		consumeView = (SportTrendDetalisView) this
				.findViewById(R.id.consumeView);

		bottomViewData.addAll(Constant.getSportTrendBottomData(currEntity));
		consumeView.setEntities(getBottomMaxValue(), 0, bottomViewData);
		consumeView.invalidate();

		// The number is turned into a String before it fills the resource's format pattern.
		inNumText.setText(String.format(
				getString(R.string.today_food_income),
				"" + currEntity.getTotalIntake()));
		outNumText.setText(String.format(
				getString(R.string.today_sport_consume),
				"" + currEntity.getExCalory()));
		detalisPromptText.setText(FoodAndSportUtilis.getDetalisPrompt(
				currEntity, currRole.getSex()));
		common_back.setOnClickListener(this);
	}

	/**
	 * 获取上面的统计图最大值
	 * 
	 * @return
	 */
	public int getTopMaxValue() {
		// Takes the larger of value1 and value2 over all top entries, starting from 0, so an empty
		// list or only negative values give 0; for example, entries (120, 80) and (60, 150) give
		// 120 and then 150.
		int max = 0;
		for (SportDetalisViewEntity entity : topViewData) {
			int currMax = entity.getValue1() > entity.getValue2() ? entity
					.getValue1() : entity.getValue2();

			if (max > currMax) {
				continue;
			}
			max = currMax;
		}
		return max;
	}

	/**
	 * 获取下面的统计图最大值
	 * 
	 * @return
	 */
	public int getBottomMaxValue() {
		// Unlike the top chart, only value1 of each bottom entry is compared here; value2 never
		// affects this maximum, and an empty list gives 0.
		int max = 0;
		for (SportDetalisViewEntity entity : bottomViewData) {
			if (max > entity.getValue1()) {
				continue;
			}
			max = entity.getValue1();
		}
		return max;
	}

	@Override
	protected void onOtherClick(View v) {
		super.onOtherClick(v);
		switch (v.getId()) {
		case R.id.common_back:
			this.finish();
			break;

		}
	}

}
