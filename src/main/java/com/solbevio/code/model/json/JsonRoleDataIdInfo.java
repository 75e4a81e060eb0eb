package com.solbevio.code.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The answer to a sync request: the records added and deleted since lastsync, each as
 * [mtype, id], and the new lastsync mark.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonRoleDataIdInfo {
    private long lastsync;
    private List<List> added;
    private List<List> deleted;

    public JsonRoleDataIdInfo() {
    }

    public long getLastsync() {
        return lastsync;
    }

    public void setLastsync(long lastsync) {
        this.lastsync = lastsync;
    }

    public List<List> getAdded() {
        return added;
    }

    public void setAdded(List<List> added) {
        this.added = added;
    }

    public List<List> getDeleted() {
        return deleted;
    }

    public void setDeleted(List<List> deleted) {
        this.deleted = deleted;
    }
}
