/*
 * Holds one day's blood pressure summary for a trend chart. It adds seven boxed Double fields to
 * TrendBaseEntity's day, role and chart column, all filled through setters.
 */
package com.solbevio.code.model.trend;

/**
 * One day of the blood pressure trend: lowest and highest systolic, diastolic pressure and heart
 * beat, and how many readings there were.
 */
public class BPressTrend extends TrendBaseEntity {
    /**
     * These fields start as null rather than zero when their setters are not called, so unboxing
     * an unset value throws NullPointerException.
     */
    private Double minSys;
    private Double maxSys;
    private Double minDia;
    private Double maxDia;
    private Double minHb;
    private Double maxHb;
    /**
     * The count of readings is kept as a Double, not an int.
     */
    private Double nums;

    public BPressTrend() {
    }

    public Double getMinSys() {
        return minSys;
    }

    public void setMinSys(Double minSys) {
        this.minSys = minSys;
    }

    public Double getMaxSys() {
        return maxSys;
    }

    public void setMaxSys(Double maxSys) {
        this.maxSys = maxSys;
    }

    public Double getMinDia() {
        return minDia;
    }

    public void setMinDia(Double minDia) {
        this.minDia = minDia;
    }

    public Double getMaxDia() {
        return maxDia;
    }

    public void setMaxDia(Double maxDia) {
        this.maxDia = maxDia;
    }

    public Double getMinHb() {
        return minHb;
    }

    public void setMinHb(Double minHb) {
        this.minHb = minHb;
    }

    public Double getMaxHb() {
        return maxHb;
    }

    public void setMaxHb(Double maxHb) {
        this.maxHb = maxHb;
    }

    public Double getNums() {
        return nums;
    }

    public void setNums(Double nums) {
        this.nums = nums;
    }
}
