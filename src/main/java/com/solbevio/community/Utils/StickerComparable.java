package com.solbevio.community.Utils;

import com.solbevio.community.model.StickerEntity;

import java.util.Comparator;

public class StickerComparable implements Comparator<StickerEntity> {

    @Override
    public int compare(StickerEntity s1, StickerEntity s2) {
        // s2 is compared to s1, so posts sort by ts in descending order, newest first.
        return Long.valueOf(s2.getTs()).compareTo(Long.valueOf(s1.getTs()));
    }
}
