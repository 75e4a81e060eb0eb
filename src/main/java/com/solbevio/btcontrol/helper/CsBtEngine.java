package com.solbevio.btcontrol.helper;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.ParcelUuid;

import com.solbevio.code.code.util.LogUtil;

import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth LE link to the scale: searching for scales (they advertise SERVICE_UUID),
 * connecting to one, receiving its frames by notification and writing frames to it. One engine
 * for the app; its listener is the BLEController.
 */
@SuppressLint("MissingPermission")
public class CsBtEngine {
    private static final String TAG = "CsBtEngine";

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * What the link reports.
     */
    public interface OnBtEngineListener {
        /** A scale was found while searching for any scale. */
        void onFound(BluetoothDevice device);

        void onConnectState(boolean connected);

        /** A frame from the scale. */
        void onData(byte[] data);
    }

    private static CsBtEngine instance;

    private final Context context;
    private OnBtEngineListener listener;
    private BluetoothLeScanner scanner;
    private BluetoothGatt gatt;
    private boolean connected;
    /** The scale to connect to as soon as it is seen; null searches for any scale. */
    private String autoConnectMac;

    private CsBtEngine(Context context) {
        this.context = context;
    }

    /** The engine of the application the context belongs to. */
    public static synchronized CsBtEngine getInstance(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CsBtEngine(app);
        }
        return instance;
    }

    public void setListener(OnBtEngineListener listener) {
        this.listener = listener;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Searches until stopSearch; found scales go to the auto-connect or to the listener.
     */
    public void startSearch() {
        if (scanner != null || !isEnable()) {
            return;
        }
        BluetoothLeScanner leScanner = adapter().getBluetoothLeScanner();
        if (leScanner == null) {
            return;
        }
        try {
            leScanner.startScan(scanCallback);
            scanner = leScanner;
        } catch (SecurityException e) {
            LogUtil.e(TAG, "no permission to scan: " + e.getMessage());
        }
    }

    public void stopSearch() {
        if (scanner == null) {
            return;
        }
        try {
            scanner.stopScan(scanCallback);
        } catch (SecurityException | IllegalStateException e) {
            LogUtil.e(TAG, "stop scan: " + e.getMessage());
        }
        scanner = null;
    }

    /** Connects to the scale with this address once it is seen. */
    public void startAutoConnect(String mac) {
        autoConnectMac = mac;
        if (!connected && gatt == null) {
            startSearch();
        }
    }

    public void stopAutoConnect() {
        autoConnectMac = null;
        stopSearch();
    }

    public void connect(BluetoothDevice device) {
        stopSearch();
        if (gatt != null) {
            return;
        }
        try {
            gatt = device.connectGatt(context, false, gattCallback);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "no permission to connect: " + e.getMessage());
        }
    }

    /** Writes a frame to the scale; nothing happens without a link. */
    public void write(byte[] data) {
        if (!connected || gatt == null) {
            return;
        }
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
        if (characteristic != null) {
            characteristic.setValue(data);
            gatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Drops the link. notify tells the listener it is disconnected.
     */
    public void closeGATT(boolean notify) {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        boolean wasConnected = connected;
        connected = false;
        if (notify && wasConnected && listener != null) {
            listener.onConnectState(false);
        }
    }

    /** Stops searching, forgets the scale to connect to and drops the link, as on logging out. */
    public void forceCloseBLE() {
        stopAutoConnect();
        closeGATT(true);
    }

    /** The callback the scale's link reports through. */
    public BluetoothGattCallback getGattCallback() {
        return gattCallback;
    }

    /** The callback searching reports through. */
    public ScanCallback getScanCallback() {
        return scanCallback;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            List<ParcelUuid> uuids = record == null ? null : record.getServiceUuids();
            if (uuids == null || !uuids.contains(new ParcelUuid(SERVICE_UUID))) {
                return;
            }
            BluetoothDevice device = result.getDevice();
            if (autoConnectMac != null) {
                if (autoConnectMac.equalsIgnoreCase(device.getAddress())) {
                    connect(device);
                }
            } else if (listener != null) {
                listener.onFound(device);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                if (gatt != null) {
                    gatt.discoverServices();
                }
                if (listener != null) {
                    listener.onConnectState(true);
                }
            } else {
                closeGATT(true);
                // The scale went to sleep or out of reach: look for it again.
                if (autoConnectMac != null) {
                    startSearch();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            if (notify == null) {
                return;
            }
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CONFIG_UUID);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (listener != null && NOTIFY_UUID.equals(characteristic.getUuid())) {
                listener.onData(value);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }
    };
}
