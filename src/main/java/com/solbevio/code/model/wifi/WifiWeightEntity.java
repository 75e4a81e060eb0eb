/*
 * Holds one weight reading from a Wi-Fi scale and lets Android pass it between components as a
 * Parcelable. writeToParcel and the protected Parcel constructor must handle the seven fields in
 * the same order, because a Parcel is read back by position. getTempWeight and getWeightEntity
 * copy the shared fields into a new WeightTmpEntity or WeightEntity. Both converters leave flag
 * and id behind.
 */
package com.solbevio.code.model.wifi;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightTmpEntity;

public class WifiWeightEntity implements Parcelable {

    private long accountId;
    private long ts;
    private int flag;
    private String id;
    private float weight;
    private float r1;
    private String rn8;


    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. The Parcel constructor reads the same seven
        // values in this exact sequence, so any added or reordered field must change in both
        // places together.
        dest.writeLong(this.accountId);
        dest.writeLong(this.ts);
        dest.writeInt(this.flag);
        dest.writeString(this.id);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.r1);
        dest.writeString(this.rn8);
    }

    public WifiWeightEntity() {
    }

    /**
     * Reads values by position, in the order writeToParcel wrote them. A mismatch would shift
     * every later field into the wrong slot.
     */
    protected WifiWeightEntity(Parcel in) {
        this.accountId = in.readLong();
        this.ts = in.readLong();
        this.flag = in.readInt();
        this.id = in.readString();
        this.weight = in.readFloat();
        this.r1 = in.readFloat();
        this.rn8 = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<WifiWeightEntity> CREATOR = new Parcelable.Creator<WifiWeightEntity>() {
        @Override
        public WifiWeightEntity createFromParcel(Parcel source) {
            return new WifiWeightEntity(source);
        }

        @Override
        public WifiWeightEntity[] newArray(int size) {
            return new WifiWeightEntity[size];
        }
    };


    /**
     * Here r1 is stored as the record's impedance, while getWeightEntity stores it through setR1.
     * Each call returns a fresh object.
     */
    public WeightTmpEntity  getTempWeight() {
        WeightTmpEntity weightTmpEntity = new WeightTmpEntity();
        weightTmpEntity.setAccount_id(accountId);
        weightTmpEntity.setImpedance(r1);
        weightTmpEntity.setRn8(rn8);
        weightTmpEntity.setWeight(weight);
        // ts is not stored raw. It is passed through TimeUtil.parseTimes first, the same way
        // getWeightEntity does.
        weightTmpEntity.setWeight_time(TimeUtil.parseTimes(ts));
        weightTmpEntity.setScaleproperty((byte) 5);
        return weightTmpEntity;
    }

    /**
     * Mirrors getTempWeight field for field, including the fixed scale property 5, except that r1
     * goes to setR1.
     */
    public WeightEntity  getWeightEntity() {
        WeightEntity weightTmpEntity = new WeightEntity();
        weightTmpEntity.setAccount_id(accountId);
        weightTmpEntity.setR1(r1);
        weightTmpEntity.setRn8(rn8);
        weightTmpEntity.setWeight(weight);
        weightTmpEntity.setWeight_time(TimeUtil.parseTimes(ts));
        weightTmpEntity.setScaleproperty((byte) 5);
        return weightTmpEntity;
    }


}
