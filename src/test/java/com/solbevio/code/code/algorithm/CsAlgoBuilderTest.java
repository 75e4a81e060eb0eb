/*
 * Checks how CsAlgoBuilder's body measures move with the fifth constructor argument, which these
 * tests treat as impedance. Higher impedance raises fat and lowers water and BMR. With no
 * impedance, or with the fourth argument below six, the impedance-based results are zero.
 */
package com.solbevio.code.code.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CsAlgoBuilderTest {

    @Test
    public void fatRisesAndLeanMeasuresFallWithImpedance() {
        // Only the last argument differs between low and high, so every difference asserted below
        // comes from it.
        CsAlgoBuilder low = new CsAlgoBuilder(175, 70, (byte) 1, 30, 450);
        CsAlgoBuilder high = new CsAlgoBuilder(175, 70, (byte) 1, 30, 650);
        assertTrue(high.getFatRate() > low.getFatRate() + 5);
        assertTrue(high.getWaterRate() < low.getWaterRate());
        assertTrue(high.getBMR() < low.getBMR());
        // At the same impedance a woman's body holds more fat.
        assertTrue(new CsAlgoBuilder(175, 70, (byte) 0, 30, 450).getFatRate() > low.getFatRate());
    }

    @Test
    public void withoutImpedanceOrBelowSixOnlyTheWeightMeasuresExist() {
        CsAlgoBuilder none = new CsAlgoBuilder(175, 70, (byte) 1, 30, 0);
        assertEquals(0, none.getFatRate(), 0);
        assertEquals(0, none.getScore(), 0);
        // BW is 22 × 1.75², about 67.38, so the first argument 175 acts as centimetres of height.
        assertEquals(22 * 1.75f * 1.75f, none.getBW(), 0.01f);
        // Impedance 600 is present here, yet the fourth argument 5 is below six, so fat still
        // comes out zero.
        assertEquals(0, new CsAlgoBuilder(110, 18, (byte) 1, 5, 600).getFatRate(), 0);
    }

    @Test
    public void withoutImpedanceOrBelowSixTheShapeIsZero() {
        assertEquals(0, new CsAlgoBuilder(175, 70, (byte) 1, 30, 0).getShape(), 0);
        assertEquals(0, new CsAlgoBuilder(110, 18, (byte) 1, 5, 600).getShape(), 0);
    }
}
