package com.solbevio.code.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One sync window of a role's data of one mtype: the times it covers (start, end in ms) and the
 * server's lastsync mark for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncDataInfo {
    private long id;
    private long account_id;
    private long role_id;
    private String mtype;
    private long start;
    private long end;
    private long lastsync;

    public SyncDataInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getLastsync() {
        return lastsync;
    }

    public void setLastsync(long lastsync) {
        this.lastsync = lastsync;
    }
}
