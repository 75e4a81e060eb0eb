package com.solbevio.code.code.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's own stack of open activities, so a flow can close the screens it opened (after login,
 * after sharing, on exit). Activities register themselves in onCreate.
 */
public class ActivityUtil {

    /**
     * getAppSate results: the app is in front, running behind another app, or has no screen open.
     */
    private static final int APP_FOREGROUND = 1001;
    private static final int APP_BACKGROUND = 1002;
    private static final int APP_NOT_RUNNING = 1003;

    private static final ActivityUtil INSTANCE = new ActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    private Class<?> mainClass;

    public static ActivityUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the activity; activities already destroyed are dropped from the stack here.
     */
    public synchronized void addActivity(Activity activity) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * The class finishAllActivityToMainActivity keeps open.
     */
    public void setMainClass(Class<?> mainClass) {
        this.mainClass = mainClass;
    }

    /**
     * Forgets every registered activity without finishing any.
     */
    public synchronized void clear() {
        activities.clear();
    }

    public synchronized void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass() == cls) {
                activity.finish();
                it.remove();
            }
        }
    }

    public synchronized void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Finishes every registered activity except those of the main class, so the user lands back on
     * the main screen.
     */
    public synchronized void finishAllActivityToMainActivity() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (mainClass == null || activity.getClass() != mainClass) {
                activity.finish();
                it.remove();
            }
        }
    }

    /**
     * Closes the app by finishing all of its screens; the caller stops its services first.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }

    /**
     * True while a registered activity is still open.
     */
    public static boolean isAppRunning(Context context) {
        synchronized (INSTANCE) {
            for (Activity activity : INSTANCE.activities) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 1001 when the app is in front, 1002 when it runs behind another app, 1003 when no screen of
     * it is open.
     */
    public static int getAppSate(Context context) {
        if (!isAppRunning(context)) {
            return APP_NOT_RUNNING;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ? APP_FOREGROUND : APP_BACKGROUND;
    }
}
