/*
 * Opens a screen whose header uses the blood pressure color and the classification title, then
 * fills its single list from BloodPressureClassifyAdapter. The detail screen's normalBto button
 * starts this activity.
 */
package com.solbevio.btcontrol.bloodpress;

import android.os.Bundle;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.BloodPressureClassifyAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.activity.CommonActivity;

public class BloodPressureClassifyActivity extends CommonActivity {
    public static final String TAG = "BloodPressureClassifyActivity";

    private ListView classifyList;
    private BloodPressureClassifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_blood_pressure_classify, getResources().getColor(R.color.bloodpressure_color)
        ,getString(R.string.blood_pressure_classification));
        classifyList = (ListView) findViewById(R.id.classifyList);
        // The adapter is built with this activity and supplies every row of classifyList.
        adapter = new BloodPressureClassifyAdapter(this);
        classifyList.setAdapter(adapter);
    }
}
