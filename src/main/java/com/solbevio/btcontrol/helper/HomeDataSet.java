package com.solbevio.btcontrol.helper;

import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The records the home list holds, newest first: reset with the first page, later pages added at
 * the end, deleted records taken out.
 */
public class HomeDataSet {

    private static final List<PutBase> data = new ArrayList<>();

    public static synchronized void reset(List<PutBase> putBases) {
        data.clear();
        if (putBases != null) {
            data.addAll(putBases);
        }
    }

    public static synchronized void addFooter(List<PutBase> putBases) {
        data.addAll(putBases);
    }

    public static synchronized void remove(PutBase base) {
        data.remove(base);
    }

    /**
     * Food and sport entries sit inside the day's ExerciseDietEntity.
     */
    public static synchronized void removeFood(SubmitFoodEntity food) {
        for (PutBase base : data) {
            if (base instanceof ExerciseDietEntity && ((ExerciseDietEntity) base).getFoods() != null) {
                ((ExerciseDietEntity) base).getFoods().remove(food);
            }
        }
    }

    public static synchronized void removeSport(SubmitSportEntity sport) {
        for (PutBase base : data) {
            if (base instanceof ExerciseDietEntity && ((ExerciseDietEntity) base).getSports() != null) {
                ((ExerciseDietEntity) base).getSports().remove(sport);
            }
        }
    }

    /**
     * Measure time (ms) of the oldest record held, where the next page ends; now when empty.
     */
    public static synchronized long getDataEnd() {
        if (data.isEmpty()) {
            return System.currentTimeMillis();
        }
        PutBase last = data.get(data.size() - 1);
        String time = last.getMeasure_time();
        // Exercise and diet entries carry a date without a time.
        if (last instanceof ExerciseDietEntity) {
            time += " 00:00:00";
        }
        return TimeUtil.getTimestamp(time);
    }
}
