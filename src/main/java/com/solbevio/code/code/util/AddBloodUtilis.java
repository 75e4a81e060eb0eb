package com.solbevio.code.code.util;

import android.content.Context;

import com.solbevio.code.R;
import com.solbevio.code.model.BGlucoseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the blood pressure and blood glucose records: the level of a reading, its hint and the
 * moments a glucose reading can be taken at.
 */
public class AddBloodUtilis {

    /**
     * Lowest systolic and diastolic pressure (mmHg) of each blood pressure level: 0 optimal, 1
     * normal, 2 high normal, 3 to 5 hypertension grade 1 to 3.
     */
    private static final int[] SYS_FROM = {0, 120, 130, 140, 160, 180};
    private static final int[] DIA_FROM = {0, 80, 85, 90, 100, 110};

    /**
     * Glucose level bands: 0 below, 1 within, 2 above the normal range. The upper end of the
     * scale is the highest value the glucose keyboard takes.
     */
    public static final int GLUCOSE_LOW = 0;
    public static final int GLUCOSE_NORMAL = 1;
    public static final int GLUCOSE_HIGH = 2;
    private static final float GLUCOSE_MAX = 33.3f;

    /**
     * The higher of the levels the systolic and the diastolic pressure reach, e.g. 125/92 is
     * grade 1 (3) because of the diastolic value.
     */
    public static int getBPressLevel(int sys, int dia) {
        int level = 0;
        for (int i = 1; i < SYS_FROM.length; i++) {
            if (sys >= SYS_FROM[i] || dia >= DIA_FROM[i]) {
                level = i;
            }
        }
        return level;
    }

    public static String getBPressHintForLevel(Context context, int level) {
        return context.getResources().getStringArray(R.array.bpress_level_hints)[level];
    }

    /**
     * Fasting glucose (mmol/L) against the normal range 3.9 to 6.1.
     */
    public static int getLimosisLevel(float bsl) {
        return getBandLevel(bsl, 3.9f, 6.1f);
    }

    /**
     * Glucose after a meal or at other moments (mmol/L) against the range 6.7 to 9.4.
     */
    public static int getGlucoseLevel(float bsl) {
        return getBandLevel(bsl, 6.7f, 9.4f);
    }

    private static int getBandLevel(float bsl, float min, float max) {
        if (bsl < min) {
            return GLUCOSE_LOW;
        }
        return bsl > max ? GLUCOSE_HIGH : GLUCOSE_NORMAL;
    }

    public static String getGlucoseHintForLevel(Context context, int level) {
        return context.getResources().getStringArray(R.array.bglucose_level_hints)[level];
    }

    /**
     * Where the indicator of a glucose value sits on a track of the given width (px). The track
     * has three equal parts, below, within and above value1..value2, and the value is placed in
     * the part of its level in proportion to that part's span (0..value1, value1..value2,
     * value2..33.3).
     */
    public static int getGlucoseStatForLevel(int progress, float value1, float value2, float bsl, int level) {
        float part = progress / 3f;
        float rate;
        if (level == GLUCOSE_LOW) {
            rate = bsl / value1;
        } else if (level == GLUCOSE_NORMAL) {
            rate = (bsl - value1) / (value2 - value1);
        } else {
            rate = (bsl - value2) / (GLUCOSE_MAX - value2);
        }
        rate = Math.max(0f, Math.min(1f, rate));
        return Math.round(part * level + part * rate);
    }

    /**
     * The moments of a glucose reading in their daily order, starting at the one given (the
     * current pick), so the wheel opens on it. An unknown one leaves the list as it is.
     */
    public static List<String> getBGlucoseComment(String coment) {
        List<String> moments = BGlucoseEntity.BGlucoseType.create();
        int start = Math.max(0, moments.indexOf(coment));
        List<String> result = new ArrayList<>(moments.subList(start, moments.size()));
        result.addAll(moments.subList(0, start));
        return result;
    }
}
