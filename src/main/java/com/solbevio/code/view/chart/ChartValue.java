package com.solbevio.code.view.chart;

/**
 * One slice of a CustomPieChart: its value, the title listed beside the chart and its colour.
 */
public class ChartValue {
    private final float value;
    private final String title;
    private final int color;

    public ChartValue(float value, String title, int color) {
        this.value = value;
        this.title = title;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
