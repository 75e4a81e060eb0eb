/*
 * Fills the BMI page. It reads the BMI from the record and finds its level against the fixed
 * boundaries in StandardSet.BMI, so unlike the fat page it uses no per-user range. The level picks
 * the color of the label border and text and the face image. The boundaries and colors go to the
 * report bar, whose ends are fixed labels. onCreateView binds the views and runs initValue, and
 * onDestroyView releases the bindings.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.view.CustomReportView;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 身体质量指数(牵涉高度)
 */

public class IndexFragmentBMI extends BaseIndexFragment {
    final static String TAG ="IndexFragmentBMI";

    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;

    @BindView(R.id.mLevelText)
    TextView mLevelText;

    @BindView(R.id.reportView)
    CustomReportView reportView;

    Unbinder unbinder;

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
        mTopIcon.setImageResource(R.mipmap.index_bmi);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        float mustValue = mWeightEntity.getBmi(); //当前BMI
        // These boundaries are used directly as the bar's top labels and level thresholds.
        float[] levelNums = WeighDataParser.StandardSet.BMI.getLevelNums();
        // Counts the boundaries at or below the value. For example, boundaries {18.5, 24} and a
        // BMI of 22 give level 1, and any value at or above the last boundary gives
        // levelNums.length.
        int level = 0;
        for (; level < levelNums.length; level++) {
            if (mustValue < levelNums[level]) {
                break;
            }
        }
        int colorSet = WeighDataParser.StandardSet.BMI.getColor()[level];
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(size, getResources().getColor(colorSet));
        mLevelText.setTextColor(getResources().getColor(colorSet));
        mLevelText.setBackground(drawable);
        // The BMI float is appended as is, without the one-decimal formatter used for the bar
        // labels.
        mLevelText.setText(getString(R.string.bmi) + mustValue);

        ArrayList colors = new ArrayList<>();
        for (int i=0; i<WeighDataParser.StandardSet.BMI.getColor().length; i++){
            colors.add(WeighDataParser.StandardSet.BMI.getColor()[i]);
        }

        //顶部文本显示
        String[] topStr = new String[levelNums.length];
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(1); //保留1位小数
        for (int i=0; i<topStr.length; i++){
            topStr[i] = numberInstance.format(levelNums[i])+"";
        }

        // Passed with the boundaries so the report view can label each band.
        int[] standard = WeighDataParser.StandardSet.BMI.getStandards();

        // The bar ends are the constants 13 and 32 rather than values from the standard set,
        // formatted like the top labels.
        long[] bottomNum = {13, 32};
        String[] bottomStr = new String[bottomNum.length];
        for (int i=0; i<bottomStr.length; i++){
            bottomStr[i] = numberInstance.format(bottomNum[i])+"";
        }

        reportView.setColors(colors);
        reportView.setContent(bottomStr, topStr, standard, levelNums, mustValue, mColorBiaoQingMap.get(colorSet));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; calling it again throws.
        unbinder.unbind();
    }

}
