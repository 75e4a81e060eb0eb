/*
 * Provisions a Wi-Fi scale onto the home network and waits for the scale to answer over UDP.
 * Credentials go out either through LTLink guidance (initLink, then startLink) or through an
 * EsptouchTask (initEsp, then startEsp). Each start method calls initSetData, which resets the
 * shared counters and runs an 80-count search timer whose messages go to a fresh handler.
 * RecvThread listens on port 7551 and answers request commands through a one-shot SendThread to
 * port 7550. The first device command records the scale, broadcasts BIND_SUCCESS and stops
 * listening. threadFlag, index, likType and the sockets are shared between the main thread and
 * these worker threads.
 */
package com.solbevio.btcontrol.wifi;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solbevio.btcontrol.wifi.utils.DataUtils;
import com.solbevio.btcontrol.wifi.utils.SearchTimerUtils;
import com.solbevio.btcontrol.wifi.utils.ServiceIpOperator;
import com.solbevio.btcontrol.wifi.utils.WifiBroadCastManage;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.MyApplication;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.wifi.WifiScaleEntity;
import com.solbevio.community.Utils.SharedPreferencesUnit;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.longthink.api.LTLink;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class WifiConfigService extends Service {
    private WifiManager.MulticastLock lock;
    public static final String BIND_SUCCESS = "bind_success";
    public static final String BIND_FAIL = "bind_file";
    private WifiBinder bleBinder = new WifiBinder();
    /**
     * Tick count passed to timeChangeListener; reset by initSetData and by an Esptouch failure.
     */
    private int times = 0;
    /**
     * Local port RecvThread binds to; replies go out to the device on CLINET_PORT.
     */
    private static final int SERVER_PORT = 7551;
    private static final int CLINET_PORT = 7550;
    /**
     * Static, so the socket opened in RecvThread.run is the same one closeRecivesokect later
     * closes.
     */
    private static DatagramSocket socket;
    /**
     * Address set from the Esptouch results; SendThread uses it when likType is not "tl".
     */
    private static String deviceIp;
    /**
     * Sender of the most recent packet in "tl" mode; SendThread replies to it.
     */
    private InetAddress inetAddress;
    public SearchTimerUtils searchTimerUtils;
    private OnTimeChangeListener timeChangeListener;
    /**
     * Loop condition of RecvThread, cleared on success, on timer failure and by stopSokect;
     * checked only between packets.
     */
    public boolean threadFlag = false;
    /**
     * Stays 0 until a device command is handled; it makes success happen once and lets timer
     * message 3 report failure only while it is 0.
     */
    private int index = 0;
    /**
     * Keeps the Esptouch failure broadcast to at most one per startEsp.
     */
    private int espIndex = 0;
    private int timeIndex = 0;
    private RecvThread recvThread;
    private SendThread sendThread;
    private LTLink ltLink;
    /**
     * "tl" or "esp", set by the start methods; picks which address SendThread replies to.
     */
    private String likType;
    private EspWifiAdminSimple mWifiAdmin;
    WifiScaleEntity wifiScaleEntity;
    private Handler handler;
    public static final String DIS_BUNED = "dis_bind";
    private static final int HAVE_WIFI_DEVICE = 1;
    private final String TAG = "WifiConfigService";
    /**
     * Result of getServiceIP: stores the server ip and port from the JSON reply in shared
     * preferences; failures are ignored.
     */
    HttpsEngine.HttpsCallback callback = new HttpsEngine.HttpsCallback() {

        @Override
        public void onSuccess(Object o) {
            Map maps = JsonMapper.fromJson(o, Map.class);
            String ip = maps.get("ip").toString();
            String port = maps.get("port").toString();
            SharedPreferencesUnit.getInstance(WifiConfigService.this).put("ip", ip);
            SharedPreferencesUnit.getInstance(WifiConfigService.this).put("port", port);
        }

        @Override
        public void onFailure(String msg, int code) {

        }
    };
    /**
     * Result of the bind request made from RecvThread; both outcomes are ignored.
     */
    HttpsEngine.HttpsCallback callback1 = new HttpsEngine.HttpsCallback() {

        @Override
        public void onSuccess(Object o) {

        }

        @Override
        public void onFailure(String msg, int code) {

        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return bleBinder;
    }

    /**
     * Lets a bound client get the service instance and call its public methods directly.
     */
    public class WifiBinder extends Binder {
        public WifiConfigService getService() {
            return WifiConfigService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void setOnTimeChangeListener(OnTimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    public void getServiceIP() {
        ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
        builder.addCallBack(callback);
        ServiceIpOperator.getServiceIP(builder);
    }

    /**
     * Must run before startLink, which uses ltLink. It starts LTLink guidance with delays 15 and
     * 100. It also starts RecvThread at once, so replies are caught from the beginning.
     */
    public void initLink() {
        mWifiAdmin = new EspWifiAdminSimple(this);
        getServiceIP();
        ltLink = LTLink.getInstance();//获取统一对象
        ltLink.setDelay(15, 100);//设置延迟时间、指导时间
        ltLink.startGuidance(this);
        threadFlag = true;
        recvThread = new RecvThread();
        recvThread.start();
    }

    /**
     * Prepares mWifiAdmin, which EsptouchAsyncTask3 needs; the UDP listener is started only after
     * Esptouch succeeds, through initUdp.
     */
    public void initEsp() {
        mWifiAdmin = new EspWifiAdminSimple(this);
        getServiceIP();
    }

    /**
     * Does not set threadFlag; it relies on initSetData having set it to true beforehand.
     */
    public void initUdp() {
        recvThread = new RecvThread();
        recvThread.start();
    }

    /**
     * All four arguments go to the task as strings; taskResultCount is parsed to an int on the
     * background thread.
     */
    public void startEsp(String apSsid, String apBssid, String apPassword, String taskResultCount) {
        likType = "esp";
        initSetData();
        new EsptouchAsyncTask3().execute(apSsid, apBssid, apPassword, taskResultCount);
    }

    /**
     * Called by both start methods before any provisioning, so the counters and flags are fresh
     * each attempt. The no-argument Handler binds to the calling thread's looper, so this must run
     * on a thread that has one.
     */
    private void initSetData() {
        times = 0;
        index = 0;
        threadFlag = true;
        espIndex = 0;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 4 from the search timer reports the current tick, then advances it.
                if (msg.what == 4) {
                    if (null != timeChangeListener) {
                        timeChangeListener.onTimeChange(times);
                        times++;
                    }
                } else if (msg.what == 3) {
                    // Message 3 counts as a timeout only if no device command arrived (index still
                    // 0).
                    if (index == 0) {
                        threadFlag = false;
                        LocalBroadcastManager.getInstance(WifiConfigService.this)
                                .sendBroadcast(new Intent(BIND_FAIL));
                    }
                } else if (msg.what == HAVE_WIFI_DEVICE) {
                    Account.getInstance(WifiConfigService.this).setWifiScaleInfo(wifiScaleEntity);
                    WifiBroadCastManage.sendScaleInfoBroadCast(WifiConfigService.this, true);
                }
                super.handleMessage(msg);
            }
        };

        searchTimerUtils = new SearchTimerUtils();
        searchTimerUtils.time = 80;
        searchTimerUtils.RunTimer(handler);
    }

    public void startLink(String ssid, String pwd) {
        likType = "tl";
        initSetData();
        ltLink.startLink(null, pwd, null, this);
    }

    public void stopLink() {
        ltLink.stopLink();
    }

    /**
     * Closing the socket is what ends a blocked receive(); interrupt() alone does not unblock a
     * DatagramSocket. threadFlag is cleared first so the loop does not go around again.
     */
    public void stopSokect() {
        try {
            if (null != recvThread) {
                threadFlag = false;
                recvThread.closeRecivesokect();
                recvThread.interrupt();
                recvThread = null;
            }
            if (null != sendThread) {
                sendThread.closeSendSokect();
                sendThread.interrupt();
                sendThread = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Runs the Esptouch broadcast off the main thread. On success it starts the UDP listener; on
     * failure it stops the timer and broadcasts BIND_FAIL.
     */
    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {

        private final Object mLock = new Object();
        private IEsptouchTask mEsptouchTask;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount = -1;
            synchronized (mLock) {
                // The SSID is passed through mWifiAdmin, so initEsp must have run before startEsp.
                String apSsid = mWifiAdmin.getWifiConnectedSsidAscii(params[0]);
                String apBssid = params[1];
                String apPassword = params[2];
                String taskResultCountStr = params[3];
                // params[3] must be a decimal integer string, or parseInt throws on the background
                // thread.
                taskResultCount = Integer.parseInt(taskResultCountStr);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, WifiConfigService.this);
                mEsptouchTask.setEsptouchListener(myListener);
            }
            // Blocks this background thread until the task returns its result list.
            return mEsptouchTask.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Only the first result decides cancelled, success or failure.
            IEsptouchResult firstResult = result.get(0);
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {
                    StringBuilder sb = new StringBuilder();
                    int count = 0;
                    int maxDisplayCount = 5;
                    // Logs at most 5 results, and deviceIp ends up as the last one logged.
                    // Example: 7 results gives 5 lines plus a note that 2 more were not shown.
                    for (IEsptouchResult resultInList : result) {
                        deviceIp = resultInList.getInetAddress().getHostAddress();
                        sb.append("Esptouch success, bssid = "
                                + resultInList.getBssid()
                                + ",InetAddress = "
                                + resultInList.getInetAddress().getHostAddress()
                                + "\n");
                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    if (count < result.size()) {
                        sb.append("\nthere's " + (result.size() - count)
                                + " more result(s) without showing\n");
                    }
                    Log.i("WifiConfigService", "++Esptouch success+++" + sb.toString());
                    // The device now sits on the network, so the service listens for its handshake
                    // on port 7551.
                    initUdp();
                } else {
                    // Zeroes and cancels the search timer so no further ticks follow this failure.
                    if (espIndex == 0) {
                        espIndex = 1;
                        times = 0;
                        searchTimerUtils.time = 0;
                        searchTimerUtils.timer.cancel();
                        LocalBroadcastManager.getInstance(WifiConfigService.this).sendBroadcast(new Intent(BIND_FAIL));
                    }
                }
            }
        }
    }

    /**
     * Handed to every EsptouchTask; it forwards each device result as it arrives.
     */
    private IEsptouchListener myListener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {

            onEsptoucResultAddedPerform(result);

        }
    };

    private void onEsptoucResultAddedPerform(final IEsptouchResult result) {
        String text = result.getBssid() + " is connected to the wifi";


    }

    /**
     * Sends one datagram from its own unbound socket, then closes it; a new thread is made for
     * each reply.
     */
    private class SendThread extends Thread {
        private byte[] bytes;
        private DatagramSocket socket;

        public SendThread(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public void run() {
            try {
                socket = new DatagramSocket();
                DatagramPacket sendPacket = null;
                // In "tl" mode the reply goes to whoever sent the last packet, otherwise to the
                // Esptouch device address; both use port 7550.
                if (likType.equals("tl")) {
                    String ip = inetAddress.getHostAddress().replace("/", "");
                    Log.i(TAG, "++ip++" + ip);
                    sendPacket = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(ip), CLINET_PORT);
                } else {
                    sendPacket = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(deviceIp), CLINET_PORT);
                }
                Log.i(TAG, "+++bytes++" + DataUtils.bytes2hex03(bytes));
                socket.send(sendPacket);
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The socket is closed whether or not the send succeeded.
                DatagramSocket s = socket;
                if (null != s) {
                    s.close();
                }
            }
        }

        public void closeSendSokect() {
            if (null != socket) {
                socket.close();
                socket = null;
            }

        }
    }

    /**
     * Receive loop shared by both provisioning paths; it runs until threadFlag is false or the
     * socket is closed.
     */
    public class RecvThread extends Thread {
        @Override
        public void run() {
            try {
                // Kept in the shared field so closeRecivesokect() can release the port
                socket = new DatagramSocket(SERVER_PORT);
                // The buffer is reused for every packet, and bytes2hex03 gets the whole 64-byte
                // array, whatever the packet length.
                byte[] data = new byte[64];
                while (threadFlag) {
                    Log.i(TAG, "++++接受命令中++");
                    DatagramPacket packet = new DatagramPacket(data, data.length);
                    socket.receive(packet);
                    String strs = DataUtils.bytes2hex03(packet.getData());
                    Log.i(TAG, "++++strs++" + strs);
                    if (likType.equals("tl")) {
                        inetAddress = packet.getAddress();
                        Log.i(TAG, "+++inetAddress++" + inetAddress.getHostAddress());
                    }
                    // A request command gets DataUtils.responseCmd back on a separate thread, so
                    // receiving continues at once.
                    if (DataUtils.isCmd(strs)) {
                        if (DataUtils.isRequstCmd(strs)) {
                            String response = DataUtils.responseCmd();
                            Log.i(TAG, "++发送命令++" + response);
                            byte[] bytes = DataUtils.hexString2Bytes(response);
                            Log.i(TAG, "++发送命令bytes1++" + bytes.length);
                            if (null != bytes) {
                                sendThread = new SendThread(bytes);
                                sendThread.start();
                            }
                        } else if (DataUtils.isDeviceRequstCmd(strs)) {
                            // Only the first device command is handled; index becomes 1 and the
                            // loop ends after this packet.
                            if (index == 0) {
                                Log.i(TAG, "++配置成功++");
                                index = 1;
                                threadFlag = false;
                                searchTimerUtils.timer.cancel();
                                String macs = DataUtils.getGMac(SharedPreferencesUnit.getInstance(MyApplication.getContexts()).get("mac"));
                                // Negative product ids are clamped to 0, e.g. -1 becomes 0.
                                int productid = Math.max(DataUtils.HexToInt(SharedPreferencesUnit.getInstance(MyApplication.getContexts()).get("productId")), 0);
                                WifiScaleEntity scaleEntity = Account.getInstance(WifiConfigService.this).getWifiScaleInfo();
                                // The server bind request is sent only when the account has no
                                // scale stored yet; the share code is empty.
                                if (null == scaleEntity) {
                                    ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
                                    macs = DataUtils.getGMac(SharedPreferencesUnit.getInstance(MyApplication.getContexts()).get("mac"));
                                    Log.i(TAG, "++++macs++" + macs);
                                    builder.mac = macs;
                                    productid = DataUtils.HexToInt(SharedPreferencesUnit.getInstance(MyApplication.getContexts()).get("productId"));
                                    productid = productid < 0 ? 0 : productid;
                                    Log.i(TAG, "++++productId++" + productid);
                                    builder.product_id = productid;
                                    builder.sharecode = "";
                                    builder.addCallBack(callback1);
                                    ServiceIpOperator.bindWifiWeight(builder);
                                }
                                // wifiScaleEntity is filled before HAVE_WIFI_DEVICE is posted, so
                                // the handler stores the new mac and product id.
                                LocalBroadcastManager.getInstance(WifiConfigService.this).sendBroadcast(new Intent(BIND_SUCCESS));
                                wifiScaleEntity = new WifiScaleEntity();
                                wifiScaleEntity.setMac(macs);
                                wifiScaleEntity.setProduct_id(productid);
                                handler.sendEmptyMessage(HAVE_WIFI_DEVICE);
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Closes the static socket shared with run().
         */
        public void closeRecivesokect() {
            if (null != socket) {
                socket.close();
                socket = null;
            }
        }
    }

    /**
     * Receives the tick count from the search timer, starting at 0 for each start.
     */
    public interface OnTimeChangeListener {
        void onTimeChange(int time);
    }

}
