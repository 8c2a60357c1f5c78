/*
 * Keeps an ongoing foreground notification showing the barometric pressure read from the device's
 * pressure sensor. onCreate finds the sensor, loads preferences and starts an alarm through
 * ReceiverAlarmManager. onStartCommand registers for readings and fills the setting strings from
 * either intent extras or stored preferences. Each sensor event stores the reading and calls
 * updateNotification, which parses those strings, sets the thresholds, has formatPressure build
 * the text and the weather icon in the chosen unit, and posts the notification. A reading that
 * arrives while any setting string is still null posts nothing.
 */
package com.melbetec.barometerinsb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ServicePressure extends Service implements SensorEventListener {

	/**
	 * Unit shown, parsed from measureUnits: 0 mmHg, 1 hPa, 2 inHg; any other value yields an empty
	 * title.
	 */
	int unitIndex;
	private ReceiverAlarmManager alarmReceiver;
	private ReceiverAlarmManager alarmHelper;
	boolean active;
	Sensor pressureSensor;
	SensorManager sensorManager;
	SharedPreferences preferences;
	NotificationManager notificationManager;
	Notification notification;
	CharSequence subtitle;
	CharSequence contentText;
	Context context;
	/**
	 * Latest sensor reading in hPa; in hPa mode formatPressure adds the offset to this field
	 * itself, and the next sensor event overwrites it.
	 */
	float pressure;
	boolean enabled;
	/**
	 * Raw setting strings, set by onStartCommand from intent extras or preferences and parsed on
	 * every updateNotification call.
	 */
	String measureUnits;
	String correction;
	String iconsColor;
	String iconsSize;
	String normalValue;
	String normalRange;
	int iconsColorIndex;
	int iconsSizeIndex;
	CharSequence contentTitle = "";
	int smallIconRes = 0;
	/**
	 * Chosen by formatPressure and read later by the notification builder, so it stays 0 until a
	 * unit case 0 to 2 has run.
	 */
	int largeIconRes = 0;
	float offset = 0.0F;
	float target = 0.0F;
	float tolerance = 0.0F;
	float lowThreshold = 0.0F;
	float highThreshold = 0.0F;

	public void updateNotification() {
		// A null setting string stops the update with no notification. An empty one, or one with
		// no digit such as a lone "-", counts as 0.
		if (correction == null) return;
		if (!correction.matches(".*[0-9].*")) offset = Float.parseFloat("0");
		if (correction.matches(".*[0-9].*")) offset = Float.parseFloat(correction);
		
		if (iconsColor == null) return;
		// Icon colour and size must be integer strings, as the list settings default to "0".
		iconsColorIndex = Integer.parseInt(iconsColor);
		
		if (iconsSize == null) return;
		iconsSizeIndex = Integer.parseInt(iconsSize);
		
		if (measureUnits == null) return;
		unitIndex = Integer.parseInt(measureUnits);
		
		if (normalValue == null) return;
		if (!normalValue.matches(".*[0-9].*")) target = Float.parseFloat("0");
		if (normalValue.matches(".*[0-9].*")) target = Float.parseFloat(normalValue);
		
		if (normalRange == null) return;
		if (!normalRange.matches(".*[0-9].*")) tolerance = Float.parseFloat("0");
		if (normalRange.matches(".*[0-9].*")) tolerance = Float.parseFloat(normalRange);
		
		// The normal band is centred on the target: target 760 and range 10 give 755 to 765, both
		// in the displayed unit.
		lowThreshold = target - tolerance/2;
		highThreshold = target + tolerance/2;
		
		smallIconRes = smallIcon();
		// formatPressure must run before the builder below, because it also sets largeIconRes.
		contentTitle = formatPressure();
		contentText = getResources().getText(R.string.current_preass);
		subtitle = "";
		
		context = getApplicationContext();
		Intent notificationIntent = new Intent(context, ActivityMain.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Tapping the notification opens ActivityMain, reusing an instance already at the top of
		// the task.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notification = new Notification.Builder(context)
		.setContentIntent(contentIntent)
		.setSmallIcon(smallIconRes)
		.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes))
		.setContentTitle(contentTitle)
		.setContentText(contentText) 
		.setOngoing(true)
	    .setOnlyAlertOnce(true)
		.setWhen(0).build();
		
		// The flags are also set directly on the built notification, so it cannot be cleared by
		// the user and is marked as a foreground service's.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		// Posts only after a positive reading; reusing id 3 replaces the existing notification on
		// every later event instead of adding a new one.
		if (pressure > 0) {
			startForeground(3, notification);
		}
	}

	/**
	 * The status-bar icon for the icon colour (0 white, 1 black) and size (0 normal, 1 large)
	 * settings that updateNotification has just parsed.
	 */
	int smallIcon() {
		if (iconsColorIndex == 1)
			return iconsSizeIndex == 1 ? R.drawable.ic_stat_black_large : R.drawable.ic_stat_black;
		return iconsSizeIndex == 1 ? R.drawable.ic_stat_white_large : R.drawable.ic_stat_white;
	}

	public CharSequence formatPressure() {
		CharSequence retValue="";
		float corrected=0;
		float mmHg=0;
		float inHg=0;
		float hPa=0;
		float rounded=0;
		
		// hPa to mmHg
		mmHg = 100.0F * pressure * 0.0075006F;
		
		// mmHg to inHg
		inHg = mmHg/25.4F;
		
		// Correction, normal value and range are all read in the selected unit, because the offset
		// is added after conversion. Example: 1013.25 hPa gives about 759.998 mmHg, shown as
		// "760.0", which is cloudy with the defaults 760 and 10; the same reading in inHg is about
		// 29.92.
		switch (unitIndex) {
		
			case 1:
				pressure += offset;
				// The float is widened to its exact binary value, rounded half up to one decimal,
				// then formatted again with one decimal.
				BigDecimal bdHpa = new BigDecimal(pressure);
				hPa = bdHpa.setScale(1, RoundingMode.HALF_UP).floatValue();
				retValue = String.format("%1.1f",hPa) +  " " + getResources().getText(R.string.hPa);
				
				// A value exactly on a threshold counts as normal.
				if (pressure < lowThreshold) largeIconRes = R.drawable.rainny;
				if (pressure > highThreshold) largeIconRes = R.drawable.sunny;
				if ((pressure >= lowThreshold) && (pressure <= highThreshold)) largeIconRes = R.drawable.cloudy;
			break;
			 
		
			case 2:
				corrected = offset + inHg;				
				BigDecimal bdInHg = new BigDecimal(corrected);
				bdInHg = bdInHg.setScale(2, RoundingMode.HALF_UP);				
				corrected = bdInHg.floatValue();
				retValue = String.format("%1.2f",corrected) + " " + getResources().getText(R.string.inHg);
				
				if (corrected < lowThreshold) largeIconRes = R.drawable.rainny;
				if (corrected > highThreshold) largeIconRes = R.drawable.sunny;
				if ((corrected >= lowThreshold) && (corrected <= highThreshold)) largeIconRes = R.drawable.cloudy;
			break;
		
			case 0:
				// Unlike case 1, the sum goes to a local, so the stored reading is left unchanged.
				corrected = mmHg + offset;
				
				BigDecimal bdMmHg = new BigDecimal(corrected);
				rounded = bdMmHg.setScale(1, RoundingMode.HALF_UP).floatValue();
				retValue = String.format("%1.1f",rounded) + " " + getResources().getText(R.string.mmHg);
				
				// thresholds are compared with the unrounded value
				if (corrected < lowThreshold) largeIconRes = R.drawable.rainny;
				if (corrected > highThreshold) largeIconRes = R.drawable.sunny;
				if ((corrected >= lowThreshold) && (corrected <= highThreshold)) largeIconRes = R.drawable.cloudy;
			break;
									
		}
		return retValue;
	}

    @Override
    public void onCreate() {
        super.onCreate();

        // Settings core components
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no pressure sensor; later lifecycle methods check for this.
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        // Getting preferences
        Context context = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // timer
        alarmHelper = new ReceiverAlarmManager();

        if (alarmHelper != null) {
            alarmHelper.startAlarm(context);

            // Without a pressure sensor there is nothing to show, so the service stops itself.
            if (pressureSensor == null)
                stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (pressureSensor == null)
            stopSelf();

        if (pressureSensor != null) {
            // Requests a sampling period of 2000000 microseconds, which is two seconds.
            sensorManager.registerListener(this, pressureSensor, 2000000);


            try {
                // A sticky restart brings a null intent. Like a missing extra, it gives mode 1,
                // which reads the stored preferences.
                int mode = intent == null ? 1 : intent.getIntExtra("intent_action", 1);

                // Settings passed with the intent
                if (mode == 0) {
                    // A missing extra leaves its field null, so updateNotification returns early
                    // until a complete set arrives; mode 0 does not read the status-bar switch.
                    measureUnits = intent.getStringExtra("intent_list_measure_units_press");
                    correction = intent.getStringExtra("intent_edtext_correction_press");

                    iconsColor = intent.getStringExtra("intent_list_icons_color_press");

                    iconsSize = intent.getStringExtra("intent_list_icons_size_press");

                    normalValue = intent.getStringExtra("intent_edtext_normal_value_press");
                    normalRange = intent.getStringExtra("intent_edtext_normal_range_press");
                }


                // Settings read from the stored preferences
                if (mode == 1) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // When the status-bar option is off, the service stops itself and falls
                    // through to return START_STICKY.
                    active = preferences.getBoolean("pref_chb_show_in_status_bar_press", true);

                    measureUnits = preferences.getString("pref_list_pressure_measure_units", "0");
                    correction = preferences.getString("pref_edtext_correction_press", "0");
                    iconsColor = preferences.getString("pref_list_icons_color_press", "0");

                    iconsSize = preferences.getString("pref_list_icons_size_press", "0");

                    // These defaults are on the mmHg scale, matching the default unit "0"; in hPa
                    // mode a normal reading of about 1013 would exceed 765 and show the sunny
                    // icon.
                    normalValue = preferences.getString("pref_edtext_norm_value_press", "760");
                    normalRange = preferences.getString("pref_edtext_norm_range_press", "10");

                    // START_STICKY_COMPATIBILITY asks for a restart after the process is killed
                    // but does not guarantee that onStartCommand is called again.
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

        // Reached when there is no sensor, when the display option is off, or for mode 0 and any
        // other mode value.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when onCreate found a sensor, because otherwise no listener was
        // registered.
        if (pressureSensor != null)
            sensorManager.unregisterListener(this, pressureSensor);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The listener is registered only for the pressure sensor, and this check guards against
        // any other sensor type.
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            // For a pressure sensor, Android reports values[0] in hPa, which formatPressure then
            // converts.
            pressure = event.values[0];
            updateNotification();
        }
    }
}
