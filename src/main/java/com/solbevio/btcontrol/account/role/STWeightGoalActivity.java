/*
 * Lets the user pick a role's weight goal on two wheels. ysWheelView covers 0–31 and bWheelview
 * covers 0.0–13.9 in steps of 0.1, and their joined "ys:b" text is shown in goalValue. On confirm,
 * WeightUnitUtil.ST2KG converts that text. onCreate must call initView before initValue, because
 * initValue writes into the views held by mViewHolder. When opened from role creation, the
 * converted goal is returned under WEIGHT_GOAL; otherwise it is uploaded through
 * RoleLogic.updateRole, and the updated RoleInfo is returned once this activity's onSuccess runs.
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
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btlib.util.WeightUnitUtil;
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

public class STWeightGoalActivity extends CommonWhiteActivity implements TosAdapterView.OnItemSelectedListener, HttpsEngine.HttpsCallback {
	public static final String WEIGHT_GOAL = "WEIGHT_GOAL";
	private ViewHolder mViewHolder;
	private RoleLogic mRoleLogic;
	private RoleInfo mRoleInfo;
	/**
	 * Read from the KEY_FROM_ADD_ROLE extra. When true, confirm hands the goal back to the caller
	 * instead of uploading it.
	 */
	private boolean mFromAddRole;
	
	private int centerColer = Color.BLACK;
	/**
	 * ARGB int with alpha 100 and black RGB, used for the text of unselected wheel items.
	 */
	private int othersColor = 100 << 24;
	private WheelViewAdapter ysAdapter;
	private WheelViewStringTextAdapter bAdapter;
	private List<String> bData;
	/**
	 * Whole part from the first wheel; with bValue it forms the "ys:b" goal text.
	 */
	private int ysValue;
	private float bValue;

	private String currWeightUnit;//单位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_goal_st, getString(R.string.changeWeightGoal));
		initView();
		initValue();
	}

	private void initValue() {
		mRoleLogic = new RoleLogic(this);
		mRoleInfo = getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
		mFromAddRole = getIntent().getBooleanExtra("KEY_FROM_ADD_ROLE", false);
		// Index 0 and 1 are the lower and upper standard weights for the role's height. They are
		// shown both as the range text and as the report view's bottom labels.
		float standarWeightST[] = WeighDataParser.getWeightStandard(mRoleInfo.getHeight());

		currWeightUnit = StandardUtil.getWeightExchangeUnit(this);//单位
		String standarValue = StandardUtil.getWeightExchangeValue(this,standarWeightST[0],"",(byte)1) + currWeightUnit + " - "
							  + StandardUtil.getWeightExchangeValue(this,standarWeightST[1],"",(byte)1) + currWeightUnit;

		float weightGoal = mRoleInfo.getWeight_goal();
		WeightEntity entity = WeightDataDB.getInstance(this).findLastRoleDataByRoleId(mRoleInfo);
		// A stored goal of 0 means none is set, so the latest weight record is used. If there is
		// no record, or it is also 0, the goal becomes 60 when the role's sex equals the
		// R.string.man text and 50 otherwise.
		if(entity != null && weightGoal == 0){
			weightGoal = entity.getWeight();
		}

		if(weightGoal == 0){
			weightGoal = mRoleInfo.getSex().equals(getString(R.string.man))?60.0f : 50.0f;
		}

		mViewHolder.standarWeighttValue.setText(standarValue);

		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Colors 0, 1 and 3 of the WEIGHT set give three segments, one for each of the three top
		// labels, of which only the middle one has text.
		colors.add(WeighDataParser.StandardSet.WEIGHT.getColor()[0]);
		colors.add(WeighDataParser.StandardSet.WEIGHT.getColor()[1]);
		colors.add(WeighDataParser.StandardSet.WEIGHT.getColor()[3]);
		String[] topStrings ={"",getString(R.string.Haier_standard),""};
		//标准体重的上下限
		String[] bottomString = {StandardUtil.getWeightExchangeValue(this,standarWeightST[0],"",(byte)1)+ currWeightUnit,StandardUtil.getWeightExchangeValue(this,standarWeightST[1],"",(byte)1)+ currWeightUnit};
		mViewHolder.reportView.setColors(colors);
		mViewHolder.reportView.setBottomMiddleStr(bottomString);
		mViewHolder.reportView.setContent(null, topStrings, null, 0, -1);
		mViewHolder.goalUnit.setText(currWeightUnit);
		// The first text uses the unit-converted value, while later wheel moves write the raw
		// "ys:b" form.
		refreshGoalText(StandardUtil.getWeightExchangeValue(this,weightGoal,"",(byte)1));//st,kg
		initWheelView(weightGoal);
	}

	public void refreshGoalText(String data) {
		mViewHolder.goalValue.setText(data);
	}

	private void initWheelView(float value) {
		// The converted value must split on ':' into exactly two parts, e.g. "9:6.5" gives ysValue
		// 9 and bValue 6.5. Otherwise both fields keep their previous values, which are 0 on the
		// first call.
		String weight_st = WeightParser.onWeight(this,value,"",(byte)1);//默认st
		String data = weight_st;
		String[] splits = data.split(":");
		if (splits.length == 2) {
			ysValue = Integer.parseInt(splits[0]);
			bValue = Float.parseFloat(splits[1]);
		}

		// The selection index is ysValue itself, which holds only while this range starts at 0.
		ysAdapter = new WheelViewAdapter(this, 0, 31);
		ysAdapter.setGravity(Gravity.CENTER);
		mViewHolder.ysWheelView.setAdapter(ysAdapter);
		mViewHolder.ysWheelView.setSelection(ysValue);
		ysAdapter.setTextColor(ysValue, centerColer, othersColor);

		mViewHolder.ysWheelView.setBackgroundColor(Color.TRANSPARENT);
		mViewHolder.ysWheelView.setOnItemSelectedListener(this);

		bData = getBString();
		bAdapter = new WheelViewStringTextAdapter(this, bData);
		mViewHolder.bWheelview.setBackgroundColor(Color.TRANSPARENT);
		mViewHolder.bWheelview.setAdapter(bAdapter);
		// indexOf needs bValue's string to match an entry exactly. For example, 6.5 finds "6.5" at
		// index 65, while a value above 13.9 or with more decimals yields -1.
		mViewHolder.bWheelview.setSelection(bData.indexOf(bValue + ""));
		bAdapter.setTextColor(bData.indexOf(bValue + ""), centerColer, othersColor);
		mViewHolder.bWheelview.setOnItemSelectedListener(this);
	}
	
	public  List<String> getBString() {
		List<String> bList = new ArrayList<String>();
		// 140 entries, "0.0" through "13.9", at index whole*10 + tenth; for example, "6.5" sits at
		// 65.
		for(int i = 0 ;i<=13;i++){
			for(int j = 0;j<=9;j++){
				bList.add(i+"."+j);
			}
		}
		return bList;
	}
	
	private void initView() {
		mViewHolder = new ViewHolder();
		mViewHolder.standarWeighttValue = (TextView) findViewById(R.id.goal_stander_weight_value);
		mViewHolder.reportView = (CustomReportViewForGoalWegiht) findViewById(R.id.reportView);
		mViewHolder.goalValue = (CustomTextView) findViewById(R.id.goal_weight_ruler_value);
		mViewHolder.goalUnit = (TextView) findViewById(R.id.goal_weight_ruler_unit);
		mViewHolder.ysWheelView = (WheelView) findViewById(R.id.ysWheelView);
		mViewHolder.bWheelview = (WheelView) findViewById(R.id.bWheelview);
		mViewHolder.sure = findViewById(R.id.goal_sure);
		mViewHolder.sure.setOnClickListener(this);
	}

	@Override
	public void onOtherClick(View v) {
		if(v == mViewHolder.sure){
			// A selection of 0 and 0.0 is rejected as an empty goal.
			if (ysValue == 0 && bValue == 0) {
				showToast(R.string.mygoalweight_goalerr);
			}else {
				// The conversion reads the displayed text. If no wheel was moved, that is still
				// the initial unit-converted string.
				float goalWeight = WeightUnitUtil.ST2KG(mViewHolder.goalValue.getText().toString());

				if(mFromAddRole){
					Intent intent = new Intent();
					intent.putExtra(WEIGHT_GOAL,goalWeight);
					setResult(RESULT_OK,intent);
					finish();
				}else{
					upLoadRole("weight_goal", goalWeight + "");
				}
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
			// Caps the pair at 31:7.0. Moving to 31 while the fraction is 9.3 snaps bValue to 7,
			// whose string "7.0" is found at index 70.
			if (ysValue == 31 && bValue > 7) {
				bValue = 7;
				mViewHolder.bWheelview.setSelection(bData.indexOf(bValue + ""));
				bAdapter.setTextColor(bData.indexOf(bValue + ""), centerColer, othersColor);
			}
		}else{
			bAdapter.setTextColor(position, centerColer, othersColor);
			bAdapter.setGravity(Gravity.CENTER);
			// The fraction comes from parsing the wheel item's text back into a float.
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
			// This activity is the callback, so the result arrives in onSuccess or onFailure
			// below.
			mRoleLogic.updateRole(key, value, mRoleInfo, this);
		}
	}


	@Override
	public void onSuccess(Object obj) {
		// obj is the merged RoleInfo forwarded by RoleLogic's update callback.
		setResult(RESULT_OK,new Intent().putExtra(RoleInfo.ROLE_KEY, (RoleInfo)obj));
		finish();
	}

	@Override
	public void onFailure(String msg, int errorType) {
		// The screen stays open after a failure, so the user can confirm again.
		this.showToast(msg);
	}

	private class ViewHolder{
		private TextView standarWeighttValue;
		private CustomReportViewForGoalWegiht reportView;
		private CustomTextView goalValue;
		private TextView goalUnit;
		private WheelView ysWheelView;
		private WheelView bWheelview;
		private View sure;
	}
}
