package com.solbevio.code.model;

/**
 * One tile of the weighing detail page: icon, background, value (and a formatted value to show
 * instead when set) and unit.
 */
public class DetailDataItemInfo {
    private int imageId;
    private int bgId;
    private String value;
    private String displayValue;
    private String unit;

    public DetailDataItemInfo() {
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
