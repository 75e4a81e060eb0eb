/*
 * Shows one blood glucose reading, received in the intent extra "PutBase", with its time, type
 * label, value, level hint and reference range. It also slides an indicator along a bar to mark
 * where the value falls. The arrow buttons and swipe gestures replace curBGlucoseEntity with a
 * neighbouring reading and call update() to redraw everything. normalBto opens
 * BGlucoseClassifyActivity.
 */
package com.solbevio.btcontrol.bloodglucose;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.OnShareListener;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.AddBloodUtilis;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

/**
 * @Describe 血糖详情
 */

public class BloodGlucoseDetalisActivity extends CommonActivity {
    public static final String TAG = "BloodGlucoseDetalisActivity";
    private CustomTextView time, bsl,value1,value2,bglucoseLevelText;
    private ImageView left,right,zhishi;
    private TextView normalBto;
    private BGlucoseEntity curBGlucoseEntity;
    /**
     * currLevel, currValue1 and currValue2 are written by update() and read later by its delayed
     * runnable, which sees the values as they stand when it runs.
     */
    private int currLevel;
    private float currValue1,currValue2;
    private LinearLayout zhishiLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // update() dereferences this entity straight away, so the starting intent must include the
        // "PutBase" extra.
        curBGlucoseEntity = getIntent().getParcelableExtra("PutBase");
        setContentSubView(R.layout.activity_bloodglucose_detalis, getResources().getColor(R.color.bloodglucose_level1), Account.getInstance(this).getRoleInfo().getNickname(), true);
        setRightOnClickListener(new OnShareListener(this));

        normalBto = (TextView) findViewById(R.id.normalBto);
        time = (CustomTextView) findViewById(R.id.bloodgluecose_detalis_time);
        bsl = (CustomTextView) this.findViewById(R.id.bloodgluecose_detalis_value);
        left = (ImageView) findViewById(R.id.bloodgluecose_detalis_Left);
        right = (ImageView) findViewById(R.id.bloodgluecose_detalis_right);
        normalBto = (TextView) findViewById(R.id.normalBto);
        bglucoseLevelText = (CustomTextView) findViewById(R.id.bglucoseLevelText);
        value1 = (CustomTextView) findViewById(R.id.value1);
        value2 = (CustomTextView) findViewById(R.id.value2);
        zhishiLayout = findViewById(R.id.zhishiLayout);
        zhishi = findViewById(R.id.zhishi);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        normalBto.setOnClickListener(this);
        normalBto.setOnClickListener(this);
        update();
    }

    private void update(){
        // The description is 1-based: description 1 reads element 0 of the BGlucoseType list.
        // Formatting with the same input and output pattern keeps the time in its stored layout.
        time.setText(TimeUtil.dateFormatChange(curBGlucoseEntity.getMeasure_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss") + "  " + (String) BGlucoseEntity.BGlucoseType.create().get(curBGlucoseEntity.getDescription() - 1));
        bsl.setText(curBGlucoseEntity.getBsl()+"");
        // Description 1 selects the range 3.9–6.1 and getLimosisLevel. Every other description
        // selects 6.7–9.4 and getGlucoseLevel.
        boolean result = curBGlucoseEntity.getDescription() == 1 ? true : false;
        if (result){
            currValue1 = 3.9f;
            currValue2 = 6.1f;
            currLevel = AddBloodUtilis.getLimosisLevel(curBGlucoseEntity.getBsl());
        } else {
            currValue1 = 6.7f;
            currValue2 = 9.4f;
            currLevel = AddBloodUtilis.getGlucoseLevel(curBGlucoseEntity.getBsl());
        }
        value1.setText(""+currValue1);
        value2.setText(""+currValue2);
        bglucoseLevelText.setText(AddBloodUtilis.getGlucoseHintForLevel(this,currLevel));
        // Bounds are read 100 ms later because a view reports zero left and right until a layout
        // pass has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int progess = zhishiLayout.getRight() - zhishiLayout.getLeft();
                int result = AddBloodUtilis.getGlucoseStatForLevel(progess,currValue1,currValue2,curBGlucoseEntity.getBsl(),currLevel);
                // Clamps the offset so the indicator stays inside the bar. Example: a 600 px bar,
                // a 40 px indicator and a computed 700 give 560.
                if (result > progess - zhishi.getWidth()){
                    result = progess - zhishi.getWidth();
                }
                LogUtil.e(TAG,"result = "+result);
                // The animation always starts from 0, so the indicator slides in from the left
                // again on every update.
                ObjectAnimator animator = ObjectAnimator.ofFloat(zhishi,"translationX",0f,result);
                animator.start();
            }
        },100);
    }

    @Override
    protected void onOtherClick(View v) {
        if (v == left) {
            onDataLast();
        } else if (v == right) {
            onDataNext();
        }else if (v == normalBto){
            startActivity(new Intent(this,BGlucoseClassifyActivity.class));
        }
    }

    private void onDataLast(){
        // The local database is tried first. Only when it has no neighbouring record is the server
        // asked for report data starting from the current reading's timestamp.
        BGlucoseEntity glucoseEntity = BGlucoseDB.getInstance(this).findLastBGlucoseFor(curBGlucoseEntity);
        if (glucoseEntity == null){
            DataLogic.init(this).getReportData(curBGlucoseEntity.getAccount_id(), curBGlucoseEntity.getRole_id(), TimeUtil.getTimestamp(curBGlucoseEntity.getMeasure_time()), DataType.BSL.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object body) {
                    if (body != null) {
                        // The first returned record becomes the current reading. onFailure is
                        // empty, so on a failed request the shown reading stays unchanged.
                        ArrayList<BGlucoseEntity> results = (ArrayList<BGlucoseEntity>) body;
                        if (results != null && results.size() > 0) {
                            curBGlucoseEntity = results.get(0);
                            update();
                        } else {
                            showToast(R.string.reportLastData);
                        }
                    } else {
                        showToast(R.string.reportLastData);
                    }
                }

                @Override
                public void onFailure(String order, int result) {

                }
            });
        }else {
            curBGlucoseEntity = glucoseEntity;
            update();
        }
    }

    private void onDataNext(){
        // Unlike onDataLast, this step has no server fallback: if the local database has nothing,
        // a toast is shown.
        BGlucoseEntity glucoseEntity = BGlucoseDB.getInstance(this).findNextBGlucoseFor(curBGlucoseEntity);
        if (glucoseEntity == null){
            showToast(R.string.reportEarlyData);
        }else {
            curBGlucoseEntity = glucoseEntity;
            update();
        }
    }

    @Override
    public void onLeft() {
        // A gesture arriving within 500 ms of the previous one is ignored, which keeps quick
        // repeats from skipping several readings.
        if (ScreenUtils.isFastClick(500)) {
            return;
        }
        // A left gesture calls onDataNext, which is the same action as the right arrow; onRight
        // correspondingly matches the left arrow.
        onDataNext();
    }

    @Override
    public void onRight() {
        if (ScreenUtils.isFastClick(500)) {
            return;
        }
        onDataLast();
    }
}
