/*
 * Shows a report page for the value of csAlgoBuilder.getOD(), rounded by
 * DecimalFormatUtils.getOneFloat. It picks a band color from fixed CORPULENT thresholds, shows the
 * value with a percent sign in the level text, and passes the thresholds, labels and colors to the
 * report view. Unlike the bone, metabolism and muscle pages, it reads no role information or
 * weight unit, and its scale ends are constants. Bindings made in onCreateView are released in
 * onDestroyView.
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
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.view.CustomReportView;

import java.util.ArrayList;

public class IndexFragmentCorpulent extends BaseIndexFragment {
    static final String TAG = IndexFragmentCorpulent.class.getSimpleName();
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_normal, container, false);
        unbinder = ButterKnife.bind(this, view);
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
        mTopIcon.setImageResource(R.mipmap.index_corpulent);
        //设置边框
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        //结果
        float corpulentDoubleValue = DecimalFormatUtils.getOneFloat(csAlgoBuilder.getOD());
        //画报告边框数字
        float[] corps = WeighDataParser.StandardSet.CORPULENT.getLevelNums();
        //等级为结果所在区间的序号
        int colorLevel = 0;
        // The thresholds are used as they are, with no end entries trimmed. The level counts how
        // many thresholds the value reaches, so a value equal to a threshold falls in the higher
        // band. The level can equal corps.length, so the color array needs one entry more than
        // there are thresholds.
        for (int i = 0; i < corps.length; i++) {
            if (corpulentDoubleValue < corps[i]) {
                break;
            }
            colorLevel++;
        }
        int color = WeighDataParser.StandardSet.CORPULENT.getColor()[colorLevel];
        //设置边框颜色
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(width, getResources().getColor(color));
        //设置level背景颜色
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(bg);
        //设置结果值
        mLevelText.setText(getString(R.string.ReportIndexName_corpulent) + "：" + corpulentDoubleValue + "%");
        //标准范围的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.CORPULENT.getColor().length; i++) {
            colors.add(WeighDataParser.StandardSet.CORPULENT.getColor()[i]);
        }

        //分级刻度文字
        String[] corpulents = new String[corps.length];
        for (int i = 0; i < corps.length; i++) {
            // Labels come from float concatenation, so a threshold of 10f is shown as "10.0" and
            // 18.5f as "18.5".
            corpulents[i] = corps[i] + "";
        }
        int[] emoT = WeighDataParser.StandardSet.CORPULENT.getStandards();
        String[] beginningEnd = new String[2];
        // The scale ends are fixed at -30.0 and 80.0, whatever the thresholds are.
        beginningEnd[0] = "-30.0";
        beginningEnd[1] = "80.0";

        reportView.setColors(colors);
        // The chosen color resource id also selects the mColorBiaoQingMap entry that goes with the
        // value.
        reportView.setContent(beginningEnd, corpulents, emoT, corps, corpulentDoubleValue, mColorBiaoQingMap.get(color));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
