// Stand-in for the Bluetooth body-fat scale, a device the app talks to. It advertises itself, takes
// up the link and sends its frames (the protocol described in WeightParser) through the callbacks the
// Android Bluetooth stack would call on the app's CsBtEngine, so the app's own classes receive,
// parse, match and compute. Readings come from the caller: a weight, an impedance and, for an
// eight-electrode scale, five segment impedances.
package com.solbevio.stubdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.solbevio.btcontrol.helper.CsBtEngine;

public class BleScaleStub {

    public static final String MAC = "C8:B2:1E:5C:00:01";
    /** Advertisement: the scale's 16-bit service UUID 0xFFB0 and its name. */
    private static final byte[] ADVERTISEMENT = {3, 0x03, (byte) 0xB0, (byte) 0xFF, 6, 0x09, 'S', 'c', 'a', 'l', 'e'};
    /** Unit property of a one-decimal kilogram display. */
    private static final byte KG = 1;

    private final CsBtEngine engine;
    private final String mac;

    public BleScaleStub(Context context) {
        this(context, MAC);
    }

    public BleScaleStub(Context context, String mac) {
        engine = CsBtEngine.getInstance(context);
        this.mac = mac;
    }

    /** Stepping on the scale wakes it: it advertises, and the link the app opens comes up. */
    public void wakeUp() {
        advertise();
        engine.getGattCallback().onConnectionStateChange(null, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        engine.getGattCallback().onServicesDiscovered(null, BluetoothGatt.GATT_SUCCESS);
    }

    public void advertise() {
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac),
                ScanRecord.parseFromBytes(ADVERTISEMENT), -50, System.nanoTime());
        engine.getScanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }

    /** The scale goes to sleep. */
    public void sleep() {
        engine.getGattCallback().onConnectionStateChange(null, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    public void weigh(float kg, int impedance) {
        weigh(kg, impedance, null);
    }

    /** Two live readings on the way up, then the locked reading with the impedance. */
    public void weigh(float kg, int impedance, int[] segments) {
        send((byte) 0x01, reading(kg * 0.5f, 0, null, 0));
        send((byte) 0x01, reading(kg * 0.9f, 0, null, 0));
        send((byte) 0x02, reading(kg, impedance, segments, 0));
    }

    /** A reading the scale kept for a member while the phone was away, measured at timeMillis. */
    public void sendRecord(long roleId, float kg, int impedance, long timeMillis) {
        byte[] reading = reading(kg, impedance, null, 8);
        int at = reading.length - 8;
        put(reading, at, roleId, 4);
        put(reading, at + 4, timeMillis / 1000, 4);
        send((byte) 0x03, reading);
    }

    public void endRecords() {
        send((byte) 0x04, new byte[0]);
    }

    private static byte[] reading(float kg, int impedance, int[] segments, int extra) {
        int n = segments == null ? 0 : segments.length;
        byte[] payload = new byte[5 + extra + n * 2];
        put(payload, 0, Math.round(kg * 100), 2);
        put(payload, 2, impedance, 2);
        payload[4] = KG;
        for (int i = 0; i < n; i++) {
            put(payload, 5 + extra + i * 2, segments[i], 2);
        }
        return payload;
    }

    private static void put(byte[] data, int at, long value, int length) {
        for (int i = length - 1; i >= 0; i--) {
            data[at + i] = (byte) value;
            value >>= 8;
        }
    }

    private void send(byte type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) 0xCA;
        frame[1] = type;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        byte sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum ^= frame[i];
        }
        frame[frame.length - 1] = sum;
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CsBtEngine.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        engine.getGattCallback().onCharacteristicChanged(null, characteristic, frame);
    }
}
