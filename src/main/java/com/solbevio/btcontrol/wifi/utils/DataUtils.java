package com.solbevio.btcontrol.wifi.utils;

import com.solbevio.code.MyApplication;
import com.solbevio.community.Utils.SharedPreferencesUnit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The packets of the Wi-Fi scale's set-up exchange over UDP, handled as hex text (two upper-case
 * digits a byte), and the dates of the share code.
 * <p>
 * A packet: A5 | cmd | n | n payload bytes | checksum, the low byte of the sum of cmd, n and the
 * payload. Anything after the checksum is ignored, since the receive buffer is reused.
 * <ul>
 * <li>01, scale to app: it has joined the network and looks for the app. No payload.</li>
 * <li>81, app to scale: the answer. No payload.</li>
 * <li>02, scale to app: its MAC (6 bytes) and product id (2 bytes).</li>
 * </ul>
 */
public class DataUtils {

    private static final int HEAD = 0xA5;
    private static final int CMD_REQUEST = 0x01;
    private static final int CMD_DEVICE = 0x02;
    private static final int CMD_RESPONSE = 0x81;
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * How long a share code stays valid.
     */
    private static final long SHARE_VALID_MS = 24 * 60 * 60 * 1000L;

    public static String bytes2hex03(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The bytes of hex text; null when it is null, of odd length or holds a non-hex digit.
     */
    public static byte[] hexString2Bytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    /**
     * Whether the hex text starts with a whole packet whose checksum is right.
     */
    public static boolean isCmd(String hex) {
        byte[] bytes = hexString2Bytes(hex);
        if (bytes == null || bytes.length < 4 || (bytes[0] & 0xFF) != HEAD) {
            return false;
        }
        int n = bytes[2] & 0xFF;
        if (bytes.length < 4 + n) {
            return false;
        }
        return (bytes[3 + n] & 0xFF) == checksum(bytes, n);
    }

    /**
     * A checked packet in which the scale asks for the server.
     */
    public static boolean isRequstCmd(String hex) {
        return isCmd(hex) && cmd(hex) == CMD_REQUEST;
    }

    /**
     * A checked packet in which the scale reports that it joined the network. Its MAC and product
     * id are kept (as hex, under "mac" and "productId") for the bind that follows.
     */
    public static boolean isDeviceRequstCmd(String hex) {
        if (!isCmd(hex) || cmd(hex) != CMD_DEVICE || (hexString2Bytes(hex)[2] & 0xFF) < 8) {
            return false;
        }
        SharedPreferencesUnit prefs = SharedPreferencesUnit.getInstance(MyApplication.getContexts());
        prefs.put("mac", hex.substring(6, 18).toUpperCase(Locale.US));
        prefs.put("productId", hex.substring(18, 22).toUpperCase(Locale.US));
        return true;
    }

    /**
     * The answer to the scale's request: the app is here, the scale may report itself.
     */
    public static String responseCmd() {
        return bytes2hex03(packet(CMD_RESPONSE, new byte[0]));
    }

    private static byte[] packet(int cmd, byte[] payload) {
        byte[] bytes = new byte[payload.length + 4];
        bytes[0] = (byte) HEAD;
        bytes[1] = (byte) cmd;
        bytes[2] = (byte) payload.length;
        System.arraycopy(payload, 0, bytes, 3, payload.length);
        bytes[bytes.length - 1] = (byte) checksum(bytes, payload.length);
        return bytes;
    }

    private static int checksum(byte[] bytes, int n) {
        int sum = 0;
        for (int i = 1; i < 3 + n; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    private static int cmd(String hex) {
        return Integer.parseInt(hex.substring(2, 4), 16);
    }

    /**
     * A MAC as the server knows it, "AA:BB:CC:DD:EE:FF", from its hex digits with or without
     * separators.
     */
    public static String getGMac(String mac) {
        if (mac == null) {
            return null;
        }
        String digits = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < digits.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(digits, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * The value of hex text; -1 when it is empty or not hex.
     */
    public static int HexToInt(String hex) {
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * When a share code made now expires, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String show() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() + SHARE_VALID_MS));
    }

    /**
     * Epoch ms of a "yyyy-MM-dd HH:mm:ss" date; 0 when it does not parse.
     */
    public static long data(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Epoch ms, as text, shown as "yyyy-MM-dd HH:mm".
     */
    public static String stampToDate(String stamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(stamp)));
    }
}
