/*
 * Shows the systolic and diastolic values of the record BPressDB.findBPressLastest returns for the
 * current account's role. It refreshes that record in onResume, and again when the page becomes
 * visible while nothing has been loaded yet.
 */
package com.solbevio.btcontrol.bloodpress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.TypeProperty;
import com.solbevio.code.view.text.CustomTextView;

public class BloodPressFragment extends BaseTypefragemnt {
    private CustomTextView sysValue;
    private CustomTextView diaValue;
    private BPressEntity entity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gloodpress, container, false);
        // The top padding is the status bar height plus 30 pixels, so the content starts below the
        // status bar.
        view.setPadding(0,ScreenUtils.getStatusBarHeight(getActivity())+30,0,0);
        sysValue = (CustomTextView) view.findViewById(R.id.gloodpress_sys_value);
        diaValue = (CustomTextView) view.findViewById(R.id.gloodpress_dia_value);
        return view;
    }

    @Override
    public TypeProperty getProperty() {

        // The property is created on the first call and kept in the inherited property field, so
        // later calls return the same instance.
        if (property == null) {
            property = new TypeProperty(R.string.blood_pressure,R.color.bPressBg);
        }
        return property;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs only while the fragment is resumed, because update writes to the views built
        // in onCreateView; a non-null entity means a record is already shown.
        if (isVisibleToUser && entity == null && isResumed()) {
            update();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    public void update() {
        entity = BPressDB.getInstance(getActivity()).findBPressLastest(Account.getInstance(getActivity()).getRoleInfo());
        // When there is no stored record, both values show the placeholder "- -" instead of
        // numbers.
        if (entity == null) {
            sysValue.setText("- -");
            diaValue.setText("- -");
        } else {
            sysValue.setText(entity.getSys() + "");
            diaValue.setText(entity.getDia() + "");
        }
    }
}
