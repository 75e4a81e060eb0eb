package com.solbevio.code.model;

/**
 * A Wi-Fi scale weighing that no role has claimed yet: kept until the user says whose it is.
 * impedance is the r1 reading; scaleproperty codes the unit the scale showed.
 */
public class WeightTmpEntity {
    private long id;
    private long account_id;
    private float weight;
    private float impedance;
    private String rn8;
    private String weight_time;
    private byte scaleproperty;

    public WeightTmpEntity() {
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

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getImpedance() {
        return impedance;
    }

    public void setImpedance(float impedance) {
        this.impedance = impedance;
    }

    public String getRn8() {
        return rn8;
    }

    public void setRn8(String rn8) {
        this.rn8 = rn8;
    }

    public String getWeight_time() {
        return weight_time;
    }

    public void setWeight_time(String weight_time) {
        this.weight_time = weight_time;
    }

    public byte getScaleproperty() {
        return scaleproperty;
    }

    public void setScaleproperty(byte scaleproperty) {
        this.scaleproperty = scaleproperty;
    }
}
