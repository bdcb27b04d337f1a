/*
 * Schedules one alarm that reopens the app's launch activity after a delay in milliseconds on the
 * elapsed-realtime clock.
 */
package com.galrero.uimanager.data.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Restarting the app: an alarm opens its launch page after the delay (ms).
 */
public class PbAppTools {
    public static void setRestartAppAlarm(Context context, long delay) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) return;
        // NEW_TASK with CLEAR_TASK starts the launch page in a fresh task that replaces the old
        // one.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the launch may come later than the delay;
        // without an alarm service nothing is scheduled.
        if (am != null) am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, pi);
    }
}
