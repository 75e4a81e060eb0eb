/*
 * Stand-in for the Wi-Fi scale, a device. It answers the app's UDP set-up exchange on this
 * machine and sends the readings it is given to the server stand-in, which pushes them to the app
 * over the WebSocket.
 */
package com.solbevio.stubdevice;

import com.solbevio.stubserver.StubServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Set-up: {@link #startSetup()} (the scale's set-up button) makes it listen for the network; the
 * smart-config stand-ins hand it what they send ({@link #onAir}) until they stop ({@link #offAir});
 * with the right password it joins, calls the app (UDP port 7551) until the app answers (to port
 * 7550), then reports its MAC and product id. Packets: A5 | cmd | n | payload | low byte of the
 * sum of cmd, n and payload; 01 request, 81 answer, 02 the device (MAC, product id).
 * <p>
 * The scale's (and the phone's) address is the system property {@value #HOST_PROPERTY}, by default
 * the loopback address. Once set up, {@link #weigh} sends readings to the server stand-in.
 */
public class WifiScaleStub {

    public static final String HOST_PROPERTY = "solbevio.wifiscale.host";
    private static final int APP_PORT = 7551;
    private static final int SCALE_PORT = 7550;
    private static final long SETUP_MS = 30000;
    private static final List<WifiScaleStub> waiting = new CopyOnWriteArrayList<>();
    /**
     * The password being sent over the air, null when nothing is.
     */
    private static volatile String onAir;

    private final String mac;
    private final int productId;
    private final String routerPassword;
    private final InetAddress address;
    private volatile boolean setUp;

    /**
     * mac: 12 hex digits; routerPassword: the password of the network it may join.
     */
    public WifiScaleStub(String mac, int productId, String routerPassword) {
        this.mac = mac.replace(":", "").toUpperCase();
        this.productId = productId;
        this.routerPassword = routerPassword;
        String host = System.getProperty(HOST_PROPERTY);
        try {
            address = host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(HOST_PROPERTY + ": " + host, e);
        }
    }

    public void startSetup() {
        setUp = false;
        waiting.add(this);
        if (onAir != null) {
            onAir(null, onAir);
        }
    }

    /**
     * A network name (may be null) and password sent over the air from now until {@link #offAir}:
     * the listening scales with that password join, start their exchange with the app and are
     * returned.
     */
    public static List<WifiScaleStub> onAir(String ssid, String password) {
        onAir = password;
        List<WifiScaleStub> joined = new ArrayList<>();
        for (final WifiScaleStub scale : waiting) {
            if (scale.routerPassword.equals(password) && waiting.remove(scale)) {
                joined.add(scale);
                Thread thread = new Thread(scale::exchange, "wifi-scale-" + scale.mac);
                thread.setDaemon(true);
                thread.start();
            }
        }
        return joined;
    }

    public static void offAir() {
        onAir = null;
    }

    private void exchange() {
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, SCALE_PORT))) {
            socket.setSoTimeout(300);
            long end = System.currentTimeMillis() + SETUP_MS;
            byte[] buf = new byte[64];
            boolean answered = false;
            while (!answered && System.currentTimeMillis() < end) {
                send(socket, packet(0x01, new byte[0]));
                try {
                    DatagramPacket in = new DatagramPacket(buf, buf.length);
                    socket.receive(in);
                    answered = isAnswer(buf, in.getLength());
                } catch (SocketTimeoutException e) {
                    // asks again
                }
            }
            if (!answered) {
                return;
            }
            byte[] device = new byte[8];
            for (int i = 0; i < 6; i++) {
                device[i] = (byte) Integer.parseInt(mac.substring(2 * i, 2 * i + 2), 16);
            }
            device[6] = (byte) (productId >> 8);
            device[7] = (byte) productId;
            for (int i = 0; i < 3; i++) {
                send(socket, packet(0x02, device));
                Thread.sleep(200);
            }
            setUp = true;
        } catch (IOException | InterruptedException e) {
            System.out.println("[wifi-scale] set-up ended: " + e);
        }
    }

    private static boolean isAnswer(byte[] p, int length) {
        return length >= 4 && (p[0] & 0xFF) == 0xA5 && (p[1] & 0xFF) == 0x81 && p[2] == 0
                && (p[3] & 0xFF) == 0x81;
    }

    private static byte[] packet(int cmd, byte[] payload) {
        byte[] p = new byte[payload.length + 4];
        p[0] = (byte) 0xA5;
        p[1] = (byte) cmd;
        p[2] = (byte) payload.length;
        System.arraycopy(payload, 0, p, 3, payload.length);
        int sum = 0;
        for (int i = 1; i < p.length - 1; i++) {
            sum += p[i] & 0xFF;
        }
        p[p.length - 1] = (byte) sum;
        return p;
    }

    private void send(DatagramSocket socket, byte[] p) throws IOException {
        socket.send(new DatagramPacket(p, p.length, address, APP_PORT));
    }

    /**
     * MAC as "AA:BB:CC:DD:EE:FF".
     */
    public String getMac() {
        return mac.replaceAll("(..)(?!$)", "$1:");
    }

    public InetAddress getAddress() {
        return address;
    }

    /**
     * Someone steps on the scale: the reading goes to the server stand-in. Returns its id, or null
     * when the scale is not set up or no account has it bound.
     */
    public String weigh(float weight, float r1, String rn8) {
        if (!setUp) {
            return null;
        }
        return StubServer.get().submitReading(getMac(), weight, r1, rn8);
    }
}
