/*
 * Supplies what the tests need from the device: a pressure sensor registered with Robolectric's
 * sensor manager, readings sent to the app's listeners, rows written straight into the app's chart
 * table, and a loop that runs the main looper until a condition holds. A test calls
 * addPressureSensor before sendPressure, since readings are built for the sensor it stored.
 */
package com.melbetec.barometerinsb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The device's part for the tests and the start command: a pressure sensor and its readings, and
 * time for the app's own timers to run.
 */
final class Device {

    /**
     * Set by addPressureSensor and shared by every later call; sendPressure builds its event for
     * this sensor.
     */
    private static Sensor sensor;

    private Device() {
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    static void addPressureSensor() {
        sensor = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        sensors().addSensor(sensor);
    }

    /** Sends one reading in hPa to every listener of the pressure sensor. */
    static void sendPressure(float hPa) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {hPa}).build());
    }

    /** Stores rows of history in the app's chart table, four minutes apart and ending now. */
    static void storeRows(int count, float hPa) {
        SQLiteDatabase db = new PressureDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The first row is count four-minute steps before now, so the last is one step before now;
        // 400 rows start 1600 minutes back.
        long time = System.currentTimeMillis() - count * 240000L;
        for (int i = 0; i < count; i++) {
            ContentValues row = new ContentValues();
            row.put("time", time + i * 240000L);
            row.put("press", hPa);
            db.insert("values_for_chart", null, row);
        }
        // The app's own helper is used, so the table has the schema the screens read.
        db.close();
    }

    /** Runs the main looper, giving background timers real time, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds with a 20 ms sleep between give the app's background timers at least two
        // seconds before the test fails.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the app did not get there in time");
    }
}
