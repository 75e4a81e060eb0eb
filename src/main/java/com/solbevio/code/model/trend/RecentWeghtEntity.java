/*
 * Holds the latest value of each of eight body measures for one role, filled by Jackson through
 * setters with unknown JSON properties ignored. getTypeValue lets a caller read any of the
 * measures by a trend-type key instead of calling its getter.
 */
package com.solbevio.code.model.trend;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The recent values of a role's body measures, one per trend type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecentWeghtEntity {
    /**
     * An unset measure stays 0, which getTypeValue's result cannot tell apart from an unknown key.
     */
    private float weight;
    private float bmi;
    /**
     * getTypeValue reads this field under the key "fat", not under its own name.
     */
    private float axunge;
    private float muscle;
    private float viscera;
    private float bone;
    private float water;
    private float metabolism;

    public RecentWeghtEntity() {
    }

    /**
     * The value of one trend type ("weight", "bmi", "fat", "muscle", "viscera", "bone", "water",
     * "metabolism"); any other type gives 0.
     */
    public static float getTypeValue(String type, RecentWeghtEntity entity) {
        // Keys are compared case-sensitively with the literal first, so a null type falls through
        // to 0. A null entity throws as soon as a key matches. Example: "fat" returns getAxunge(),
        // but "Fat" returns 0.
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

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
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

    public float getViscera() {
        return viscera;
    }

    public void setViscera(float viscera) {
        this.viscera = viscera;
    }

    public float getBone() {
        return bone;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public float getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(float metabolism) {
        this.metabolism = metabolism;
    }
}
