/*
 * Stand-in for the app's HTTP server (the "v3" API behind HttpsEngine), which cannot be had.
 * The WebSocket on which Wi-Fi scale readings reach the app.
 */
package com.solbevio.stubserver;

import com.fasterxml.jackson.core.type.TypeReference;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Its address is what v3/wifi/server answers ({ip, port}); the app connects to
 * ws://{ip}:{port}/?token={its token} (or sends the token in a "token" header); a connection
 * without a valid token is closed with code 1008.
 * <p>
 * Server to app: a JSON array of readings, each as WifiWeightEntity reads it:
 * {"id": "w1234", "accountId": 1001, "ts": epoch ms, "flag": 1, "weight": 65.3, "r1": 512.0,
 * "rn8": "..."}; flag 1 = the weighing the account locked the scale for (v3/wifi/lock), flag 0 =
 * an unmatched reading to be claimed later. Every reading not yet acknowledged is sent again on
 * each connection and with each new reading.
 * <p>
 * App to server: a JSON array of the ids it received (["w1234", ...]), which are then dropped.
 */
final class ScaleSocket extends WebSocketServer {

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, Long> clients = new ConcurrentHashMap<>();

    ScaleSocket(Store store) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.store = store;
        setReuseAddr(true);
        setDaemon(true);
    }

    void open() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void close() {
        try {
            stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    String submit(String mac, float weight, float r1, String rn8) {
        Set<Long> to = new HashSet<>();
        String id;
        synchronized (store) {
            Map<String, Object> lock = store.locks.get(mac);
            boolean locked = lock != null && Store.num(lock.get("until"), 0) > System.currentTimeMillis();
            for (Map<String, Object> scale : store.scales) {
                if (mac.equals(scale.get("mac"))) {
                    to.add(locked ? Store.num(lock.get("account_id"), 0) : Store.num(scale.get("account_id"), 0));
                }
            }
            if (to.isEmpty()) {
                return null;
            }
            id = "w" + store.nextId();
            for (long account : to) {
                store.readings.add(Store.rec("id", id, "accountId", account, "ts", System.currentTimeMillis(),
                        "flag", locked ? 1 : 0, "weight", weight, "r1", r1, "rn8", rn8));
            }
        }
        for (long account : to) {
            push(account);
        }
        return id;
    }

    private void push(long account) {
        List<Map<String, Object>> pending = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> reading : store.readings) {
                if (Store.num(reading.get("accountId"), 0) == account) {
                    pending.add(reading);
                }
            }
        }
        if (pending.isEmpty()) {
            return;
        }
        try {
            String message = StubServer.JSON.writeValueAsString(pending);
            for (Map.Entry<WebSocket, Long> client : clients.entrySet()) {
                if (client.getValue() == account && client.getKey().isOpen()) {
                    client.getKey().send(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String token = handshake.getFieldValue("token");
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("token=")) {
                token = pair.substring(6);
            }
        }
        Map<String, Object> account;
        synchronized (store) {
            account = store.accountOfToken(token);
        }
        if (account == null) {
            conn.close(1008, "token over");
            return;
        }
        long id = Store.num(account.get("id"), 0);
        clients.put(conn, id);
        push(id);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Long account = clients.get(conn);
        if (account == null) {
            return;
        }
        try {
            List<String> ids = StubServer.JSON.readValue(message, new TypeReference<List<String>>() {
            });
            synchronized (store) {
                store.readings.removeIf(r -> ids.contains(String.valueOf(r.get("id")))
                        && Store.num(r.get("accountId"), 0) == account);
            }
        } catch (Exception e) {
            System.out.println("[stub-server] not an acknowledgement: " + message);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        clients.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
