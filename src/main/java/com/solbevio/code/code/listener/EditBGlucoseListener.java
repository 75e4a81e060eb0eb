package com.solbevio.code.code.listener;

/**
 * Receives the blood glucose text as it is typed on the glucose keyboard dialog.
 */
public interface EditBGlucoseListener {

    void getBGlucose(String value);
}
