/*
 * Fills the body-age page. The label always uses the main color instead of a level color. The body
 * age comes from the algorithm object when the record has impedance. Otherwise it is computed from
 * height, weight, sex, age and fat percentage. Results at or below zero are shown as a dash
 * placeholder. onCreateView binds the views and runs initValue, and onDestroyView releases the
 * bindings.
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
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.RoleInfo;

/**
 *  身体年龄
 */

public class IndexFragmentBodyAge extends BaseIndexFragment {

    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;

    @BindView(R.id.mLevelText)
    TextView mLevelText;

    @BindView(R.id.img)
    ImageView img;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_body_age, container, false);
        unbinder = ButterKnife.bind(this, view);
        initValue();
        return view;
    }

    private void initValue() {
        mTopIcon.setImageResource(R.mipmap.index_body_age);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int mainColor = R.color.mainColor;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(size, getResources().getColor(mainColor));
        mLevelText.setTextColor(getResources().getColor(mainColor));
        mLevelText.setBackground(drawable);

        RoleInfo roleInfo = Account.getInstance(getContext()).getRoleInfo();
        // Age, height and sex are derived as in the base class's buildSuanfa, so the fallback
        // formula gets the same inputs as the builder.
        int age = WeighDataParser.getCalAge(roleInfo, mWeightEntity);
        int height = WeighDataParser.getCalHeight(roleInfo, mWeightEntity);
        // "女" becomes 0 and any other sex string becomes 1, matching the base class.
        byte sex = (byte) (WeighDataParser.getCalSex(roleInfo, mWeightEntity).equals("女") ? 0 : 1);
        int bodyAge = 0;
        // R1 above zero is taken to mean impedance was measured.
        if (mWeightEntity.getR1() > 0){  //有阻抗数据，直接读取
            bodyAge = csAlgoBuilder.getBodyAge();
        } else { //无阻抗数据，按体脂率计算
            bodyAge = CsAlgoBuilder.calBodyAge(height, mWeightEntity.getWeight(), sex, age, mWeightEntity.getAxunge());
        }
        // A result of zero or below means no usable value, so dashes are shown in place of a
        // number.
        if (bodyAge <= 0){ //没有数据为负值
            mLevelText.setText(getString(R.string.reportBodyAge)+": - -");
        } else {
            mLevelText.setText(getString(R.string.reportBodyAge)+"："+ bodyAge);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
