/*
 * Checks AddBloodUtilis' blood pressure level, the glucose bands for fasting and after-meal
 * readings, the indicator position on a band track, and the order of the moment picker list.
 */
package com.solbevio.code.code.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class AddBloodUtilisTest {

    @Test
    public void pressureLevelIsTheHigherOfSystolicAndDiastolic() {
        // Each pair gets the level of whichever value is worse. 120/70 is level 1 from the
        // systolic 120, 110/85 is level 2 from the diastolic 85, and 130/110 is level 5 from the
        // diastolic.
        assertEquals(0, AddBloodUtilis.getBPressLevel(119, 79));
        assertEquals(1, AddBloodUtilis.getBPressLevel(120, 70));
        assertEquals(2, AddBloodUtilis.getBPressLevel(110, 85));
        assertEquals(3, AddBloodUtilis.getBPressLevel(125, 92));
        assertEquals(4, AddBloodUtilis.getBPressLevel(165, 95));
        assertEquals(5, AddBloodUtilis.getBPressLevel(130, 110));
    }

    @Test
    public void glucoseBandDependsOnTheMoment() {
        // The reading 7.0 is high here but normal after a meal, as shown below.
        assertEquals(AddBloodUtilis.GLUCOSE_LOW, AddBloodUtilis.getLimosisLevel(3.8f));
        assertEquals(AddBloodUtilis.GLUCOSE_NORMAL, AddBloodUtilis.getLimosisLevel(6.1f));
        assertEquals(AddBloodUtilis.GLUCOSE_HIGH, AddBloodUtilis.getLimosisLevel(7.0f));
        // 7.0 after a meal is within 6.7..9.4
        assertEquals(AddBloodUtilis.GLUCOSE_NORMAL, AddBloodUtilis.getGlucoseLevel(7.0f));
        // the indicator of 5.0 fasting sits in the middle third of a 300 px track
        assertEquals(150, AddBloodUtilis.getGlucoseStatForLevel(300, 3.9f, 6.1f, 5.0f, AddBloodUtilis.GLUCOSE_NORMAL));
    }

    @Test
    public void momentWheelStartsAtTheCurrentPick() {
        assertEquals(Arrays.asList("Random", "Fasting", "After breakfast"),
                AddBloodUtilis.getBGlucoseComment("Random").subList(0, 3));
        // An unknown pick falls back to a list that starts at Fasting.
        assertEquals("Fasting", AddBloodUtilis.getBGlucoseComment("unknown").get(0));
    }
}
