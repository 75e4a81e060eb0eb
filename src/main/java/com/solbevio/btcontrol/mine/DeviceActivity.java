/*
 * Shows one bound scale's name and MAC address, taken from the launching intent, and lets the user
 * re-run setup, open a QR code or unbind the scale. The scale type is decided by comparing the
 * "devicename" extra with the intelligentWeightScale string: a match is handled as a Bluetooth
 * scale and anything else, including a null name, as a Wi-Fi scale. Unbinding a Bluetooth scale
 * first tears down the shared CsBtEngine link and resets ScaleParser, then asks DeviceOperator to
 * unbind by the intent's "mac" extra. Unbinding a Wi-Fi scale needs a network and stored Wi-Fi
 * scale info, and local state is cleared only when the server call succeeds.
 */
package com.solbevio.btcontrol.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.CsBtEngine;
import com.solbevio.btcontrol.mine.setting.QRCodeActivity;
import com.solbevio.btcontrol.mine.setting.UnbondRemindDilog;
import com.solbevio.btcontrol.utils.DeviceOperator;
import com.solbevio.btcontrol.wifi.ConfigureWifiActivity;
import com.solbevio.btcontrol.wifi.utils.IntenetUtil;
import com.solbevio.btcontrol.wifi.utils.ServiceIpOperator;
import com.solbevio.btcontrol.wifi.utils.WifiBroadCastManage;
import com.solbevio.code.MyApplication;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.wifi.WifiScaleEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.community.Utils.SharedPreferencesUnit;

/**
 * <p>Description: 我的设备<p>
 *
 */

public class DeviceActivity extends CommonActivity {
    private ViewHolder mViewHolder;
    private Account mAccount;
    private CsBtEngine mCsBtEngine;
    private int deviceLogo;
    private String deviceName;
    private String deviceMac;
    /**
     * A new dialog is built on each unbind tap; its button listeners read this field, so it always
     * points at the dialog being shown.
     */
    private UnbondRemindDilog unbondRemindPop;

    /**
     * Holds the views looked up once in initView so the click handlers can reach them without
     * repeated lookups.
     */
    private class ViewHolder {
        ImageView showDeviceLogo;// 设备logo
        TextView showDeviceName;// 设备名称
        TextView showDeviceMac;// 设备mac地址
        TextView repetSet;
        TextView qrCode;// 显示二维码
        TextView unBond;// 解绑设备
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the shared ActivityUtil list.
        ActivityUtil.getInstance().addActivity(this);
        setContentSubView(R.layout.activity_device, getResources().getColor
                        (R.color.top_bg),
                R.string.mime_mydevice, R.string.weight_remind);
        setTextColor(
                BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon),
                getResources()
                        .getColor(
                                R.color.family_title
                        ), getResources()
                        .getColor(
                                R.color.family_title
                        ));
        // INVISIBLE hides the right title text while keeping its space in the title bar layout.
        getRightTextView().setVisibility(View.INVISIBLE);
        // Runs after setContentSubView because the view lookups in initView need the inflated
        // layout.
        initView();
    }

    private void initView() {
        mCsBtEngine = CsBtEngine.getInstance(this);
        mAccount = Account.getInstance(DeviceActivity.this);
        mViewHolder = new ViewHolder();
        mViewHolder.showDeviceLogo = (ImageView) findViewById(R.id.show_device_logo_iv);
        mViewHolder.showDeviceName = (TextView) findViewById(R.id.show_device_name_tv);
        mViewHolder.showDeviceMac = (TextView) findViewById(R.id.show_device_mac_tv);
        mViewHolder.repetSet = (TextView) findViewById(R.id.repet_set_tv);
        mViewHolder.qrCode = (TextView) findViewById(R.id.qr_code_tv);
        mViewHolder.unBond = (TextView) findViewById(R.id.unbond_tv);

        // 设备名称
        deviceName = getIntent().getStringExtra("devicename");
        // 设备mac地址
        deviceMac = getIntent().getStringExtra("devicemac");
        // Two MAC extras are in use: "devicemac" is only displayed, while "mac" is what the QR
        // code and the Bluetooth unbind request use.
        mViewHolder.showDeviceName.setText(deviceName);
        mViewHolder.showDeviceMac.setText(deviceMac);
        mViewHolder.repetSet.setText(getString(R.string.mime_device_message));
        // The Bluetooth branch keeps the mime_device_message label and hides the QR entry; the
        // Wi-Fi branch shows the QR entry and relabels repetSet as repeat_wifi.
        if (getString(R.string.intelligentWeightScale).equals(deviceName)) {
            mViewHolder.repetSet.setVisibility(View.VISIBLE);
            mViewHolder.qrCode.setVisibility(View.GONE);

        } else {
            mViewHolder.repetSet.setVisibility(View.VISIBLE);
            mViewHolder.qrCode.setVisibility(View.VISIBLE);
            mViewHolder.repetSet.setText(getString(R.string.repeat_wifi));
        }
        mViewHolder.unBond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog window is pinned to the bottom at full width before show() is called,
                // so the layout change takes effect when it appears.
                unbondRemindPop = new UnbondRemindDilog(
                        DeviceActivity.this);
                Window wd = unbondRemindPop.getWindow();
                wd.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = wd.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wd.setAttributes(lp);
                unbondRemindPop.canle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbondRemindPop.dismiss();
                    }
                });
                unbondRemindPop.sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the name check from initView to pick the Bluetooth or Wi-Fi
                        // unbind path.
                        if (getString(R.string.intelligentWeightScale).equals(deviceName)) {
                            // The scan and auto-connect are stopped before the GATT link is
                            // closed, and the stored scale is then replaced by an empty ScaleInfo.
                            ScaleParser.getInstance(DeviceActivity.this).setBluetoothState(0);
                            mCsBtEngine.stopSearch();
                            mCsBtEngine.stopAutoConnect();
                            mCsBtEngine.closeGATT(true);
                            ScaleParser.getInstance(DeviceActivity.this).setScale(new ScaleInfo());
                            unbondRemindPop.dismiss();
                            // finish() only schedules the screen's destruction, so disBondDevice
                            // still runs afterwards and can still read this activity's intent.
                            finish();
                            disBondDevice();
                        } else {
                            // A network state of 0 is treated as offline: a toast is shown, the
                            // dialog stays open and no request is sent.
                            if (IntenetUtil.getNetworkState(DeviceActivity.this) == 0) {
                                Toast.makeText(DeviceActivity.this, getResources().getString(
                                        R.string
                                                .wifi_net_text1), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The Wi-Fi MAC comes from the account's stored scale info, not from
                            // the intent extras.
                            WifiScaleEntity entity = Account.getInstance
                                    (DeviceActivity.this).getWifiScaleInfo();
                            if (entity != null) {
                                String mac = entity.getMac();
                                disBondWifi(mac);
                                // The dialog closes as soon as the request is issued; the screen
                                // itself closes only in the success callback.
                                unbondRemindPop.dismiss();
                            } else {
                                // With no stored Wi-Fi scale info, only a toast is shown and the
                                // dialog stays open.
                                Toast.makeText(DeviceActivity.this, getResources().getString(R
                                        .string
                                        .wifi_net_text3), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                unbondRemindPop.show();
            }
        });
        mViewHolder.qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "mac" extra is passed on as "wifiMac" unchanged, so a missing extra reaches
                // QRCodeActivity as null.
                String wifiScale = getIntent().getStringExtra("mac");
                Intent qrCode = new Intent(DeviceActivity.this, QRCodeActivity.class);
                qrCode.putExtra("wifiMac", wifiScale);
                startActivity(qrCode);
            }
        });
        mViewHolder.repetSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bluetooth scales show an info dialog in place, while Wi-Fi scales open the Wi-Fi
                // configuration screen.
                if (getString(R.string.intelligentWeightScale).equals(deviceName)) {
                    DeviceInfoDialog dialog = new DeviceInfoDialog(DeviceActivity.this);
                    dialog.showDialog();
                } else {
                    Intent repeat = new Intent(DeviceActivity.this, ConfigureWifiActivity
                            .class);
                    startActivity(repeat);
                }
            }
        });

    }

    /**
     * 解绑设备
     */
    private void disBondDevice() {
        // This local variable shadows the field and reads the "mac" extra rather than "devicemac";
        // if that extra is null, no request is made.
        String deviceMac = getIntent().getStringExtra("mac");
        Log.i("TAG", "+++deviceMac++++" + deviceMac);
        if (deviceMac != null) {
            DeviceOperator.Builder builder = new DeviceOperator.Builder();
            builder.activity = this;
            builder.mac = deviceMac;
            builder.addCallBack(callback1);
            DeviceOperator.disBondDevice(builder);
        }
    }
    /**
     * 解除wifi秤绑定
     */

    private void disBondWifi(String deviceMac) {
        // The request carries only the MAC, and the outcome arrives through callback.
        ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
        builder.mac = deviceMac;
        builder.addCallBack(callback);
        ServiceIpOperator.disBindWifiWeight(builder);

    }

    // 解绑设备回调
    HttpsEngine.HttpsCallback callback1 = new HttpsEngine.HttpsCallback() {
        // Both outcomes are ignored, because the Bluetooth path has already cleared local state
        // and finished the screen before this request is sent.
        @Override
        public void onSuccess(Object object) {
        }

        @Override
        public void onFailure(String error, int errorCode) {
        }
    };

    // 解除wifi秤绑定
    HttpsEngine.HttpsCallback callback = new HttpsEngine.HttpsCallback() {
        // On success the stored Wi-Fi scale info is cleared, a broadcast reports the scale as
        // gone, the "mac" preference is blanked, and the screen closes.
        @Override
        public void onSuccess(Object object) {
            Account.getInstance(DeviceActivity.this).setWifiScaleInfo(null);
            WifiBroadCastManage.sendScaleInfoBroadCast(DeviceActivity.this, false);
            SharedPreferencesUnit.getInstance(MyApplication.getContexts()).put("mac", "");
            DeviceActivity.this.finish();
        }

        // On failure nothing is cleared and no message is shown, so the screen stays open and the
        // user can retry.
        @Override
        public void onFailure(String error, int errorCode) {
        }
    };
}
