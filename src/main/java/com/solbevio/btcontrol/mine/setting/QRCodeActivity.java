/*
 * Shows a shareable QR code for a Wi-Fi device. onCreate registers the activity with ActivityUtil,
 * builds the title bar and binds the views. With no network it shows a toast and stops; otherwise
 * initValue requests a share code for the MAC passed in the "wifiMac" extra. callback1 decodes the
 * reply to read the device MAC, draws the raw reply as a QR image saved to a file, and shows both
 * on the UI thread.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.wifi.utils.DataUtils;
import com.solbevio.btcontrol.wifi.utils.IntenetUtil;
import com.solbevio.btcontrol.wifi.utils.QRCodeUtil;
import com.solbevio.btcontrol.wifi.utils.SDUtils;
import com.solbevio.btcontrol.wifi.utils.ServiceIpOperator;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.Map;

public class QRCodeActivity extends CommonActivity {
    private TextView deviceMac;
    private ImageView deviceQr;
    private TextView outTimeTv;
    private TextView qrLodindTv;
    private String macs;
    private String resultMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        setContentSubView(R.layout.activity_qr_layout, getResources().getColor(R.color.home_weight_set_pop), R.string.mime_device_qr_code, R.string.weight_remind);
        setTextColor(BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon), getResources().getColor(R.color.top_bg), getResources().getColor(R.color.family_title));
        getRightTextView().setVisibility(View.INVISIBLE);

        init();
        // A network state of 0 is treated as having no connection, and no request is made.
        if (IntenetUtil.getNetworkState(this) == 0) {

            Toast.makeText(this, getString(R.string.cur_no_net), Toast.LENGTH_SHORT).show();
        } else {
            initValue();
        }
    }

    private void init() {

        deviceMac = (TextView) findViewById(R.id.device_mac_tv);
        deviceQr = (ImageView) findViewById(R.id.device_qr_iv);
        outTimeTv = (TextView) findViewById(R.id.out_time_tv);
        qrLodindTv = (TextView) findViewById(R.id.lodin_qr_tv);

    }

    /**
     * The image is hidden and the loading text shown until a reply arrives. If the "wifiMac" extra
     * is missing, no request is sent and the loading text stays.
     */
    private void initValue() {
        deviceQr.setVisibility(View.GONE);
        qrLodindTv.setVisibility(View.VISIBLE);

        //获取WiFi的mac地址
        Intent intent = getIntent();
        macs = intent.getStringExtra("wifiMac");
        if (macs != null) {
            ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
            String macss = macs;
            Log.i("TAG", "+++macss++" + macss);
            builder.mac = macss;

            // The same timestamp is shown, formatted, as the expiry and sent as expiredAt, so the
            // displayed time matches the request.
            long data = DataUtils.data(DataUtils.show());
            Log.i("TAG", "+++outtime++" + data);
            String time3 = DataUtils.stampToDate(data + "");
            outTimeTv.setText(getResources().getString(R.string.wifi_qr_outtime_text) + " " + time3);

            builder.expiredAt = data;

            // callback1 is a field initialiser, so it already exists when onCreate reaches this
            // line.
            builder.addCallBack(callback1);

            ServiceIpOperator.getSharecode(builder);
        }

    }

    HttpsEngine.HttpsCallback callback1 = new HttpsEngine.HttpsCallback() {
        @Override
        public void onSuccess(Object data) {

            if (data != null) {
                String sd = data.toString();
                Log.i("TAG", "++data+++" + sd);


                // The payload is Base64-decoded into JSON text and parsed as a Map, and only its
                // "mac" entry is used.
                String s = new String(Base64.decode(data.toString().getBytes(), Base64.DEFAULT));
                Log.i("TAG", "+++解码成功+++" + s);
                Map map = (Map) JsonMapper.fromJson(s, Map.class);
                resultMac = map.get("mac").toString();
                Log.i("TAG", "+++resultMac+++" + resultMac);

                // The image is written as okok.png in the shipse folder under the SD card path,
                // and the same name is reused on each request.
                String saveFilePath = SDUtils.getSDCardPath() + "/shipse/";
                SDUtils.isFolderExists(saveFilePath);
                String sa = saveFilePath + "okok.png";
                // Encodes the undecoded payload string sd, not the decoded JSON, into a 1200 by
                // 1200 image with the launcher icon.
                boolean success = QRCodeUtil.createQRImage(sd, 1200, 1200, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), sa);

                // View changes are posted to the UI thread. The MAC text is set even when image
                // creation fails, and in that case the loading text stays visible.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceMac.setText(getResources().getString(R.string.mime_device_mac_front) + " " + resultMac);
                        if (success) {
                            deviceQr.setVisibility(View.VISIBLE);
                            qrLodindTv.setVisibility(View.GONE);
                            deviceQr.setImageBitmap(BitmapFactory.decodeFile(sa));
                        }
                    }
                });


            } else {
                // A null payload replaces the loading text with the share_is_no message.
                deviceQr.setVisibility(View.GONE);
                qrLodindTv.setVisibility(View.VISIBLE);
                qrLodindTv.setText(getString(R.string.share_is_no));
                Log.i("TAG", "+++分享码为空+++");
            }

        }

        @Override
        public void onFailure(String msg, int code) {
            Log.i("TAG", "+++获取失败++++msg++" + msg + "+code+" + code);
            deviceQr.setVisibility(View.GONE);
            qrLodindTv.setVisibility(View.VISIBLE);
            qrLodindTv.setText(getResources().getString(R.string.wifi_qr_text1));
        }
    };
}
