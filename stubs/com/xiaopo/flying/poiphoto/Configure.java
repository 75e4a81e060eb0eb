package com.xiaopo.flying.poiphoto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the poiphoto photo picker's settings (not served anywhere reachable): how many
 * photos may be picked and the picker's status bar colour.
 */
public class Configure implements Parcelable {

    private int maxCount = 9;
    private int statusBarColor = 0xff000000;

    public Configure() {
    }

    protected Configure(Parcel in) {
        maxCount = in.readInt();
        statusBarColor = in.readInt();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxCount);
        dest.writeInt(statusBarColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Configure> CREATOR = new Creator<Configure>() {
        @Override
        public Configure createFromParcel(Parcel in) {
            return new Configure(in);
        }

        @Override
        public Configure[] newArray(int size) {
            return new Configure[size];
        }
    };
}
