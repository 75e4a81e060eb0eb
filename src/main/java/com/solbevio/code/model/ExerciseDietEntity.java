package com.solbevio.code.model;

import android.os.Parcel;

import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.List;

/**
 * One day of food and exercise of a role (mtype "exercise_food"). Setting the foods or sports
 * works out the day's totals in kcal; metabolism is the basal metabolism recorded with them.
 */
public class ExerciseDietEntity extends PutBase {
    private List<SubmitFoodEntity> foods;
    private List<SubmitSportEntity> sports;
    private int totalIntake;
    private int bfCalory;
    private int lcCalory;
    private int dnCalory;
    private int skCalory;
    private int exCalory;
    private int metabolism;

    public ExerciseDietEntity() {
        super("exercise_food");
    }

    public List<SubmitFoodEntity> getFoods() {
        return foods;
    }

    /** Sums the calories per meal and in all; a null list counts as no food. */
    public void setFoods(List<SubmitFoodEntity> foods) {
        this.foods = foods;
        bfCalory = lcCalory = dnCalory = skCalory = totalIntake = 0;
        if (foods == null) {
            return;
        }
        for (SubmitFoodEntity food : foods) {
            int calory = food.getCalory();
            totalIntake += calory;
            if ("breakfast".equals(food.getFtype())) {
                bfCalory += calory;
            } else if ("lunch".equals(food.getFtype())) {
                lcCalory += calory;
            } else if ("dinner".equals(food.getFtype())) {
                dnCalory += calory;
            } else if ("snacks".equals(food.getFtype())) {
                skCalory += calory;
            }
            if (food.getMetabolism() > 0) {
                metabolism = food.getMetabolism();
            }
        }
    }

    public List<SubmitSportEntity> getSports() {
        return sports;
    }

    /** Sums the calories burned; a null list counts as no exercise. */
    public void setSports(List<SubmitSportEntity> sports) {
        this.sports = sports;
        exCalory = 0;
        if (sports == null) {
            return;
        }
        for (SubmitSportEntity sport : sports) {
            exCalory += sport.getCalory();
            if (sport.getMetabolism() > 0) {
                metabolism = sport.getMetabolism();
            }
        }
    }

    public int getTotalIntake() {
        return totalIntake;
    }

    public void setTotalIntake(int totalIntake) {
        this.totalIntake = totalIntake;
    }

    public int getBfCalory() {
        return bfCalory;
    }

    public void setBfCalory(int bfCalory) {
        this.bfCalory = bfCalory;
    }

    public int getLcCalory() {
        return lcCalory;
    }

    public void setLcCalory(int lcCalory) {
        this.lcCalory = lcCalory;
    }

    public int getDnCalory() {
        return dnCalory;
    }

    public void setDnCalory(int dnCalory) {
        this.dnCalory = dnCalory;
    }

    public int getSkCalory() {
        return skCalory;
    }

    public void setSkCalory(int skCalory) {
        this.skCalory = skCalory;
    }

    public int getExCalory() {
        return exCalory;
    }

    public void setExCalory(int exCalory) {
        this.exCalory = exCalory;
    }

    public int getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(int metabolism) {
        this.metabolism = metabolism;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(foods);
        dest.writeTypedList(sports);
        dest.writeInt(totalIntake);
        dest.writeInt(bfCalory);
        dest.writeInt(lcCalory);
        dest.writeInt(dnCalory);
        dest.writeInt(skCalory);
        dest.writeInt(exCalory);
        dest.writeInt(metabolism);
    }

    protected ExerciseDietEntity(Parcel in) {
        super(in);
        foods = in.createTypedArrayList(SubmitFoodEntity.CREATOR);
        sports = in.createTypedArrayList(SubmitSportEntity.CREATOR);
        totalIntake = in.readInt();
        bfCalory = in.readInt();
        lcCalory = in.readInt();
        dnCalory = in.readInt();
        skCalory = in.readInt();
        exCalory = in.readInt();
        metabolism = in.readInt();
    }

    public static final Creator<ExerciseDietEntity> CREATOR = new Creator<ExerciseDietEntity>() {
        @Override
        public ExerciseDietEntity createFromParcel(Parcel source) {
            return new ExerciseDietEntity(source);
        }

        @Override
        public ExerciseDietEntity[] newArray(int size) {
            return new ExerciseDietEntity[size];
        }
    };
}
