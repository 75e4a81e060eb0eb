package com.solbevio.code.model.trend;

/**
 * One bar group of the day's calorie chart: its name (a string resource) and up to two values
 * in kcal, e.g. eaten and suggested.
 */
public class SportDetalisViewEntity {
    private int nameId;
    private int value1;
    private int value2;

    public SportDetalisViewEntity(int nameId, int value1, int value2) {
        this.nameId = nameId;
        this.value1 = value1;
        this.value2 = value2;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }
}
