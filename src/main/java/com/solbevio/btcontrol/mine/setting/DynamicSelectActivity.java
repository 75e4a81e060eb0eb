/*
 * Lets the user pick which data types are shown; the list is filled by DynamicSelectAdpter.
 * onCreate records whether the BSL and BP types, and the food or exercise types, are enabled in
 * Config. onDestroy reads them again, and any difference sets Constant.BloodTypeChange.
 */
package com.solbevio.btcontrol.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.DynamicSelectAdpter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.activity.CommonActivity;

public class DynamicSelectActivity extends CommonActivity implements View.OnClickListener {
    private Config config;
    /**
     * Snapshot taken in onCreate and compared in onDestroy.
     */
    private boolean haveBls;
    private boolean haveBp;
    private boolean haveSf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_dynamic_select, R.string.settingMoveShow);
        ListView listView = (ListView) findViewById(R.id.dynamic_select_list);
        listView.setAdapter(new DynamicSelectAdpter(this));

        config = Config.getInstance(this);

        haveBls = config.hasType(DataType.BSL.getType());
        haveBp = config.hasType(DataType.BP.getType());
        // Food and exercise count as one flag, so turning on exercise while food is already on is
        // not a change.
        haveSf = config.hasType(DataType.FOOD.getType())||config.hasType(DataType.EXERCISE.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean hasBls = config.hasType(DataType.BSL.getType());
        boolean hasBp = config.hasType(DataType.BP.getType());
        boolean hasSF = config.hasType(DataType.FOOD.getType())||config.hasType(DataType.EXERCISE.getType());
        // Sets the flag but never clears it; for example, turning BP off while on this screen sets
        // it to true.
        if (hasBls != haveBls || hasBp != haveBp || haveSf != hasSF) {
            Constant.BloodTypeChange = true;
        }
    }
}
