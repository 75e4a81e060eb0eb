package com.solbevio.code.model;

/**
 * One row of the weighing history: the weighing with its weight and fat texts and their change
 * against the weighing before it, or, at the head of a month, the month's summary (headEntity).
 */
public class WeightHistoryHelp {
    private String weightTime;
    private WeightEntity weightEntity;
    private String weight;
    private String axunge;
    private String compareWeight;
    private String compareAxunge;
    private HeadEntity headEntity;
    private boolean haveBottomView;

    public WeightHistoryHelp() {
    }

    /** The head of a month: the month (yyyy-MM) and how weight and fat changed over it. */
    public static class HeadEntity {
        private String date;
        private String compreStr;

        public HeadEntity(String date, String compreStr) {
            this.date = date;
            this.compreStr = compreStr;
        }

        public String getDate() {
            return date;
        }

        public String getCompreStr() {
            return compreStr;
        }
    }

    public String getWeightTime() {
        return weightTime;
    }

    public void setWeightTime(String weightTime) {
        this.weightTime = weightTime;
    }

    public WeightEntity getWeightEntity() {
        return weightEntity;
    }

    public void setWeightEntity(WeightEntity weightEntity) {
        this.weightEntity = weightEntity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAxunge() {
        return axunge;
    }

    public void setAxunge(String axunge) {
        this.axunge = axunge;
    }

    public String getCompareWeight() {
        return compareWeight;
    }

    public void setCompareWeight(String compareWeight) {
        this.compareWeight = compareWeight;
    }

    public String getCompareAxunge() {
        return compareAxunge;
    }

    public void setCompareAxunge(String compareAxunge) {
        this.compareAxunge = compareAxunge;
    }

    public HeadEntity getHeadEntity() {
        return headEntity;
    }

    public void setHeadEntity(HeadEntity headEntity) {
        this.headEntity = headEntity;
    }

    public boolean isHaveBottomView() {
        return haveBottomView;
    }

    public void setHaveBottomView(boolean haveBottomView) {
        this.haveBottomView = haveBottomView;
    }
}
