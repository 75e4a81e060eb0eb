/*
 * Manual weight entry on a single ruler wheel in the configured unit: kilograms, jin (1402) or
 * pounds (1401). initValue seeds the wheel from the current member's last weight, or a default by
 * sex, converted to that unit. onChanged writes each wheel position into the value text. onClick
 * reads that text back, converts it to kilograms, and either saves it or hands it to the member
 * picker when an account is logged in.
 */
package com.solbevio.btcontrol.homePage.datatype;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.LocalBroadcastUtil;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 手动添加体重，按当前设置的单位(kg、斤、lb)显示
 */
public class WeightAddFragment extends LazyFragment implements RulerWheel.OnWheelScrollListener, View.OnClickListener {
    private DataTypeActivity instanse;
    private ViewHolder mViewHolder;
    private String scaleValue;
    private byte scaleProperty;
    /**
     * Set only in onClick: first to the entered value in the display unit, then overwritten with
     * kilograms.
     */
    private float value;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_weight_add, container,false);
        instanse = (DataTypeActivity) getActivity();

        mViewHolder = new ViewHolder();
        mViewHolder.rulerWheel = (RulerWheel) view.findViewById(R.id.add_weight_ruler);
        mViewHolder.addUnit =  (CustomTextView) view.findViewById(R.id.add_weight_ruler_unit);
        mViewHolder.value =  (CustomTextView) view.findViewById(R.id.add_weight_ruler_value);
        mViewHolder.cancel = (ImageView) view.findViewById(R.id.add_weight_cancel);
        mViewHolder.sure = (CustomTextView) view.findViewById(R.id.add_sure);

        mViewHolder.rulerWheel.setScrollingListener(this);
        mViewHolder.cancel.setOnClickListener(this);
        mViewHolder.sure.setOnClickListener(this);
        initValue();
        return view;
    }

    private void initValue() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        // '.' is forced as the separator so that Float.valueOf in onClick can read the text back,
        // giving 65.5 and never 65,5.
        DecimalFormat df = new DecimalFormat("##0.0",symbols);
        int currenUnit = Config.getInstance(getActivity()).getIntWeightUnit();
        //获取最后一次体重
        WeightEntity weightEntity = WeightDataDB.getInstance(getActivity()).findLastRoleDataByRoleId(
                Account.getInstance(getActivity()).getRoleInfo());
        float weightValue;
        //有体重记录时使用最后一次体重
        if (weightEntity != null){
            weightValue = weightEntity.getWeight();
        }else{
            //不同的性别可以显示不同的体重
            if (Account.getInstance(getActivity()).getRoleInfo().getSex().equals("男")){
                weightValue = 60f;

            }else{
                weightValue = 50f;
            }
        }

        // The wheel limit starts as 200 kg and the seed weight is in kilograms, so both are
        // converted to the display unit. For jin the weight is doubled, so 60 kg shows as 120.0.
        int maxValue =  200;
        //1402为斤，1401为磅
        if(currenUnit == 1402) {
            maxValue = Math.round(WeightUnitUtil.KG2JIN(maxValue));
            weightValue *= 2;
        } else if (currenUnit == 1401) {
            maxValue = Math.round(WeightUnitUtil.KG2LB(maxValue));
            weightValue = StandardUtil.getExchangeWeight(weightValue,"KG","LB");
        }

        mViewHolder.addUnit.setText(StandardUtil.getWeightExchangeUnit(getActivity()));
        mViewHolder.rulerWheel.setValue(weightValue, maxValue);

        mViewHolder.value.setText(df.format(weightValue) + "");
    }

    @Override
    public void onClick(View view) {
        if(view == mViewHolder.sure){
            //获取单位设置
            int currenUnit = Config.getInstance(getActivity()).getIntWeightUnit();
            // The text view, not the wheel, is the source here: it holds the last output of
            // onChanged or initValue. A null text reads as 0 and is rejected with a toast, as is
            // any value at or below zero.
            value = Float.valueOf(mViewHolder.value.getText() == null ? "0":mViewHolder.value.getText().toString());
            if(value <= 0) {
                CustomToast.showToast(getActivity(), R.string.mygoalweight_nozero, Toast.LENGTH_SHORT );
                return;
            }
            scaleProperty = 1;
            // scaleValue keeps the number in the display unit before conversion, such as 120.0 for
            // jin, while value becomes kilograms. The property number, 1, 9 or 17, follows the
            // unit.
            scaleValue = value +"";
            if(currenUnit == 1402) {
                value = WeightUnitUtil.JIN2KG(value);
                scaleProperty = 9;
            } else if (currenUnit == 1401) {
                value = WeightUnitUtil.LB2KG(value);
                scaleProperty = 17;
            }


            WeightEntity weightEntity = WeighDataParser.create(getActivity()).onJustWeight(value, scaleValue, scaleProperty);

            // When logged out, the record is tied to the current role and stored, the screen is
            // popped and the change is broadcast. When logged in, storing is left to
            // RoleSelecteFragment.
            if(!Account.getInstance( getActivity()).isAccountLogined()) {
                weightEntity.setRole_id(Account.getInstance( getActivity()).getRoleInfo().getId());
                DataLogic.init( getActivity()).putData(weightEntity);
                finish();
                LocalBroadcastUtil.notifyHandAddWeight( getActivity());
            } else {
                RoleSelecteFragment fragment = new RoleSelecteFragment();
                fragment.setData(weightEntity);
                instanse.pushFragment(fragment);
            }
        }else if(view == mViewHolder.cancel){
            finish();
        }
    }

    /**
     * This screen is the first fragment on the stack, so popping it finishes the activity.
     */
    public void finish() {
        instanse.popFragment();
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onChanged(RulerWheel wheel, int value,int value1) {
        // The wheel position is in tenths of the unit, so a value1 of 650 shows as 65.0.
        mViewHolder.value.setText(String.valueOf(value1/10f));
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    private class ViewHolder {
        RulerWheel rulerWheel;
        CustomTextView addUnit,value,sure;
        ImageView cancel;
    }

}
