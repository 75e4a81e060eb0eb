package com.solbevio.code.code.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds values for display, half up, always with a '.' separator so the text can be parsed back
 * with Float.parseFloat: 2.25 gives "2.3" from getOne and 2.255 gives "2.26" from getTwo.
 */
public class DecimalFormatUtils {

    public static String getOne(double value) {
        return round(value, 1).toPlainString();
    }

    public static String getTwo(double value) {
        return round(value, 2).toPlainString();
    }

    public static float getOneFloat(double value) {
        return round(value, 1).floatValue();
    }

    /**
     * Goes through the float's shortest decimal text, so 2.25f rounds as 2.25 and not as the
     * binary value just under it.
     */
    private static BigDecimal round(double value, int digits) {
        return new BigDecimal(Float.toString((float) value)).setScale(digits, RoundingMode.HALF_UP);
    }
}
