/*
 * Holds one exercise record on top of PutBase, tagged as exercise data by the no-arg constructor.
 * Jackson maps it by field name with unknown properties ignored and no type info, and Parcelable
 * copies it base part first, then its six fields in a fixed order shared by writeToParcel and the
 * Parcel constructor.
 */
package com.solbevio.code.model.sport;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;

/**
 * One exercise done by a role: minutes (duration), calories burned and the day (yyyy-MM-dd).
 * metabolism is the role's basal metabolism when it was added.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class SubmitSportEntity extends PutBase {
    private long sport_id;
    private String name;
    private int duration;
    private int calory;
    private String date;
    private int metabolism;

    public SubmitSportEntity() {
        super(DataType.EXERCISE.getType());
    }

    /**
     * Chains to this() so the exercise tag is set before the role and the fields. metabolism stays
     * 0 here. Note the argument order: sport_id comes after date, not before name.
     */
    public SubmitSportEntity(long role_id, String name, int duration, String date, long sport_id, int calory) {
        this();
        setRole_id(role_id);
        this.name = name;
        this.duration = duration;
        this.date = date;
        this.sport_id = sport_id;
        this.calory = calory;
    }

    /** An exercise record is measured on its day, so without a time of its own the day stands in. */
    @Override
    public String getMeasure_time() {
        return super.getMeasure_time() != null ? super.getMeasure_time() : date;
    }

    public long getSport_id() {
        return sport_id;
    }

    public void setSport_id(long sport_id) {
        this.sport_id = sport_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(int metabolism) {
        this.metabolism = metabolism;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor's reads field for field; any mismatch
        // shifts every later value.
        super.writeToParcel(dest, flags);
        dest.writeLong(sport_id);
        dest.writeString(name);
        dest.writeInt(duration);
        dest.writeInt(calory);
        dest.writeString(date);
        dest.writeInt(metabolism);
    }

    /**
     * Reads in writeToParcel's order after super(in) has consumed the base part.
     */
    protected SubmitSportEntity(Parcel in) {
        super(in);
        sport_id = in.readLong();
        name = in.readString();
        duration = in.readInt();
        calory = in.readInt();
        date = in.readString();
        metabolism = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild records through the protected
     * Parcel constructor.
     */
    public static final Creator<SubmitSportEntity> CREATOR = new Creator<SubmitSportEntity>() {
        @Override
        public SubmitSportEntity createFromParcel(Parcel source) {
            return new SubmitSportEntity(source);
        }

        @Override
        public SubmitSportEntity[] newArray(int size) {
            return new SubmitSportEntity[size];
        }
    };
}
