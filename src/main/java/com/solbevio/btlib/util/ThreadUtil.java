package com.solbevio.btlib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on one shared pool. Callers post results back to the main thread
 * themselves.
 */
public class ThreadUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executeThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
