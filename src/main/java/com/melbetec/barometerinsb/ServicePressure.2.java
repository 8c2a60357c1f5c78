package com.melbetec.barometerinsb;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Started service that listens to the pressure sensor, keeps the latest reading in pressure and
 * calls updateNotification on every new value.
 */
public class ServicePressure extends Service implements SensorEventListener {
    // Private members
    private ReceiverAlarmManager alarmHelper;

    SensorManager sensorManager;
    Sensor pressureSensor;

    SharedPreferences preferences;

    Notification notification;

    float pressure;

    boolean active;
    String measureUnits;
    String correction;
    String firstSettingText;
    String iconsSize;
    String normalRange;
    String normalValue;


    @Override
    public void onCreate() {
        super.onCreate();

        // Settings core components
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        // Getting preferences
        Context context = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // timer
        alarmHelper = new ReceiverAlarmManager();

        if (alarmHelper != null) {
            alarmHelper.setAlarm(context);

            if (pressureSensor == null)
                stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // onStartCommand still runs after stopSelf in onCreate, so registration below is guarded
        // by the same check.
        if (pressureSensor == null)
            stopSelf();

        if (pressureSensor != null) {
            // The sampling period is in microseconds, so 2000000 asks for about one reading every
            // 2 seconds.
            sensorManager.registerListener(this, pressureSensor, 2000000);


            try {
                // On a sticky restart the intent can be null, so this throws NullPointerException
                // and the catch below handles it. A missing extra gives mode 1, which reads the
                // stored preferences.
                int mode = intent.getIntExtra("intent_action", 1);

                // Settings passed with the intent
                if (mode == 0) {
                    measureUnits = intent.getStringExtra("intent_list_measure_units_press");
                    correction = intent.getStringExtra("intent_edtext_correction_press");

                    firstSettingText = intent.getStringExtra("intent_list_icons_color_press");

                    iconsSize = intent.getStringExtra("intent_list_icons_size_press");

                    normalValue = intent.getStringExtra("intent_edtext_normal_value_press");
                    normalRange = intent.getStringExtra("intent_edtext_normal_range_press");
                }


                // Settings read from the stored preferences
                if (mode == 1) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    active = preferences.getBoolean("pref_chb_show_in_status_bar_press", true);

                    measureUnits = preferences.getString("pref_list_pressure_measure_units", "0");
                    correction = preferences.getString("pref_edtext_correction_press", "0");
                    firstSettingText = preferences.getString("pref_list_icons_color_press", "0");

                    iconsSize = preferences.getString("pref_list_icons_size_press", "0");

                    normalValue = preferences.getString("pref_edtext_norm_value_press", "760");
                    normalRange = preferences.getString("pref_edtext_norm_range_press", "10");

                    // When active, this returns START_STICKY_COMPATIBILITY. When not active,
                    // stopSelf runs and the method falls through to START_STICKY.
                    if (active)
                        return START_STICKY_COMPATIBILITY;

                    if (!active)
                        stopSelf();
                }
            } catch (NullPointerException exception) {
                exception.printStackTrace();
                Toast.makeText(getApplicationContext(), "Error! " + exception, Toast.LENGTH_LONG).show();
                return START_STICKY_COMPATIBILITY;
            }
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the guard on registration, so unregister only runs when a listener could have
        // been registered.
        if (pressureSensor != null)
            sensorManager.unregisterListener(this, pressureSensor);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            // values[0] is atmospheric pressure in hPa.
            pressure = event.values[0];
            updateNotification();
        }
    }
}
