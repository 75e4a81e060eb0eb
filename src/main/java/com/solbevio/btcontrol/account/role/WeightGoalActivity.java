package com.solbevio.btcontrol.account.role;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomReportViewForGoalWegiht;
import com.solbevio.code.view.activity.CommonWhiteActivity;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

/**
 * Goal weight on a ruler in kg, jin or lb (STWeightGoalActivity does stone), next to the standard
 * range for the role's height. Opened while adding a role ("KEY_FROM_ADD_ROLE") it hands the goal
 * in kg back under WEIGHT_GOAL; otherwise it saves it on the role and returns the role.
 */
public class WeightGoalActivity extends CommonWhiteActivity implements RulerWheel.OnWheelScrollListener, HttpsEngine.HttpsCallback {
    public static final String WEIGHT_GOAL = "WEIGHT_GOAL";
    private ViewHolder mViewHolder;
    private RoleLogic mRoleLogic;
    private RoleInfo mRoleInfo;
    private boolean mFromAddRole;
    private String currWeightUnit;//单位
    /**
     * The value under the ruler's mark, in the display unit.
     */
    private float mValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_goal, getString(R.string.changeWeightGoal));
        initView();
        initValue();
    }

    private void initValue() {
        mRoleLogic = new RoleLogic(this);
        mRoleInfo = getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
        mFromAddRole = getIntent().getBooleanExtra("KEY_FROM_ADD_ROLE", false);
        // Index 0 is the lower and index 1 the upper standard weight for the role's height.
        float standarWeight[] = WeighDataParser.getWeightStandard(mRoleInfo.getHeight());
        currWeightUnit = StandardUtil.getWeightExchangeUnit(this);
        String low = StandardUtil.getWeightExchangeValue(this, standarWeight[0], "", (byte) 1) + currWeightUnit;
        String high = StandardUtil.getWeightExchangeValue(this, standarWeight[1], "", (byte) 1) + currWeightUnit;
        mViewHolder.standarWeighttValue.setText(low + " - " + high);

        // The stored goal, else the last measured weight, else 60 for men and 50 otherwise. A
        // stored 0 counts as unset.
        float weightGoal = mRoleInfo.getWeight_goal();
        WeightEntity entity = WeightDataDB.getInstance(this).findLastRoleDataByRoleId(mRoleInfo);
        if (entity != null && weightGoal == 0) {
            weightGoal = entity.getWeight();
        }
        if (weightGoal == 0) {
            weightGoal = mRoleInfo.getSex().equals(getString(R.string.man)) ? 60.0f : 50.0f;
        }

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(WeighDataParser.StandardSet.WEIGHT.getColor()[0]);
        colors.add(WeighDataParser.StandardSet.WEIGHT.getColor()[1]);
        colors.add(WeighDataParser.StandardSet.WEIGHT.getColor()[3]);
        String[] topStrings = {"", getString(R.string.Haier_standard), ""};
        mViewHolder.reportView.setColors(colors);
        mViewHolder.reportView.setBottomMiddleStr(new String[]{low, high});
        mViewHolder.reportView.setContent(null, topStrings, null, 0, -1);

        mViewHolder.goalUnit.setText(currWeightUnit);
        // The ruler runs to 200 kg in the display unit.
        mValue = StandardUtil.getWeightExchangeValue(this, weightGoal);
        mViewHolder.ruler.setValue(mValue, StandardUtil.getWeightExchangeValue(this, 200.0f));
        mViewHolder.goalValue.setText(String.valueOf(mValue));
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.standarWeighttValue = (TextView) findViewById(R.id.goal_stander_weight_value);
        mViewHolder.reportView = (CustomReportViewForGoalWegiht) findViewById(R.id.reportView);
        mViewHolder.goalValue = (CustomTextView) findViewById(R.id.goal_weight_ruler_value);
        mViewHolder.goalUnit = (TextView) findViewById(R.id.goal_weight_ruler_unit);
        mViewHolder.ruler = (RulerWheel) findViewById(R.id.goal_weight_ruler);
        mViewHolder.sure = findViewById(R.id.goal_sure);
        mViewHolder.ruler.setScrollingListener(this);
        mViewHolder.sure.setOnClickListener(this);
    }

    @Override
    public void onOtherClick(View v) {
        if (v == mViewHolder.sure) {
            // 0 is rejected as a goal.
            if (mValue == 0) {
                showToast(R.string.mygoalweight_goalerr);
                return;
            }
            float goalWeight = toKg(this, mValue);
            // When opened while adding a role, the goal goes back to the caller under WEIGHT_GOAL
            // and no server call is made.
            if (mFromAddRole) {
                Intent intent = new Intent();
                intent.putExtra(WEIGHT_GOAL, goalWeight);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                mRoleLogic.updateRole("weight_goal", goalWeight + "", mRoleInfo, this);
            }
        }
    }

    /**
     * A value in the display unit (kg, lb or jin) in kg.
     */
    static float toKg(Context context, float value) {
        int mode = Config.getInstance(context).getIntWeightUnit();
        // 1402: jin, 1401: pound
        if (mode == 1402) {
            return WeightUnitUtil.JIN2KG(value);
        } else if (mode == 1401) {
            return WeightUnitUtil.LB2KG(value);
        }
        return value;
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // The ruler counts in tenths, so 605 is 60.5.
        mValue = newValue / 10f;
        mViewHolder.goalValue.setText(String.valueOf(mValue));
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {
    }

    @Override
    public void onSuccess(Object obj) {
        // obj is the RoleInfo that RoleUpdateCallback passes on after merging and saving it.
        setResult(RESULT_OK, new Intent().putExtra(RoleInfo.ROLE_KEY, (RoleInfo) obj));
        finish();
    }

    @Override
    public void onFailure(String msg, int errorType) {
        this.showToast(msg);
    }

    private class ViewHolder {
        private TextView standarWeighttValue;
        private CustomReportViewForGoalWegiht reportView;
        private CustomTextView goalValue;
        private TextView goalUnit;
        private RulerWheel ruler;
        private View sure;
    }
}
