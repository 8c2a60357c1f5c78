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
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ServicePressure extends Service implements SensorEventListener {

	int unitIndex;
	private ReceiverAlarmManager alarmReceiver;
	Sensor pressureSensor;
	SensorManager sensorManager;
	SharedPreferences preferences;
	NotificationManager notificationManager;
	Notification notification;
	CharSequence subtitle;
	CharSequence contentText;
	Context context;
	float pressure;
	boolean enabled;
	String measureUnits;
	String correction;
	String firstSettingText;
	String iconsSize;
	String normalValue;
	String normalRange;
	int firstSetting;
	int secondSetting;
	CharSequence contentTitle = "";
	int smallIconRes = 0;
	int largeIconRes = 0;
	float offset = 0.0F;
	float target = 0.0F;
	float tolerance = 0.0F;
	float lowThreshold = 0.0F;
	float highThreshold = 0.0F;

	public void updateNotification() {
		// A null setting string stops the update with no notification. An empty one counts as 0,
		// and a non-numeric one throws NumberFormatException.
		if (correction == null) return;
		if (correction.length() == 0) offset = Float.parseFloat("0");
		if (correction.length() != 0) offset = Float.parseFloat(correction);
		
		if (firstSettingText == null) return;
		firstSetting = Integer.parseInt(firstSettingText);
		
		if (iconsSize == null) return;
		secondSetting = Integer.parseInt(iconsSize);
		
		if (measureUnits == null) return;
		unitIndex = Integer.parseInt(measureUnits);
		
		if (normalValue == null) return;
		if (normalValue.length() == 0) target = Float.parseFloat("0");
		if (normalValue.length() != 0) target = Float.parseFloat(normalValue);
		
		if (normalRange == null) return;
		if (normalRange.length() == 0) tolerance = Float.parseFloat("0");
		if (normalRange.length() != 0) tolerance = Float.parseFloat(normalRange);
		
		// Thresholds are in the selected display unit. For example, a normal value of 760 with a
		// range of 20 gives 750 to 770. A range of 0 makes both thresholds equal to the normal
		// value.
		lowThreshold = target - tolerance/2;
		highThreshold = target + tolerance/2;
		
		smallIconRes = smallIcon();
		// This must run before the builder, because it sets largeIconRes, which setLargeIcon
		// reads.
		contentTitle = formatPressure();
		contentText = getResources().getText(R.string.current_preass);
		subtitle = "";
		
		context = getApplicationContext();
		Intent notificationIntent = new Intent(context, ActivityMain.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
		
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		// The notification is always built, but it is posted only once a positive reading exists.
		if (pressure > 0) {
			startForeground(3, notification);
		}
	}

	public CharSequence formatPressure() {
		CharSequence retValue="";
		float t=0;
		float mmHg=0;
		float inHg=0;
		float hPa=0;
		float rounded=0;
		
		// hPa to mmHg
		mmHg = 100.0F * pressure * 0.0075006F;
		
		// mmHg to inHg
		inHg = mmHg/(float)25.4;
		
		// The pressure reading is in hPa, so 1013.25 gives about 760.0 mmHg or 29.92 inHg. Offset
		// is added in the chosen unit. Any other unitIndex leaves the title empty and the icon
		// unchanged.
		switch (unitIndex) {
		
			case 1:
				pressure += offset;
				BigDecimal bd1 = new BigDecimal(pressure);
				hPa = bd1.setScale(1, RoundingMode.HALF_UP).floatValue();
				retValue = String.format("%1.1f",hPa) +  " " + getResources().getText(R.string.hPa);
				
				// A value exactly on a threshold passes none of the three tests and keeps the
				// previous icon, which is 0 before the first match.
				if (pressure < lowThreshold) largeIconRes = R.drawable.rainny;
				if (pressure > highThreshold) largeIconRes = R.drawable.sunny;
				if ((pressure > lowThreshold) && (pressure < highThreshold)) largeIconRes = R.drawable.cloudy;
			break;
			 
		
			case 2:
				t = offset + inHg;				
				BigDecimal bd = new BigDecimal(t);
				bd = bd.setScale(2, RoundingMode.HALF_UP);				
				t = bd.floatValue();
				retValue = String.format("%1.2f",t) + " " + getResources().getText(R.string.inHg);
				
				// Unlike the mmHg case, the thresholds here are compared with the rounded value.
				if (t < lowThreshold) largeIconRes = R.drawable.rainny;
				if (t > highThreshold) largeIconRes = R.drawable.sunny;
				if ((t > lowThreshold) && (t < highThreshold)) largeIconRes = R.drawable.cloudy;
			break;
		
			case 0:
				t = mmHg + offset;
				
				BigDecimal bd2 = new BigDecimal(t);
				rounded = bd2.setScale(1, RoundingMode.HALF_UP).floatValue();
				retValue = String.format("%1.1f",rounded) + " " + getResources().getText(R.string.mmHg);
				
				// thresholds are compared with the unrounded value
				if (t < lowThreshold) largeIconRes = R.drawable.rainny;
				if (t > highThreshold) largeIconRes = R.drawable.sunny;
				if ((t > lowThreshold) && (t < highThreshold)) largeIconRes = R.drawable.cloudy;
			break;
									
		}
		return retValue;
	}
	
}
