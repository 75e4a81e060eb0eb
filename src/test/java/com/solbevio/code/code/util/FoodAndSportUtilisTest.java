/*
 * Checks FoodAndSportUtilis' exercise calories, the day prompt that compares a day's intake with
 * its metabolism and exercise, and the reading of per-type date lists from a stats JSON string.
 */
package com.solbevio.code.code.util;

import static org.junit.Assert.assertEquals;

import com.solbevio.code.R;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class FoodAndSportUtilisTest {

    /**
     * Builds one day with a single lunch entry, which carries both intake and metabolism, and a
     * single exercise entry. Intake 0 leaves the foods list null, which must give the empty
     * prompt.
     */
    private static ExerciseDietEntity day(int intake, int metabolism, int exercise) {
        SubmitFoodEntity food = new SubmitFoodEntity();
        food.setCalory(intake);
        food.setFtype("lunch");
        food.setMetabolism(metabolism);
        SubmitSportEntity sport = new SubmitSportEntity();
        sport.setCalory(exercise);
        ExerciseDietEntity day = new ExerciseDietEntity();
        day.setFoods(intake == 0 ? null : Collections.singletonList(food));
        day.setSports(Collections.singletonList(sport));
        return day;
    }

    @Test
    public void caloriesFromMinutesWeightAndMet() {
        // Calories follow MET × kg × hours: 8 × 60 × 0.5 = 240, and 3.5 × 70 × 0.75 = 183.75,
        // which rounds to 184. Zero minutes gives zero.
        assertEquals(240, FoodAndSportUtilis.getKiloByUser(30, 60, 8f));
        assertEquals(184, FoodAndSportUtilis.getKiloByUser(45, 70, 3.5f));
        assertEquals(0, FoodAndSportUtilis.getKiloByUser(0, 70, 3.5f));
    }

    @Test
    public void dayIntakeAgainstBasalMetabolism() {
        assertEquals(R.string.sf_prompt_empty, FoodAndSportUtilis.getDetalisPrompt(day(0, 1500, 300), "男"));
        // With metabolism 1500 and exercise 300, an intake of 1400 is under 1500 and reads low.
        // Intakes of 1700 and 1900 lie on either side of 1800 and read as deficit and surplus.
        assertEquals(R.string.sf_prompt_low, FoodAndSportUtilis.getDetalisPrompt(day(1400, 1500, 300), "男"));
        assertEquals(R.string.sf_prompt_deficit, FoodAndSportUtilis.getDetalisPrompt(day(1700, 1500, 300), "男"));
        assertEquals(R.string.sf_prompt_surplus, FoodAndSportUtilis.getDetalisPrompt(day(1900, 1500, 300), "男"));
        // without a recorded metabolism the floor is the lowest advised intake of the sex
        assertEquals(R.string.sf_prompt_low, FoodAndSportUtilis.getDetalisPrompt(day(1300, 0, 300), "男"));
        // The same intake of 1300 is low for 男 but a deficit for 女, so the two sex strings have
        // different floors.
        assertEquals(R.string.sf_prompt_deficit, FoodAndSportUtilis.getDetalisPrompt(day(1300, 0, 300), "女"));
    }

    @Test
    public void readsTheDaysOfOneTypeFromTheStats() {
        String stats = "{\"food\": [\"2024-05-01\", \"2024-05-03\"], \"exercise\": [\"2024-05-02\"]}";
        assertEquals(Arrays.asList("2024-05-01", "2024-05-03"), FoodAndSportUtilis.parserDate("food", stats));
        // A type missing from the stats gives an empty list, not null.
        assertEquals(Collections.emptyList(), FoodAndSportUtilis.parserDate("bsl", stats));
    }
}
