package com.solbevio.btlib.util;

/**
 * Conversions between kilograms, the stored unit, and the display units. One kilogram is two jin,
 * one pound is 0.45359237 kg and one stone is 14 pounds. Stone values are written as
 * "stones:pounds" with the pounds to one decimal, e.g. "9:6.3".
 */
public class WeightUnitUtil {

    private static final float KG_PER_LB = 0.45359237f;

    public static float KG2JIN(float kg) {
        return kg * 2;
    }

    public static float JIN2KG(float jin) {
        return jin / 2;
    }

    public static float KG2LB(float kg) {
        return kg / KG_PER_LB;
    }

    public static float LB2KG(float lb) {
        return lb * KG_PER_LB;
    }

    /**
     * Rounds to a tenth of a pound first, so the pounds part never reads 14.0: 60 kg gives "9:6.3".
     */
    public static String KG2ST(float kg) {
        long tenths = Math.round(KG2LB(kg) * 10);
        long st = tenths / 140;
        long lbTenths = tenths % 140;
        return st + ":" + (lbTenths / 10) + "." + (lbTenths % 10);
    }

    /**
     * Reads "stones:pounds", e.g. "9:6.3"; text without a ':' is read as whole stones.
     */
    public static float ST2KG(String st) {
        String[] parts = st.trim().split(":");
        float lb = Float.parseFloat(parts[0]) * 14;
        if (parts.length > 1) {
            lb += Float.parseFloat(parts[1]);
        }
        return LB2KG(lb);
    }
}
