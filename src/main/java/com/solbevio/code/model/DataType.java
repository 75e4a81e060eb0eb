package com.solbevio.code.model;

/**
 * The kinds of role data ("mtype") the server and the local tables know, with their wire names.
 */
public enum DataType {
    WEIGHT("weight"),
    BP("bp"),
    BSL("bsl"),
    FOOD("food"),
    EXERCISE("exercise");

    private final String type;

    DataType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
