package com.solbevio.code.code.listener;

/**
 * Receives the measuring time picked for a blood reading: the day (the today label or a
 * "yyyy-MM-dd" date), hour and minute.
 */
public interface SelectBloodTimeListener {

    void timeResult(String day, int hour, int minute);
}
