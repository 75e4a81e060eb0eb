/*
 * Reuses the goal screen's two-wheel picker and layout to set a role's initial weight. The
 * standard-range text and report view are hidden here. The starting value is the stored initial
 * weight or, if that is 0, the latest weight record; unlike the goal screen, there is no sex-based
 * fallback. Confirm converts the displayed "ys:b" text with ST2KG and always uploads it as
 * weight_init through RoleLogic.updateRole. On success, hasNext decides whether to continue to the
 * goal screen or return the updated RoleInfo to the caller.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.WeightParser;
import com.solbevio.btcontrol.helper.WeightSetActivityUtils;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomReportViewForGoalWegiht;
import com.solbevio.code.view.activity.CommonWhiteActivity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;
import com.solbevio.code.view.wheel.adapter.WheelViewStringTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class STWeightInitActivity extends CommonWhiteActivity implements HttpsEngine.HttpsCallback, TosAdapterView.OnItemSelectedListener {
	public static final String WEIGHT_GOAL = "WEIGHT_GOAL";
	private ViewHolder mViewHolder;
	private RoleLogic mRoleLogic;
	private RoleInfo mRoleInfo;
	private int centerColer = Color.BLACK;
	private int othersColor = 100 << 24;
	private WheelViewAdapter ysAdapter;
	private WheelViewStringTextAdapter bAdapter;
	private List<String> bData;
	/**
	 * Whole part from the first wheel; it is combined with bValue into the displayed text.
	 */
	private int ysValue;
	private float bValue;

	private String currWeightUnit;//单位
	private boolean hasNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_goal_st, getString(R.string.changeWeightInit));
		initView();
		initValue();
	}

	private void initValue() {
		mRoleLogic = new RoleLogic(this);
		mRoleInfo = getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
		// True for the main role or when a "type" extra is present. It sets the confirm label and
		// the step taken after upload, and it needs mRoleInfo read first.
		hasNext = Account.getInstance(this).isMainRole(mRoleInfo) || getIntent().getStringExtra("type") != null;
		currWeightUnit = StandardUtil.getWeightExchangeUnit(this);//单位
		float weightInit = mRoleInfo.getWeight_init();
		WeightEntity entity = WeightDataDB.getInstance(this).findLastRoleDataByRoleId(mRoleInfo);
		// With neither a stored initial weight nor a record, the wheels start from whatever 0
		// converts to.
		if (entity != null && weightInit == 0) {
			weightInit = entity.getWeight();

		}

		mViewHolder.goalUnit.setText(currWeightUnit);
		refreshGoalText(StandardUtil.getWeightExchangeValue(this,weightInit,"",(byte)1));//st,kg
		initWheelView(weightInit);
		// The shared layout's title is switched to the initial-weight text.
		mViewHolder.tipTitle.setText(R.string.aboutInittitle);

		if (hasNext) {
			mViewHolder.sure.setText(R.string.down);
		} else {
			mViewHolder.sure.setText(R.string.sure);
		}
	}

	public void refreshGoalText(String data) {
		mViewHolder.goalValue.setText(data);
	}

	/**
	 * Same setup as the goal screen. The value must convert to a two-part "whole:fraction" string;
	 * otherwise ysValue and bValue stay at their previous values.
	 */
	private void initWheelView(float value) {
		String weight_st = WeightParser.onWeight(this,value,"",(byte)1);//默认st
		String data = weight_st;
		String[] splits = data.split(":");
		if (splits.length == 2) {
			ysValue = Integer.parseInt(splits[0]);
			bValue = Float.parseFloat(splits[1]);
		}

		ysAdapter = new WheelViewAdapter(this, 0, 31);
		ysAdapter.setGravity(Gravity.CENTER);
		mViewHolder.ysWheelView.setAdapter(ysAdapter);
		// The selection index is ysValue itself, because the adapter range starts at 0.
		mViewHolder.ysWheelView.setSelection(ysValue);
		ysAdapter.setTextColor(ysValue, centerColer, othersColor);

		mViewHolder.ysWheelView.setBackgroundColor(Color.TRANSPARENT);
		mViewHolder.ysWheelView.setOnItemSelectedListener(this);

		bData = getBString();
		bAdapter = new WheelViewStringTextAdapter(this, bData);
		mViewHolder.bWheelview.setBackgroundColor(Color.TRANSPARENT);
		mViewHolder.bWheelview.setAdapter(bAdapter);
		// indexOf finds "6.5" at 65. A fraction not present in the list yields -1.
		mViewHolder.bWheelview.setSelection(bData.indexOf(bValue + ""));
		bAdapter.setTextColor(bData.indexOf(bValue + ""), centerColer, othersColor);
		mViewHolder.bWheelview.setOnItemSelectedListener(this);
	}
	
	public  List<String> getBString() {
		List<String> bList = new ArrayList<String>();
		// Fourteen whole values times ten tenths gives 140 strings, "0.0" to "13.9".
		for(int i = 0 ;i<=13;i++){
			for(int j = 0;j<=9;j++){
				bList.add(i+"."+j);
			}
		}
		return bList;
	}
	
	private void initView() {
		mViewHolder = new ViewHolder();
		mViewHolder.tipTitle = (TextView) findViewById(R.id.tipTitle);
		mViewHolder.standarWeighttValue = (TextView) findViewById(R.id.goal_stander_weight_value);
		mViewHolder.reportView = (CustomReportViewForGoalWegiht) findViewById(R.id.reportView);
		mViewHolder.goalValue = (CustomTextView) findViewById(R.id.goal_weight_ruler_value);
		mViewHolder.goalUnit = (TextView) findViewById(R.id.goal_weight_ruler_unit);
		mViewHolder.ysWheelView = (WheelView) findViewById(R.id.ysWheelView);
		mViewHolder.bWheelview = (WheelView) findViewById(R.id.bWheelview);
		mViewHolder.sure = (TextView) findViewById(R.id.goal_sure);

		// The standard-weight text and chart in the shared layout are hidden on this screen.
		mViewHolder.standarWeighttValue.setVisibility(View.GONE);
		mViewHolder.reportView.setVisibility(View.GONE);

		mViewHolder.sure.setOnClickListener(this);
	}

	@Override
	public void onOtherClick(View v) {
		if(v == mViewHolder.sure){
			// A selection of 0 and 0.0 is rejected, as on the goal screen.
			if (ysValue == 0 && bValue == 0) {
				showToast(R.string.mygoalweight_goalerr);
			}else {
				// The conversion reads the displayed text, so an untouched screen submits the
				// initial converted string.
				float weightInit = WeightUnitUtil.ST2KG(mViewHolder.goalValue.getText().toString());
				upLoadRole("weight_init", weightInit + "");
			}
		}
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view,int position, long id) {
		if(parent == mViewHolder.ysWheelView){
			ysAdapter.setTextColor(position, centerColer, othersColor);
			ysAdapter.setGravity(Gravity.CENTER);
			// 上限为 31:7.0
			ysValue = ysAdapter.getItem(position);
			// Same 31:7.0 cap as the goal screen: the fraction snaps to 7, whose string "7.0" is
			// at index 70.
			if (ysValue == 31 && bValue > 7) {
				bValue = 7;
				mViewHolder.bWheelview.setSelection(bData.indexOf(bValue + ""));
				bAdapter.setTextColor(bData.indexOf(bValue + ""), centerColer, othersColor);
			}
		}else{
			bAdapter.setTextColor(position, centerColer, othersColor);
			bAdapter.setGravity(Gravity.CENTER);
			// The fraction is parsed from the selected item's text.
			bValue = Float.parseFloat(bAdapter.getItem(position).toString());
			if (ysValue == 31 && bValue > 7) {
				bValue = 7;
				mViewHolder.bWheelview.setSelection(bData.indexOf(bValue + ""));
				bAdapter.setTextColor(bData.indexOf(bValue + ""), centerColer, othersColor);
			}
		}
		//st、kg
		refreshGoalText(ysValue + ":" + bValue);
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {

	}

	private void upLoadRole(String key, String value) {
		if(mRoleLogic != null){
			// The activity itself receives the result, and RoleUpdateCallback changes mRoleInfo in
			// place before onSuccess runs.
			mRoleLogic.updateRole(key, value, mRoleInfo, this);
		}
	}


	@Override
	public void onSuccess(Object obj) {
		if (hasNext) {
			// mRoleInfo already holds the merged reply, because RoleLogic changed this same
			// object. The goal screen therefore opens with the new initial weight.
			WeightSetActivityUtils.startGoalWeightFromActivity(this, mRoleInfo, 0, false);
			finish();
		} else {
			// Without a next step, the updated RoleInfo goes back to the caller under ROLE_KEY.
			setResult(RESULT_OK,new Intent().putExtra(RoleInfo.ROLE_KEY, (RoleInfo) obj));
			finish();
		}

	}

	@Override
	public void onFailure(String msg, int errorType) {
		// The screen stays open after a failure, so the user can confirm again.
		this.showToast(msg);
	}

	private class ViewHolder{
		private TextView tipTitle, standarWeighttValue;
		private CustomReportViewForGoalWegiht reportView;
		private CustomTextView goalValue;
		private TextView goalUnit;
		private WheelView ysWheelView;
		private WheelView bWheelview;
		private TextView sure;
	}
}
