package com.solbevio.btcontrol.wifi.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The clock of a Wi-Fi set-up: over {@link #time} seconds it sends the handler message 4 a hundred
 * times (one per percent of the time gone), then message 3 once, when the time is up.
 */
public class SearchTimerUtils {

    private static final int STEPS = 100;
    private static final int MSG_TICK = 4;
    private static final int MSG_TIME_UP = 3;

    /**
     * Seconds the search may take; 0 stops a running clock at its next tick.
     */
    public volatile int time;
    public Timer timer;

    public void RunTimer(final Handler handler) {
        timer = new Timer();
        long period = Math.max(1, time * 1000L / STEPS);
        timer.schedule(new TimerTask() {
            int step = 0;

            @Override
            public void run() {
                if (time <= 0) {
                    timer.cancel();
                    return;
                }
                if (step < STEPS) {
                    handler.sendEmptyMessage(MSG_TICK);
                    step++;
                } else {
                    handler.sendEmptyMessage(MSG_TIME_UP);
                    timer.cancel();
                }
            }
        }, 0, period);
    }
}
