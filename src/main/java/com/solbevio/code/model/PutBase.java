package com.solbevio.code.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

/**
 * Base of every measurement record a role uploads ("mdata"). The server's mtype names the
 * subclass, so a mixed list read as PutBase comes back as WeightEntity, BPressEntity, ...; an
 * unknown or missing mtype gives a plain PutBase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "mtype",
        visible = true, defaultImpl = PutBase.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = WeightEntity.class, name = "weight"),
        @JsonSubTypes.Type(value = BPressEntity.class, name = "bp"),
        @JsonSubTypes.Type(value = BGlucoseEntity.class, name = "bsl"),
        @JsonSubTypes.Type(value = SubmitFoodEntity.class, name = "food"),
        @JsonSubTypes.Type(value = SubmitSportEntity.class, name = "exercise"),
        @JsonSubTypes.Type(value = ExerciseDietEntity.class, name = "exercise_food")})
public class PutBase implements Parcelable {
    private long id;
    private long account_id;
    private long role_id;
    private String mtype;
    private String measure_time;
    private String weight_time;
    private String upload_time;
    /** 1 once the record is deleted locally but the server has not confirmed it yet. */
    private int delete;
    /** Column of the record on a trend chart; never sent to the server. */
    private int xPosition;

    public PutBase() {
    }

    protected PutBase(String mtype) {
        this.mtype = mtype;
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

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }

    public String getWeight_time() {
        return weight_time;
    }

    public void setWeight_time(String weight_time) {
        this.weight_time = weight_time;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    @JsonIgnore
    public int getxPosition() {
        return xPosition;
    }

    @JsonIgnore
    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Subclasses write their own fields after these, in the order their Parcel constructor reads them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(account_id);
        dest.writeLong(role_id);
        dest.writeString(mtype);
        dest.writeString(measure_time);
        dest.writeString(weight_time);
        dest.writeString(upload_time);
        dest.writeInt(delete);
        dest.writeInt(xPosition);
    }

    protected PutBase(Parcel in) {
        id = in.readLong();
        account_id = in.readLong();
        role_id = in.readLong();
        mtype = in.readString();
        measure_time = in.readString();
        weight_time = in.readString();
        upload_time = in.readString();
        delete = in.readInt();
        xPosition = in.readInt();
    }

    public static final Creator<PutBase> CREATOR = new Creator<PutBase>() {
        @Override
        public PutBase createFromParcel(Parcel source) {
            return new PutBase(source);
        }

        @Override
        public PutBase[] newArray(int size) {
            return new PutBase[size];
        }
    };
}
