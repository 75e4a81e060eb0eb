/*
 * Holds a category that Jackson fills from JSON and that screens can pass to each other as a
 * Parcelable. Its parcel form is just the id followed by the title.
 */
package com.solbevio.code.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An encyclopedia article category; id -1 stands for all categories.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryInfo implements Parcelable {
    private int id;
    private String title;

    /**
     * Jackson builds the object with this constructor and then sets the id and title.
     */
    public CategoryInfo() {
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

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id before the title. The Parcel constructor reads them back in exactly this
        // order.
        dest.writeInt(id);
        dest.writeString(title);
    }

    protected CategoryInfo(Parcel in) {
        id = in.readInt();
        // A null title is written and read back as null.
        title = in.readString();
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
