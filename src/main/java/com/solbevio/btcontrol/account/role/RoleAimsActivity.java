/*
 * Lets the user set a starting weight and a goal weight on two ruler wheels, shown in the
 * configured weight unit next to a standard range derived from the role's height. The intent
 * carries a two-element Parcelable array holding the role and then a weight record, and initValue
 * fills the wheels and labels from it. onChanged keeps initV and aimsV in step with the wheels.
 * The confirm click converts both back to kilograms and sends them through RoleLogic.updateRole,
 * and a successful update calls ActivityUtil.finishAllActivity.
 */
package com.solbevio.btcontrol.account.role;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class RoleAimsActivity extends Activity implements RulerWheel.OnWheelScrollListener, View.OnClickListener, HttpsEngine.HttpsCallback {
    /**
     * Intent key for the array read in onCreate: index 0 is the RoleInfo and index 1 the
     * WeightEntity.
     */
    public static final String FLAG_INTENT = "RoleAimsActivity";
    private RoleInfo mRoleInfo;
    private RoleLogic mRoleLogic;
    /**
     * Weight record whose weight gives the starting value and picks the highlighted goal label.
     */
    private WeightEntity mRoleDataInfo;
    private ViewHolder mViewHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_aims);
        mViewHolder = new ViewHolder();
        mViewHolder.parent = (LinearLayout) findViewById(R.id.role_aims_parent);
        // Top padding equal to the status bar height keeps the content below the status bar.
        mViewHolder.parent.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        mViewHolder.initWheel = (RulerWheel) findViewById(R.id.role_init_weight_ruler);
        mViewHolder.initUnit = (CustomTextView)findViewById(R.id.role_init_unit);
        mViewHolder.initvalue = (CustomTextView)findViewById(R.id.role_init_value);
        mViewHolder.back = (ImageView) findViewById(R.id.role_aims_back);
        mViewHolder.sure = (CustomTextView) findViewById(R.id.role_aims_sure);
        mViewHolder.aimsValue = (CustomTextView) findViewById(R.id.role_aims_weight_ruler_value);
        mViewHolder.aimsUnit = (CustomTextView) findViewById(R.id.role_aims_weight_ruler_unit);
        mViewHolder.aimsWheel = (RulerWheel) findViewById(R.id.role_aims_weight_ruler);
        mViewHolder.standarWeighttValue = (CustomTextView) findViewById(R.id.role_aims_stander_weight_value);
        mViewHolder.standarUnit = (CustomTextView) findViewById(R.id.role_aims_stander_weight_unit);
        mViewHolder.loss = (CustomTextView) findViewById(R.id.role_aims_loss);
        mViewHolder.keep = (CustomTextView) findViewById(R.id.role_aims_keep);
        mViewHolder.gain = (CustomTextView) findViewById(R.id.role_aims_gain);
        mViewHolder.lossIndex = findViewById(R.id.role_aims_loss_index);
        mViewHolder.keepIndex = findViewById(R.id.role_aims_keep_index);
        mViewHolder.gainIndex = findViewById(R.id.role_aims_gain_index);

        mViewHolder.aimsWheel.setScrollingListener(this);
        mViewHolder.initWheel.setScrollingListener(this);
        mViewHolder.back.setOnClickListener(this);
        mViewHolder.sure.setOnClickListener(this);
        mViewHolder.loss.setOnClickListener(this);
        mViewHolder.keep.setOnClickListener(this);
        mViewHolder.gain.setOnClickListener(this);
        mRoleLogic = new RoleLogic(this);

        Parcelable[] infos = getIntent().getParcelableArrayExtra(FLAG_INTENT);
        // Without the array, initValue is skipped: the wheels keep their own defaults, initV and
        // aimsV stay 0, and mRoleInfo stays null.
        if (infos == null) {
            return;
        }
        mRoleInfo = (RoleInfo) infos[0];
        mRoleDataInfo = (WeightEntity) infos[1];
        initValue();
    }

    private void initValue() {
        // A fixed '.' separator makes labels read like 65.5 in every locale rather than using a
        // locale's decimal comma.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat2 = new DecimalFormat("##0.0",decimalFormatSymbols);
        String unit = StandardUtil.getWeightExchangeUnit(this);
        // Standard range in kilograms from the role height, with the low end at index 0 and the
        // high end at index 1.
        float[] standard = WeighDataParser.getWeightStandard(mRoleInfo.getHeight());
        String standardValue = decimalFormat2.format(standard[0]) + "-" + decimalFormat2.format(standard[1]);
        aimsV = mRoleInfo.getWeight_goal();
        // A stored goal of 0 counts as unset, so the goal starts at the low end of the standard
        // range.
        aimsV = aimsV == 0 ? standard[0] : aimsV;
        initV = mRoleDataInfo.getWeight();
        // Wheel maximum for each unit: 200 for kilograms, 400 for jin and 450 for pounds. Jin
        // values are kilograms times 2, so 60 kg shows as 120.0.
        int maxWeight = 200;
        int mode = Config.getInstance(this).getIntWeightUnit();
        // 1402: jin, 1401: pound
        if (mode == 1402) {
            maxWeight = 400;
            aimsV = aimsV*2;
            initV = initV*2;
            standardValue = decimalFormat2.format(standard[0] * 2) + "-" + decimalFormat2.format(standard[1] * 2);
        } else if (mode == 1401) {
            maxWeight = 450;
            aimsV = StandardUtil.getExchangeWeight(aimsV, "KG", "LB");
            initV = StandardUtil.getExchangeWeight(initV, "KG", "LB");
            standardValue = decimalFormat2.format(StandardUtil.getExchangeWeight(standard[0], "KG", "LB")) +
                    "-" + decimalFormat2.format(StandardUtil.getExchangeWeight(standard[1], "KG", "LB"));
        }

        mViewHolder.standarWeighttValue.setText(standardValue);
        mViewHolder.standarUnit.setText(unit);

        mViewHolder.aimsUnit.setText(unit);
        mViewHolder.aimsWheel.setValue(Math.round(aimsV), maxWeight);
        mViewHolder.aimsValue.setText("" + decimalFormat2.format(aimsV));

        mViewHolder.initUnit.setText(unit);
        mViewHolder.initWheel.setValue(Math.round(initV), maxWeight);
        mViewHolder.initvalue.setText("" + decimalFormat2.format(initV));

        // Compares the raw kilogram weight with the kilogram range, so the choice does not depend
        // on the display unit. Below the range selects gain, above it selects loss, and inside it
        // selects keep; performClick routes through onClick to set the highlight.
        if (mRoleDataInfo.getWeight() < standard[0]) {
            mViewHolder.gain.performClick();
        } else if (mRoleDataInfo.getWeight() > standard[1]) {
            mViewHolder.loss.performClick();
        } else {
            mViewHolder.keep.performClick();
        }

    }

    /**
     * Current starting and goal values in the display unit, not kilograms; initValue and onChanged
     * write them, and the confirm click reads them.
     */
    private float initV, aimsV;

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }


    @Override
    public void onClick(View v) {
        if (v == mViewHolder.sure) {
            // The ruler values are in the display unit and are converted to kg copies before
            // sending.
            float aimsKg = aimsV;
            float initKg = initV;
            int mode = Config.getInstance(this).getIntWeightUnit();
            if (mode == 1402) {
                aimsKg = WeightUnitUtil.JIN2KG(aimsV);
                initKg = WeightUnitUtil.JIN2KG(initV);
            } else if (mode == 1401){
                aimsKg = WeightUnitUtil.LB2KG(aimsV);
                initKg = WeightUnitUtil.LB2KG(initV);
            }
            // The kilogram values go under the keys weight_goal and weight_init, and the reply
            // comes back to onSuccess or onFailure.
            Map<String, Object> map = new HashMap<>();
            map.put("weight_goal", aimsKg);
            map.put("weight_init", initKg);
            mRoleLogic.updateRole(map, mRoleInfo, this);
        } else if (v == mViewHolder.back) {
            // Back calls ActivityUtil.finishAllActivity and then finishes this activity without
            // sending any update.
            ActivityUtil.getInstance().finishAllActivity();
            finish();
        } else if (v == mViewHolder.loss) {
            // The loss, keep and gain branches only change which label is enlarged and which
            // marker is visible; the choice is not part of the map sent on confirm.
            mViewHolder.keep.scaleSmaller();
            mViewHolder.gain.scaleSmaller();
            mViewHolder.loss.scaleLarger();

            mViewHolder.gainIndex.setVisibility(View.INVISIBLE);
            mViewHolder.keepIndex.setVisibility(View.INVISIBLE);
            mViewHolder.lossIndex.setVisibility(View.VISIBLE);
        } else if (v == mViewHolder.keep) {
            mViewHolder.keep.scaleLarger();
            mViewHolder.gain.scaleSmaller();
            mViewHolder.loss.scaleSmaller();


            mViewHolder.gainIndex.setVisibility(View.INVISIBLE);
            mViewHolder.keepIndex.setVisibility(View.VISIBLE);
            mViewHolder.lossIndex.setVisibility(View.INVISIBLE);
        } else if (v == mViewHolder.gain) {
            mViewHolder.keep.scaleSmaller();
            mViewHolder.gain.scaleLarger();
            mViewHolder.loss.scaleSmaller();

            mViewHolder.gainIndex.setVisibility(View.VISIBLE);
            mViewHolder.keepIndex.setVisibility(View.INVISIBLE);
            mViewHolder.lossIndex.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // Wheel values are read as tenths, so newValue 655 gives 65.5 in the display unit. The
        // label uses String.valueOf rather than the one-decimal format used in initValue.
        if (wheel == mViewHolder.initWheel) {
            initV = newValue / 10f;
            mViewHolder.initvalue.setText(String.valueOf(initV));
        } else if (wheel == mViewHolder.aimsWheel) {
            aimsV = newValue / 10f;
            mViewHolder.aimsValue.setText(String.valueOf(aimsV));
        }

    }

    @Override
    public void onSuccess(Object obj) {
        // Calls ActivityUtil.finishAllActivity and then finishes this activity.
        ActivityUtil.getInstance().finishAllActivity();
        finish();
    }


    @Override
    public void onFailure(String msg, int tag) {

    }

    /**
     * View references looked up once in onCreate.
     */
    private class ViewHolder {
        CustomTextView sure;
        LinearLayout parent;
        ImageView back;

        RulerWheel initWheel;
        CustomTextView initvalue;
        CustomTextView initUnit;

        CustomTextView aimsValue;
        CustomTextView aimsUnit;
        RulerWheel aimsWheel;

        CustomTextView standarWeighttValue;
        CustomTextView standarUnit;

        CustomTextView loss;
        CustomTextView keep;
        CustomTextView gain;

        View lossIndex;
        View keepIndex;
        View gainIndex;
    }
}
