/*
 * Shows blood glucose reference values as a list that mixes section heading strings with title and
 * content entries. onCreate sets the layout and title, builds the list in initData, and only then
 * creates BGlucoseClassifyAdapter. This order matters because initData is what creates the list
 * the adapter receives. All texts are literals built in code rather than string resources.
 */
package com.solbevio.btcontrol.bloodglucose;

import android.os.Bundle;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.BGlucoseClassifyAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.blood.BGlucoseHelpEntity;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

public class BGlucoseClassifyActivity extends CommonActivity{
    public static final String TAG = "BGlucoseClassifyActivity";
    private ListView classifyList;
    /**
     * Holds Strings and BGlucoseHelpEntity objects in display order, and the adapter receives this
     * mixed list unchanged.
     */
    private List<Object> objects;
    private BGlucoseClassifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the blood pressure classify layout, with the glucose level colour and the glucose
        // classification title.
        setContentSubView(R.layout.activity_blood_pressure_classify, getResources().getColor(R.color.bloodglucose_level1), getString(R.string.bglucoseClassification));
        classifyList = findViewById(R.id.classifyList);
        initData();
        adapter = new BGlucoseClassifyAdapter(this,objects);
        classifyList.setAdapter(adapter);
    }

    private void initData() {
        objects = new ArrayList<>();
        // Each heading string comes before the entries added after it, which gives two sections of
        // three entries each.
        objects.add("餐后血糖正常值");
        BGlucoseHelpEntity entity1 = new BGlucoseHelpEntity();
        entity1.setTitle("1>餐后1小时");
        entity1.setContent("血糖6.7·9.4mmol/L，最多也不超过11.1mmol/L");

        BGlucoseHelpEntity entity2 = new BGlucoseHelpEntity();
        entity2.setTitle("2>餐后2小时");
        entity2.setContent("血糖≤7.8mmol/L");

        BGlucoseHelpEntity entity3 = new BGlucoseHelpEntity();
        entity3.setTitle("3>餐后3小时");
        entity3.setContent("第三小时后恢复正常，各次尿糖均为阴性");

        objects.add(entity1);
        objects.add(entity2);
        objects.add(entity3);

        objects.add("孕妇血糖正常值");
        BGlucoseHelpEntity entity4 = new BGlucoseHelpEntity();
        entity4.setTitle("1>孕妇空腹");
        entity4.setContent("不超过5.1mmol/L");

        BGlucoseHelpEntity entity5 = new BGlucoseHelpEntity();
        entity5.setTitle("2>孕妇餐后1小时");
        entity5.setContent("餐后1小时血糖值一般用于检测孕妇糖尿病检测中，权威数据表明孕妇餐后1小时不得超过10.0mmol/L才是血糖的正常水平");

        BGlucoseHelpEntity entity6 = new BGlucoseHelpEntity();
        entity6.setTitle("3>孕妇餐后2小时");
        entity6.setContent("餐后正常血糖值一般规定不得超过11.1mmol/L，而孕妇餐后2小时正常血糖值规定不得超过8.5mmol/L，通过对血糖的正常值检测，了解血糖标准值有助于您提高做好糖尿病防治。");

        objects.add(entity4);
        objects.add(entity5);
        objects.add(entity6);
    }
}
