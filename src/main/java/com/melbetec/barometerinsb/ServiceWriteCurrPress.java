/*
 * Takes one barometer reading per start and decides whether to raise a weather notification.
 * onCreate finds the default pressure sensor, and onStartCommand registers the service as its
 * listener and loads the user's thresholds and alert switches from the default preferences. The
 * first pressure event runs updatePressure, then stops the service, and onDestroy unregisters the
 * listener. updatePressure compares the new reading with the one saved by the previous run in the
 * CurrentValues preferences. It posts a notification when the reading sits near a threshold and
 * saves the raw reading back under the same key.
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
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ServiceWriteCurrPress extends Service implements SensorEventListener {

 /**
  * Latest sensor value in hPa, taken from values[0] of a pressure event and stored without the
  * correction.
  */
 float pressureReading;
 
 SharedPreferences defaultPrefs;
 SensorManager sensorManager;
 Sensor pressureSensor;
 
 SharedPreferences valuesPrefs;
 
 NotificationManager notificationManager;
 Notification notification;
 
 Context context;
 CharSequence contentText;
 CharSequence tickerText;
 CharSequence contentTitle;
 
 String correctionText;
 /**
  * User offset in the chosen units. It is added to the rounded display values and taken off the
  * bounds, and stays 0 while the preference text is null.
  */
 float correction = 0;
 
 boolean alertsEnabled;
 boolean ledsEnabled;
 boolean vibrationEnabled;
 boolean soundEnabled;
 Uri soundUri = null;
 /**
  * Four entries, each set to 250 ms when a branch matches, which the platform reads as wait, buzz,
  * pause, buzz.
  */
 long[] vibrationPattern = new long[4];
 int ledColor;
 /**
  * Stays 0 until an alert branch sets it, and a 0 here is what keeps notify from being called.
  */
 int smallIconRes;
 int largeIconRes;
 
 float normValue = 0;
 String normValueText;
 
 float normRange = 0;
 String normRangeText;
 
 float lowerBound = 0;
 float upperBound = 0;
 
 /**
  * Raw hPa value saved by the last run, or 1013.25 when nothing has been saved yet.
  */
 float previousPressure;
 float pressureDelta;
 
 float mmHg;
 float inHg;
 
 float deltaMmHg;
 float deltaInHg;
 
 int roundedMmHg;
 int roundedHpa;
 float roundedInHg;
 
 String statusText = "";
 String lowText;
 String normalText;
 String highText;
 
 String unitsPref;
 /**
  * In the switch, 0 selects mmHg, 1 selects hPa and 2 selects inHg, and any other value matches no
  * case.
  */
 int unitsIndex;
   
 /**
  * Depends on the fields loaded by onStartCommand. If they were never loaded, alertsEnabled is
  * false, the whole alert block is skipped and only the reading is saved.
  */
 public void updatePressure(){
  
  // Fetched before the alerts check because the save at the end of the method needs it even when
  // alerts are off.
  valuesPrefs = getSharedPreferences( "CurrentValues", MODE_MULTI_PROCESS);
  
  if(alertsEnabled){      
   // hPa converted to mmHg and inHg
   mmHg = pressureReading * 100 * 0.0075006f;
   // Worked example: 1013.25 hPa is 101325 Pa, times 0.0075006 gives about 760.0 mmHg, and 760.0 /
   // 25.4 gives about 29.92 inHg.
   inHg = mmHg / 25.4f;
   previousPressure = valuesPrefs.getFloat("press", 1013.25f);
   // Positive when pressure has risen since the previous run. The first run compares with 1013.25,
   // so its delta is the distance from standard atmospheric pressure.
   pressureDelta = pressureReading - previousPressure;
   
   // The delta goes through the same factors, so each unit case tests direction in its own unit,
   // and its sign is unchanged.
   deltaMmHg = pressureDelta * 100 * 0.0075006f;
   deltaInHg = deltaMmHg / 25.4f;
   
   // An empty preference, or one with no digit such as a lone "-", counts as 0.
   if(correctionText != null){
    if(!correctionText.matches(".*[0-9].*"))
     correction = Float.parseFloat("0");
    // Text that has a digit but is still not a number, such as "1.2.3", makes parseFloat throw
    // NumberFormatException.
    if(correctionText.matches(".*[0-9].*"))
     correction = Float.parseFloat(correctionText);
   }
   
   
   if(unitsPref != null){
    // A value that is not an integer throws NumberFormatException. When the text is null, the
    // previous unitsIndex is kept, which is 0 on a fresh instance.
    unitsIndex = Integer.parseInt(unitsPref);
   
   }
   
   if(normValueText != null){  
    if(!normValueText.matches(".*[0-9].*"))
     normValue = Float.parseFloat("0");
    if(normValueText.matches(".*[0-9].*"))
     normValue = Float.parseFloat(normValueText);
   }
   
   // Same parsing rule as the correction: null keeps the field's previous value, and digit-free
   // text gives 0.
   if(normRangeText != null){
    if(!normRangeText.matches(".*[0-9].*"))
     normRange = Float.parseFloat("0");
    if(normRangeText.matches(".*[0-9].*"))
     normRange = Float.parseFloat(normRangeText);
   }
   
   // Bounds are centred on the norm value. For example, norm 760 with range 10 gives 755 and 765.
   // They are in whatever unit the units preference selects, as is the correction. Taking the
   // correction off the bounds compares the corrected reading, while the raw one is stored.
   lowerBound = (normValue - (normRange / 2)) - correction;
   // With correction 2 and the defaults, the bounds move to 753 and 765 - 2 = 763, so a raw 753
   // mmHg, shown as 755, sits on the lower bound.
   upperBound = (normValue + (normRange / 2)) - correction;
   
   roundedMmHg = Math.round(mmHg + correction);
   roundedHpa = Math.round(pressureReading + correction);
   // Rounds to one decimal place, half up, so 29.92 becomes 29.9.
   roundedInHg = new BigDecimal(inHg + correction).setScale(1, RoundingMode.HALF_UP).floatValue();
   
   lowText = getResources().getString(R.string.low_value_it_1);
   normalText = getResources().getString(R.string.normal_value_it_1);
   highText = getResources().getString(R.string.high_value_it_1);
   
   // An alert state is chosen only when the corrected reading sits within ±0.1 of a bound (±0.05
   // for inHg). The sign of the delta gives the direction. A delta of exactly zero matches no
   // branch. If no branch matches, no small icon is chosen and, as the platform takes no
   // notification without one, nothing is posted.
   switch(unitsIndex){
   // The four ifs are not exclusive. When the range is under 0.2 the two windows overlap and a
   // later match overwrites an earlier one, so on a rise sunny beats cloudy and on a fall rainny
   // beats cloudy.
   case 0:{
    // Rising through the lower bound. With bounds 755 and 765, mmHg 755.05 and delta +0.3 land
    // here and report the normal state with a green LED.
    if (mmHg > lowerBound - 0.1f && mmHg < lowerBound + 0.1f && deltaMmHg > 0){
     largeIconRes = R.drawable.cloudy;
     smallIconRes = R.drawable.cloudy_small;
     statusText = normalText;
     ledColor = Color.GREEN;
     contentText = getResources().getText(R.string.content_text_cloudy);
     tickerText = getResources().getText(R.string.ticker_text_cloudy);
     contentTitle = getResources().getText(R.string.content_title_cloudy);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     // The default notification sound is only attached below when soundEnabled is set.
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 
    }
    
    // Rising into the upper bound reports the high state with a red LED.
    if(mmHg > upperBound - 0.1f && mmHg < upperBound + 0.1f && deltaMmHg > 0){
     largeIconRes = R.drawable.sunny;
     smallIconRes = R.drawable.sunny_small;
     statusText = highText;
     ledColor = Color.RED;
     contentText = getResources().getText(R.string.content_text_cleary);
     tickerText = getResources().getText(R.string.ticker_text_cleary);
     contentTitle = getResources().getText(R.string.content_title_cleary);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    
    // Falling back through the upper bound returns to the normal, green state.
    if(mmHg > upperBound - 0.1f && mmHg < upperBound + 0.1f && deltaMmHg < 0){
     largeIconRes = R.drawable.cloudy;
     smallIconRes = R.drawable.cloudy_small;
     statusText = normalText;
     ledColor = Color.GREEN;
     contentText = getResources().getText(R.string.content_text_cloudy);
     tickerText = getResources().getText(R.string.ticker_text_cloudy);
     contentTitle = getResources().getText(R.string.content_title_cloudy);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    
    // Falling through the lower bound reports the low state with a blue LED.
    if(mmHg > lowerBound - 0.1f && mmHg < lowerBound + 0.1f && deltaMmHg < 0){
     largeIconRes = R.drawable.rainny;
     smallIconRes = R.drawable.rainny_small;
     statusText = lowText;
     ledColor = Color.BLUE;
     contentText = getResources().getText(R.string.content_text_precipitation);
     tickerText = getResources().getText(R.string.ticker_text_precipitation);
     contentTitle = getResources().getText(R.string.content_title_precipitation);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    break;
   }
   case 1: {
    // This case compares the sensor value in hPa directly against the bounds.
    if (pressureReading > lowerBound - 0.1f && pressureReading < lowerBound + 0.1f && pressureDelta > 0){
     largeIconRes = R.drawable.cloudy;
     smallIconRes = R.drawable.cloudy_small;
     statusText = normalText;
     ledColor = Color.GREEN;
     contentText = getResources().getText(R.string.content_text_cloudy);
     tickerText = getResources().getText(R.string.ticker_text_cloudy);
     contentTitle = getResources().getText(R.string.content_title_cloudy);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 
    }
    
    if(pressureReading > upperBound - 0.1f && pressureReading < upperBound + 0.1f && pressureDelta > 0){
     largeIconRes = R.drawable.sunny;
     smallIconRes = R.drawable.sunny_small;
     statusText = highText;
     ledColor = Color.RED;
     contentText = getResources().getText(R.string.content_text_cleary);
     tickerText = getResources().getText(R.string.ticker_text_cleary);
     contentTitle = getResources().getText(R.string.content_title_cleary);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    
    if(pressureReading > upperBound - 0.1f && pressureReading < upperBound + 0.1f && pressureDelta < 0){
     largeIconRes = R.drawable.cloudy;
     smallIconRes = R.drawable.cloudy_small;
     statusText = normalText;
     ledColor = Color.GREEN;
     contentText = getResources().getText(R.string.content_text_cloudy);
     tickerText = getResources().getText(R.string.ticker_text_cloudy);
     contentTitle = getResources().getText(R.string.content_title_cloudy);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    
    if(pressureReading > lowerBound - 0.1f && pressureReading < lowerBound + 0.1f && pressureDelta < 0){
     largeIconRes = R.drawable.rainny;
     smallIconRes = R.drawable.rainny_small;
     statusText = lowText;
     ledColor = Color.BLUE;
     contentText = getResources().getText(R.string.content_text_precipitation);
     tickerText = getResources().getText(R.string.ticker_text_precipitation);
     contentTitle = getResources().getText(R.string.content_title_precipitation);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    break;
   }
   // Uses a window of ±0.05 inHg, which is about ±1.27 mmHg, against ±0.1 in the mmHg case.
   case 2: {
    if (inHg > lowerBound - 0.05f && inHg < lowerBound + 0.05f && deltaInHg > 0){
     largeIconRes = R.drawable.cloudy;
     smallIconRes = R.drawable.cloudy_small;
     statusText = normalText;
     ledColor = Color.GREEN;
     contentText = getResources().getText(R.string.content_text_cloudy);
     tickerText = getResources().getText(R.string.ticker_text_cloudy);
     contentTitle = getResources().getText(R.string.content_title_cloudy);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    
    if(inHg > upperBound - 0.05f && inHg < upperBound + 0.05f && deltaInHg > 0){
     largeIconRes = R.drawable.sunny;
     smallIconRes = R.drawable.sunny_small;
     statusText = highText;
     ledColor = Color.RED;
     contentText = getResources().getText(R.string.content_text_cleary);
     tickerText = getResources().getText(R.string.ticker_text_cleary);
     contentTitle = getResources().getText(R.string.content_title_cleary);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    
    if(inHg > upperBound - 0.05f && inHg < upperBound + 0.05f && deltaInHg < 0){
     largeIconRes = R.drawable.cloudy;
     smallIconRes = R.drawable.cloudy_small;
     statusText = normalText;
     ledColor = Color.GREEN;
     contentText = getResources().getText(R.string.content_text_cloudy);
     tickerText = getResources().getText(R.string.ticker_text_cloudy);
     contentTitle = getResources().getText(R.string.content_title_cloudy);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    
    if(inHg > lowerBound - 0.05f && inHg < lowerBound + 0.05f && deltaInHg < 0){
     largeIconRes = R.drawable.rainny;
     smallIconRes = R.drawable.rainny_small;
     statusText = lowText;
     ledColor = Color.BLUE;
     contentText = getResources().getText(R.string.content_text_precipitation);
     tickerText = getResources().getText(R.string.ticker_text_precipitation);
     contentTitle = getResources().getText(R.string.content_title_precipitation);
     for(int i=0; i<vibrationPattern.length; i++)
      vibrationPattern[i] = 250;
     soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    break;
   } 
   // An unknown unit index sets no icon, so no notification is posted.
   default:
    break;
   }
  
   context = getApplicationContext();
   
   Intent intent = new Intent(context, ActivityMain.class);
   // Together these flags bring an existing ActivityMain to the front on tap instead of stacking a
   // new copy.
   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
   // Request code 10 with flags 0 returns the same PendingIntent for a matching intent on repeated
   // runs.
   PendingIntent pendIntent = PendingIntent.getActivity(context, 
     10, intent, 0);
   
   notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
   
   // setOnlyAlertOnce(false) lets each repost under the same id sound, vibrate or flash again, and
   // setAutoCancel removes the notification when it is tapped.
   Notification.Builder notificationBuilder = new Notification.Builder(context);
   notificationBuilder.setContentIntent(pendIntent)
   .setSmallIcon(smallIconRes)
   .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes))
   .setTicker(tickerText)
   .setContentTitle(contentTitle)
   .setContentText(contentText)
   .setOnlyAlertOnce(false)
   .setAutoCancel(true)
   .setWhen(System.currentTimeMillis());
   
   if(ledsEnabled){
    // LED on for 500 ms and off for 2000 ms, in the colour of the matched state.
    notificationBuilder.setLights(ledColor, 500, 2000);
   }
   
   if(vibrationEnabled){
    notificationBuilder.setVibrate(vibrationPattern);
   }
   
   if(soundEnabled){
    notificationBuilder.setSound(soundUri);
   }
   
   notification = notificationBuilder.build();
    
   // Id 400 is fixed, so a new alert replaces the previous one rather than adding another.
   if(smallIconRes != 0)
    notificationManager.notify(400, notification);
  }
  
  SharedPreferences.Editor valuesEditor = valuesPrefs.edit();
  // The raw, uncorrected hPa is saved, so the next run's delta and ServiceWriteToDB both read the
  // same base value. commit writes synchronously before the service stops.
  valuesEditor.putFloat("press", pressureReading);
  valuesEditor.commit();
 }
   
 @Override
 public void onSensorChanged(SensorEvent event) {

  // Only the first pressure event is used: after it is processed the service stops itself, and
  // onDestroy unregisters the listener.
  if(event.sensor.getType() == Sensor.TYPE_PRESSURE){
   pressureReading = event.values[0];
   
   updatePressure();
   
   stopSelf();
  }
 }

 @Override
 public void onCreate() {
  super.onCreate();
  
  sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
  // getDefaultSensor returns null on devices without a barometer, which onStartCommand checks.
  pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
  
 }
 
 @Override
 public int onStartCommand(Intent intent, int flags, int startId) {
  super.onStartCommand(intent, flags, startId);
  
  if(pressureSensor == null)
   stopSelf();
  if(pressureSensor != null){
   // Registered before the intent check, so a restart with a null intent still takes a reading,
   // using whatever settings the fields already hold.
   sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
   if(intent != null){
    // Defaults when keys are missing: norm 760, range 10, units 0 (mmHg), correction 0, alerts and
    // LEDs on, vibration and sound off.
    defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    
    normValueText = defaultPrefs.getString("pref_edtext_norm_value_press", "760");
    
    normRangeText = defaultPrefs.getString("pref_edtext_norm_range_press", "10");
    
    unitsPref = defaultPrefs.getString("pref_list_pressure_measure_units", "0");
    
    correctionText = defaultPrefs.getString("pref_edtext_correction_press", "0");
    
    alertsEnabled = defaultPrefs.getBoolean("pref_chb_alerts", true);
    ledsEnabled = defaultPrefs.getBoolean("pref_chb_leds", true);
    vibrationEnabled = defaultPrefs.getBoolean("pref_chb_vibration", false);
    soundEnabled = defaultPrefs.getBoolean("pref_chb_sound", false);
   }
   else{
    // A null intent comes from a system restart of the sticky service, and the preferences are not
    // reloaded in that case.
    if(intent == null)
     return START_STICKY_COMPATIBILITY;
   }
  }
  return Service.START_STICKY;
 }

 @Override
 public void onDestroy() {
  super.onDestroy();
  
  // Ends sensor delivery once the service stops after its single reading.
  sensorManager.unregisterListener(this);
 }

 @Override
 public IBinder onBind(Intent intent) {
  // The service is only started, never bound.
  return null;
 }

 @Override
 public void onAccuracyChanged(Sensor sensor, int accuracy) {
  
 }
}
