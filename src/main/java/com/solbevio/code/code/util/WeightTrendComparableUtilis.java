package com.solbevio.code.code.util;

import com.solbevio.code.model.WeightEntity;

import java.util.Comparator;

/**
 * Orders trend points oldest first by their weight time ("yyyy-MM-dd..." sorts as text), the
 * order a chart is drawn in.
 */
public class WeightTrendComparableUtilis implements Comparator<WeightEntity> {

    @Override
    public int compare(WeightEntity e1, WeightEntity e2) {
        return String.valueOf(e1.getWeight_time()).compareTo(String.valueOf(e2.getWeight_time()));
    }
}
