package com.solbevio.btcontrol.bluettooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.CsBtEngine;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.DataProcessor;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.db.WeightTmpDB;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightTmpEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * What the screens know of the Bluetooth scale: its state, its readings as weighings, the members
 * a reading may belong to, its offline records, and binding a new scale. One controller for the
 * app, reporting to one listener at a time.
 */
public class BLEController implements CsBtEngine.OnBtEngineListener {

    /** Bluetooth off, or no scale bound. */
    public static final int STATE_CLOSED = 0;
    /** Looking for the scale. */
    public static final int STATE_SEARCHING = 1;
    public static final int STATE_CONNECTED = 2;
    /** The scale is sending readings. */
    public static final int STATE_MEASURING = 3;

    /**
     * What the controller reports.
     */
    public interface OnBlEChangeListener {
        /**
         * A locked reading fits several members: their ids, nearest last weight first. The choice
         * comes back through reSelecteRole.
         */
        void onMachRole(WeightEntity weightEntity, ArrayList<Integer> ids);

        /** A reading; isLock when the weight is stable, the one to keep. */
        void onDataChange(boolean isLock, WeightEntity weight);

        /** state is one of STATE_*, msg the text for it, currentid its icon or -1 for none. */
        void onStateChange(int state, String msg, int currentid);

        /** While binding: status 1 and the scale once one is found. */
        void onBound(ScaleInfo scaleInfo, String msg, int status);

        /** The offline records the scale sent, once stored; null when there were none. */
        void syncHistoryEnd(List<PutBase> puts);
    }

    private static BLEController instance;

    private final Context context;
    private final CsBtEngine engine;
    private OnBlEChangeListener listener;
    private boolean bound;
    private boolean reConnectable;
    /** A locked reading waiting for the member choice. */
    private WeightEntity pendingWeight;
    private final List<WeightEntity> history = new ArrayList<>();

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                connectBluetooth();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                engine.closeGATT(false);
                initState();
            }
        }
    };

    private BLEController(Context context) {
        this.context = context;
        engine = CsBtEngine.getInstance(context);
        engine.setListener(this);
    }

    /** The controller of the application the context belongs to. */
    public static synchronized BLEController create(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BLEController(app);
        }
        return instance;
    }

    public void setOnBLEChangeListener(OnBlEChangeListener listener) {
        this.listener = listener;
    }

    /** Follows Bluetooth being switched on and off while the activity is shown. */
    public void registerReceiver(Activity activity) {
        ContextCompat.registerReceiver(activity, stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterReceiver(Activity activity) {
        try {
            activity.unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /** While bound is set, the first scale found is bound instead of the bound scale connected. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    /** Whether the link is sought again after the scale goes away. */
    public void setReConnectable(boolean reConnectable) {
        this.reConnectable = reConnectable;
    }

    public boolean isBluetoothEnable() {
        return engine.isEnable();
    }

    public boolean isLocationEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager == null || LocationManagerCompat.isLocationEnabled(manager);
    }

    /** Searches for a scale to bind, or for the bound scale to connect to. */
    public void connectBluetooth() {
        if (!isBluetoothEnable()) {
            initState();
            return;
        }
        if (bound) {
            engine.stopAutoConnect();
            engine.startSearch();
        } else if (ScaleParser.getInstance(context).isBluetoothBounded() && !engine.isConnected()) {
            engine.startAutoConnect(ScaleParser.getInstance(context).getScale().getMac());
        }
        initState();
    }

    public void disconnectBluetooth() {
        engine.stopAutoConnect();
        engine.closeGATT(false);
        pendingWeight = null;
    }

    /** Reports the present state to the listener. */
    public void initState() {
        if (!isBluetoothEnable()) {
            notifyState(STATE_CLOSED, context.getString(R.string.reportStateClose), -1);
        } else if (engine.isConnected()) {
            notifyState(STATE_CONNECTED, context.getString(R.string.weighing_ble_connected), R.mipmap.ble_bonded_icon);
        } else if (bound || ScaleParser.getInstance(context).isBluetoothBounded()) {
            notifyState(STATE_SEARCHING, context.getString(R.string.weighing_ble_searching), -1);
        } else {
            notifyState(STATE_CLOSED, "", -1);
        }
    }

    private void notifyState(int state, String msg, int image) {
        if (listener != null) {
            listener.onStateChange(state, msg, image);
        }
    }

    /**
     * The member whose weighing is on the scale: the waiting reading is given to it, and the scale
     * is told.
     */
    public void reSelecteRole(long roleId) {
        engine.write(WeightParser.selectFrame(roleId));
        WeightEntity weight = pendingWeight;
        pendingWeight = null;
        if (weight != null && listener != null) {
            weight.setRole_id(roleId);
            listener.onDataChange(true, weight);
        }
    }

    /** Tells the scale the current member, after switching members. */
    public void reSelecteRole12() {
        RoleInfo role = Account.getInstance(context).getRoleInfo();
        engine.write(WeightParser.userFrame(role, TimeUtil.getAgeThroughBirthday(role.getBirthday())));
        engine.write(WeightParser.selectFrame(role.getId()));
    }

    /** Tells the scale every member of the account, so it can keep their offline records. */
    public void reSendAllRoleInfoV11() {
        for (RoleInfo role : Account.getInstance(context).findRoleALL()) {
            engine.write(WeightParser.userFrame(role, TimeUtil.getAgeThroughBirthday(role.getBirthday())));
        }
    }

    @Override
    public void onFound(BluetoothDevice device) {
        if (!bound) {
            return;
        }
        bound = false;
        engine.stopSearch();
        ScaleInfo scaleInfo = new ScaleInfo();
        scaleInfo.setMac(device.getAddress());
        if (listener != null) {
            listener.onBound(scaleInfo, context.getString(R.string.weighing_bound_success), 1);
        }
        engine.connect(device);
    }

    @Override
    public void onConnectState(boolean connected) {
        if (connected) {
            reSendAllRoleInfoV11();
        } else {
            pendingWeight = null;
            if (!reConnectable) {
                engine.stopAutoConnect();
            }
        }
        initState();
    }

    @Override
    public void onData(byte[] data) {
        int type = WeightParser.getType(data);
        if (type == WeightParser.TYPE_LIVE || type == WeightParser.TYPE_LOCKED) {
            WeightEntity weight = WeightParser.parseWeight(data);
            weight.setAccount_id(Account.getInstance(context).getAccountInfo().getId());
            notifyState(STATE_MEASURING, context.getString(R.string.weighing_ble_measuring), R.mipmap.ble_bonded_icon);
            if (type == WeightParser.TYPE_LOCKED) {
                onLocked(weight);
            } else if (listener != null) {
                listener.onDataChange(false, weight);
            }
        } else if (type == WeightParser.TYPE_HISTORY) {
            history.add(WeightParser.parseWeight(data));
        } else if (type == WeightParser.TYPE_HISTORY_END) {
            List<PutBase> stored = storeHistory();
            if (listener != null) {
                listener.syncHistoryEnd(stored);
            }
        }
    }

    /**
     * A stable reading that fits several members waits for the choice among them; any other goes
     * straight to the listener.
     */
    private void onLocked(WeightEntity weight) {
        Account account = Account.getInstance(context);
        if (account.isAccountLogined() && !ScaleParser.getInstance(context).isOKOKV12()) {
            ArrayList<RoleInfo> roles = account.matchRole(weight);
            if (roles.size() > 1) {
                ArrayList<Integer> ids = new ArrayList<>();
                for (RoleInfo role : nearestFirst(roles, weight.getWeight())) {
                    ids.add(role.getId());
                }
                pendingWeight = weight;
                if (listener != null) {
                    listener.onMachRole(weight, ids);
                }
                return;
            }
        }
        if (listener != null) {
            listener.onDataChange(true, weight);
        }
    }

    /** The members ordered by how near their last weight is to this one. */
    private List<RoleInfo> nearestFirst(List<RoleInfo> roles, final float weight) {
        final WeightDataDB db = WeightDataDB.getInstance(context);
        final List<Float> distance = new ArrayList<>();
        for (RoleInfo role : roles) {
            WeightEntity last = db.findLastRoleDataByRoleId(role);
            distance.add(last == null ? Float.MAX_VALUE : Math.abs(last.getWeight() - weight));
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(distance.get(a), distance.get(b));
            }
        });
        List<RoleInfo> sorted = new ArrayList<>();
        for (int i : order) {
            sorted.add(roles.get(i));
        }
        return sorted;
    }

    /**
     * Offline records of a known member are filled, stored and uploaded; the others wait in the
     * unclaimed readings. Returns the stored ones, or null when there were none.
     */
    private List<PutBase> storeHistory() {
        Account account = Account.getInstance(context);
        long accountId = account.getAccountInfo().getId();
        ArrayList<PutBase> stored = new ArrayList<>();
        List<WeightTmpEntity> unclaimed = new ArrayList<>();
        for (WeightEntity weight : history) {
            RoleInfo role = weight.getRole_id() == 0 ? null : account.findRole(accountId, weight.getRole_id());
            if (role != null) {
                WeighDataParser.create(context).fillFatWithImpedance(weight, role);
                stored.add(weight);
            } else {
                WeightTmpEntity tmp = new WeightTmpEntity();
                tmp.setAccount_id(accountId);
                tmp.setWeight(weight.getWeight());
                tmp.setImpedance(weight.getR1());
                tmp.setRn8(weight.getRn8());
                tmp.setWeight_time(weight.getWeight_time());
                tmp.setScaleproperty(weight.getScaleproperty());
                unclaimed.add(tmp);
            }
        }
        history.clear();
        if (!unclaimed.isEmpty()) {
            WeightTmpDB.getInstance(context).create(unclaimed);
        }
        if (stored.isEmpty()) {
            return null;
        }
        WeightDataDB.getInstance(context).create(stored);
        DataProcessor.AddedWeightData.upLoadData(context, stored);
        return stored;
    }
}
