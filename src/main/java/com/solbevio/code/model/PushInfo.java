package com.solbevio.code.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An encyclopedia article, from the article list or a push message: its title, cover, page (uri),
 * category and counters. faved marks the account's collection; preview pushes are not stored.
 * localUrl holds when a push was received.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushInfo implements Parcelable {
    private int id;
    private String title;
    private String cover;
    private String uri;
    private int categories;
    private int ncomments;
    private int nlikes;
    private int pv;
    private long ts;
    private boolean faved;
    private boolean preview;
    private String localUrl;
    private int company_id;
    private String sex;

    public PushInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getCategories() {
        return categories;
    }

    public void setCategories(int categories) {
        this.categories = categories;
    }

    public int getNcomments() {
        return ncomments;
    }

    public void setNcomments(int ncomments) {
        this.ncomments = ncomments;
    }

    public int getNlikes() {
        return nlikes;
    }

    public void setNlikes(int nlikes) {
        this.nlikes = nlikes;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public boolean isFaved() {
        return faved;
    }

    public void setFaved(boolean faved) {
        this.faved = faved;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(uri);
        dest.writeInt(categories);
        dest.writeInt(ncomments);
        dest.writeInt(nlikes);
        dest.writeInt(pv);
        dest.writeLong(ts);
        dest.writeByte((byte) (faved ? 1 : 0));
        dest.writeByte((byte) (preview ? 1 : 0));
        dest.writeString(localUrl);
        dest.writeInt(company_id);
        dest.writeString(sex);
    }

    protected PushInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        cover = in.readString();
        uri = in.readString();
        categories = in.readInt();
        ncomments = in.readInt();
        nlikes = in.readInt();
        pv = in.readInt();
        ts = in.readLong();
        faved = in.readByte() != 0;
        preview = in.readByte() != 0;
        localUrl = in.readString();
        company_id = in.readInt();
        sex = in.readString();
    }

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };
}
