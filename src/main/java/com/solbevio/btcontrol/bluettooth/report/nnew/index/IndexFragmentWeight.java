/*
 * Shows a body-weight reading as a colored level label and a segmented scale. onCreateView binds
 * the views and reads the weight unit before initValue, which uses both, plus the inherited
 * mWeightEntity. Weight thresholds are derived from BMI level numbers and the user's height. The
 * segment that holds the reading picks a color from the WEIGHT set, and the thresholds are
 * converted into the display unit for the labels. onDestroyView releases the bindings.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CustomReportView;

import java.util.ArrayList;

public class IndexFragmentWeight extends BaseIndexFragment {
    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;
    @BindView(R.id.mLevelText)
    TextView mLevelText;
    @BindView(R.id.reportView)
    CustomReportView reportView;
    Unbinder unbinder;
    static final String TAG = "IndexFragmentWeight";
    private String currentWeightUnit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_normal, container, false);
        unbinder = ButterKnife.bind(this, view);
        currentWeightUnit = StandardUtil.getWeightExchangeUnit(getContext());
        initValue();
        return view;
    }

    private void initValue() {
        mTopIcon.setImageResource(R.mipmap.index_weight);
        int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1,
                getResources().getDisplayMetrics());
        //初始化数据
        float value = mWeightEntity.getWeight();
        RoleInfo roleInfo = Account.getInstance(getContext()).getRoleInfo();
        //根据BMI标准计算的体重区间
        float[] weightStandard = new float[WeighDataParser.StandardSet.BMI.getLevelNums().length];
        float[] weightItem = WeighDataParser.StandardSet.BMI.getLevelNums();
        for (int i = 0; i < weightItem.length; i++) {
            Log.i("TAG", "++weightItem+" + weightItem[i]);
        }

        // The division by 10000 after squaring fits a height in centimeters. For example, BMI 18.5
        // at 170 gives 18.5 × 170 × 170 / 10000 ≈ 53.47.
        int height = WeighDataParser.getCalHeight(roleInfo, mWeightEntity);
        for (int i = 0; i < weightStandard.length; i++) {
            weightStandard[i] = weightItem[i] * height * height / 10000f;
        }


        int index = 0;
        // index is the number of thresholds at or below the reading, from 0 up to
        // weightStandard.length. So the WEIGHT color array must have one more entry than the BMI
        // level list.
        for (int i = 0; i < weightStandard.length; i++) {
            if (value < weightStandard[i]) {
                break;
            } else {
                index++;
            }
        }


        int textColor = WeighDataParser.StandardSet.WEIGHT.getColor()[index];

        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(borderWidth, this.getResources().getColor(textColor));

        mLevelText.setTextColor(this.getResources().getColor(textColor));
        mLevelText.setBackground(drawable);
        // The label shows the measurement's own display weight in the current unit, not the
        // BMI-derived values.
        mLevelText.setText(getString(R.string.weight) + "：" + mWeightEntity.getDisplayWeight(getContext(), currentWeightUnit) + currentWeightUnit);

        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.WEIGHT.getColor().length; i++) {
            colors.add(WeighDataParser.StandardSet.WEIGHT.getColor()[i]);
        }
        String[] levelTexts = new String[weightStandard.length];
        for (int i = 0; i < weightStandard.length; i++) {
            // Each threshold goes through the unit conversion, so the scale labels match the unit
            // shown in mLevelText.
            levelTexts[i] = StandardUtil.getWeightExchangeValueforVer2(getContext(), weightStandard[i], "", (byte) 5);
        }
        int[] imgResIds = WeighDataParser.StandardSet.WEIGHT.getStandards();
        // The scale ends are the lowest and highest derived thresholds, written through the same
        // unit conversion used for levelTexts.
        String[] values = new String[]{levelTexts[0], levelTexts[levelTexts.length - 1]};

        reportView.setColors(colors);
        // Unlike the water view, there is no branch for a zero reading here; the color's entry
        // from mColorBiaoQingMap is always passed.
        reportView.setContent(values, levelTexts, imgResIds, weightStandard, value, mColorBiaoQingMap.get(textColor));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView; a second unbind call on the same binding
        // throws IllegalStateException.
        unbinder.unbind();
    }
}
