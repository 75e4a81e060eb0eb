package com.solbevio.btcontrol.bluettooth;

import android.content.Context;
import android.text.TextUtils;

import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

/**
 * The Bluetooth scale's frames and the stone text of a weight.
 * <p>
 * A frame is 0xCA, its type, the payload length n, n payload bytes and the XOR of type, length and
 * payload. Numbers are big-endian. Scale to app: a live (1) or locked (2) reading carries the
 * weight in 10 g (2 bytes), the impedance in ohm (2 bytes, 0 when not measured) and the unit
 * property the scale showed (1 kg, 9 jin, 17 lb, 25 st), an eight-electrode scale then the five
 * segment impedances (2 bytes each); an offline record (3) is a reading followed by the role id (4
 * bytes) and the time in seconds (4 bytes); 4 ends the offline records. App to scale: a user (0x11)
 * is the role id (4 bytes), height in cm, age and sex (1 man); a selection (0x12) the role id.
 */
public class WeightParser {

    public static final byte HEAD = (byte) 0xCA;
    public static final byte TYPE_LIVE = 0x01;
    public static final byte TYPE_LOCKED = 0x02;
    public static final byte TYPE_HISTORY = 0x03;
    public static final byte TYPE_HISTORY_END = 0x04;
    public static final byte CMD_USER = 0x11;
    public static final byte CMD_SELECT = 0x12;
    private static final int READING_LENGTH = 5;
    private static final int SEGMENTS = 5;

    /**
     * The weight as stone text "st:lb". A reading the scale showed in stone keeps its own text.
     */
    public static String onWeight(Context context, float kg, String scaleWeight, byte scaleProperty) {
        if (unitOf(scaleProperty) == 3 && !TextUtils.isEmpty(scaleWeight)) {
            return scaleWeight;
        }
        return WeightUnitUtil.KG2ST(kg);
    }

    /** Bits 3 and 4 of a unit property: 0 kg, 1 jin, 2 lb, 3 st. */
    private static int unitOf(byte property) {
        return (property >> 3) & 3;
    }

    /** The frame's type, or -1 when the bytes are not a whole, intact frame. */
    public static int getType(byte[] frame) {
        if (frame == null || frame.length < 4 || frame[0] != HEAD || (frame[2] & 0xFF) != frame.length - 4) {
            return -1;
        }
        return checksum(frame, 1, frame.length - 1) == frame[frame.length - 1] ? frame[1] : -1;
    }

    private static byte checksum(byte[] data, int from, int to) {
        byte sum = 0;
        for (int i = from; i < to; i++) {
            sum ^= data[i];
        }
        return sum;
    }

    /**
     * A reading or offline record as a weighing: weight, impedance, segment impedances, the text
     * and unit the scale showed, and the time (now for a reading).
     */
    public static WeightEntity parseWeight(byte[] frame) {
        WeightEntity entity = new WeightEntity();
        float kg = readInt(frame, 3, 2) / 100f;
        byte property = frame[7];
        entity.setWeight(kg);
        entity.setR1(readInt(frame, 5, 2));
        entity.setScaleproperty(property);
        entity.setScaleweight(scaleText(kg, property));
        int n = frame[2] & 0xFF;
        int segmentsAt = 3 + READING_LENGTH;
        if (frame[1] == TYPE_HISTORY) {
            entity.setRole_id(readInt(frame, segmentsAt, 4));
            entity.setWeight_time(TimeUtil.parseTimes(readInt(frame, segmentsAt + 4, 4) * 1000L));
            segmentsAt += 8;
        } else {
            entity.setWeight_time(TimeUtil.getCurDateAndTime());
        }
        if (3 + n >= segmentsAt + SEGMENTS * 2) {
            StringBuilder rn8 = new StringBuilder();
            for (int i = 0; i < SEGMENTS; i++) {
                rn8.append(i == 0 ? "" : ",").append(readInt(frame, segmentsAt + i * 2, 2));
            }
            entity.setRn8(rn8.toString());
        }
        return entity;
    }

    /** The weight as the scale shows it in the unit of its property. */
    private static String scaleText(float kg, byte property) {
        switch (unitOf(property)) {
            case 1:
                return DecimalFormatUtils.getOne(WeightUnitUtil.KG2JIN(kg));
            case 2:
                return DecimalFormatUtils.getOne(WeightUnitUtil.KG2LB(kg));
            case 3:
                return WeightUnitUtil.KG2ST(kg);
            default:
                return DecimalFormatUtils.getOne(kg);
        }
    }

    private static long readInt(byte[] data, int from, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[from + i] & 0xFF);
        }
        return value;
    }

    /** Tells the scale a user: role id, height, age and sex. */
    public static byte[] userFrame(RoleInfo role, int age) {
        byte[] payload = new byte[7];
        writeInt(payload, 0, role.getId());
        payload[4] = (byte) role.getHeight();
        payload[5] = (byte) age;
        payload[6] = (byte) ("女".equals(role.getSex()) ? 0 : 1);
        return frame(CMD_USER, payload);
    }

    /** Tells the scale whose weighing is on it. */
    public static byte[] selectFrame(long roleId) {
        byte[] payload = new byte[4];
        writeInt(payload, 0, roleId);
        return frame(CMD_SELECT, payload);
    }

    private static void writeInt(byte[] data, int from, long value) {
        for (int i = 3; i >= 0; i--) {
            data[from + i] = (byte) value;
            value >>= 8;
        }
    }

    private static byte[] frame(byte type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = HEAD;
        frame[1] = type;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = checksum(frame, 1, frame.length - 1);
        return frame;
    }
}
