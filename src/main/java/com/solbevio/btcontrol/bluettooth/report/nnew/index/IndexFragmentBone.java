/*
 * Shows the bone-mass report page. It inflates the shared index layout and binds its three views,
 * then initValue takes the measured bone value and looks up a standard range that depends on sex
 * and age. From that range it picks a band color and passes the range, labels and colors to the
 * report view. The weight unit is read in onCreateView before initValue runs, because initValue
 * appends it to the result text. The bindings made in onCreateView are released in onDestroyView,
 * so the view fields can only be used between those two calls.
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

public class IndexFragmentBone extends BaseIndexFragment {

    static final String TAG = IndexFragmentBone.class.getSimpleName();
    Unbinder unbinder;
    /**
     * Unit label for the current weight setting. It is set in onCreateView before initValue uses
     * it, and it is added only to the result text, not to the scale labels.
     */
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
        mTopIcon.setImageResource(R.mipmap.index_bone);
        //设置边框
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        //结果
        float boneDoubleValue = mWeightEntity.getBone();
        //获取骨量标准值范围
        RoleInfo currentRoleInfo = Account.getInstance(getContext()).getRoleInfo();
        String sex = WeighDataParser.getCalSex(currentRoleInfo, mWeightEntity);
        int age = WeighDataParser.getCalAge(currentRoleInfo, mWeightEntity);
        // The range's first and last entries are the scale ends and the entries between them are
        // band thresholds. It must have at least two entries, or the trimmed array below gets a
        // negative size.
        float[] boneStandard = WeighDataParser.getBoneStandardRange(sex, age);
        for (int i = 0; i < boneStandard.length; i++) {
            Log.i("TAG", "++boneStandard+++" + boneStandard[i]);
        }
        //画报告边框数字
        float[] bons = new float[boneStandard.length - 2];
        // Copies only the inner entries. For example, a range {1.5, 2.0, 2.5, 4.0} gives the
        // thresholds {2.0, 2.5}.
        for (int i = 1, j = 0; i < boneStandard.length - 1; i++, j++) {
            bons[j] = boneStandard[i];
        }
        //等级为结果所在区间的序号
        int colorLevel = 0;
        // Counts the thresholds the value reaches, so a value equal to a threshold moves to the
        // higher band. With thresholds {2.0, 2.5}, 2.3 gives level 1 and 2.5 gives level 2. The
        // level therefore runs from 0 to bons.length, and the BONE color array needs one more
        // entry than there are thresholds.
        for (int i = 0; i < bons.length; i++) {
            if (boneDoubleValue < bons[i]) {
                break;
            }
            colorLevel++;
        }
        int color = WeighDataParser.StandardSet.BONE.getColor()[colorLevel];
        //设置边框颜色
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(width, getResources().getColor(color));
        //设置level背景颜色
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(bg);
        //设置结果值
        Log.i("TAG", "+++boneMass+++" + boneDoubleValue);

        String stringResultKg = StandardUtil.getWeightExchangeValueforVer2(getContext(), boneDoubleValue, "", (byte) 1);
        mLevelText.setText(getString(R.string.ReportIndexName_bone) + "：" + stringResultKg + currentWeightUnit);

        //标准范围的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.BONE.getColor().length; i++) {
            colors.add(WeighDataParser.StandardSet.BONE.getColor()[i]);
        }

        //分级刻度文字
        String[] bones = new String[bons.length];
        for (int i = 0; i < bons.length; i++) {
            bones[i] = StandardUtil.getWeightExchangeValueforVer2(getContext(), bons[i], "", (byte) 1);
        }

        int[] emoT = WeighDataParser.StandardSet.BONE.getStandards();
        String[] beginningEnd = new String[2];
        // The end labels use the same unit conversion as the inner labels.
        beginningEnd[0] = StandardUtil.getWeightExchangeValueforVer2(getContext(), boneStandard[0], "", (byte) 1);
        beginningEnd[1] = StandardUtil.getWeightExchangeValueforVer2(getContext(), boneStandard[boneStandard.length - 1], "", (byte) 1);

        reportView.setColors(colors);
        // The chosen color resource id also selects the mColorBiaoQingMap entry passed along with
        // the value, the thresholds and their labels.
        reportView.setContent(beginningEnd, bones, emoT, bons, boneDoubleValue, mColorBiaoQingMap.get(color));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
