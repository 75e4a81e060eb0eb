package com.solbevio.code.code.util;

import android.content.Context;
import android.text.TextUtils;

import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.R;
import com.solbevio.code.code.business.Config;

/**
 * Unit display and input rules. Weights are stored in kilograms and shown in the unit chosen in
 * Config: 1400 kg, 1401 lb, 1402 jin, 1403 st. Heights are stored in centimetres.
 */
public class StandardUtil {

    private static final int UNIT_KG = 1400;
    private static final int UNIT_LB = 1401;
    private static final int UNIT_JIN = 1402;
    private static final int UNIT_ST = 1403;

    private static int weightUnit(Context context) {
        return Config.getInstance(context).getIntWeightUnit();
    }

    /**
     * The unit a reading was taken in, from bits 3 and 4 of its scale property: 0 kg, 1 jin, 2 lb,
     * 3 st, so 1, 9, 17 and 25 are one-decimal readings in kg, jin, lb and st.
     */
    private static int propertyUnit(byte property) {
        switch ((property >> 3) & 3) {
            case 1:
                return UNIT_JIN;
            case 2:
                return UNIT_LB;
            case 3:
                return UNIT_ST;
            default:
                return UNIT_KG;
        }
    }

    /**
     * Bit 2 of the scale property asks for two decimals (5), otherwise one is shown (1).
     */
    private static String format(float value, byte property) {
        return (property & 4) != 0 ? DecimalFormatUtils.getTwo(value) : DecimalFormatUtils.getOne(value);
    }

    /**
     * Kilograms as a plain number in a unit; stone is given as decimal stones.
     */
    private static float toUnit(int unit, float kg) {
        switch (unit) {
            case UNIT_LB:
                return WeightUnitUtil.KG2LB(kg);
            case UNIT_JIN:
                return WeightUnitUtil.KG2JIN(kg);
            case UNIT_ST:
                return WeightUnitUtil.KG2LB(kg) / 14;
            default:
                return kg;
        }
    }

    public static String getWeightExchangeUnit(Context context) {
        switch (weightUnit(context)) {
            case UNIT_LB:
                return context.getString(R.string.pounds);
            case UNIT_JIN:
                return context.getString(R.string.jin);
            case UNIT_ST:
                return context.getString(R.string.st);
            default:
                return "kg";
        }
    }

    /**
     * Kilograms in the chosen unit to one decimal, as a number for rulers and limits: 60 kg is
     * 120.0 in jin and 132.3 in lb.
     */
    public static float getWeightExchangeValue(Context context, float kg) {
        return Float.parseFloat(DecimalFormatUtils.getOne(toUnit(weightUnit(context), kg)));
    }

    /**
     * Kilograms as display text in the chosen unit, stone as "stones:pounds". A reading taken in
     * the chosen unit shows its own scale text, so the scale and the app agree to the digit.
     */
    public static String getWeightExchangeValue(Context context, float kg, String scaleWeight, byte property) {
        int unit = weightUnit(context);
        if (unit == propertyUnit(property) && !TextUtils.isEmpty(scaleWeight)) {
            return scaleWeight;
        }
        if (unit == UNIT_ST) {
            String st = WeightUnitUtil.KG2ST(Math.abs(kg));
            return kg < 0 ? "-" + st : st;
        }
        return format(toUnit(unit, kg), property);
    }

    /**
     * Like getWeightExchangeValue, but always a plain number, stone as decimal stones, for text
     * that is followed by the unit or drawn on a chart.
     */
    public static String getWeightExchangeValueforVer2(Context context, float kg, String scaleWeight, byte property) {
        int unit = weightUnit(context);
        if (unit != UNIT_ST && unit == propertyUnit(property) && !TextUtils.isEmpty(scaleWeight)) {
            return scaleWeight;
        }
        return format(toUnit(unit, kg), property);
    }

    /**
     * Converts between "KG", "LB" and "JIN" without rounding.
     */
    public static float getExchangeWeight(float value, String from, String to) {
        float kg = value;
        if ("LB".equals(from)) {
            kg = WeightUnitUtil.LB2KG(value);
        } else if ("JIN".equals(from)) {
            kg = WeightUnitUtil.JIN2KG(value);
        }
        if ("LB".equals(to)) {
            return WeightUnitUtil.KG2LB(kg);
        } else if ("JIN".equals(to)) {
            return WeightUnitUtil.KG2JIN(kg);
        }
        return kg;
    }

    private static float cmPer(String unit) {
        if ("feet".equals(unit)) {
            return 30.48f;
        } else if ("inch".equals(unit)) {
            return 2.54f;
        }
        return 1f;
    }

    /**
     * Converts between "cm", "inch" and "feet".
     */
    public static float getExchangeLength(float value, String from, String to) {
        return value * cmPer(from) / cmPer(to);
    }

    /**
     * Centimetres as {feet, inches}, rounded to the nearest inch: 170 cm gives {5, 7}.
     */
    public static int[] ExchangeUnitCmToFeetAndInch(float cm) {
        int inches = Math.round(cm / cmPer("inch"));
        return new int[]{inches / 12, inches % 12};
    }

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isMobileNO(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Names and signatures may hold letters of any script, digits, spaces and punctuation, but no
     * emoji, symbols or control characters.
     */
    public static boolean isNameOk(String name) {
        for (int i = 0; i < name.length(); ) {
            int c = name.codePointAt(i);
            int type = Character.getType(c);
            if (Character.isSupplementaryCodePoint(c) || Character.isISOControl(c)
                    || type == Character.OTHER_SYMBOL || type == Character.SURROGATE
                    || type == Character.PRIVATE_USE || type == Character.UNASSIGNED) {
                return false;
            }
            i += Character.charCount(c);
        }
        return true;
    }

    /**
     * True when the text is longer than limit, counting a character outside ASCII (a Chinese
     * character, say) as two: 16 allows 16 letters or 8 Chinese characters.
     */
    public static boolean isTextLengthLimitOver(String text, int limit) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length > limit;
    }
}
