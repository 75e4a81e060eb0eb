/*
 * Handles a weight-reminder alarm broadcast. It posts a reminder notification, then looks up the
 * reminder whose id is carried in the intent's type, and decides whether to start the ringtone
 * service and whether to switch that reminder off. Taps and dismissals of the notification are
 * both sent to NotificationBroadcastReceiver with type 1001.
 */
package com.solbevio.btcontrol.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.db.RemindWeightDB;
import com.solbevio.code.code.service.MusicService;
import com.solbevio.code.model.RemindeWeightTimeInfo;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Tag placed on both the tap broadcast and the dismiss broadcast so the notification receiver
     * can tell where they came from.
     */
    private static final int type = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {

        notification(context);
        modify(context, intent);
    }

    @SuppressWarnings("deprecation")
    private void notification(Context context) {
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("type", AlarmReceiver.type);
        // Both PendingIntents use request code 0. They stay separate because their actions differ,
        // and FLAG_ONE_SHOT lets each fire only once.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Intent intent2 = new Intent(context, NotificationBroadcastReceiver.class);
        intent2.setAction("notification_cancelled");
        intent2.putExtra("type", AlarmReceiver.type);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.settingWeightTip));
        builder.setSmallIcon(R.mipmap.icon);
        builder.setContentText(context.getString(R.string.alarmTip2));
        builder.setContentIntent(pi);
        builder.setDeleteIntent(deleteIntent);
        Notification notification = builder.build();

        // The assignment replaces the flags set by the builder, then FLAG_NO_CLEAR is added, so a
        // clear-all does not remove the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // The id is a fixed resource id, so each new reminder replaces the previous notification
        // instead of stacking.
        nManager.notify(R.string.app_name, notification);
    }

    private void modify(Context context, Intent intent) {
        // The reminder id travels in the intent's MIME type field. A null or non-numeric type
        // makes parseInt throw here.
        int id = Integer.parseInt(intent.getType());

        RemindWeightDB remindWeightDB = RemindWeightDB.getInstance(context);
        RemindeWeightTimeInfo info = remindWeightDB.findWeightRemindById(id);

        Intent mIntent = new Intent();
        mIntent.setClassName(context.getPackageName(), MusicService.class.getName());

        // Only the first enabled flag is acted on, checked Monday to Sunday and then once. For
        // example, with Wednesday and Friday both on, the Wednesday branch runs and the Friday
        // switch-off below is not reached.
        if (info.getMon_open() == 1) {
            startAlarm(context, mIntent);//开启铃声提示
        } else if (info.getTue_open() == 1) {
            startAlarm(context, mIntent);
        } else if (info.getWed_open() == 1) {
            startAlarm(context, mIntent);
        } else if (info.getThu_open() == 1) {
            startAlarm(context, mIntent);
        } else if (info.getFri_open() == 1) {
            startAlarm(context, mIntent);
            // Reached only when Monday to Thursday are off and Friday is on. If Saturday is also
            // off, the reminder's is_open is cleared and saved.
            if (info.getSat_open() == 0) {
                info.setIs_open(0);
                remindWeightDB.modifyWeightRemind(info);
            }
        } else if (info.getSat_open() == 1) {
            startAlarm(context, mIntent);
        } else if (info.getSun_open() == 1) {
            startAlarm(context, mIntent);
        } else if (info.getOnce_open() == 1) {
            startAlarm(context, mIntent);
            // One-shot reminders ring once and are then switched off in the database.
            info.setIs_open(0);
            remindWeightDB.modifyWeightRemind(info);
        }
    }

    private void startAlarm(Context context, Intent intent) {
        context.startService(intent);
    }
}
