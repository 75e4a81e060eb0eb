package com.solbevio.code.code.business;

import android.graphics.Color;

/**
 * The fixed palette of chart slices and nutrient rows, picked by index.
 */
public class ColorHelper {

    private static final int[] COLORS = {
            Color.rgb(0xFF, 0x8A, 0x65), Color.rgb(0x4F, 0xC3, 0xF7), Color.rgb(0x81, 0xC7, 0x84),
            Color.rgb(0xFF, 0xD5, 0x4F), Color.rgb(0xBA, 0x68, 0xC8), Color.rgb(0x4D, 0xB6, 0xAC),
            Color.rgb(0xF0, 0x62, 0x92), Color.rgb(0x90, 0xA4, 0xAE), Color.rgb(0xA1, 0x88, 0x7F),
            Color.rgb(0x79, 0x86, 0xCB), Color.rgb(0xDC, 0xE7, 0x75), Color.rgb(0xFF, 0xB7, 0x4D),
            Color.rgb(0x64, 0xB5, 0xF6)
    };

    /**
     * The colour at index; indexes past the palette start it again.
     */
    public static int getColor(int index) {
        return COLORS[Math.abs(index) % COLORS.length];
    }
}
