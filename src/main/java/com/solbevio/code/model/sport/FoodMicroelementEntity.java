/*
 * Holds a food's nutrient values along with the eaten amount. Jackson fills it from JSON through
 * the setters, and it moves between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same eighteen fields in the same order, and CREATOR is how Android
 * rebuilds an object from a parcel.
 */
package com.solbevio.code.model.sport;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The nutrients of a food per 100 g (or 100 ml), and the eaten quantity, unit and date of the
 * record it is shown for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FoodMicroelementEntity implements Parcelable {
    private long id;
    private String name;
    /**
     * The eaten amount is counted in unit. Nothing in this class scales the nutrient fields by it.
     */
    private float quantity;
    private String unit;
    /**
     * The date is kept as the text it arrived as. Nothing here parses or checks it.
     */
    private String date;
    /**
     * The nutrient fields, from here down to iron, are plain floats. A key missing from the JSON
     * leaves its field at 0, so 0 cannot be told apart from a missing value.
     */
    private float fat;
    private float protein;
    private float fiber_dietary;
    private float carbohydrate;
    private float cholesterol;
    private float natrium;
    private float kalium;
    private float iodine;
    private float vitamin_a;
    private float vitamin_c;
    private float vitamin_e;
    private float calcium;
    private float iron;

    /**
     * Jackson needs this constructor. Every number starts at 0 and every string at null.
     */
    public FoodMicroelementEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public float getFiber_dietary() {
        return fiber_dietary;
    }

    public void setFiber_dietary(float fiber_dietary) {
        this.fiber_dietary = fiber_dietary;
    }

    public float getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(float carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public float getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(float cholesterol) {
        this.cholesterol = cholesterol;
    }

    public float getNatrium() {
        return natrium;
    }

    public void setNatrium(float natrium) {
        this.natrium = natrium;
    }

    public float getKalium() {
        return kalium;
    }

    public void setKalium(float kalium) {
        this.kalium = kalium;
    }

    public float getIodine() {
        return iodine;
    }

    public void setIodine(float iodine) {
        this.iodine = iodine;
    }

    public float getVitamin_a() {
        return vitamin_a;
    }

    public void setVitamin_a(float vitamin_a) {
        this.vitamin_a = vitamin_a;
    }

    public float getVitamin_c() {
        return vitamin_c;
    }

    public void setVitamin_c(float vitamin_c) {
        this.vitamin_c = vitamin_c;
    }

    public float getVitamin_e() {
        return vitamin_e;
    }

    public void setVitamin_e(float vitamin_e) {
        this.vitamin_e = vitamin_e;
    }

    public float getCalcium() {
        return calcium;
    }

    public void setCalcium(float calcium) {
        this.calcium = calcium;
    }

    public float getIron() {
        return iron;
    }

    public void setIron(float iron) {
        this.iron = iron;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back. A new field must
     * go at the same place in both methods, or every later value is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // writeString accepts null, so a missing name, unit or date comes back as null after the
        // round trip.
        dest.writeString(name);
        dest.writeFloat(quantity);
        dest.writeString(unit);
        dest.writeString(date);
        dest.writeFloat(fat);
        dest.writeFloat(protein);
        dest.writeFloat(fiber_dietary);
        dest.writeFloat(carbohydrate);
        dest.writeFloat(cholesterol);
        dest.writeFloat(natrium);
        dest.writeFloat(kalium);
        dest.writeFloat(iodine);
        dest.writeFloat(vitamin_a);
        dest.writeFloat(vitamin_c);
        dest.writeFloat(vitamin_e);
        dest.writeFloat(calcium);
        dest.writeFloat(iron);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. For example, the sixth read is fat, because
     * the long id, name, quantity, unit and date come first.
     */
    protected FoodMicroelementEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        quantity = in.readFloat();
        unit = in.readString();
        date = in.readString();
        fat = in.readFloat();
        protein = in.readFloat();
        fiber_dietary = in.readFloat();
        carbohydrate = in.readFloat();
        cholesterol = in.readFloat();
        natrium = in.readFloat();
        kalium = in.readFloat();
        iodine = in.readFloat();
        vitamin_a = in.readFloat();
        vitamin_c = in.readFloat();
        vitamin_e = in.readFloat();
        calcium = in.readFloat();
        iron = in.readFloat();
    }

    /**
     * Android finds this field by name to rebuild objects from a parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<FoodMicroelementEntity> CREATOR = new Creator<FoodMicroelementEntity>() {
        @Override
        public FoodMicroelementEntity createFromParcel(Parcel source) {
            return new FoodMicroelementEntity(source);
        }

        // Used when a parcel carries an array of these objects. It only sizes the array, and every
        // slot starts as null.
        @Override
        public FoodMicroelementEntity[] newArray(int size) {
            return new FoodMicroelementEntity[size];
        }
    };
}
