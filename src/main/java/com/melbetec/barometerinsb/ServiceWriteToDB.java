/*
 * Appends one chart point per start. It reads the last pressure saved under "press" in the
 * CurrentValues preferences, or 1013.25 if none, and inserts it with the current time into
 * values_for_chart.
 */
package com.melbetec.barometerinsb;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

public class ServiceWriteToDB extends Service{

    @Override
 public void onCreate() {
     super.onCreate();

 }
 
 @Override
 public int onStartCommand(Intent intent, int flags, int startId) {
  PressureDatabaseHelper dbHelper = new PressureDatabaseHelper(getApplicationContext());
  SQLiteDatabase database = dbHelper.getWritableDatabase();
  
  ContentValues values = new ContentValues();
  
  SharedPreferences valuesPrefs = this.getSharedPreferences("CurrentValues", Context.MODE_PRIVATE);
  
  long currentTime = System.currentTimeMillis();
  float currentPressure = valuesPrefs.getFloat("press", 1013.25f);
  
  values.put("time", currentTime);
  values.put("press", currentPressure);
  
  // The "time" column is the null-column hack, unused here because values is never empty.
  database.insert("values_for_chart", 
    "time", 
    values);
  database.close();
  dbHelper.close();
  
  // One row per start, and the service ends right after.
  stopSelf();
  return Service.START_STICKY;
 }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
