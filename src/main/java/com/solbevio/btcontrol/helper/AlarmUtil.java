/*
 * Schedules and cancels the alarms for the current account's weight reminders, which are stored in
 * RemindWeightDB, either once or every day. Each reminder's id serves as both the PendingIntent
 * request code and the intent type, so the intent built in cancleAlarmBroadcast matches the one
 * built in sendAlarmBroadcast for the same id. initAllAlarm reads the first three stored reminders
 * and, for each one, clears its alarm and schedules it again only when it is switched on.
 * cancelAllAlarm clears the same three.
 */
package com.solbevio.btcontrol.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.receiver.AlarmReceiver;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.RemindWeightDB;
import com.solbevio.code.model.RemindeWeightTimeInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class AlarmUtil {

    /**
     * This action is set on every alarm intent sent to AlarmReceiver.
     */
    public static final String ACTION_ALARM = "com.jibao.btcontrol.alarm";

    /**
     * One day in milliseconds, 86,400,000, used as the repeat interval for daily alarms.
     */
    private static int day = 24 * 60 * 60 * 1000;

    public static void cancelAllAlarm(Context context) {
        RemindWeightDB remindWeightDB = RemindWeightDB.getInstance(context);
        ArrayList<RemindeWeightTimeInfo> remindeWeightTimeInfos = remindWeightDB.findWeightRemindAllByAccountId(Account.getInstance(context).getAccountInfo().getId());
        // With no stored reminders there is nothing to cancel; otherwise the first three entries
        // are read, so the list must hold at least three.
        if (remindeWeightTimeInfos.size() == 0) {
            return;
        }
        cancleAlarmBroadcast(context, remindeWeightTimeInfos.get(0).getId());
        cancleAlarmBroadcast(context, remindeWeightTimeInfos.get(1).getId());
        cancleAlarmBroadcast(context, remindeWeightTimeInfos.get(2).getId());
    }

    public static void initAllAlarm(Context context) {
        RemindWeightDB remindWeightDB = RemindWeightDB.getInstance(context);
        ArrayList<RemindeWeightTimeInfo> remindeWeightTimeInfos = remindWeightDB.findWeightRemindAllByAccountId(Account.getInstance(context).getAccountInfo().getId());
        if (remindeWeightTimeInfos.size() == 0) {//直接停止
            return;
        }
        RemindeWeightTimeInfo info1 = remindeWeightTimeInfos.get(0);
        RemindeWeightTimeInfo info2 = remindeWeightTimeInfos.get(1);
        RemindeWeightTimeInfo info3 = remindeWeightTimeInfos.get(2);

        // An is_open of 1 means switched on; cancelling before scheduling drops any earlier alarm
        // for this id.
        if (info1.getIs_open() == 1) {
            cancleAlarmBroadcast(context, info1.getId());
            sendAlarmBroadcast(context,info1.getId(),info1.getOnce_open(),info1.getRemind_time());
        } else {
            cancleAlarmBroadcast(context, info1.getId());
        }

        if (info2.getIs_open() == 1) {
            cancleAlarmBroadcast(context, info2.getId());
            sendAlarmBroadcast(context,info2.getId(),info2.getOnce_open(),info2.getRemind_time());
        } else {
            cancleAlarmBroadcast(context, info2.getId());
        }

        if (info3.getIs_open() == 1) {
            cancleAlarmBroadcast(context, info3.getId());
            sendAlarmBroadcast(context,info3.getId(),info3.getOnce_open(),info3.getRemind_time());
        } else {
            cancleAlarmBroadcast(context, info3.getId());
        }

    }

    public static void cancleAlarmBroadcast(Context context, int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM);
        // Using the id as the type keeps the intents for different reminders distinct, so
        // cancelling one leaves the others in place.
        intent.setType("" + id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * onceOpen 1 fires once. Any other value repeats daily. The time must be "HH:mm".
     */
    public static void sendAlarmBroadcast(Context context, int id, int onceOpen, String time) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM);
        intent.setType("" + id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);

        long now = System.currentTimeMillis();

        // time is "HH:mm"
        String[] times = time.split(":");
        int minute = Integer.parseInt(times[1]);
        int hour = Integer.parseInt(times[0]);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The zone is set after the time, so the hour and minute set below count in GMT+8 whatever
        // the device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeByCalendar = calendar.getTimeInMillis();
        // A time that has already passed today moves to tomorrow: "07:30" at 09:00 schedules 07:30
        // the next day, while at 06:00 it stays today.
        if (now > timeByCalendar) {
            calendar.add(Calendar.DATE, 1);
            timeByCalendar = calendar.getTimeInMillis();
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (onceOpen == 1) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeByCalendar , pendingIntent);
        } else {
            // The alarm repeats every day from the first trigger time.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeByCalendar , day, pendingIntent);
        }
    }
}
