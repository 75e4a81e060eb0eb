package com.solbevio.code.model;

import com.solbevio.code.R;
import com.solbevio.code.model.trend.SportDetalisViewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Flags shared between screens, and the bars of a day's calorie charts.
 */
public class Constant {
    /** True while the follow page shows the followed accounts rather than their posts. */
    public static boolean isAtten = false;
    /** True while the height dialog of the role page is open. */
    public static boolean HEIGHT_CHOICE = false;
    /** Set when the data types shown on the home page were changed. */
    public static boolean BloodTypeChange = false;

    /** Upper ends of the suggested kcal per meal (breakfast, lunch, dinner, snacks), as the suggest_*_tip texts give them. */
    private static final int[] MAN_SUGGEST = {650, 850, 700, 250};
    private static final int[] WOMAN_SUGGEST = {500, 650, 550, 200};

    /** Per meal: kcal eaten (value1) and suggested for the role's sex (value2). */
    public static List<SportDetalisViewEntity> getSportTrendTopData(String sex, ExerciseDietEntity entity) {
        int[] suggest = "男".equals(sex) ? MAN_SUGGEST : WOMAN_SUGGEST;
        List<SportDetalisViewEntity> data = new ArrayList<>();
        data.add(new SportDetalisViewEntity(R.string.sportBreakfast, entity.getBfCalory(), suggest[0]));
        data.add(new SportDetalisViewEntity(R.string.sportLunch, entity.getLcCalory(), suggest[1]));
        data.add(new SportDetalisViewEntity(R.string.sportSupper, entity.getDnCalory(), suggest[2]));
        data.add(new SportDetalisViewEntity(R.string.sportExtraMeal, entity.getSkCalory(), suggest[3]));
        return data;
    }

    /** kcal burned by exercise and by basal metabolism (value1 each). */
    public static List<SportDetalisViewEntity> getSportTrendBottomData(ExerciseDietEntity entity) {
        List<SportDetalisViewEntity> data = new ArrayList<>();
        data.add(new SportDetalisViewEntity(R.string.serverSport, entity.getExCalory(), 0));
        data.add(new SportDetalisViewEntity(R.string.metabolism, entity.getMetabolism(), 0));
        return data;
    }
}
