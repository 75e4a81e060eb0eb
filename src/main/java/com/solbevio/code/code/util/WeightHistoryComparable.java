package com.solbevio.code.code.util;

import com.solbevio.code.model.WeightHistoryHelp;

import java.util.Comparator;

/**
 * Orders history rows newest first by their "yyyy-MM-dd HH:mm:ss" time, which sorts as text.
 */
public class WeightHistoryComparable implements Comparator<WeightHistoryHelp> {

    @Override
    public int compare(WeightHistoryHelp h1, WeightHistoryHelp h2) {
        return String.valueOf(h2.getWeightTime()).compareTo(String.valueOf(h1.getWeightTime()));
    }
}
