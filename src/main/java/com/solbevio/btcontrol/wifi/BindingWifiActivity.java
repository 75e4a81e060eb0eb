/*
 * Collects the Wi-Fi password for the current network and starts pairing. The SSID comes from the
 * "wifiname" extra, or from the live connection when that extra is missing or empty. It is shown
 * in ssid_tv, and the next button later reads the name back from that label. A banner is shown
 * whenever IntenetUtil reports any network state other than 1; tapping it opens the system Wi-Fi
 * settings, and onActivityResult refreshes the label and banner on return. With state 1 and a
 * nonempty password, next starts the config service link and moves to the progress screen.
 */
package com.solbevio.btcontrol.wifi;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.CSApplication;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.wifi.utils.IntenetUtil;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class BindingWifiActivity extends CommonActivity {
    private TextView key, next;
    private EditText password;
    private String ssid;
    private String baseid;
    private TextView wifiSateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);


        setContentSubView(R.layout.activity_binding_wifi, getResources().getColor(R.color.top_bg),
                R.string.wifi_binding_state_top, R.string.weight_remind);
        getRightTextView().setVisibility(View.INVISIBLE);
        setTextColor(BitmapFactory.decodeResource(getResources(),
                R.mipmap.family_top_back_icon),getResources().getColor(R.color.family_title),
                getResources().getColor(R.color.family_title));
        ssid = getIntent().getStringExtra("wifiname");
        baseid = getIntent().getStringExtra("baseid");
        // A null extra and an empty string both fall back to querying the current connection. So
        // this screen still works when it is opened without ConfigureWifiActivity's extras, or
        // when that screen passed a null SSID.
        if (ssid == null || ssid.equals("")) {
            EspWifiAdminSimple mwifiadmin = new EspWifiAdminSimple(BindingWifiActivity.this);
            ssid = mwifiadmin.getWifiConnectedSsid();
            baseid = mwifiadmin.getWifiConnectedBssid();
        }
        init();
        initValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // When some view holds focus, any touch that no child consumed hides the soft
            // keyboard. The hide result is returned and super is skipped, so the base handling
            // runs only when nothing is focused.
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    private void init() {
        key = (TextView) findViewById(R.id.ssid_tv);
        next = (TextView) findViewById(R.id.next_tv);
        password = (EditText) findViewById(R.id.pass_et);
        wifiSateTv=(TextView)findViewById(R.id.wifi_state_tv);

        if(IntenetUtil.getNetworkState(BindingWifiActivity.this) != 1){
            wifiSateTv.setVisibility(View.VISIBLE);

        }else{
            wifiSateTv.setVisibility(View.INVISIBLE);
        }

        wifiSateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen is started for a result so that coming back triggers
                // onActivityResult, which refreshes the SSID and the banner.
                Intent intent= new Intent("android.settings.WIFI_SETTINGS");
                startActivityForResult(intent,0);
            }
        });

        /**
         * 监听键盘确定键
         */
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Only a non-null Enter key event is consumed by returning true. IME actions that
                // arrive with a null event fall through as unhandled.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode and resultCode are not checked, so the connection is re-read whenever any
        // started activity returns. The label then shows whatever network is joined at that
        // moment.
        EspWifiAdminSimple mwifiadmin = new EspWifiAdminSimple(BindingWifiActivity.this);
        ssid = mwifiadmin.getWifiConnectedSsid();
        baseid = mwifiadmin.getWifiConnectedBssid();
        key.setText(ssid);

        if(IntenetUtil.getNetworkState(BindingWifiActivity.this) != 1){
            wifiSateTv.setVisibility(View.VISIBLE);

        }else{
            wifiSateTv.setVisibility(View.INVISIBLE);
        }
    }

    private void initValue() {
        key.setText(ssid);

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(IntenetUtil.getNetworkState(BindingWifiActivity.this) != 1){
                    Toast.makeText(BindingWifiActivity.this,getString(R.string.cur_net_is_gps),Toast.LENGTH_SHORT).show();

                }else{

                    // The name sent to the service is the label's text, not the ssid field, so it
                    // matches what the user saw. A null SSID leaves the label with empty text.
                    String mSsid = BindingWifiActivity.this.key.getText().toString();
                    String mPassword = password.getText().toString();
                    // Only an exactly empty password is blocked; a password of spaces passes
                    // through.
                    if (mPassword.equals("")) {
                        Toast.makeText(BindingWifiActivity.this, getString(R.string.input_wifi_pass), Toast.LENGTH_SHORT).show();
                    } else {
                        // initLink is called before startLink on every tap.
                        // BindingWifiStateActivity then follows progress and outcome through the
                        // same service instance held by CSApplication.
                        CSApplication.getWifiConfigService().initLink();
                        CSApplication.getWifiConfigService().startLink(mSsid, mPassword);
                        Intent intent = new Intent(BindingWifiActivity.this, BindingWifiStateActivity.class);
                        startActivity(intent);

                    }
                }

            }
        });
    }

}
