/*
 * Switches on the first weigh-in reminder slot and follows its alarm through firing, ringing and
 * the notification tap. It then edits the slot to check that the alarm is replaced. Robolectric's
 * alarm and notification shadows stand in for the system: the alarm's PendingIntent and the
 * notification's content intent are sent by hand. The edit screen's result is fed back to the
 * reminder screen the same way, so each step depends on the previous one having run.
 */
package com.solbevio.btcontrol.mine.setting;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.follow;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.service.MusicService;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Weigh-in reminders: a reminder switched on is scheduled at its time; when it fires the
 * notification shows and the tone rings until the notification is tapped. An edited time or
 * repeat replaces the slot's alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindWeightTest {

    @Test
    public void reminderSwitchedOnRingsAtItsTime() throws Exception {
        Application app = (Application) app();
        AppTestSupport.registerAndLogIn("13800001701", "Ann");
        Activity main = launch();
        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        idle();
        main.findViewById(R.id.mimes_my_weight_remind_ll).performClick();
        Activity remind = follow(main);
        // The displayed time is read before the switch is tapped, so the scheduled trigger can be
        // checked against what the user saw.
        String time = ((TextView) remind.findViewById(R.id.remind_weight_time_1)).getText().toString();
        remind.findViewById(R.id.remind_weight_switch_1).performClick();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger instant is read in GMT+8 and formatted as HH:mm. For example, a trigger at
        // 00:30 UTC gives "08:30", which must equal the slot's text.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(time, String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        // A switched-on slot repeats daily, so the repeating interval must be exactly one day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sends the alarm's PendingIntent the way the system would when the trigger time arrives.
        alarm.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.settingWeightTip), shadowOf(shown).getContentTitle());
        Intent ring = new Intent().setClassName(app(), MusicService.class.getName());
        // The started services are compared through their string form, which must include the tone
        // service's flattened component name.
        assertTrue(shadowOf(app).getAllStartedServices().toString().contains(ring.getComponent().flattenToString()));

        // Tapping the notification must stop the tone service and then open the reminder dialog,
        // in that order of checks.
        shown.contentIntent.send();
        idle();
        assertEquals(ring.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        assertEquals(RemindWeightDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // An edited time is set as its slot's alarm: the slot, on and daily, edited to "once".
        assertTrue(remind.findViewById(R.id.remind_weight_item_1).getHeight() > 0);
        // Opens the edit screen for slot 1, changes its repeat, and confirms the time.
        remind.findViewById(R.id.remind_weight_item_1).performClick();
        Activity edit = follow(remind);
        edit.findViewById(R.id.item_time_state_1).performClick();
        edit.findViewById(R.id.select_time_tv).performClick();
        // Robolectric does not deliver results between activities, so the edit screen's result is
        // handed to the reminder screen here.
        shadowOf(remind).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // An interval of 0 means the slot's new alarm no longer repeats.
        assertEquals(0, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }
}
