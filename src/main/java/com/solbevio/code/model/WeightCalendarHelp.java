package com.solbevio.code.model;

/**
 * What the weight calendar shows on a day: the weight text and its colour (a colour resource).
 */
public class WeightCalendarHelp {
    private int color;
    private String value;

    public WeightCalendarHelp(int color, String value) {
        this.color = color;
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
