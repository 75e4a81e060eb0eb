/*
 * Parcelable record holding text fields, two image paths, several timestamps, a status, an id and
 * a count. Apart from getters and setters it only reports whether the status is online.
 * writeToParcel and the Parcel constructor must go through the thirteen fields in the same order
 * and with the same types, because a Parcel is read back by position.
 */
package com.solbevio.community.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveEntity implements Parcelable {
    private String description;
    private long   ts_end;
    private String slogan;
    private String picb;
    private String howtojoin;
    private String pica;
    private String reward;
    private String title;
    private long ts;
    private String status;
    private long id;
    private long ts_start;
    private long mcount;
    private static final String STATUS_ONLINE = "online";
    private static final String STATUS_OFFLINE = "offline";
    private static final String STATUS_PENDING = "pending";

    public long getMcount() {
        return mcount;
    }

    public void setMcount(long mcount) {
        this.mcount = mcount;
    }

    /**
     * Calls equals on status itself, so status must be set before this is called. The match is
     * case-sensitive: "Online" gives false.
     */
    public boolean isLine() {
        return status.equals(STATUS_ONLINE);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTs_end() {
        return ts_end;
    }

    public void setTs_end(long ts_end) {
        this.ts_end = ts_end;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getPicb() {
        return picb;
    }

    public void setPicb(String picb) {
        this.picb = picb;
    }

    public String getHowtojoin() {
        return howtojoin;
    }

    public void setHowtojoin(String howtojoin) {
        this.howtojoin = howtojoin;
    }

    public String getPica() {
        return pica;
    }

    public void setPica(String pica) {
        this.pica = pica;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTs_start() {
        return ts_start;
    }

    public void setTs_start(long ts_start) {
        this.ts_start = ts_start;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty constructor for code that fills the fields through the setters.
     */
    public ActiveEntity() {
    }

    /**
     * Strings are written with writeString, which accepts null, and numbers with writeLong. A new
     * field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeLong(this.ts_end);
        dest.writeString(this.slogan);
        dest.writeString(this.picb);
        dest.writeString(this.howtojoin);
        dest.writeString(this.pica);
        dest.writeString(this.reward);
        dest.writeString(this.title);
        dest.writeLong(this.ts);
        dest.writeString(this.status);
        dest.writeLong(this.id);
        dest.writeLong(this.ts_start);
        dest.writeLong(this.mcount);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A mismatch would shift every later value
     * into the wrong field.
     */
    protected ActiveEntity(Parcel in) {
        this.description = in.readString();
        this.ts_end = in.readLong();
        this.slogan = in.readString();
        this.picb = in.readString();
        this.howtojoin = in.readString();
        this.pica = in.readString();
        this.reward = in.readString();
        this.title = in.readString();
        this.ts = in.readLong();
        this.status = in.readString();
        this.id = in.readLong();
        this.ts_start = in.readLong();
        this.mcount = in.readLong();
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel, for example when one is
     * passed as an Intent extra.
     */
    public static final Parcelable.Creator<ActiveEntity> CREATOR = new Parcelable.Creator<ActiveEntity>() {
        @Override
        public ActiveEntity createFromParcel(Parcel source) {
            return new ActiveEntity(source);
        }

        @Override
        public ActiveEntity[] newArray(int size) {
            return new ActiveEntity[size];
        }
    };
}
