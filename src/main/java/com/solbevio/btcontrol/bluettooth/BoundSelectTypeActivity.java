/*
 * Lets the user pick how to bind a scale: over Bluetooth or over Wi-Fi. onCreate reads both bound
 * states and sets each button's icon and enabled state. The Bluetooth button opens
 * BoundDeviceActivity. The Wi-Fi button opens a bottom dialog that leads either to network setup
 * or to a QR scan. A valid scan, with the network up, sends a bind request, and the callback saves
 * the scale and closes the screen. resultMac and resultProduct carry the scanned values from
 * onActivityResult to that callback.
 */
package com.solbevio.btcontrol.bluettooth;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.wifi.ConfigureWifiActivity;
import com.solbevio.btcontrol.wifi.WifiSelectDilog;
import com.solbevio.btcontrol.wifi.utils.IntenetUtil;
import com.solbevio.btcontrol.wifi.utils.ServiceIpOperator;
import com.solbevio.btcontrol.wifi.utils.WifiBroadCastManage;
import com.solbevio.code.MyApplication;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.code.model.wifi.WifiScaleEntity;
import com.solbevio.code.view.activity.CommonWhiteActivity;
import com.solbevio.community.Utils.SharedPreferencesUnit;
import com.google.zxing.activity.CaptureActivity;

import java.util.Map;

public class BoundSelectTypeActivity extends CommonWhiteActivity {
    public static final String TAG = "BoundSelectTypeActivity";
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Request code for the scanner activity; onActivityResult acts only on results carrying it.
     */
    public static final int REQ_QR_CODE = 11002;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    public static final int REQ_PERM_CAMERA = 11003;

    /**
     * Extra key under which the scanner returns the raw scanned text.
     */
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    @BindView(R.id.capacityType)
    ImageView capacityType;
    @BindView(R.id.wifiType)
    ImageView wifiType;

    /**
     * Written only after a scan passes every check in onActivityResult, so a rejected scan leaves
     * the previous values in place; read later by the asynchronous callback.
     */
    private String resultMac;
    private String resultProduct;
    private String wifiMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobClicKUtils.calEvent(this,"BROWSE_BIND_EVENT");
        ActivityUtil.getInstance().addActivity(this);
        setContentSubView(R.layout.activity_bound_select_type, getString(R.string.bound_select_scale_title));
        // Must run after setContentSubView, because the bound views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);
        ScaleParser.getInstance(BoundSelectTypeActivity.this).getScale().getMac();
        // A Wi-Fi scale counts as bound exactly when Account returns a non-null entity.
        WifiScaleEntity wifiScaleEntity = Account.getInstance(BoundSelectTypeActivity.this).getWifiScaleInfo();
        //蓝牙绑定状态
        boolean bl_isbound = ScaleParser.getInstance(BoundSelectTypeActivity.this).isBluetoothBounded();
        // All four combinations are covered. A bound kind shows its "bonded" icon and its button
        // is disabled so it cannot start binding again. For example, Bluetooth bound and no Wi-Fi
        // entity gives capacityType disabled and wifiType still enabled.
        if (!bl_isbound && wifiScaleEntity == null) {
            capacityType.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bound_scale_icon));
            wifiType.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bound_wifi_scale_icon));
            capacityType.setEnabled(true);
            wifiType.setEnabled(true);
        } else if (bl_isbound && wifiScaleEntity == null) {
            capacityType.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ble_bonded_icon));
            wifiType.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bound_wifi_scale_icon));
            capacityType.setEnabled(false);
            wifiType.setEnabled(true);
        } else if (!bl_isbound && wifiScaleEntity != null) {
            capacityType.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bound_scale_icon));
            wifiType.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.wifi_bonded_icon));
            capacityType.setEnabled(true);
            wifiType.setEnabled(false);
        } else if (bl_isbound && wifiScaleEntity != null) {
            capacityType.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ble_bonded_icon));
            wifiType.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.wifi_bonded_icon));
            capacityType.setEnabled(false);
            wifiType.setEnabled(false);
        }

    }


    @Override
    @OnClick({R.id.capacityType, R.id.wifiType})
    public void onClick(View view) {
        // The superclass handler runs before this switch for every click.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.capacityType:
                // This screen stays open under the Bluetooth binding screen; it is not finished
                // here.
                startActivity(new Intent(BoundSelectTypeActivity.this, BoundDeviceActivity.class));
                MobClicKUtils.calEvent(this,"BIND_BLE_EVENT");
                break;
            case R.id.wifiType:
                toMake();
                MobClicKUtils.calEvent(this,"BIND_WIFI_EVENT");
                break;
        }
    }


    /**
     * wifi绑定方式选择
     */
    private void toMake() {
        final WifiSelectDilog wifiSelectDilog = new WifiSelectDilog(BoundSelectTypeActivity.this);
        wifiSelectDilog.wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored "devicemac" value to an empty string before the configuration
                // screen opens.
                SharedPreferencesUnit.getInstance(BoundSelectTypeActivity.this).put("devicemac", "");
                Intent mIntent = new Intent(BoundSelectTypeActivity.this, ConfigureWifiActivity.class);
                startActivity(mIntent);
                wifiSelectDilog.dismiss();
            }
        });
        wifiSelectDilog.code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether startQrCode prompts for permission or opens the
                // scanner.
                startQrCode();
                wifiSelectDilog.dismiss();
            }
        });
        wifiSelectDilog.cancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiSelectDilog.dismiss();
            }
        });

        // Stretches the dialog to the full display width and anchors it to the bottom. The width
        // change only applies once the modified params are passed back through setAttributes.
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = wifiSelectDilog.getWindow().getAttributes(); // 获取对话框当前的参数值

        lp.width = display.getWidth();
        wifiSelectDilog.getWindow().setAttributes(lp);

        wifiSelectDilog.getWindow().setGravity(Gravity.BOTTOM);
        wifiSelectDilog.show();
    }

    /**
     * Without camera permission this only asks for it. onRequestPermissionsResult calls this
     * method again after a grant, so the scanner opens only once permission is held.
     */
    private void startQrCode() {
        // 申请权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,}, REQ_PERM_CAMERA);
        } else {
            // 有权限了，去放肆吧。
            startActivityForResult(new Intent(this, CaptureActivity.class), REQ_QR_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text is Base64 of a JSON object. It must hold "mac", "productId" (a whole
        // number as text) and "aid", or the code is reported as invalid.
        if (requestCode == REQ_QR_CODE && resultCode == RESULT_OK) {
            String scanResult;
            String mac;
            String product;
            // Any failure in this block ends it: null data, a missing extra, bad Base64,
            // unparsable JSON, a missing key or a non-integer productId. The code is then reported
            // as invalid and returns without touching the fields.
            try {
                Bundle bundle = data.getExtras();
                scanResult = bundle.getString(INTENT_EXTRA_KEY_QR_SCAN);
                String decodedResult = new String(Base64.decode(scanResult.getBytes(), Base64.DEFAULT));
                Map<String, Object> rst = JsonMapper.fromJson(decodedResult, Map.class);
                mac = rst.get("mac").toString();
                product = rst.get("productId").toString();
                // The value is discarded; calling toString just makes a missing key throw into the
                // catch.
                rst.get("aid").toString();
                Integer.valueOf(product);
            } catch (Exception e) {
                Toast.makeText(BoundSelectTypeActivity.this, getString(R.string.handler309), Toast.LENGTH_SHORT).show();
                return;
            }
            // Copied to the fields only after every check has passed.
            resultMac = mac;
            resultProduct = product;

            // A state of 0 counts as offline; any other value sends the request.
            int state = IntenetUtil.getNetworkState(BoundSelectTypeActivity.this);
            if (state == 0) {
                Toast.makeText(BoundSelectTypeActivity.this, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            } else {
                ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
                builder.mac = resultMac;
                // Cannot throw here, since the same text already passed Integer.valueOf above;
                // "12" becomes 12.
                builder.product_id = Integer.valueOf(resultProduct);
                // The share code is the undecoded Base64 text, not the decoded JSON.
                builder.sharecode = scanResult;
                // The server's answer is handled by the callback field below.
                builder.addCallBack(callback);
                ServiceIpOperator.bindWifiWeight(builder);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQ_PERM_CAMERA:
                // An empty grantResults array, which Android returns when the prompt is
                // interrupted, is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 摄像头权限申请成功
                    startQrCode();
                } else {

                    Toast.makeText(this, getString(R.string.camera_Jurisdiction), Toast.LENGTH_LONG).show();
                }

                break;
        }
    }


    //申请扫描秤wifi绑定状态
    HttpsEngine.HttpsCallback callback = new HttpsEngine.HttpsCallback() {
        @Override
        public void onSuccess(Object info) {
            // The server payload is ignored. The entity is built from the fields set in
            // onActivityResult, with the product id parsed to a Long ("12" gives 12L).
            WifiScaleEntity wifiScaleEntity = new WifiScaleEntity();
            wifiScaleEntity.setMac(resultMac);
            wifiScaleEntity.setProduct_id(Long.valueOf(resultProduct));
            // The account is updated before the broadcast goes out and before the MAC is saved
            // under "mac"; finish then closes this screen.
            Account.getInstance(BoundSelectTypeActivity.this).setWifiScaleInfo(wifiScaleEntity);
            WifiBroadCastManage.sendScaleInfoBroadCast(BoundSelectTypeActivity.this, true);
            SharedPreferencesUnit.getInstance(MyApplication.getContexts()).put("mac", resultMac);
            finish();
        }

        @Override
        public void onFailure(String error, int errorCode) {
            // Only the server's error text is shown. The fields and the screen stay as they are,
            // so the user can scan again.
            Toast.makeText(BoundSelectTypeActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };
}
