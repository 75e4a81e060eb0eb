package com.solbevio.code.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A person of the account whose data is kept (the main role is the account holder). sex is "男"
 * or "女", height in cm, birthday yyyy-MM-dd, weights in kg. current_state 1 marks a deleted role.
 * It travels between screens under ROLE_KEY.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleInfo implements Parcelable {
    public static final String ROLE_KEY = "role_info";

    private int id;
    private int account_id;
    private String nickname;
    private String sex;
    private int height;
    private String birthday;
    private float weight_goal;
    private float weight_init;
    private String icon_image_path;
    private int current_state;
    private String create_time;
    private String modify_time;

    public RoleInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getWeight_goal() {
        return weight_goal;
    }

    public void setWeight_goal(float weight_goal) {
        this.weight_goal = weight_goal;
    }

    public float getWeight_init() {
        return weight_init;
    }

    public void setWeight_init(float weight_init) {
        this.weight_init = weight_init;
    }

    public String getIcon_image_path() {
        return icon_image_path;
    }

    public void setIcon_image_path(String icon_image_path) {
        this.icon_image_path = icon_image_path;
    }

    public int getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(int current_state) {
        this.current_state = current_state;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(account_id);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeInt(height);
        dest.writeString(birthday);
        dest.writeFloat(weight_goal);
        dest.writeFloat(weight_init);
        dest.writeString(icon_image_path);
        dest.writeInt(current_state);
        dest.writeString(create_time);
        dest.writeString(modify_time);
    }

    protected RoleInfo(Parcel in) {
        id = in.readInt();
        account_id = in.readInt();
        nickname = in.readString();
        sex = in.readString();
        height = in.readInt();
        birthday = in.readString();
        weight_goal = in.readFloat();
        weight_init = in.readFloat();
        icon_image_path = in.readString();
        current_state = in.readInt();
        create_time = in.readString();
        modify_time = in.readString();
    }

    public static final Creator<RoleInfo> CREATOR = new Creator<RoleInfo>() {
        @Override
        public RoleInfo createFromParcel(Parcel source) {
            return new RoleInfo(source);
        }

        @Override
        public RoleInfo[] newArray(int size) {
            return new RoleInfo[size];
        }
    };
}
