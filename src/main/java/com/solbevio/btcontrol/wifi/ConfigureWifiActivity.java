/*
 * Entry screen of Wi-Fi pairing. It reads the SSID and BSSID of the network the phone is connected
 * to and shows the name. When the connect button is tapped, it passes both values to
 * BindingWifiActivity as the "wifiname" and "baseid" extras. A help link opens
 * BindWifiHelpActivity.
 */
package com.solbevio.btcontrol.wifi;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class ConfigureWifiActivity extends CommonActivity {

   private TextView startConnect,key;
    private EspWifiAdminSimple mWifiAdmin;
    private String apSsid;
    private String baseSsid;

   @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ActivityUtil.getInstance().addActivity(this);
      setContentSubView(R.layout.activity_config_wifi, getResources().getColor(R.color.top_bg),
              R.string.wifi_config_top, R.string.weight_remind);
      getRightTextView().setVisibility(View.INVISIBLE);
      setTextColor(BitmapFactory.decodeResource(getResources(),
              R.mipmap.family_top_back_icon),getResources().getColor(R.color.family_title),
              getResources().getColor(R.color.family_title));
       init();
  }

    private void init(){
        startConnect=(TextView)findViewById(R.id.connect_wifi_tv);
        key=(TextView)findViewById(R.id.wifi_name_tv);
        mWifiAdmin = new EspWifiAdminSimple(this);
        // Both values are read once in init, so a network switch while this screen is open is not
        // reflected here. BindingWifiActivity queries the connection again when the name arrives
        // null or empty.
        apSsid = mWifiAdmin.getWifiConnectedSsid();
        baseSsid=mWifiAdmin.getWifiConnectedBssid();

        // With no SSID the label keeps its layout text instead of showing the prefix followed by
        // "null".
        if (apSsid != null) {
            key.setText(getResources().getString(R.string.wifi_config_name)+ apSsid);
        }
        startConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ConfigureWifiActivity.this,BindingWifiActivity.class);
                intent.putExtra("wifiname",apSsid);
                intent.putExtra("baseid",baseSsid);
                startActivity(intent);
            }
        });
        findViewById(R.id.wifi_help_tv).setOnClickListener(view -> startActivity(new Intent(this, BindWifiHelpActivity.class)));
    }


}
