package com.solbevio.code.model.trend;

/**
 * One day of a blood trend: the day (ms), whose role it is, and its column on the chart.
 */
public class TrendBaseEntity {
    private long date;
    private long account_id;
    private long role_id;
    private int xPosition;

    public TrendBaseEntity() {
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getRole_id() {
        return role_id;
    }

    public void setRole_id(long role_id) {
        this.role_id = role_id;
    }

    public int getxPosition() {
        return xPosition;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }
}
