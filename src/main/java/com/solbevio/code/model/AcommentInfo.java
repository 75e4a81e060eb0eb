/*
 * Holds one article comment that Jackson fills from JSON, skipping unknown keys. It is not
 * Parcelable, so moving it between screens means passing its fields one by one.
 */
package com.solbevio.code.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A reader's comment on an encyclopedia article (bid).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AcommentInfo {
    private int id;
    private int bid;
    private String content;
    /**
     * The comment time is kept as a long. Nothing here checks or converts its unit, and it is 0
     * when the reply omits it.
     */
    private long ts;
    private String commenter_nickname;
    private String commenter_icon;

    /**
     * Jackson uses this empty constructor before it calls the setters.
     */
    public AcommentInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getCommenter_nickname() {
        return commenter_nickname;
    }

    public void setCommenter_nickname(String commenter_nickname) {
        this.commenter_nickname = commenter_nickname;
    }

    public String getCommenter_icon() {
        return commenter_icon;
    }

    public void setCommenter_icon(String commenter_icon) {
        this.commenter_icon = commenter_icon;
    }
}
