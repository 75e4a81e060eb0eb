/*
 * Holds a glucose reading that uses the shared fields of PutBase, with the record type fixed to
 * the BSL code when the object is built. Parceling writes the parent's fields first and then bsl
 * and description. The Parcel constructor reads them back in that same order, so any field added
 * must go in at the same place in both.
 */
package com.solbevio.code.model;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One blood glucose reading in mmol/L. description is the 1-based moment of the reading in
 * BGlucoseType.create(); 1 is fasting.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class BGlucoseEntity extends PutBase {
    private float bsl;
    private int description;

    public BGlucoseEntity() {
        // Jackson and callers both use this constructor, so every reading built this way is tagged
        // with the BSL type before any field is set.
        super(DataType.BSL.getType());
    }

    /** The moments a glucose reading can be taken at; description n names element n - 1. */
    public static class BGlucoseType {
        /**
         * Returns a new list on each call, so a caller can change it without affecting other
         * callers. A description of 0, the default when it is unset, has no entry, because entry n
         * sits at index n - 1.
         */
        public static List<String> create() {
            return new ArrayList<>(Arrays.asList("Fasting", "After breakfast", "Before lunch", "After lunch",
                    "Before dinner", "After dinner", "Before bed", "Random"));
        }
    }

    public float getBsl() {
        return bsl;
    }

    public void setBsl(float bsl) {
        this.bsl = bsl;
    }

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor calls super(in) before it
        // reads bsl.
        super.writeToParcel(dest, flags);
        dest.writeFloat(bsl);
        dest.writeInt(description);
    }

    protected BGlucoseEntity(Parcel in) {
        super(in);
        // Reads the values in the order writeToParcel wrote them, bsl then description. Swapping
        // these would mix up the two values.
        bsl = in.readFloat();
        description = in.readInt();
    }

    /**
     * Android uses this to rebuild readings from a Parcel. newArray only sizes the array and does
     * not fill it.
     */
    public static final Creator<BGlucoseEntity> CREATOR = new Creator<BGlucoseEntity>() {
        @Override
        public BGlucoseEntity createFromParcel(Parcel source) {
            return new BGlucoseEntity(source);
        }

        @Override
        public BGlucoseEntity[] newArray(int size) {
            return new BGlucoseEntity[size];
        }
    };
}
