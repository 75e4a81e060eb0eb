/*
 * Each notify method sends a local broadcast whose action string is its only content, all through
 * notifyAction, so receivers tell events apart by action alone.
 */
package com.solbevio.btcontrol.homePage;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts telling the open screens that data changed. The action names are the ones
 * the home, trend and food fragments register for.
 */
public class LocalBroadcastUtil {

    /**
     * LocalBroadcastManager delivers only to receivers registered in this app's process. The
     * intent carries no extras, so a receiver must reload whatever data it needs.
     */
    public static void notifyAction(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    public static void notifyRolesSync(Context context) {
        notifyAction(context, "ACTION_ROLES_SYNC");
    }

    public static void notifyWeightsSync(Context context) {
        notifyAction(context, "ACTION_WEIGHTS_SYNC");
    }

    public static void notifyFoodsSync(Context context) {
        notifyAction(context, "ACTION_FOODS_SYNC");
    }

    public static void notifyExercisesSync(Context context) {
        notifyAction(context, "ACTION_EXERCISES_SYNC");
    }

    /**
     * Hand-entered and scale weighings have separate actions, so a screen can react to only one of
     * the two sources.
     */
    public static void notifyHandAddWeight(Context context) {
        notifyAction(context, "ACTION_HAND_ADD_WEIGHT");
    }

    public static void notifyBlueToothAddWeight(Context context) {
        notifyAction(context, "ACTION_BLUETOOTH_ADD_WEIGHT");
    }

    public static void notifyAccountDataLoadFinished(Context context) {
        notifyAction(context, "ACTION_LOAD_ACCOUNT_DATA_FINISH");
    }
}
