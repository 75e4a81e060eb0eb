/*
 * Drives the shared BLEController in binding mode. Each resume checks Bluetooth and permissions,
 * sets the bound flag, starts the search and arms a timeout. The controller calls onBound when a
 * scale is found, and the screen stores the scale and closes. A timeout, Bluetooth being switched
 * off or a refused permission shows the retry text instead, and tapping it runs the same start
 * again. Pausing cancels the timeout and clears the bound flag, so nothing is bound while the
 * screen is hidden.
 */
package com.solbevio.btcontrol.bluettooth;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.CommonWhiteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a Bluetooth scale: searches while the user steps on the scale to wake it, and binds the
 * first scale found, on the phone and, for a logged-in account, on the server. Gives up after
 * SEARCH_TIMEOUT with a retry.
 */
public class BoundDeviceActivity extends CommonWhiteActivity implements BLEController.OnBlEChangeListener {
    /**
     * Milliseconds: 30 s of searching before the retry is offered.
     */
    private static final long SEARCH_TIMEOUT = 30000;
    private static final int REQ_PERM_BLUETOOTH = 12001;
    /** Device type of a Bluetooth scale on the server. */
    private static final int TYPE_BLUETOOTH = 1;

    private BLEController mBleController;
    /**
     * Set once the user refuses a permission, so onResume, which runs again when the permission
     * dialog closes, does not ask again in a loop. Only a tap on the retry text clears it.
     */
    private boolean mPermissionDenied;
    private TextView mTipText;
    private TextView mRetryText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            // Clearing bound first means a scale found after the timeout is no longer bound.
            mBleController.setBound(false);
            mBleController.disconnectBluetooth();
            showRetry(R.string.otherBoundFailedTip);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_bound_device, getString(R.string.weighing_bound_title));
        mTipText = findViewById(R.id.bound_tip_tv);
        mRetryText = findViewById(R.id.bound_retry_tv);
        mRetryText.setText(R.string.weighing_bound_retry);
        mRetryText.setOnClickListener(this);
        mBleController = BLEController.create(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBleController.registerReceiver(this);
        // The controller keeps one listener, so each resume takes it back from any other screen
        // that set its own.
        mBleController.setOnBLEChangeListener(this);
        if (!mPermissionDenied) {
            startBinding();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mTimeout);
        mBleController.unregisterReceiver(this);
        // Without this, the shared controller would go on binding the first scale found after the
        // screen is left.
        mBleController.setBound(false);
    }

    private String[] permissions() {
        // From Android 12, scanning and connecting need the Bluetooth permissions; before that, a
        // BLE scan needs fine location.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    private void startBinding() {
        // Cancels a timeout still pending from an earlier try, so retries never leave two timers
        // running.
        mHandler.removeCallbacks(mTimeout);
        if (!mBleController.isBluetoothEnable()) {
            showRetry(R.string.reportStateClose);
            return;
        }
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // All the permissions are asked for together; the answer arrives in
                // onRequestPermissionsResult, which starts again here.
                ActivityCompat.requestPermissions(this, permissions(), REQ_PERM_BLUETOOTH);
                return;
            }
        }
        mRetryText.setVisibility(View.GONE);
        mTipText.setText(R.string.weighing_bound_tip);
        // bound must be set before connectBluetooth, which only starts a search while it is set.
        mBleController.setBound(true);
        mBleController.connectBluetooth();
        mHandler.postDelayed(mTimeout, SEARCH_TIMEOUT);
    }

    private void showRetry(int tip) {
        mTipText.setText(tip);
        mRetryText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_PERM_BLUETOOTH) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissionDenied = true;
                showRetry(R.string.otherBoundFailedTip);
                return;
            }
        }
        startBinding();
    }

    @Override
    protected void onOtherClick(View view) {
        if (view == mRetryText) {
            mPermissionDenied = false;
            startBinding();
        }
    }

    @Override
    public void onBound(ScaleInfo scaleInfo, String msg, int status) {
        if (status != 1) {
            return;
        }
        mHandler.removeCallbacks(mTimeout);
        ScaleParser.getInstance(this).setScale(scaleInfo);
        ScaleParser.getInstance(this).setBluetoothState(1);
        if (Account.getInstance(this).isAccountLogined()) {
            // The server binding runs in the background; the screen closes without waiting for it,
            // and only a failure shows a toast.
            HttpsHelper.getInstance(this).bondDevice(scaleInfo.getMac(), TYPE_BLUETOOTH, 0, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onFailure(String error, int errorId) {
                    showToast(error);
                }
            });
        }
        showToast(msg);
        finish();
    }

    @Override
    public void onStateChange(int state, String msg, int currentid) {
        // Matching the message separates Bluetooth being off from the closed report with an empty
        // message, which only means no scale is bound.
        if (state == BLEController.STATE_CLOSED && getString(R.string.reportStateClose).equals(msg)) {
            mHandler.removeCallbacks(mTimeout);
            showRetry(R.string.reportStateClose);
        }
    }

    @Override
    public void onMachRole(WeightEntity weightEntity, ArrayList<Integer> ids) {
    }

    @Override
    public void onDataChange(boolean isLock, WeightEntity weight) {
    }

    @Override
    public void syncHistoryEnd(List<PutBase> puts) {
    }
}
