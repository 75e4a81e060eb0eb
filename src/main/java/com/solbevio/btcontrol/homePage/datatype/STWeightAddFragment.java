/*
 * Manual weight entry in stones and pounds, using two ruler wheels: one for whole stones and one
 * for pounds. initValue seeds both wheels from the current member's last weight, or a default by
 * sex, converted from kilograms. onChanged keeps stValue and lbValue in step with the wheels, and
 * setLbWheelValue caps pounds when stones reach 31. On confirm, the pair is converted back to
 * kilograms and either saved for the current member or passed to the member picker when an account
 * is logged in.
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
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 手动添加体重，单位为英石(st:lb)
 */
public class STWeightAddFragment extends LazyFragment implements RulerWheel.OnWheelScrollListener,
        View.OnClickListener {
    private DataTypeActivity instance;
    private ViewHolder mViewHolder;
    private String scaleValue;
    private byte scaleProperty;
    /**
     * Current wheel readings. The confirm button reads these fields, not the text views, and they
     * stay 0 on first run when the converted string does not split into two parts.
     */
    private int stValue;
    private float lbValue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = (DataTypeActivity) getActivity();
        View view = inflater.inflate(R.layout.activity_st_weight_add, container,false);

        mViewHolder = new ViewHolder();
        mViewHolder.rulerWheel = (RulerWheel) view.findViewById(R.id.add_weight_ruler);
        mViewHolder.addUnit =  (CustomTextView) view.findViewById(R.id.add_weight_ruler_unit);
        mViewHolder.value =  (CustomTextView) view.findViewById(R.id.add_weight_ruler_value);

        mViewHolder.rulerWheel1 = (RulerWheel) view.findViewById(R.id.add_weight_ruler1);
        mViewHolder.addUnit1 =  (CustomTextView) view.findViewById(R.id.add_weight_ruler_unit1);
        mViewHolder.value1 =  (CustomTextView) view.findViewById(R.id.add_weight_ruler_value1);

        mViewHolder.cancel = (ImageView) view.findViewById(R.id.add_weight_cancel);
        mViewHolder.sure = (CustomTextView) view.findViewById(R.id.add_sure);

        mViewHolder.rulerWheel.setScrollingListener(this);
        mViewHolder.rulerWheel1.setScrollingListener(this);
        mViewHolder.cancel.setOnClickListener(this);
        mViewHolder.sure.setOnClickListener(this);
        initValue();
        return view;
    }

    private void initValue() {
        //获取最后一次体重
        WeightEntity weightEntity = WeightDataDB.getInstance(getContext()).findLastRoleDataByRoleId(
                Account.getInstance(getContext()).getRoleInfo());
        float weightValue;
        //有体重记录时使用最后一次体重
        if (weightEntity != null){
            weightValue = weightEntity.getWeight();
        }else{
            //不同的性别可以显示不同的体重
            if (Account.getInstance(getContext()).getRoleInfo().getSex().equals("男")){
                weightValue = 60f;

            }else{
                weightValue = 50f;
            }
        }

        //进行单位转换和参数初始化
        String s = WeightUnitUtil.KG2ST(weightValue);
        // The converted string is split on the colon into whole stones and pounds. With any other
        // number of parts the fields keep their previous values.
        String[] split = s.split(":");
        if (split.length ==2){
            stValue = Integer.parseInt(split[0]);
            lbValue = Float.parseFloat(split[1]);
        }

        mViewHolder.addUnit.setText(R.string.stalias);
        // Ratio 1 makes the stone wheel step in whole stones, with 31 as its maximum.
        mViewHolder.rulerWheel.seRatio(1);
        mViewHolder.rulerWheel.setValue(stValue,31);

        mViewHolder.value.setText(stValue + "");
        mViewHolder.addUnit1.setText(R.string.pounds);
        setLbWheelValue(stValue, lbValue);
    }

    private void setLbWheelValue(int stV, float lbV) {
        //达到31英石时，磅的上限为7
        if(stV >= 31) {
            if(lbV > 7) {
                lbV = 7;
                lbValue = lbV;
            }
            mViewHolder. rulerWheel1.setValue(lbV,7);
        } else {
            mViewHolder. rulerWheel1.setValue(lbV,13.9f);
        }

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        // A fixed '.' separator keeps the text the same whatever the locale, and 7 shows as 7.0.
        DecimalFormat df = new DecimalFormat("##0.0",symbols);

        mViewHolder.value1.setText(df.format(lbV) + "");
    }

    @Override
    public void onClick(View view) {
        if(view == mViewHolder.sure){
            // Only 0 st 0 lb is rejected. Any nonzero stones or pounds are accepted.
            if(stValue == 0 && lbValue == 0) {
                CustomToast.showToast(instance, R.string.mygoalweight_nozero, Toast.LENGTH_SHORT );
                return;
            }
            scaleProperty = 25;
            // The st:lb string is kept as the displayed value, while ST2KG gives the kilograms.
            // The number 25 is passed with them to onJustWeight, in the same way the other entry
            // screen passes its own number for each unit.
            scaleValue = stValue +":"+lbValue;
            float kg = WeightUnitUtil.ST2KG(scaleValue);

            WeightEntity weightEntity = WeighDataParser.create(instance).onJustWeight(kg, scaleValue, scaleProperty);

            // Without a login, the record goes to the current role and the screen pops. With a
            // login, the member picker receives the record and stores it itself.
            if(!Account.getInstance( instance).isAccountLogined()) {
                weightEntity.setRole_id(Account.getInstance( instance).getRoleInfo().getId());
                DataLogic.init( instance).putData(weightEntity);
                finish();
                LocalBroadcastUtil.notifyHandAddWeight( instance);
            } else {
                RoleSelecteFragment fragment = new RoleSelecteFragment();
                fragment.setData(weightEntity);
                instance.pushFragment(fragment);
            }
        }else if(view == mViewHolder.cancel){
            finish();
        }
    }

    public void finish() {
        instance.popFragment();
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onChanged(RulerWheel wheel, int value,int value1) {
        if(mViewHolder.rulerWheel1 == wheel) {
            // The pound wheel reports value1 scaled by its ratio, so with a ratio of 10 a value1
            // of 95 gives 9.5 lb.
            lbValue = value1 / (mViewHolder.rulerWheel1.getRatio() * 1.0f);
            mViewHolder.value1.setText(String.valueOf(lbValue));
        } else if(mViewHolder.rulerWheel == wheel) {
            // Changing stones re-applies the pound limit, so moving to 31 with 9.5 lb clamps
            // pounds to 7.
            stValue = value1;
            mViewHolder.value.setText(String.valueOf(stValue));
            setLbWheelValue(stValue, lbValue);
        }
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    private class ViewHolder {
        RulerWheel rulerWheel,  rulerWheel1;
        CustomTextView addUnit,value,value1,addUnit1,sure;
        ImageView cancel;
    }

}
