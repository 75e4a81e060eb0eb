package com.solbevio.code.code.util;

import com.solbevio.code.model.WeightEntity;

import java.util.Comparator;

/**
 * Orders one day's weighings for the share picker by time of day, earliest first.
 */
public class SharePutBaseEntityComparable implements Comparator<WeightEntity> {

    @Override
    public int compare(WeightEntity e1, WeightEntity e2) {
        return String.valueOf(e1.getWeight_time()).compareTo(String.valueOf(e2.getWeight_time()));
    }
}
