/*
 * Holds one user's profile and follow counts, passable between Android components as a Parcelable.
 * The static cover builds one from a RoleInfo, and getMutual turns the stored string flag into a
 * boolean.
 */
package com.solbevio.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbevio.code.model.RoleInfo;

public class UserEntity implements Parcelable {
    long parent_id;
    long account_id;
    String nickname;
    String sex;
    String icon_image_path;
    int follower_cnt;//粉丝数量
    int following_cnt;//关注数量
    int afav_cnt;
    /**
     * Kept as a string flag; getMutual treats only "y" as true and null as false.
     */
    String mutual;
    boolean hasFollow;
    String signature;//签名
    long ts;

    public boolean getMutual() {
        return mutual != null && mutual.equals("y");
    }

    public void setMutual(String mutual) {
        this.mutual = mutual;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIcon_image_path() {
        return icon_image_path;
    }

    public void setIcon_image_path(String icon_image_path) {
        this.icon_image_path = icon_image_path;
    }

    public int getFollower_cnt() {
        return follower_cnt;
    }

    public void setFollower_cnt(int follower_cnt) {
        this.follower_cnt = follower_cnt;
    }

    public int getFollowing_cnt() {
        return following_cnt;
    }

    public void setFollowing_cnt(int following_cnt) {
        this.following_cnt = following_cnt;
    }

    public int getAfav_cnt() {
        return afav_cnt;
    }

    public void setAfav_cnt(int afav_cnt) {
        this.afav_cnt = afav_cnt;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    /**
     * Copies nickname, sex, account id and icon path from the role and stamps ts with the current
     * time in milliseconds; counts, signature, mutual and hasFollow keep Java defaults (0, null,
     * false).
     */
    public static UserEntity cover(RoleInfo roleInfo) {
        UserEntity info = new UserEntity();
        info.setNickname(roleInfo.getNickname());
        info.setSex(roleInfo.getSex());
        info.setAccount_id(roleInfo.getAccount_id());
        info.setIcon_image_path(roleInfo.getIcon_image_path());
        info.setTs(System.currentTimeMillis());
        return info;
    }

    public UserEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor read for read; signature is written before
        // mutual, unlike the declaration order, and both sides keep that.
        dest.writeLong(this.parent_id);
        dest.writeLong(this.account_id);
        dest.writeString(this.nickname);
        dest.writeString(this.sex);
        dest.writeString(this.icon_image_path);
        dest.writeInt(this.follower_cnt);
        dest.writeInt(this.following_cnt);
        dest.writeInt(this.afav_cnt);
        // hasFollow goes as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.hasFollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.signature);
        dest.writeString(this.mutual);
        dest.writeLong(this.ts);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two reads of the same
     * type, such as nickname and sex, would mix values up without failing.
     */
    protected UserEntity(Parcel in) {
        this.parent_id = in.readLong();
        this.account_id = in.readLong();
        this.nickname = in.readString();
        this.sex = in.readString();
        this.icon_image_path = in.readString();
        this.follower_cnt = in.readInt();
        this.following_cnt = in.readInt();
        this.afav_cnt = in.readInt();
        this.hasFollow = in.readByte() != 0;
        this.signature = in.readString();
        this.mutual = in.readString();
        this.ts = in.readLong();
    }

    /**
     * StickerEntity rebuilds its author through readParcelable with this class's loader, which
     * finds this creator; newArray serves typed array creation.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
