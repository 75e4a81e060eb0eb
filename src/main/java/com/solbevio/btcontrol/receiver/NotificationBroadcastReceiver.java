package com.solbevio.btcontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.mine.setting.RemindWeightDialog;
import com.solbevio.code.code.service.MusicService;

/**
 * Taps on and dismissals of the weigh-in reminder notification that AlarmReceiver posts (extra
 * "type" 1001). Both end the ringing; a tap also opens the reminder pop-up.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    private static final int TYPE_REMIND_WEIGHT = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("type", 0) != TYPE_REMIND_WEIGHT) {
            return;
        }
        Intent music = new Intent();
        music.setClassName(context.getPackageName(), MusicService.class.getName());
        context.stopService(music);

        if ("notification_clicked".equals(intent.getAction())) {
            Intent dialog = new Intent(context, RemindWeightDialog.class);
            dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialog);
        }
    }
}
