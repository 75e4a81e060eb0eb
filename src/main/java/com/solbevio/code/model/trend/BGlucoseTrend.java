package com.solbevio.code.model.trend;

/**
 * One day of the blood glucose trend: lowest and highest reading and how many there were.
 */
public class BGlucoseTrend extends TrendBaseEntity {
    private Double minBsl;
    private Double maxBsl;
    private Double nums;

    public BGlucoseTrend() {
    }

    public Double getMinBsl() {
        return minBsl;
    }

    public void setMinBsl(Double minBsl) {
        this.minBsl = minBsl;
    }

    public Double getMaxBsl() {
        return maxBsl;
    }

    public void setMaxBsl(Double maxBsl) {
        this.maxBsl = maxBsl;
    }

    public Double getNums() {
        return nums;
    }

    public void setNums(Double nums) {
        this.nums = nums;
    }
}
