/*
 * Shows today's calorie balance for the account's main role: update reads the "exercise_food"
 * record for today, or falls back to a computed metabolism with zero intake and exercise, then
 * compares intake against metabolism plus exercise. The difference drives the number, tip text,
 * progress ring direction and which of the two state labels is highlighted. update runs from
 * onResume and whenever the fragment becomes visible to the user. It does nothing until
 * onCreateView has bound the views and created the tip holder.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.holder.SportFoodTipViewHolder;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.DataTypeSetDB;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.TypeProperty;
import com.solbevio.code.view.AbCircleProgressBar;
import com.solbevio.code.view.text.CustomTextView;

public class SportAndFootFragment extends BaseTypefragemnt {
    private CustomTextView value;
    private CustomTextView tip;
    private CustomTextView unit;
    private CustomTextView stateLeft, stateRight;
    private AbCircleProgressBar progressBar;
    private CustomTextView intakeValue, consumeValue;
    private ExerciseDietEntity entity;

    private SportFoodTipViewHolder sportFoodTipViewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_food_exercise, container, false);
        // Top padding is the status bar height plus 30 pixels, so the content starts below the
        // status bar.
        v.setPadding(0, 30 + ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);

        value = v.findViewById(R.id.food_exercise_value);
        tip = v.findViewById(R.id.food_exercise_tip);
        unit = v.findViewById(R.id.food_exercise_unit);
        stateLeft = v.findViewById(R.id.food_exercise_state_left);
        stateRight = v.findViewById(R.id.food_exercise_state_right);
        intakeValue = v.findViewById(R.id.food_intake_value);
        consumeValue = v.findViewById(R.id.exercise_consume_value);
        progressBar = v.findViewById(R.id.food_exercise_bar);
        // The progress values set in update are calorie differences, measured against this maximum
        // of 8000.
        progressBar.setMax(8000);

        sportFoodTipViewHolder = new SportFoodTipViewHolder(getContext());
        // The tip holder is shown only when the account's current role is the main role.
        sportFoodTipViewHolder.setShow(Account.getInstance(getContext()).isMainRole());
        setTipViewHolder(sportFoodTipViewHolder);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            update();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    public TypeProperty getProperty() {
        if (property == null) {
            property = new TypeProperty(R.string.titleFoodExercise, R.color.sportAndFoodBg);
        }
        return property;
    }

    public void update(){
        // setUserVisibleHint can fire before onCreateView; the holder is created there together
        // with the view bindings, so a null holder means no views exist yet.
        if(sportFoodTipViewHolder ==null){
            return;
        }

        sportFoodTipViewHolder.update(null);
        RoleInfo roleInfo = Account.getInstance(getActivity()).getMainRoleInfo();
        // The time passed is the end of today (current date plus " 23:59:59"), so records made at
        // any point today fall within the lookup.
        PutBase base = DataTypeSetDB.getInstance(getActivity()).findDataByTime("exercise_food", roleInfo.getAccount_id(), roleInfo.getId(), TimeUtil.getCurDate() + " 23:59:59");
        int metabolism, intake, consume;
        // With no record, metabolism is computed by CaloryHelper, and intake and exercise both
        // count as zero.
        if(base==null){
            metabolism = CaloryHelper.calculMetabolism(getActivity());
            intake = 0;
            consume = 0;
        }else {
            entity = (ExerciseDietEntity) base;
            metabolism = entity.getMetabolism();
            intake = entity.getTotalIntake();
            consume = entity.getExCalory();
        }

        // Total burn is resting metabolism plus exercise calories, for example 1500 + 300 = 1800,
        // which is the consumption value shown.
        consume = metabolism + consume;
        consumeValue.setText(consume + "");
        intakeValue.setText(intake + "");

        // These views are reset to visible because the balanced branch hides unit and value;
        // without this they would stay hidden after a later unbalanced update.
        tip.setVisibility(View.VISIBLE);
        unit.setVisibility(View.VISIBLE);
        value.setVisibility(View.VISIBLE);

        // Positive means a surplus: intake 2000 against consume 1800 gives 200, shown with the
        // left label in white and the ring advanced by 200 with direction -1.
        int diff = intake - consume;
        if (diff > 0) {
            value.setText(diff + "");
            tip.setText(R.string.intakeTip2);
            progressBar.setProgress(diff, -1);
            stateLeft.setTextColor(Color.WHITE);
            stateRight.setTextColor(Color.parseColor("#40ffffff"));
        }else if (diff == 0) {
            unit.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
            stateLeft.setTextColor(Color.parseColor("#40ffffff"));
            stateRight.setTextColor(Color.parseColor("#40ffffff"));
            tip.setText(R.string.intakeTip3);
        }else {
            value.setText(Math.abs(diff) + "");
            tip.setText(R.string.intakeTip1);
            progressBar.setProgress(Math.abs(diff), 1);
            stateRight.setTextColor(Color.WHITE);
            stateLeft.setTextColor(Color.parseColor("#40ffffff"));
        }

    }

}
