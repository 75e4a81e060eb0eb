package com.solbevio.btcontrol.bluettooth.report.nnew;

/**
 * One measure of the health report: its name and icon, the value with its unit, and its state
 * (stateStr, a string resource, in stateColr, a colour resource; 0 when there is no value).
 * bodily items (body type) show only their state.
 */
public class ReportTargetItem {
    private int name;
    private int icon;
    private String valueStr;
    private String unit;
    private int stateStr;
    private int stateColr;
    private boolean bodily;

    public ReportTargetItem() {
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getValueStr() {
        return valueStr;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getStateStr() {
        return stateStr;
    }

    public void setStateStr(int stateStr) {
        this.stateStr = stateStr;
    }

    public int getStateColr() {
        return stateColr;
    }

    public void setStateColr(int stateColr) {
        this.stateColr = stateColr;
    }

    public boolean isBodily() {
        return bodily;
    }

    public void setBodily(boolean bodily) {
        this.bodily = bodily;
    }
}
