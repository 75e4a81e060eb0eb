package com.solbevio.code.code.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.code.R;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.Unit;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Calorie rules of the food and exercise diary: calories burned by an exercise, the units a food
 * is eaten in, the day's intake against what was burned, and the calorie chart's points.
 */
public class FoodAndSportUtilis {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Lowest daily intake (kcal) advised for a man and for a woman, the floor used when a day has
     * no basal metabolism recorded.
     */
    private static final int MIN_INTAKE_MAN = 1500;
    private static final int MIN_INTAKE_WOMAN = 1200;

    /**
     * Calories burned in min minutes by a person of weight kg at an exercise of the given MET:
     * one MET is 1 kcal per kg and hour, e.g. 30 min running (MET 8) at 60 kg gives 240.
     */
    public static int getKiloByUser(float min, float weight, float met) {
        return Math.round(met * weight * min / 60f);
    }

    /**
     * The prompt (string resource) for a day's intake against the basal metabolism (BMR; with
     * none recorded, the lowest advised intake for the sex): nothing eaten yet, less than the BMR,
     * more than the BMR plus exercise, or in between (a moderate deficit).
     */
    public static int getDetalisPrompt(ExerciseDietEntity entity, String sex) {
        int intake = entity.getTotalIntake();
        int bmr = entity.getMetabolism() > 0 ? entity.getMetabolism()
                : ("男".equals(sex) ? MIN_INTAKE_MAN : MIN_INTAKE_WOMAN);
        if (intake == 0) {
            return R.string.sf_prompt_empty;
        } else if (intake < bmr) {
            return R.string.sf_prompt_low;
        } else if (intake > bmr + entity.getExCalory()) {
            return R.string.sf_prompt_surplus;
        }
        return R.string.sf_prompt_deficit;
    }

    /**
     * The seven x labels ("MM/dd") of the calorie chart from startTs: every day of a week, or
     * every fourth day of a 28-day month.
     */
    public static List<String> getHeatXText(boolean week, long startTs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            texts.add(TimeUtil.parseTimes(startTs + DAY * i * (week ? 1 : 4), "MM/dd"));
        }
        return texts;
    }

    /**
     * One chart point per day that has food or exercise: intake minus metabolism and exercise,
     * at the day's place from startTs (the list holds one entity per day from startTs).
     */
    public static List<Unit> getHeatDatas(long startTs, List<ExerciseDietEntity> days) {
        List<Unit> units = new ArrayList<>();
        if (days == null) {
            return units;
        }
        for (int i = 0; i < days.size(); i++) {
            ExerciseDietEntity day = days.get(i);
            boolean empty = (day.getFoods() == null || day.getFoods().isEmpty())
                    && (day.getSports() == null || day.getSports().isEmpty());
            if (empty) {
                continue;
            }
            int differ = day.getTotalIntake() - day.getMetabolism() - day.getExCalory();
            Unit unit = new Unit(differ, day.getMeasure_time(), differ + "");
            unit.setPositon(i);
            unit.setExerciseDietEntity(day);
            units.add(unit);
        }
        return units;
    }

    /**
     * The unit of a food record: "g" (id -1), "ml" (id -2) or a unit stored as its JSON.
     */
    public static BiteUnit parseSubUnit(String unit) {
        BiteUnit biteUnit;
        if ("g".equals(unit) || "ml".equals(unit)) {
            biteUnit = new BiteUnit();
            biteUnit.setUnit_id("g".equals(unit) ? -1 : -2);
            biteUnit.setUnit(unit);
        } else {
            biteUnit = JsonMapper.fromJson(unit, BiteUnit.class);
        }
        if (biteUnit == null) {
            biteUnit = new BiteUnit();
            biteUnit.setUnit("");
        }
        return biteUnit;
    }

    /**
     * The unit of a food record with the record's calories per one of it.
     */
    public static BiteUnit getSubUnit(String unit, float quantity, int calory) {
        BiteUnit biteUnit = parseSubUnit(unit);
        biteUnit.setCalory(calory);
        biteUnit.setUnitKilo(quantity > 0 ? calory / quantity : 0);
        return biteUnit;
    }

    /**
     * The units of a food with the calories of one of each worked out (calory per amount, e.g.
     * 116 kcal per 100 g gives 1.16 per gram); none gives an empty list.
     */
    public static List<BiteUnit> getUnitEnity(BiteEnty biteEnty) {
        List<BiteUnit> units = new ArrayList<>();
        if (biteEnty.getUnitList() == null) {
            return units;
        }
        for (BiteUnit unit : biteEnty.getUnitList()) {
            if (unit.getAmount() > 0) {
                unit.setUnitKilo((float) unit.getCalory() / unit.getAmount());
            }
            units.add(unit);
        }
        return units;
    }

    /**
     * The days ("yyyy-MM-dd") of one type in a stats answer {"food": [...], "exercise": [...]}.
     */
    public static List<String> parserDate(String type, Object result) {
        Map<String, List<String>> days = JsonMapper.fromJson(result, new TypeReference<Map<String, List<String>>>() {
        });
        List<String> dates = new ArrayList<>();
        if (days != null && days.get(type) != null) {
            dates.addAll(days.get(type));
        }
        return dates;
    }
}
