/*
 * Fills the body-fat page. It takes the fat percentage from the record and a standard range from
 * WeighDataParser for the user's sex and age. It picks a level and a color from that range and
 * shows the percentage and the fat mass in the label. The same range is also passed to the report
 * bar. onCreateView binds the views, reads the weight unit and then runs initValue. onDestroyView
 * releases the bindings.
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

/**
 * 脂肪
 */

public class IndexFragmentAxunge extends BaseIndexFragment {
    final static String TAG = "IndexFragmentAxunge";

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
        // Must be read before initValue, which appends it to the label.
        currentWeightUnit = StandardUtil.getWeightExchangeUnit(getContext());
        initValue();
        return view;
    }

    private void initValue() {
        mTopIcon.setImageResource(R.mipmap.index_axunge);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        float mustValue = mWeightEntity.getAxunge(); //当前脂肪率
        RoleInfo roleInfo = Account.getInstance(getContext()).getRoleInfo();
        int calAge = WeighDataParser.getCalAge(roleInfo, mWeightEntity);
        String calSex = WeighDataParser.getCalSex(roleInfo, mWeightEntity);
        // The first and last entries serve as the bar's ends, and the entries between them as
        // level boundaries.
        float[] axungeStandard = WeighDataParser.getAxungeStandardRange(calSex, calAge);
        for (int i=0;i<axungeStandard.length;i++) {
            Log.i("TAG", "++axungeStandard+++"+axungeStandard[i]);
        }
        // Copies only the inner entries, so the array needs at least two values. For example, {5,
        // 20, 25, 30, 45} gives {20, 25, 30}.
        float[] levelNums = new float[axungeStandard.length-2];
        int a=0;
        for (int i=1;i<axungeStandard.length-1;i++) {
            levelNums[a]=axungeStandard[i];
            a++;
        }
        for (int i=0;i<levelNums.length;i++) {
            Log.i("TAG", "++levelNums+++"+levelNums[i]);
        }
        // The level is the number of boundaries that are at or below the value. With {20, 25, 30},
        // 27 gives level 2 and 31 gives level 3, so the color array is indexed up to
        // levelNums.length.
        int axungeLevel = 0;
        for (;axungeLevel < levelNums.length; axungeLevel++) {
            if (mustValue < levelNums[axungeLevel]) {
                break;
            }
        }
        Log.i("TAG", "++axungeLevel+++"+axungeLevel);
        int axungeColor = WeighDataParser.StandardSet.AXUNGE.getColor()[axungeLevel];
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(size, getResources().getColor(axungeColor));
        // Fat mass is weight times percentage over 100, for example 70 * 20 / 100 = 14.
        float axungeWeight = mWeightEntity.getWeight()*mWeightEntity.getAxunge()/100; //脂肪重量

        // StandardUtil converts the fat mass into the user's chosen unit, and the label then
        // appends currentWeightUnit.
        String fat_level_string =StandardUtil.getWeightExchangeValueforVer2(getContext(),  axungeWeight,"",(byte)1);
        mLevelText.setTextColor(getResources().getColor(axungeColor));
        mLevelText.setBackground(drawable);
        mLevelText.setText(getString(R.string.ReportIndexName_axunge)+"："+mustValue+"%，"+getString(R.string.ReportIndexName_axungeweight)+":"+fat_level_string+currentWeightUnit);

        // The whole AXUNGE color list goes to the bar, one entry per level band.
        ArrayList colors = new ArrayList();
        for (int i=0; i<WeighDataParser.StandardSet.AXUNGE.getColor().length; i++){
            colors.add(WeighDataParser.StandardSet.AXUNGE.getColor()[i]);
        }

        // There is one top label for each inner boundary, with at most one decimal. The two bottom
        // labels are the range ends.
        String[] topStr = new String[levelNums.length];
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(1);
        for (int i=0; i<topStr.length; i++){
            topStr[i] = numberInstance.format(levelNums[i])+"";
        }

        String[] bottomStr = new String[2];
        bottomStr[0] = numberInstance.format(axungeStandard[0])+"";
        bottomStr[1] = numberInstance.format(axungeStandard[axungeStandard.length-1])+"";

        Log.i("TAG", "+++ topStr.lenght++"+topStr.length);
        int[] standard = WeighDataParser.StandardSet.AXUNGE.getStandards();

        reportView.setColors(colors);
        // The face image is the one the base map pairs with the chosen level color.
        reportView.setContent(bottomStr, topStr, standard, levelNums, mustValue, mColorBiaoQingMap.get(axungeColor));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A second unbind on the same binding throws.
        unbinder.unbind();
    }

}
