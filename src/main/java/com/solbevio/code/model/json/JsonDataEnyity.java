package com.solbevio.code.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solbevio.code.model.PutBase;

import java.util.ArrayList;

/**
 * A page of role data (mdata) read from the server, each record typed by its mtype, and the
 * server's lastsync mark.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonDataEnyity {
    private ArrayList<PutBase> mdata;
    private long lastsync;

    public JsonDataEnyity() {
    }

    public ArrayList<PutBase> getMdata() {
        return mdata;
    }

    public void setMdata(ArrayList<PutBase> mdata) {
        this.mdata = mdata;
    }

    public long getLastsync() {
        return lastsync;
    }

    public void setLastsync(long lastsync) {
        this.lastsync = lastsync;
    }
}
