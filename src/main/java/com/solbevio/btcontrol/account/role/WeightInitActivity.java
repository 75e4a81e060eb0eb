package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeightSetActivityUtils;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.CommonWhiteActivity;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

/**
 * The goal screen's ruler used for the starting weight (STWeightInitActivity does stone); the
 * standard range and report view are hidden. The value is saved on the role. For the main role,
 * or when a "type" extra is given, the goal screen follows; otherwise the role is returned.
 */
public class WeightInitActivity extends CommonWhiteActivity implements RulerWheel.OnWheelScrollListener, HttpsEngine.HttpsCallback {
    public static final String WEIGHT_GOAL = "WEIGHT_GOAL";
    private ViewHolder mViewHolder;
    private RoleLogic mRoleLogic;
    private RoleInfo mRoleInfo;
    private boolean hasNext;
    /**
     * The value under the ruler's mark, in the display unit.
     */
    private float mValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_goal, getString(R.string.changeWeightInit));
        initView();
        initValue();
    }

    private void initValue() {
        mRoleLogic = new RoleLogic(this);
        mRoleInfo = getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
        hasNext = Account.getInstance(this).isMainRole(mRoleInfo) || getIntent().getStringExtra("type") != null;
        // The stored initial weight, else the last measured weight; 0 counts as unset and may stay
        // 0, which confirming refuses.
        float weightInit = mRoleInfo.getWeight_init();
        WeightEntity entity = WeightDataDB.getInstance(this).findLastRoleDataByRoleId(mRoleInfo);
        if (entity != null && weightInit == 0) {
            weightInit = entity.getWeight();
        }

        mViewHolder.goalUnit.setText(StandardUtil.getWeightExchangeUnit(this));
        mValue = StandardUtil.getWeightExchangeValue(this, weightInit);
        mViewHolder.ruler.setValue(mValue, StandardUtil.getWeightExchangeValue(this, 200.0f));
        mViewHolder.goalValue.setText(String.valueOf(mValue));
        mViewHolder.tipTitle.setText(R.string.aboutInittitle);
        mViewHolder.sure.setText(hasNext ? R.string.down : R.string.sure);
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.tipTitle = (TextView) findViewById(R.id.tipTitle);
        mViewHolder.goalValue = (CustomTextView) findViewById(R.id.goal_weight_ruler_value);
        mViewHolder.goalUnit = (TextView) findViewById(R.id.goal_weight_ruler_unit);
        mViewHolder.ruler = (RulerWheel) findViewById(R.id.goal_weight_ruler);
        mViewHolder.sure = (TextView) findViewById(R.id.goal_sure);
        findViewById(R.id.goal_stander_weight_value).setVisibility(View.GONE);
        findViewById(R.id.reportView).setVisibility(View.GONE);
        mViewHolder.ruler.setScrollingListener(this);
        mViewHolder.sure.setOnClickListener(this);
    }

    @Override
    public void onOtherClick(View v) {
        if (v == mViewHolder.sure) {
            if (mValue == 0) {
                showToast(R.string.mygoalweight_goalerr);
            } else {
                mRoleLogic.updateRole("weight_init", WeightGoalActivity.toKg(this, mValue) + "", mRoleInfo, this);
            }
        }
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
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
        if (hasNext) {
            // mRoleInfo was updated in place by RoleUpdateCallback, so the goal screen gets the new
            // initial weight. This screen closes without a result.
            WeightSetActivityUtils.startGoalWeightFromActivity(this, mRoleInfo, 0, false);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RoleInfo.ROLE_KEY, (RoleInfo) obj));
        }
        finish();
    }

    @Override
    public void onFailure(String msg, int errorType) {
        this.showToast(msg);
    }

    private class ViewHolder {
        private TextView tipTitle;
        private CustomTextView goalValue;
        private TextView goalUnit;
        private RulerWheel ruler;
        private TextView sure;
    }
}
