package com.solbevio.btcontrol.wifi.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.btcontrol.wifi.utils.ServiceIpOperator;
import com.solbevio.btcontrol.wifi.utils.WifiBroadCastManage;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.model.wifi.WifiWeightEntity;
import com.solbevio.community.Utils.SharedPreferencesUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The WebSocket on which the server pushes the Wi-Fi scale's readings. Its address is what
 * v3/wifi/server answers; the account's token goes in the query. Each message is a JSON array of
 * readings, broadcast as "WIFI_SCALE_WEIGHT_ACTION"; the receiver keeps them and acknowledges
 * their ids through {@link #sendMsg(List)}, and the server sends every reading not acknowledged
 * again on the next connection.
 * <p>
 * The service runs while an account is logged in and connects when a scale gets bound; screens
 * open and close the socket with {@link #webSocketConnect(Context)} and {@link #closeWebsocket()}.
 */
public class WebSocketService extends Service {

    private static final String TAG = "WebSocketService";

    private static ScaleClient client;
    /**
     * Whether the socket is wanted: a close while the address is still being asked for cancels
     * the connection.
     */
    private static boolean wanted;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver scaleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isHave", false)) {
                webSocketConnect(context);
            } else {
                closeWebsocket();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextCompat.registerReceiver(this, scaleReceiver, new IntentFilter("WIFI_SCALE_INFO_ACTION"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(scaleReceiver);
        closeWebsocket();
        super.onDestroy();
    }

    /**
     * Opens the socket unless it is open or opening: asks the server where it is, then connects.
     */
    public static synchronized void webSocketConnect(Context context) {
        final Context appContext = context.getApplicationContext();
        if (client != null && (client.isOpen() || client.getReadyState() == ReadyState.NOT_YET_CONNECTED)) {
            return;
        }
        if (wanted) {
            return;
        }
        wanted = true;
        ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
        builder.addCallBack(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                Map maps = JsonMapper.fromJson(data, Map.class);
                if (maps == null || maps.get("ip") == null || maps.get("port") == null) {
                    onFailure("no server", 0);
                    return;
                }
                SharedPreferencesUnit.getInstance(appContext).put("ip", maps.get("ip").toString());
                SharedPreferencesUnit.getInstance(appContext).put("port", maps.get("port").toString());
                open(appContext, maps.get("ip").toString(), maps.get("port").toString());
            }

            @Override
            public void onFailure(String msg, int code) {
                LogUtil.e(TAG, "server address: " + msg);
                synchronized (WebSocketService.class) {
                    wanted = false;
                }
            }
        });
        ServiceIpOperator.getServiceIP(builder);
    }

    private static synchronized void open(Context context, String ip, String port) {
        if (!wanted) {
            return;
        }
        wanted = false;
        String token = Config.getInstance(context).getHeadInfo().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // Encrypted (wss) like the server's https address; only a plain http address, such as
            // a local stand-in's, gets a plain socket.
            String scheme = HttpsEngine.getBaseUrl().startsWith("https:") ? "wss://" : "ws://";
            URI uri = URI.create(scheme + ip + ":" + port + "/?token=" + URLEncoder.encode(token, "UTF-8"));
            client = new ScaleClient(uri, context);
            client.connect();
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            LogUtil.e(TAG, "connect: " + e.getMessage());
        }
    }

    public static synchronized void closeWebsocket() {
        wanted = false;
        if (client != null) {
            client.close();
            client = null;
        }
    }

    /**
     * Acknowledges readings by their ids; dropped when the socket is not open, so the server sends
     * them again.
     */
    public static synchronized void sendMsg(List<String> ids) {
        if (client != null && client.isOpen()) {
            client.send(JsonMapper.toJson(ids));
        }
    }

    private static class ScaleClient extends WebSocketClient {
        private final Context context;

        ScaleClient(URI uri, Context context) {
            super(uri);
            this.context = context;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            LogUtil.i(TAG, "open " + getURI());
        }

        @Override
        public void onMessage(String message) {
            final ArrayList<WifiWeightEntity> weights = JsonMapper.fromJson(message,
                    new TypeReference<ArrayList<WifiWeightEntity>>() {
                    });
            if (weights == null || weights.isEmpty()) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WifiBroadCastManage.sendWeightBroadCast(context, weights);
                }
            });
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtil.i(TAG, "closed " + code + " " + reason);
        }

        @Override
        public void onError(Exception ex) {
            LogUtil.e(TAG, String.valueOf(ex));
        }
    }
}
