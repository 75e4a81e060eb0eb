package com.solbevio.code.model.sport;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * A unit a food can be eaten in: amount of unit (e.g. 100 g, 1 bowl), its calories, unitKilo
 * (kcal per one unit) and eat_weight (grams per one unit). unit_id -1 is grams, -2 millilitres.
 * A chosen unit is stored in a food record as its JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BiteUnit {
    private int unit_id;
    private int amount;
    private String unit;
    private int calory;
    private float unitKilo;
    private float eat_weight;

    public BiteUnit() {
    }

    /** Two units are the same unit when id and name agree. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BiteUnit that = (BiteUnit) o;
        return unit_id == that.unit_id && Objects.equals(unit, that.unit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(unit_id, unit);
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public float getUnitKilo() {
        return unitKilo;
    }

    public void setUnitKilo(float unitKilo) {
        this.unitKilo = unitKilo;
    }

    public float getEat_weight() {
        return eat_weight;
    }

    public void setEat_weight(float eat_weight) {
        this.eat_weight = eat_weight;
    }
}
