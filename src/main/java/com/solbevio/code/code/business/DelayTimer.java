package com.solbevio.code.code.business;

import android.os.Handler;

/**
 * Sends one message to its handler when a delay has passed, unless cancelled first. Starting it
 * again restarts the delay.
 */
public class DelayTimer {
    private static final int WHAT_TIMEOUT = 1;

    private final Handler handler;

    public DelayTimer(Handler handler) {
        this.handler = handler;
    }

    public void start(long delayMillis) {
        cancel();
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, delayMillis);
    }

    public void cancel() {
        handler.removeMessages(WHAT_TIMEOUT);
    }
}
