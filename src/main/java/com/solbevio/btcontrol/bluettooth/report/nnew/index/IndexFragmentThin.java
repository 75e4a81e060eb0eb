/*
 * Shows lean body mass on a report card. It inflates the thin layout, binds an icon, a level label
 * and an explanation text, and fills the label with a value computed from the inherited weigh
 * record. This card has no level scale, so the outline and text always use the main color. The
 * value is converted to the user's weight unit, which is read once in onCreateView.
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
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.StandardUtil;

public class IndexFragmentThin extends BaseIndexFragment {
    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;
    @BindView(R.id.mLevelText)
    TextView mLevelText;
    @BindView(R.id.mExplanation)
    TextView mExplanation;

    Unbinder unbinder;
    private String currentWeightUnit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_thin, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Read before initValue, which appends this unit to the label.
        currentWeightUnit = StandardUtil.getWeightExchangeUnit(getContext());
        initValue();
        return view;
    }

    private void initValue() {
        mTopIcon.setImageResource(R.mipmap.index_thin);
        mExplanation.setText(R.string.ReportIndexExplanation_thin);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        int levelid = R.color.mainColor;

        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(px, getResources().getColor(levelid));

        mLevelText.setTextColor(getResources().getColor(levelid));
        mLevelText.setBackground(gd);
        //去脂体重 = 体重 * (1 - 体脂率)
        float fatWeight = DecimalFormatUtils.getOneFloat((mWeightEntity.getWeight() * (1 - mWeightEntity.getAxunge() / 100)));
        Log.i("TAG","++thin+++"+fatWeight);
        String value = StandardUtil.getWeightExchangeValueforVer2(getContext(), fatWeight, "", (byte) 1);
        mLevelText.setText(getString(R.string.detailThinWeight)+"："+value + currentWeightUnit);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
