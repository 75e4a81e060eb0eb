package com.solbevio.code.code.listener;

/**
 * Receives the systolic and diastolic pressure picked in the blood pressure dialog.
 */
public interface SelectBPressListener {

    void bPressResult(int systolic, int diastolic);
}
