package com.solbevio.code.model;

import android.content.Context;
import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.solbevio.code.code.util.StandardUtil;

/**
 * One weighing of a role: the weight in kg, what the scale showed (scaleweight in the unit coded
 * by scaleproperty: 1 kg, 9 jin, 17 lb, 5 from a Wi-Fi scale), and the body composition worked
 * out from the impedance r1 (rn8 holds the eight-electrode readings).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class WeightEntity extends PutBase {
    private float weight;
    private String scaleweight;
    private byte scaleproperty;
    private float bmi;
    private float axunge;
    private float muscle;
    private float water;
    private float bone;
    private float metabolism;
    private float viscera;
    private float r1;
    private String rn8;
    private int height;
    /** 1 man, 0 woman, as the body-fat algorithm takes it. */
    private int sex;
    private int age;
    private int score;
    private float bw;

    public WeightEntity() {
        super(DataType.WEIGHT.getType());
    }

    /** A weighing is measured at its weight_time, so without a measure time of its own that stands in. */
    @Override
    public String getMeasure_time() {
        return super.getMeasure_time() != null ? super.getMeasure_time() : getWeight_time();
    }

    /**
     * The value of one trend type ("weight", "bmi", "fat", "muscle", "viscera", "bone", "water",
     * "metabolism"); any other type gives 0.
     */
    public static float getTypeValue(String type, WeightEntity entity) {
        if ("weight".equals(type)) return entity.getWeight();
        if ("bmi".equals(type)) return entity.getBmi();
        if ("fat".equals(type)) return entity.getAxunge();
        if ("muscle".equals(type)) return entity.getMuscle();
        if ("viscera".equals(type)) return entity.getViscera();
        if ("bone".equals(type)) return entity.getBone();
        if ("water".equals(type)) return entity.getWater();
        if ("metabolism".equals(type)) return entity.getMetabolism();
        return 0;
    }

    /**
     * The weight in the unit set in the app, as the scale showed it when that is the same unit.
     * In stone mode the text is "st:lb". unit is the label the caller shows beside it.
     */
    public String getDisplayWeight(Context context, String unit) {
        return getWeightText(context);
    }

    /** The weight in the app's unit, without the unit label. */
    public String getWeightText(Context context) {
        return StandardUtil.getWeightExchangeValue(context, weight, scaleweight, scaleproperty);
    }

    /** Fat mass (weight x fat rate) in the app's unit; "- -" without a fat rate. */
    public String getAxungeWeightText(Context context) {
        return partText(context, axunge);
    }

    /** Muscle mass (weight x muscle rate) in the app's unit; "- -" without a muscle rate. */
    public String getMuscleWeightText(Context context) {
        return partText(context, muscle);
    }

    private String partText(Context context, float rate) {
        if (rate <= 0) {
            return "- -";
        }
        return StandardUtil.getWeightExchangeValue(context, weight * rate / 100f, "", (byte) 1);
    }

    /** A detached copy, so later changes to either object leave the other as it was. */
    public WeightEntity copy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WeightEntity copy = CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getScaleweight() {
        return scaleweight;
    }

    public void setScaleweight(String scaleweight) {
        this.scaleweight = scaleweight;
    }

    public byte getScaleproperty() {
        return scaleproperty;
    }

    public void setScaleproperty(byte scaleproperty) {
        this.scaleproperty = scaleproperty;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getAxunge() {
        return axunge;
    }

    public void setAxunge(float axunge) {
        this.axunge = axunge;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public float getBone() {
        return bone;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public float getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(float metabolism) {
        this.metabolism = metabolism;
    }

    public float getViscera() {
        return viscera;
    }

    public void setViscera(float viscera) {
        this.viscera = viscera;
    }

    public float getR1() {
        return r1;
    }

    public void setR1(float r1) {
        this.r1 = r1;
    }

    public String getRn8() {
        return rn8;
    }

    public void setRn8(String rn8) {
        this.rn8 = rn8;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public float getBw() {
        return bw;
    }

    public void setBw(float bw) {
        this.bw = bw;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(weight);
        dest.writeString(scaleweight);
        dest.writeByte(scaleproperty);
        dest.writeFloat(bmi);
        dest.writeFloat(axunge);
        dest.writeFloat(muscle);
        dest.writeFloat(water);
        dest.writeFloat(bone);
        dest.writeFloat(metabolism);
        dest.writeFloat(viscera);
        dest.writeFloat(r1);
        dest.writeString(rn8);
        dest.writeInt(height);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(score);
        dest.writeFloat(bw);
    }

    protected WeightEntity(Parcel in) {
        super(in);
        weight = in.readFloat();
        scaleweight = in.readString();
        scaleproperty = in.readByte();
        bmi = in.readFloat();
        axunge = in.readFloat();
        muscle = in.readFloat();
        water = in.readFloat();
        bone = in.readFloat();
        metabolism = in.readFloat();
        viscera = in.readFloat();
        r1 = in.readFloat();
        rn8 = in.readString();
        height = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        score = in.readInt();
        bw = in.readFloat();
    }

    public static final Creator<WeightEntity> CREATOR = new Creator<WeightEntity>() {
        @Override
        public WeightEntity createFromParcel(Parcel source) {
            return new WeightEntity(source);
        }

        @Override
        public WeightEntity[] newArray(int size) {
            return new WeightEntity[size];
        }
    };
}
