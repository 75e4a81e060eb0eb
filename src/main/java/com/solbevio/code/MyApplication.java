package com.solbevio.code;

import android.app.Application;
import android.content.Context;

/**
 * Base application of the shared code module: keeps the application context for the classes that
 * have none of their own (ApiImpl, adapters, services).
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContexts() {
        return context;
    }
}
