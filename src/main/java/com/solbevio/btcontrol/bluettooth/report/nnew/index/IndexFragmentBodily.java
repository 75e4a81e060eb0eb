/*
 * Fills the body-shape page. It gets a shape value from the algorithm object when the record has
 * impedance, or otherwise computes one from the fat percentage. The value is shifted by one and
 * used as an index into the BODILY color list and the BODILY standards list. The color styles the
 * label, and the standards entry sets its text. onCreateView binds the views and runs initValue,
 * and onDestroyView releases the bindings.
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
import com.solbevio.code.code.algorithm.CsAlgoBuilder;

/**
 * 体型
 */

public class IndexFragmentBodily extends BaseIndexFragment {

    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;

    @BindView(R.id.mLevelText)
    TextView mLevelText;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_bodily, container, false);
        unbinder = ButterKnife.bind(this, view);
        initValue();
        return view;
    }

    private void initValue() {
        mTopIcon.setImageResource(R.mipmap.index_bodily);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        //有阻抗数据时直接读取体型，否则按体脂率计算
        int shape = 0;
        // An R1 value above zero is treated as having impedance, so the builder's own result is
        // used.
        if (mWeightEntity.getR1() > 0){
            shape = (int)csAlgoBuilder.getShape();
        } else {
            // Reuses the height, sex and age stored in the builder, so both branches work from the
            // same user data.
            shape = (int) CsAlgoBuilder.calShape(csAlgoBuilder.getH(), mWeightEntity.getWeight(), csAlgoBuilder.getSex(),
                    csAlgoBuilder.getAge(), mWeightEntity.getAxunge());
        }
        // For example, a shape of 0 reads index 1 of both arrays, and -1 would read index 0.
        shape = shape+1; //算法值偏移1作为展示下标
        int color = WeighDataParser.StandardSet.BODILY.getColor()[shape];
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(size, getResources().getColor(color));
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(drawable);
        int[] standards = WeighDataParser.StandardSet.BODILY.getStandards();
        for (int i : standards){
            Log.i("TAG", "+++"+i);
        }
        // The int is passed to TextView.setText(int), which treats it as a string resource id.
        mLevelText.setText(WeighDataParser.StandardSet.BODILY.getStandards()[shape]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
