package com.solbevio.code.code.listener;

import com.solbevio.code.model.PutBase;

/**
 * Clicks in a food or exercise list. typePosition is the list's type: 0 to 3 the meals, 4
 * exercise. isAdd is true for the list's add row, whose entity is null.
 */
public interface SFCallback {

    void clickTypePosition(boolean isAdd, int typePosition, PutBase entity);
}
