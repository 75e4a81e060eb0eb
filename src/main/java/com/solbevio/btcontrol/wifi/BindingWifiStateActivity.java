/*
 * Shows pairing progress and hands off to the result screen. init registers a local receiver for
 * "bind_success" and "bind_file" and routes the shared WifiConfigService's progress callback to
 * the label. The first of these broadcasts to arrive stops the link, opens ConfigSateActivity with
 * state "success" or "fail", and finishes this screen. stopLick runs both there and again from
 * onDestroy, so leaving with back also halts the timer, the link and the socket.
 */
package com.solbevio.btcontrol.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solbevio.btcontrol.CSApplication;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class BindingWifiStateActivity extends CommonActivity {

    private TextView showTime;
    private ConfigSuccess configSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtil.getInstance().addActivity(this);

        setContentSubView(R.layout.activity_binding_wifi_state, getResources().getColor(R.color.top_bg),
                R.string.wifi_binding_state_top1, R.string.weight_remind);
        getRightTextView().setVisibility(View.INVISIBLE);
        setTextColor(BitmapFactory.decodeResource(getResources(),
                R.mipmap.family_top_back_icon),getResources().getColor(R.color.family_title),
                getResources().getColor(R.color.family_title));

        init();

    }

    private void init() {
        showTime = (TextView) findViewById(R.id.loding_bing_tv);

        configSuccess=new ConfigSuccess();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("bind_success");

        intentFilter.addAction("bind_file");

        LocalBroadcastManager.getInstance(this).registerReceiver(configSuccess, intentFilter);

        CSApplication.getWifiConfigService().setOnTimeChangeListener(new WifiConfigService.OnTimeChangeListener() {
            @Override
            public void onTimeChange(int time) {
                // The callback's integer is shown as a percentage, so a value of 40 appears as
                // "40%".
                showTime.setText(time+"%");

            }
        });
    }

    private void stopLick(){
        LogUtil.i("BindingWifiStateActivity", "stopLick");
        // searchTimerUtils may be null when no search timer was created, so the timer is cancelled
        // only when one is present.
        if(CSApplication.getWifiConfigService().searchTimerUtils!=null){
            CSApplication.getWifiConfigService().searchTimerUtils.timer.cancel();
        }
        CSApplication.getWifiConfigService().stopLink();
        CSApplication.getWifiConfigService().stopSokect();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the link is stopped, so no late broadcast can reach
        // this screen while it is being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(configSuccess);
        stopLick();
        super.onDestroy();
    }

    private class ConfigSuccess extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intentCom=new Intent(BindingWifiStateActivity.this,ConfigSateActivity.class);
            // The filter admits only these two actions, so one of the two branches always sets the
            // "state" extra.
            if(intent.getAction().equals("bind_success")){
                intentCom.putExtra("state","success");

            }else if(intent.getAction().equals("bind_file")){
                intentCom.putExtra("state","fail");
            }
            // Stopping here happens before the next screen starts, and onDestroy will call
            // stopLick a second time after finish().
            stopLick();

            startActivity(intentCom);
            BindingWifiStateActivity.this.finish();

        }
    }

}
