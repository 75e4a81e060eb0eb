/*
 * Displays one blood pressure reading and lets the user step to other readings. The first reading
 * comes from the launching Intent; after that, curBPressEntity holds whichever reading is shown,
 * and update redraws every field and the level hint from it. Stepping with onDataLast checks
 * BPressDB first and then falls back to DataLogic's server report query, while onDataNext uses
 * only BPressDB. The arrow images and the onLeft/onRight callbacks all lead into these two step
 * methods.
 */
package com.solbevio.btcontrol.bloodpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.OnShareListener;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.AddBloodUtilis;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class BloodPressureDetalisActivity extends CommonActivity {
    private CustomTextView time;
    private CustomTextView sys;
    private CustomTextView dia;
    private CustomTextView hb;
    private CustomTextView bPressLevelText;
    private ImageView left;
    private ImageView right;
    private TextView normalBto;
    private BPressEntity curBPressEntity;
    private int currLevel;//记录血压等级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching Intent must carry the reading under "PutBase", since update at the end of
        // onCreate reads its fields directly.
        curBPressEntity = (BPressEntity) getIntent().getParcelableExtra("PutBase");
        setContentSubView(R.layout.activity_bloodpressure_detalis, getResources().getColor(R.color.bloodpressure_color), Account.getInstance(this).getRoleInfo().getNickname(), true);
        // The header's right button is handled by an OnShareListener bound to this activity.
        setRightOnClickListener(new OnShareListener(this));
        time = (CustomTextView) findViewById(R.id.gloodpress_detalis_time);
        sys = (CustomTextView) findViewById(R.id.gloodpress_detalis_sys_value);
        dia = (CustomTextView) findViewById(R.id.gloodpress_detalis_dia_value);
        hb = (CustomTextView) findViewById(R.id.gloodpress_detalis_hb_value);
        left = (ImageView) findViewById(R.id.gloodpress_detalis_Left);
        right = (ImageView) findViewById(R.id.gloodpress_detalis_right);
        normalBto = (TextView) findViewById(R.id.normalBto);
        bPressLevelText = (CustomTextView) findViewById(R.id.bPressLevelText);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        normalBto.setOnClickListener(this);
        update();
    }


    private void update() {
        // The stored time includes seconds; the display pattern drops them and keeps the date,
        // hour and minute.
        time.setText(TimeUtil.dateFormatChange(curBPressEntity.getMeasure_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        sys.setText(curBPressEntity.getSys() + "");
        dia.setText(curBPressEntity.getDia() + "");
        hb.setText(curBPressEntity.getHb() + "");

        // The level is worked out from both the systolic and the diastolic value, and it selects
        // the hint text set on bPressLevelText.
        currLevel = AddBloodUtilis.getBPressLevel(curBPressEntity.getSys(), curBPressEntity.getDia());
        bPressLevelText.setText(AddBloodUtilis.getBPressHintForLevel(this, currLevel));
    }

    @Override
    protected void onOtherClick(View view) {
        // The left arrow runs onDataLast and the right arrow runs onDataNext, which is the
        // opposite pairing to onLeft and onRight below.
        if (view == left) {
            onDataLast();
        } else if (view == right) {
            onDataNext();
        }else if (view == normalBto) {
            //正常血压
            startActivity(new Intent(this,BloodPressureClassifyActivity.class));
        }
    }

    private void onDataLast() {
        BPressEntity lastBPressEntity = BPressDB.getInstance(this).findLastBPressFor(curBPressEntity);
        // If no local reading is found, the server is queried with the shown reading's account id,
        // role id, measure time as a timestamp, and the blood pressure data type.
        if (lastBPressEntity == null) {
            DataLogic.init(this).getReportData(curBPressEntity.getAccount_id(), curBPressEntity.getRole_id(), TimeUtil.getTimestamp(curBPressEntity.getMeasure_time()), DataType.BP.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object t) {
                    if (t != null) {
                        ArrayList<BPressEntity> bPressEntities = (ArrayList<BPressEntity>) t;
                        // Only the first entry of a non-empty list becomes the shown reading; a
                        // null result or an empty list shows the reportLastData toast instead.
                        if (bPressEntities != null && bPressEntities.size() > 0) {
                            curBPressEntity = bPressEntities.get(0);
                            update();
                        } else {
                            showToast(R.string.reportLastData);
                        }
                    } else {
                        showToast(R.string.reportLastData);
                    }
                }

                @Override
                public void onFailure(String msg, int errorCode) {

                }
            });
        } else {
            curBPressEntity = lastBPressEntity;
            update();
        }
    }

    private void onDataNext() {
        BPressEntity nextBPressEntity = BPressDB.getInstance(this).findNextBPressFor(curBPressEntity);
        // Unlike onDataLast, there is no server fallback here: if nothing is found locally, the
        // reportEarlyData toast is shown and the current reading stays.
        if (nextBPressEntity == null) {
            showToast(R.string.reportEarlyData);
            return;
        }
        curBPressEntity = nextBPressEntity;
        update();
    }

    @Override
    public void onLeft() {
        // When ScreenUtils.isFastClick(500) reports true, the call is dropped, so rapid repeats do
        // not step through several readings at once.
        if (ScreenUtils.isFastClick(500))
            return;
        onDataNext();
    }

    @Override
    public void onRight() {
        // This uses the same guard as onLeft, but this direction runs onDataLast.
        if (ScreenUtils.isFastClick(500))
            return;
        onDataLast();
    }
}
