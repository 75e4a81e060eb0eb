/*
 * Holds a blood pressure reading made of three whole numbers on top of PutBase, with the type
 * fixed to the BP code. The object is parceled as the parent's fields followed by sys, dia and hb,
 * and the Parcel constructor reads them back in the same order.
 */
package com.solbevio.code.model;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One blood pressure reading: systolic and diastolic pressure in mmHg and the heart beat.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class BPressEntity extends PutBase {
    private int sys;
    private int dia;
    private int hb;

    public BPressEntity() {
        // Every reading built without a Parcel is tagged as BP, whether Jackson or a caller
        // creates it.
        super(DataType.BP.getType());
    }

    public int getSys() {
        return sys;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getHb() {
        return hb;
    }

    public void setHb(int hb) {
        this.hb = hb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order here, sys, dia, hb, must match the reads in the Parcel constructor.
        dest.writeInt(sys);
        dest.writeInt(dia);
        dest.writeInt(hb);
    }

    protected BPressEntity(Parcel in) {
        super(in);
        sys = in.readInt();
        dia = in.readInt();
        // Reads the three ints in the order they were written. All three are ints, so a swap would
        // go unnoticed and silently exchange the values.
        hb = in.readInt();
    }

    public static final Creator<BPressEntity> CREATOR = new Creator<BPressEntity>() {
        @Override
        public BPressEntity createFromParcel(Parcel source) {
            return new BPressEntity(source);
        }

        @Override
        public BPressEntity[] newArray(int size) {
            return new BPressEntity[size];
        }
    };
}
