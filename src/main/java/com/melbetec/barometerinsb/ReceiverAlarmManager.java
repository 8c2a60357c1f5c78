/*
 * Schedules a repeating wake-up alarm that broadcasts back to this receiver. On each broadcast it
 * takes a partial wake lock and starts ServiceWriteToDB and ServiceWriteCurrPress.
 */
package com.melbetec.barometerinsb;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class ReceiverAlarmManager extends BroadcastReceiver {


    public void startAlarm(Context context) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, ReceiverAlarmManager.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // RTC_WAKEUP fires even while the device sleeps: first at the current time, then every
        // 1000 * 60 * 4 = 240000 ms, which is four minutes.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 4, pendingIntent);

    }

    public void stopAlarm(Context context) {

        Intent intent = new Intent(context, ReceiverAlarmManager.class);

        // Same component and request code 0 as startAlarm, so this matches that PendingIntent and
        // cancel removes the schedule.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);

    }

    @Override
    @SuppressLint("Wakelock")
    public void onReceive(Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE); // получаем сервис PowerManager
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MY TAG"); // создаем блокировку
        // Held for 10 s, not released here, so the device stays awake while both services take
        // and store the reading.
        wl.acquire(10 * 1000);

        // Both services get a start request on every alarm tick, so once every four minutes while
        // the alarm is set.
        Intent intentWriteToDB = new Intent(context, ServiceWriteToDB.class);
        context.startService(intentWriteToDB);

        Intent intentWriteCurrPress = new Intent(context, ServiceWriteCurrPress.class);
        context.startService(intentWriteCurrPress);

    }
}
