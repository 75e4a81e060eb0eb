/*
 * Shows a body-water reading as a colored level label and a segmented scale. onCreateView binds
 * the three views and reads the weight unit before initValue, which needs both, plus the inherited
 * mWeightEntity. initValue takes a standard range for the user's sex and age and strips its ends
 * to get thresholds. It then finds the segment that holds the water percentage and uses that
 * segment's color for the label border, the label text and the scale marker.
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

import java.text.NumberFormat;
import java.util.ArrayList;

public class IndexFragmentWater extends BaseIndexFragment {
    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;
    @BindView(R.id.mLevelText)
    TextView mLevelText;
    @BindView(R.id.reportView)
    CustomReportView reportView;
    Unbinder unbinder;

    static final String TAG = "IndexFragmentWater";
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
        mTopIcon.setImageResource(R.mipmap.index_water);
        // One density-independent pixel, turned into whole screen pixels, for the label's outline
        // stroke.
        int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1,
                getResources().getDisplayMetrics());
        //初始化数据
        float value = mWeightEntity.getWater();
        RoleInfo roleInfo = Account.getInstance(getContext()).getRoleInfo();
        // Sex and age come from WeighDataParser, using both the account's role and the
        // measurement. The array holds the scale's lower end, then the thresholds, then the upper
        // end. It needs at least two entries, or the copy below gets a negative size.
        float[] waterNums = WeighDataParser.getWaterStandardRange(WeighDataParser.getCalSex(roleInfo, mWeightEntity), WeighDataParser.getCalAge(roleInfo, mWeightEntity));
        for (int i = 0; i < waterNums.length; i++) {
            Log.i("TAG", "++waterStandard+++" + waterNums[i]);
        }
        float[] waterStandard = new float[waterNums.length - 2];
        int count = 0;
        // Copies only the inner entries: for {a, b, c, d}, waterStandard becomes {b, c}.
        for (int i = 1; i < waterNums.length - 1; i++) {
            waterStandard[count] = waterNums[i];
            count++;
        }
        int index = 0;
        // index counts the thresholds the value reaches, from 0 up to waterStandard.length. With
        // thresholds {45, 60}, a value of 50 stops at 60 and gives 1, and a value of 60 gives 2.
        // The WATER color array therefore needs one more entry than there are thresholds.
        for (int i = 0; i < waterStandard.length; i++) {
            if (value < waterStandard[i]) {
                break;
            } else {
                index++;
            }
        }
        int textColor = WeighDataParser.StandardSet.WATER.getColor()[index];
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(borderWidth, this.getResources().getColor(textColor));

        // Water mass from the percentage: a weight of 70 at 55% gives 38.5, which is then
        // formatted in the chosen unit for the label.
        float weight = mWeightEntity.getWeight() * value / 100f;
        String str = StandardUtil.getWeightExchangeValueforVer2(getContext(),
                weight, "", (byte) 1);
        mLevelText.setTextColor(this.getResources().getColor(textColor));
        mLevelText.setBackground(drawable);

        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.WATER.getColor().length; i++) {
            colors.add(WeighDataParser.StandardSet.WATER.getColor()[i]);
        }
        String[] levelTexts = new String[waterStandard.length];
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        for (int i = 0; i < waterStandard.length; i++) {
            levelTexts[i] = "" + numberFormat.format(waterStandard[i]);
        }
        int[] imgResIds = WeighDataParser.StandardSet.WATER.getStandards();
        String[] values = new String[]{"" + numberFormat.format(waterNums[0]), "" + numberFormat.format(waterNums[waterNums.length - 1])};

        reportView.setColors(colors);
        // A zero or negative reading is shown as dashes, and -1 is passed to the scale in place of
        // the color's entry from mColorBiaoQingMap.
        if (value <= 0) {
            mLevelText.setText(getString(R.string.detailWater) + ": - - " + getString(R.string.detailWaterPercent) + ": - -");
            reportView.setContent(values, levelTexts, imgResIds, waterStandard, value, -1);
        } else {
            mLevelText.setText(getString(R.string.detailWater) + "：" + value + "%，"
                    + getString(R.string.detailWaterPercent) + "：" + str + currentWeightUnit);
            reportView.setContent(values, levelTexts, imgResIds, waterStandard, value, mColorBiaoQingMap.get(textColor));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
