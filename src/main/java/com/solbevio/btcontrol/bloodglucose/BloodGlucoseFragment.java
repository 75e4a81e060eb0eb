/*
 * A tab fragment that shows the value of the newest glucose record for the current role, or "- -"
 * when there is none. update() reads that record from BGlucoseDB and writes it into the single
 * text view. It runs on every onResume, and also when the tab becomes visible while resumed but no
 * record has been loaded yet.
 */
package com.solbevio.btcontrol.bloodglucose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.TypeProperty;
import com.solbevio.code.view.text.CustomTextView;

/**
 * Shows the latest blood glucose value of the current role.
 */

public class BloodGlucoseFragment extends BaseTypefragemnt {

    private BGlucoseEntity entity;
    private CustomTextView value;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bloodglucose, container, false);
        // The top padding is 30 px plus the status bar height, so the content starts below the
        // status bar.
        view.setPadding(0, 30 + ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);

        value = view.findViewById(R.id.bloodglucose_value);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed guards against running before the views exist. A tab that already holds a
        // record is left for onResume to refresh.
        if(isVisibleToUser && entity == null && isResumed()){
            update();
        }
    }

    @Override
    public TypeProperty getProperty() {
        // Created on the first call and cached in the inherited field; later calls return the same
        // object.
        if (property == null) {
            property = new TypeProperty(R.string.blood_glucose, R.color.bGlucoseBg);
        }
        return property;
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    public void update(){
        // Keeping the result in a field lets setUserVisibleHint tell whether a load is still
        // needed; a null result makes it retry on the next visibility change.
        entity = BGlucoseDB.getInstance(getActivity()).findBGlucoseLastest(Account.getInstance(getActivity()).getRoleInfo());

        if(entity == null){
            value.setText("- -");
        }else{
            value.setText(entity.getBsl()+"");
        }
    }
}
