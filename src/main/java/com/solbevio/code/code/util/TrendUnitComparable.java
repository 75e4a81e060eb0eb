package com.solbevio.code.code.util;

import com.solbevio.code.model.Unit;

import java.util.Comparator;

/**
 * Orders chart points from the highest value to the lowest, so the first is the range's maximum
 * and the last its minimum.
 */
public class TrendUnitComparable implements Comparator<Unit> {

    @Override
    public int compare(Unit u1, Unit u2) {
        return Float.compare(u2.getValue(), u1.getValue());
    }
}
