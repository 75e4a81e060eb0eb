package com.solbevio.community.model;

/**
 * A comment, like or follow on a check-in post (be_parent_id) of another account
 * (be_account_id), by account_id at ts; msg is the comment text.
 */
public class ClockHitInfo {
    private long account_id;
    private long be_parent_id;
    private long be_account_id;
    private String msg;
    private long ts;

    public ClockHitInfo() {
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getBe_parent_id() {
        return be_parent_id;
    }

    public void setBe_parent_id(long be_parent_id) {
        this.be_parent_id = be_parent_id;
    }

    public long getBe_account_id() {
        return be_account_id;
    }

    public void setBe_account_id(long be_account_id) {
        this.be_account_id = be_account_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
