package com.melbetec.barometerinsb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Runs from activity.handler after a refused license. It stops pressure updates, zeroes the stored
 * pressure and then shows the licensing screen.
 */
class ResetAndExitTask implements Runnable {

    final LicenseCheckCallback callback;
    ResetAndExitTask(LicenseCheckCallback callback) {
        this.callback = callback;
    }

    public void run() {

        // убираем основное меню
        callback.activity.findViewById(R.id.drawer_layout).setVisibility(View.GONE);

        // останавливаем сервис барометра
        Intent stopService = new Intent(callback.activity.getApplicationContext(), ServicePressure.class);
        callback.activity.stopService(stopService);

        // останавливаем alarm сервиса
        ReceiverAlarmManager alarm = new ReceiverAlarmManager();
        if (alarm != null) {
            alarm.stopAlarm(callback.activity.getApplicationContext());
        }

        // сбрасываем значение давления
        // для этого используем sharedPreferences файл CurrentValues, ключ press,
        // значение float
        SharedPreferences localData = callback.activity.getSharedPreferences("CurrentValues", Context.MODE_MULTI_PROCESS);
        // MODE_MULTI_PROCESS makes other processes reading CurrentValues reload it, so they see
        // press as 0.
        SharedPreferences.Editor dataEditor = localData.edit();
        dataEditor.putFloat("press", 0);
        dataEditor.commit();

        // основное меню не нужно, поэтому запускаем вью лицензии
        Intent startLicensingView = new Intent(callback.activity.getApplicationContext(), ActivityLicensing.class);
        // Started before finish() so the licensing screen replaces this one.
        callback.activity.startActivity(startLicensingView);

        // сохраняем элемент цвета
        callback.activity.preferences = callback.activity.getPreferences(0);
        SharedPreferences.Editor colorPref = callback.activity.preferences.edit();
        colorPref.putInt("color_1", 996000);
        colorPref.commit();

        // убираем текущее activity
        callback.activity.finish();
    }
}
