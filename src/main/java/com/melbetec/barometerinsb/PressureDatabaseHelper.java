/*
 * Opens the SQLite database that holds pressure readings for the chart, one row per reading, with
 * time and pressure both stored as text. The table is created on first open. On a version upgrade
 * it is dropped and recreated, so all stored readings are lost.
 */
package com.melbetec.barometerinsb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database helper for saved pressure values shown on the chart
 */

public class PressureDatabaseHelper extends SQLiteOpenHelper {

    public PressureDatabaseHelper(Context context) {

        super(context, "barometer_in_sb.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE values_for_chart (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                  "time TEXT, press TEXT);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        Log.w("LOG_TAG", "Обновление базы данных с версии " + oldv + " до версии " + newv
                + ", которое удалит все старые данные");
        db.execSQL("DROP TABLE IF EXISTS values_for_chart");
        onCreate(db);
    }
}
