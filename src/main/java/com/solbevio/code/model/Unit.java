package com.solbevio.code.model;

import android.graphics.PointF;

/**
 * One point of a trend chart: its value, the label text of the value (valueStr) and of its day
 * (extX, yyyy-MM-dd), its column (positon) and where it is drawn (xy). A calorie chart point also
 * carries the day's food and exercise.
 */
public class Unit {
    private float value;
    private String extX;
    private String valueStr;
    private int positon;
    private PointF xy;
    private ExerciseDietEntity exerciseDietEntity;

    public Unit(float value) {
        this.value = value;
    }

    public Unit(float value, String extX, String valueStr) {
        this.value = value;
        this.extX = extX;
        this.valueStr = valueStr;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getExtX() {
        return extX;
    }

    public void setExtX(String extX) {
        this.extX = extX;
    }

    public String getValueStr() {
        return valueStr;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public PointF getXY() {
        return xy;
    }

    public void setXY(PointF xy) {
        this.xy = xy;
    }

    public ExerciseDietEntity getExerciseDietEntity() {
        return exerciseDietEntity;
    }

    public void setExerciseDietEntity(ExerciseDietEntity exerciseDietEntity) {
        this.exerciseDietEntity = exerciseDietEntity;
    }
}
