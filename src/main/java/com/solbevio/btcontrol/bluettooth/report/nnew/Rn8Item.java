package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.content.Context;

import com.solbevio.code.code.util.StandardUtil;

/**
 * One body segment of an eight-electrode report: its value (fat rate in %, or muscle mass in kg
 * when weight is set) and its standard label (standardText, a string resource) drawn on
 * standardBg (a drawable resource, -1 when the segment has no standard).
 */
public class Rn8Item {
    private float value;
    private boolean weight;
    private int standardBg = -1;
    private int standardText;

    public Rn8Item() {
    }

    /** The value as shown: a mass in the app's weight unit, or a rate with one decimal. */
    public String getValueStr(Context context) {
        if (weight) {
            return StandardUtil.getWeightExchangeValue(context, value, "", (byte) 1);
        }
        return String.format("%.1f", value);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public boolean isWeight() {
        return weight;
    }

    public void setWeight(boolean weight) {
        this.weight = weight;
    }

    public int getStandardBg() {
        return standardBg;
    }

    public void setStandardBg(int standardBg) {
        this.standardBg = standardBg;
    }

    public int getStandardText() {
        return standardText;
    }

    public void setStandardText(int standardText) {
        this.standardText = standardText;
    }
}
