/*
 * Shows the metabolism report page. It builds a standard range from sex, age, height and the
 * measured weight, then picks a band color for the measured metabolism value. The value and its
 * unit string go into the level text, and the range, labels and colors go to the report view. Sex,
 * age and height come from the current Account's role information together with the weight record,
 * through WeighDataParser helpers. Bindings are made in onCreateView and released in
 * onDestroyView.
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
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CustomReportView;

import java.util.ArrayList;

public class IndexFragmentMetabolism extends BaseIndexFragment {
    static final String TAG = IndexFragmentMetabolism.class.getSimpleName();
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

    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;
    @BindView(R.id.mLevelText)
    TextView mLevelText;
    @BindView(R.id.reportView)
    CustomReportView reportView;

    private void initValue() {
        //图标
        mTopIcon.setImageResource(R.mipmap.index_metabolism);
        //设置边框
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        //结果
        float metabolismDoubleValue = mWeightEntity.getMetabolism();
        //根据身高体重性别年龄计算出标准范围
        RoleInfo currentRoleInfo = Account.getInstance(getContext()).getRoleInfo();
        String gender = WeighDataParser.getCalSex(currentRoleInfo, mWeightEntity);
        int age = WeighDataParser.getCalAge(currentRoleInfo, mWeightEntity);
        int height = WeighDataParser.getCalHeight(currentRoleInfo, mWeightEntity);
        float weight = mWeightEntity.getWeight();
        // The first and last entries are the scale ends and the entries between them are band
        // thresholds. Fewer than two entries would make the size of the trimmed array below
        // negative.
        float[] metabolismStandard = WeighDataParser.getNewMetabolismStandardRange(gender, age, height, weight);
        for (int i = 0; i < metabolismStandard.length; i++) {
            Log.i("TAG", "++metabolismStandard+++" + metabolismStandard[i]);
        }
        //画报告边框数字
        float[] metabolism = new float[metabolismStandard.length - 2];
        // Copies only the inner entries. For example, the range {1000, 1300, 1600, 2000} gives the
        // thresholds {1300, 1600}.
        for (int i = 1, j = 0; i < metabolismStandard.length - 1; i++, j++) {
            metabolism[j] = metabolismStandard[i];
        }
        //等级为结果所在区间的序号
        int colorLevel = 0;
        // With thresholds {1300, 1600}, 1250 stays at level 0, 1450 gives level 1, and 1600 gives
        // level 2 because an equal value moves up. The level runs from 0 to metabolism.length, so
        // the METABOLISM color array needs one more entry than there are thresholds.
        for (int i = 0; i < metabolism.length; i++) {
            if (metabolismDoubleValue < metabolism[i]) {
                break;
            }
            colorLevel++;
        }
        int color = WeighDataParser.StandardSet.METABOLISM.getColor()[colorLevel];
        //设置边框颜色
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(width, getResources().getColor(color));
        //设置level背景颜色
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(bg);
        //设置结果值
        mLevelText.setText(getString(R.string.metabolism) + "："
                + metabolismDoubleValue + getString(R.string.HaierReport_unit_car));
        //标准范围的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.METABOLISM.getColor().length; i++) {
            colors.add(WeighDataParser.StandardSet.METABOLISM.getColor()[i]);
        }

        //分级刻度文字
        String[] metabolismEmo = new String[metabolism.length];
        for (int i = 0; i < metabolism.length; i++) {
            // Inner labels go through DecimalFormatUtils.getOne, while the end labels below use
            // plain float concatenation. The two kinds of label can therefore be formatted
            // differently; an end value of 1000f prints as "1000.0".
            metabolismEmo[i] = DecimalFormatUtils.getOne(metabolism[i]);
        }

        int[] emoT = WeighDataParser.StandardSet.METABOLISM.getStandards();
        String[] beginningEnd = new String[2];
        beginningEnd[0] = metabolismStandard[0] + "";
        beginningEnd[1] = metabolismStandard[metabolismStandard.length - 1] + "";
        Log.i("TAG", "+++ beginningEnd[0]+++" + beginningEnd[0] + "+beginningEnd[1]++" + beginningEnd[1]);
        reportView.setColors(colors);
        // The chosen color resource id also selects the mColorBiaoQingMap entry that is passed
        // with the value.
        reportView.setContent(beginningEnd, metabolismEmo, emoT, metabolism, metabolismDoubleValue, mColorBiaoQingMap.get(color));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
