/*
 * Shows the muscle report page. It takes the measured muscle percentage and picks a band color
 * from a range that depends only on sex. The level text shows both the percentage and a derived
 * muscle weight in the current unit. Thresholds, integer labels and colors are then handed to the
 * report view. The unit is read in onCreateView before initValue needs it, and the bindings are
 * released in onDestroyView.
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

public class IndexFragmentMuscle extends BaseIndexFragment {

    static final String TAG = IndexFragmentMuscle.class.getSimpleName();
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
        mTopIcon.setImageResource(R.mipmap.index_muscle);
        //设置边框
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        //结果
        float muscleDoubleValue = mWeightEntity.getMuscle();
        //获取肌肉标准值范围
        RoleInfo currentRoleInfo = Account.getInstance(getContext()).getRoleInfo();
        String sex = WeighDataParser.getCalSex(currentRoleInfo, mWeightEntity);
        // The first and last entries are the scale ends and the inner entries are band thresholds.
        // At least two entries are required, or the trimmed array size below becomes negative.
        float[] muscleStandard = WeighDataParser.getMuscleStandardRange(sex);
        for (int i = 0; i < muscleStandard.length; i++) {
            Log.i("TAG", "++muscleStandard+++" + muscleStandard[i]);
        }
        //画报告边框数字
        float[] mos = new float[muscleStandard.length - 2];
        for (int i = 1, j = 0; i < muscleStandard.length - 1; i++, j++) {
            mos[j] = muscleStandard[i];
        }
        //等级为结果所在区间的序号
        int colorLevel = 0;
        // With thresholds {30, 40}, 29.5 gives level 0, 35 gives level 1, and 40 gives level 2
        // because an equal value moves up. The level can reach mos.length, so the MUSCLE color
        // array needs one more entry than there are thresholds.
        for (int i = 0; i < mos.length; i++) {
            if (muscleDoubleValue < mos[i]) {
                break;
            }
            colorLevel++;
        }
        int color = WeighDataParser.StandardSet.MUSCLE.getColor()[colorLevel];
        //设置边框颜色
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(width, getResources().getColor(color));
        //结果2 肌肉量
        float muscleTwo = muscleDoubleValue * mWeightEntity.getWeight() / 100.0f;
        String stringTwo = StandardUtil.getWeightExchangeValueforVer2(getContext(), muscleTwo, "", (byte) 1);
        //设置level背景颜色
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(bg);
        //设置结果值
        mLevelText.setText(getString(R.string.ReportIndexName_muscle) + "：" + muscleDoubleValue
                + "%，"
                + getString(R.string.ReportIndexName_muscleweight) + "：" + stringTwo + currentWeightUnit);
        //标准范围的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.MUSCLE.getColor().length; i++) {
            colors.add(WeighDataParser.StandardSet.MUSCLE.getColor()[i]);
        }

        //分级刻度文字
        String[] muscles = new String[mos.length];
        for (int i = 0; i < mos.length; i++) {
            // Casting truncates, so a threshold of 32.7 is labelled "32" while the band boundary
            // stays at 32.7.
            muscles[i] = (int) mos[i] + "";
        }
        int[] emoT = WeighDataParser.StandardSet.MUSCLE.getStandards();
        String[] beginningEnd = new String[2];
        // The end labels are truncated to integers in the same way.
        beginningEnd[0] = (int) muscleStandard[0] + "";
        beginningEnd[1] = (int) muscleStandard[muscleStandard.length - 1] + "";

        reportView.setColors(colors);
        // The chosen color resource id also selects the mColorBiaoQingMap entry passed with the
        // percentage.
        reportView.setContent(beginningEnd, muscles, emoT, mos, muscleDoubleValue, mColorBiaoQingMap.get(color));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
