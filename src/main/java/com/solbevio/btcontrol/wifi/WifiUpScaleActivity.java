/*
 * Waits for the first weight reading after a Wi-Fi scale is set up. A WIFI_CURR_WEIGHT_ACTION
 * broadcast either returns the weight at once as RESULT_OK (R1 > 0) or moves to state 2, which
 * shows the converted value. A one-shot timer counts down about 61 seconds and moves to state 3 if
 * the screen is still in state 1. currState picks which of the three layouts refreshState shows.
 * onDestroy unregisters the receiver and asks the server to unlock the stored scale's MAC.
 */
package com.solbevio.btcontrol.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.wifi.utils.ServiceIpOperator;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.wifi.WifiWeightEntity;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WifiUpScaleActivity extends CommonActivity {
    /**
     * Handler message codes sent from the timer thread in startSchedule.
     */
    private static final int TIME_END = 1;
    private static final int TIME_FIVE_TYPE = 2;
    @BindView(R.id.state1_layout)
    LinearLayout state1Layout;
    @BindView(R.id.state2_layout)
    LinearLayout state2Layout;
    @BindView(R.id.state3_layout)
    LinearLayout state3Layout;
    @BindView(R.id.state1_top_text)
    TextView state1TopText;
    @BindView(R.id.state2_sure)
    TextView state2Sure;
    @BindView(R.id.state3_sure)
    TextView state3Sure;
    @BindView(R.id.close_img)
    ImageView closeImg;
    @BindView(R.id.weight_value)
    TextView weightValue;
    @BindView(R.id.unit_text)
    TextView unitText;

    /**
     * 1 is waiting, 2 is a weight shown for confirmation, 3 is timed out; refreshState shows the
     * matching layout.
     */
    private int currState = 1;
    private WeightEntity weightEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_up_scale);
        ButterKnife.bind(this);
        refreshState();
        startSchedule();
        registerBroadCast();
    }

    /**
     * Registered on the regular Context rather than LocalBroadcastManager, so the sender must use
     * a normal sendBroadcast.
     */
    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WIFI_CURR_WEIGHT_ACTION");
        registerReceiver(wifiReceiver, filter);
    }

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WIFI_CURR_WEIGHT_ACTION")) {
                WifiWeightEntity wifiWeightEntity = intent.getParcelableExtra("currWeight");
                weightEntity = wifiWeightEntity.getWeightEntity();
                // R1 > 0 returns the weight immediately; otherwise it is shown in the user's unit
                // and the user confirms with state2_sure.
                if (weightEntity.getR1() > 0) {
                    setResultOk();
                    finish();
                } else {
                    currState = 2;
                    refreshState();
                    String value = StandardUtil.getWeightExchangeValue(context, wifiWeightEntity.getWeight(), "", (byte) 5);
                    weightValue.setText(value);
                    String unit = StandardUtil.getWeightExchangeUnit(context);
                    unitText.setText(unit);
                }
            }
        }
    };

    /**
     * weightEntity is set only by the receiver, and state2_sure is visible only after a weight
     * arrives, so a confirmed result carries a weight.
     */
    public void setResultOk() {
        Intent intent = new Intent();
        intent.putExtra("wifiEntity", weightEntity);
        setResult(RESULT_OK, intent);
    }

    /**
     * TIME_FIVE_TYPE and TIME_END both end by setting the connecting text; unknown codes return
     * early. TIME_END moves to state 3 only from state 1, so a shown weight is kept.
     */
    @SuppressLint("HandlerLeak")
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_FIVE_TYPE:
                    break;
                case TIME_END:
                    if (currState == 1) {
                        currState = 3;
                        refreshState();
                    }
                    break;
                default:
                    return;
            }
            state1TopText.setText(R.string.wifi_data_connecting);
        }
    };

    /**
     * Every listed button finishes the screen. Only state2_sure sets RESULT_OK; the others leave
     * the default cancelled result.
     */
    @Override
    @OnClick({R.id.close_img, R.id.state2_sure, R.id.state3_sure})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_img:
                break;
            case R.id.state2_sure:
                setResultOk();
                break;
            case R.id.state3_sure:
                break;
        }
        finish();
    }

    public void refreshState() {
        if (currState == 1) {
            state1Layout.setVisibility(View.VISIBLE);
            state2Layout.setVisibility(View.GONE);
            state3Layout.setVisibility(View.GONE);
        } else if (currState == 2) {
            state2Layout.setVisibility(View.VISIBLE);
            state1Layout.setVisibility(View.GONE);
            state3Layout.setVisibility(View.GONE);
        } else if (currState == 3) {
            state3Layout.setVisibility(View.VISIBLE);
            state1Layout.setVisibility(View.GONE);
            state2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * The task starts after 100 ms and loops inside itself. sum goes from 60 down to -1, so there
     * are 61 one-second sleeps. TIME_FIVE_TYPE fires at 55, after 5 s. When the activity is
     * finishing the loop stops early, but TIME_END is still sent.
     */
    public void startSchedule() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int sum = 60;
            @Override
            public void run() {
                while (sum >= 0 && !isFinishing()) {
                    try {
                        Thread.sleep(1000);
                        sum--;
                        if (sum == 60 - 5) {
                            timeHandler.sendEmptyMessage(TIME_FIVE_TYPE);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                timeHandler.sendEmptyMessage(TIME_END);
                timer.cancel();
            }
        }, 100);
    }

    /**
     * Back is ignored in states 2 and 3, so the user must use a button there.
     */
    @Override
    public void onBackPressed() {
        if (currState == 1) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
        unLockDevice();
    }

    /**
     * The MAC comes from the scale info stored in Account. A failed request shows the server
     * message as a toast.
     */
    public void unLockDevice() {
        ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
        builder.context = this;
        builder.mac = Account.getInstance(builder.context).getWifiScaleInfo().getMac();
        builder.callback = new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        };
        ServiceIpOperator.unLockDevice(builder);
    }
}
