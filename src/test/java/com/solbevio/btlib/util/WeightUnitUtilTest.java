/*
 * Checks WeightUnitUtil's conversions between kilograms, pounds, jin and "stones:pounds" text,
 * including the rounding carry into stones and round trips back to kilograms.
 */
package com.solbevio.btlib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WeightUnitUtilTest {

    @Test
    public void stoneTextRoundsPoundsAndCarriesIntoStones() {
        // 60 kg is about 132.28 lb, which is 9 stones and 6.28 lb, shown as 6.3.
        assertEquals("9:6.3", WeightUnitUtil.KG2ST(60f));
        // 13.96 lb rounds to 14.0 lb, which must read as one stone, not "0:14.0".
        assertEquals("1:0.0", WeightUnitUtil.KG2ST(WeightUnitUtil.LB2KG(13.96f)));
        assertEquals(60f, WeightUnitUtil.ST2KG("9:6.3"), 0.05f);
    }

    @Test
    public void jinAndPoundsRoundTrip() {
        // This must match with zero tolerance, so one kilogram gives exactly two jin here.
        assertEquals(120f, WeightUnitUtil.KG2JIN(60f), 0f);
        assertEquals(60f, WeightUnitUtil.JIN2KG(120f), 0f);
        assertEquals(60f, WeightUnitUtil.LB2KG(WeightUnitUtil.KG2LB(60f)), 0.001f);
    }
}
