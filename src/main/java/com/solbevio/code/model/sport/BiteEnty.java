package com.solbevio.code.model.sport;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Objects;

/**
 * A food that can be picked: from the food search, the local food list or a brand. unitList
 * holds the units it can be measured in; check marks it as picked in the lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BiteEnty {
    private long id;
    private String name;
    private String brand;
    private List<BiteUnit> unitList;
    private boolean check;

    public BiteEnty() {
    }

    /** The same food, whichever list it came from: same id and name. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BiteEnty that = (BiteEnty) o;
        return id == that.id && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public List<BiteUnit> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<BiteUnit> unitList) {
        this.unitList = unitList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
