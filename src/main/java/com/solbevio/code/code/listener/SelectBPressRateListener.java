package com.solbevio.code.code.listener;

/**
 * Receives the heart rate picked in the blood pressure dialog.
 */
public interface SelectBPressRateListener {

    void bPressResult(int rate);
}
