/*
 * Checks StandardUtil's weight text in each display unit chosen through Config, and when the
 * scale's own text is kept. It also checks the cm to feet-and-inch split, the text length limit
 * and the mobile number rule. Config holds the unit between calls, so both weight tests set their
 * unit before each assertion group.
 */
package com.solbevio.code.code.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solbevio.code.code.business.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandardUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the unit code into Config, where StandardUtil reads it when formatting.
     */
    private void useUnit(int code) {
        Config.getInstance(context).setIntWeightUnit(code);
    }

    @Test
    public void showsAWeightInEachUnit() {
        // The outputs tie 1400 to kilograms, 1401 to pounds (60 × 2.2046 ≈ 132.3), 1402 to jin and
        // 1403 to stone text.
        useUnit(1400);
        assertEquals("60.0", StandardUtil.getWeightExchangeValue(context, 60f, "", (byte) 1));
        useUnit(1401);
        assertEquals("132.3", StandardUtil.getWeightExchangeValue(context, 60f, "", (byte) 1));
        useUnit(1402);
        assertEquals("120.0", StandardUtil.getWeightExchangeValue(context, 60f, "", (byte) 1));
        useUnit(1403);
        assertEquals("9:6.3", StandardUtil.getWeightExchangeValue(context, 60f, "", (byte) 1));
        // The second version gives stones as a decimal: about 132.28 lb ÷ 14 ≈ 9.448, shown as
        // 9.4.
        assertEquals("9.4", StandardUtil.getWeightExchangeValueforVer2(context, 60f, "", (byte) 1));
    }

    @Test
    public void scaleTextIsKeptOnlyInTheUnitItWasWeighedIn() {
        useUnit(1402);
        // With 9 as the last argument, unit 1402 returns the scale text 121.1 as it is. Unit 1400
        // ignores that text and formats 60.55 as 60.6.
        assertEquals("121.1", StandardUtil.getWeightExchangeValue(context, 60.55f, "121.1", (byte) 9));
        useUnit(1400);
        assertEquals("60.6", StandardUtil.getWeightExchangeValue(context, 60.55f, "121.1", (byte) 9));
        // With 5 as the last argument the kilogram text keeps two decimals, where 1 gave only one.
        assertEquals("60.55", StandardUtil.getWeightExchangeValue(context, 60.55f, "", (byte) 5));
    }

    @Test
    public void heightNameAndPhoneRules() {
        // 170 cm is about 66.93 in, which is 5 ft and 6.93 in, rounded to 7.
        assertArrayEquals(new int[]{5, 7}, StandardUtil.ExchangeUnitCmToFeetAndInch(170f));
        // Eight of these characters pass a limit of 16 and nine do not, as happens when each
        // counts twice.
        assertFalse(StandardUtil.isTextLengthLimitOver("一二三四五六七八", 16));
        assertTrue(StandardUtil.isTextLengthLimitOver("一二三四五六七八九", 16));
        assertTrue(StandardUtil.isMobileNO("13800138000"));
        // A number starting with 12 is refused, where one starting with 13 is accepted.
        assertFalse(StandardUtil.isMobileNO("12800138000"));
    }
}
