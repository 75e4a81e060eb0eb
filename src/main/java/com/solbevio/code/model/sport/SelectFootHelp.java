package com.solbevio.code.model.sport;

import java.util.Objects;

/**
 * A food picked on the add-food screen: the food, how many of which unit, and the meal (type)
 * it is picked for.
 */
public class SelectFootHelp {
    private BiteEnty biteEnty;
    private float selectNumber;
    private BiteUnit biteUnit;
    private String type;

    public SelectFootHelp(BiteEnty biteEnty, float selectNumber, BiteUnit biteUnit) {
        this.biteEnty = biteEnty;
        this.selectNumber = selectNumber;
        this.biteUnit = biteUnit;
    }

    /** The same food in the same unit, so a repeat pick can add to the quantity. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectFootHelp that = (SelectFootHelp) o;
        return Objects.equals(biteEnty, that.biteEnty) && Objects.equals(biteUnit, that.biteUnit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(biteEnty, biteUnit);
    }

    public BiteEnty getBiteEnty() {
        return biteEnty;
    }

    public void setBiteEnty(BiteEnty biteEnty) {
        this.biteEnty = biteEnty;
    }

    public float getSelectNumber() {
        return selectNumber;
    }

    public void setSelectNumber(float selectNumber) {
        this.selectNumber = selectNumber;
    }

    public BiteUnit getBiteUnit() {
        return biteUnit;
    }

    public void setBiteUnit(BiteUnit biteUnit) {
        this.biteUnit = biteUnit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
