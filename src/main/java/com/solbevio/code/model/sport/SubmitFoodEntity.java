/*
 * Holds one food record on top of PutBase, tagged as food data by the no-arg constructor. Jackson
 * maps it by field name, ignores unknown properties and writes no type info. Parcelable copies it
 * by writing PutBase's part first and then each field in a fixed order, which the Parcel
 * constructor reads back in the same order. The nested Type enum maps stored ftype keys to string
 * resources for display.
 */
package com.solbevio.code.model.sport;

import android.content.Context;
import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.solbevio.code.R;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;

/**
 * One food eaten by a role: quantity of the unit ("g", "ml", or a BiteUnit as JSON), its
 * calories, the meal (ftype) and the day (yyyy-MM-dd). metabolism is the role's basal
 * metabolism when it was added.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class SubmitFoodEntity extends PutBase {
    private long food_id;
    private String name;
    private float quantity;
    private String unit;
    private int calory;
    private String ftype;
    private String date;
    private int metabolism;

    /**
     * Jackson and plain callers use this constructor; the super call tags the record with the food
     * data type, and no setter here changes that tag later.
     */
    public SubmitFoodEntity() {
        super(DataType.FOOD.getType());
    }

    /** The meals, by their ftype names. */
    public enum Type {
        BREAKFAST("breakfast", R.string.sportBreakfast),
        LUNCH("lunch", R.string.sportLunch),
        DINNER("dinner", R.string.sportSupper),
        SNACKS("snacks", R.string.sportExtraMeal);

        /**
         * The key as stored in a record's ftype field; nameId is the string resource shown for it.
         */
        private final String ftype;
        private final int nameId;

        Type(String ftype, int nameId) {
            this.ftype = ftype;
            this.nameId = nameId;
        }

        /** The shown name of a meal; an unknown ftype is returned as it is. */
        public static String changeStr(Context context, String ftype) {
            // A linear search over the four meals. equals is called on the constant's own key, so
            // a null ftype matches none and comes back as null. Example: "dinner" gives the text
            // of R.string.sportSupper, while "brunch" comes back unchanged.
            for (Type type : values()) {
                if (type.ftype.equals(ftype)) {
                    return context.getString(type.nameId);
                }
            }
            return ftype;
        }
    }

    /** A food record is measured on its day, so without a time of its own the day stands in. */
    @Override
    public String getMeasure_time() {
        return super.getMeasure_time() != null ? super.getMeasure_time() : date;
    }

    public long getFood_id() {
        return food_id;
    }

    public void setFood_id(long food_id) {
        this.food_id = food_id;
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

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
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
        // The base part goes first, and the Parcel constructor reads in exactly this order.
        // Adding, removing or reordering a field here without the same change there shifts every
        // later value.
        super.writeToParcel(dest, flags);
        dest.writeLong(food_id);
        dest.writeString(name);
        dest.writeFloat(quantity);
        dest.writeString(unit);
        dest.writeInt(calory);
        dest.writeString(ftype);
        dest.writeString(date);
        dest.writeInt(metabolism);
    }

    /**
     * super(in) consumes the base part first; the fields then follow in the order writeToParcel
     * wrote them.
     */
    protected SubmitFoodEntity(Parcel in) {
        super(in);
        food_id = in.readLong();
        name = in.readString();
        quantity = in.readFloat();
        unit = in.readString();
        calory = in.readInt();
        ftype = in.readString();
        date = in.readString();
        metabolism = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field by name when unparcelling, and it rebuilds
     * each record through the protected Parcel constructor.
     */
    public static final Creator<SubmitFoodEntity> CREATOR = new Creator<SubmitFoodEntity>() {
        @Override
        public SubmitFoodEntity createFromParcel(Parcel source) {
            return new SubmitFoodEntity(source);
        }

        @Override
        public SubmitFoodEntity[] newArray(int size) {
            return new SubmitFoodEntity[size];
        }
    };
}
