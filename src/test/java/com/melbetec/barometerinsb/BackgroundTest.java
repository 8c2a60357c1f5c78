/*
 * Exercises the app's background parts under Robolectric: the status-bar pressure service, the
 * alarm that records readings and raises alerts, the boot receiver and the home-screen widget.
 * Each test writes settings to the default shared preferences and the last reading to the
 * "CurrentValues" store. It then starts a component, feeds it one sensor reading where a sensor is
 * needed, and checks the foreground notification, scheduled alarms, chart database, posted alerts
 * or widget views. Helpers build the settings-screen intent, start services the way the system
 * does, and pull titles, icons, colours and pending-intent targets out of the results.
 */
package com.melbetec.barometerinsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/** Status-bar service, recording and alerts, boot, widget. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * The order matches the arguments of extras(): the i-th value goes under "intent_" + EXTRAS[i]
     * + "_press".
     */
    private static final String[] EXTRAS = {"list_measure_units", "edtext_correction", "list_icons_color",
        "list_icons_size", "edtext_normal_value", "edtext_normal_range"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Stores settings: key, value, key, value... */
    private void set(Object... kv) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // Keys sit at even indexes with their values after them; an odd count throws
        // ArrayIndexOutOfBoundsException, and a value that is not a Boolean, Integer or String
        // throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else if (kv[i + 1] instanceof Integer) e.putInt((String) kv[i], (Integer) kv[i + 1]);
            else e.putString((String) kv[i], (String) kv[i + 1]);
        }
        // commit writes synchronously, so a component started right after this reads the new
        // values.
        e.commit();
    }

    private SharedPreferences values() {
        return app.getSharedPreferences("CurrentValues", Context.MODE_PRIVATE);
    }

    private void press(float hPa) {
        values().edit().putFloat("press", hPa).commit();
    }

    /** The intent the settings screens send: units, correction, icon colour, icon size, norm, range. */
    private Intent extras(String... v) {
        // Every settings intent carries "intent_action" 0; fewer than six values leave the
        // remaining extras unset, and more than six overrun EXTRAS.
        Intent intent = new Intent(app, ServicePressure.class).putExtra("intent_action", 0);
        for (int i = 0; i < v.length; i++) intent.putExtra("intent_" + EXTRAS[i] + "_press", v[i]);
        return intent;
    }

    /** Starts the service as the system would and gives it one reading. */
    private static <T extends Service> ServiceController<T> run(Class<T> service, Intent intent, float hPa) {
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        ServiceController<T> controller = Robolectric.buildService(service, intent).create().startCommand(0, 1);
        // The reading is sent only after onStartCommand has run.
        Device.sendPressure(hPa);
        return controller;
    }

    private static Notification shown(Service service) {
        return shadowOf(service).getLastForegroundNotification();
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String target(PendingIntent p) {
        return shadowOf(p).getSavedIntent().getComponent().getClassName();
    }

    private boolean picture(Notification n, int res) {
        Bitmap icon = n.getLargeIcon().getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(app.getResources(), res);
        // The resource is first scaled to the icon's size, so sameAs compares pixels instead of
        // failing on mismatched dimensions.
        return icon.sameAs(Bitmap.createScaledBitmap(expected, icon.getWidth(), icon.getHeight(), true));
    }

    @Test
    public void statusBarServiceShowsReadingFromIntent() {
        Device.addPressureSensor();
        // Units "1" are hPa and the correction of 2 hPa is added: 1013.25 + 2 = 1015.25, shown as
        // "1015.3 hPa". Norm 1000 with range 20 makes the band 990..1010, so the reading is above
        // it and gets the sunny picture; icon colour 1 and size 1 give the large black status
        // icon.
        Notification n = shown(run(ServicePressure.class, extras("1", "2", "1", "1", "1000", "20"), 1013.25f).get());
        assertEquals("1015.3 hPa", title(n));
        assertEquals(R.drawable.ic_stat_black_large, n.getSmallIcon().getResId());
        assertTrue(picture(n, R.drawable.sunny));
        assertEquals(ActivityMain.class.getName(), target(n.contentIntent));

        // The service schedules a repeating alarm every 4 minutes that fires ReceiverAlarmManager.
        assertEquals(4 * 60 * 1000, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertEquals(ReceiverAlarmManager.class.getName(), target(alarms.peekNextScheduledAlarm().operation));
    }

    @Test
    public void alarmRecordsRowAndReading() {
        Device.addPressureSensor();
        // The stored 1000 hPa is what the alarm should write to the chart table; alerts are off,
        // so no notice may appear.
        press(1000f);
        set("pref_chb_alerts", false);
        new ReceiverAlarmManager().startAlarm(app);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        // The wake lock must still be held after the alarm fires, while the started services do
        // their work.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld()); // while the services work

        // The alarm starts two services in this order: the database writer first, then the
        // current-value writer.
        Intent toDb = shadowOf(app).getNextStartedService();
        Intent toValues = shadowOf(app).getNextStartedService();
        // Taken before the writer runs, so the row's time must be at or after it.
        long before = System.currentTimeMillis();
        // The sensor value 0 does not matter here: the row must hold the stored 1000 hPa.
        run(ServiceWriteToDB.class, toDb, 0);
        // The current-value service stores the new reading 1010 and then stops itself.
        assertTrue(shadowOf(run(ServiceWriteCurrPress.class, toValues, 1010f).get()).isStoppedBySelf());

        try (SQLiteDatabase db = new PressureDatabaseHelper(app).getReadableDatabase();
                Cursor c = db.rawQuery("SELECT time, press FROM values_for_chart", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertTrue(c.getLong(0) >= before);
            assertEquals(1000f, c.getFloat(1), 0f);
        }
        assertEquals(1010f, values().getFloat("press", 0), 0f);
        assertEquals(0, shadowOf(notices).size());

        new ReceiverAlarmManager().stopAlarm(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootStartsServiceWithStoredSettings() {
        Device.addPressureSensor();
        set("pref_list_pressure_measure_units", "2");
        // Idling the looper after the broadcast delivers it to the boot receiver, which starts the
        // service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        // Units "2" are inHg, and 1013.25 hPa is 29.92 inHg.
        assertEquals("29.92 inHg", title(shown(run(ServicePressure.class, started, 1013.25f).get())));

        // A sticky restart brings no intent: the stored settings again, a lone "-" counting as 0.
        set("pref_edtext_correction_press", "-");
        ServicePressure restarted = Robolectric.buildService(ServicePressure.class).create().get();
        // A null intent with start id 2 is what a sticky restart delivers.
        restarted.onStartCommand(null, 0, 2);
        Device.sendPressure(1013.25f);
        assertEquals("29.92 inHg", title(shown(restarted)));
    }

    @Test
    public void widgetShowsStoredPressureAndRefreshesOnItsAlarm() {
        press(1013.25f);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two instances of the widget, which a single alarm must update together.
        int[] ids = widgets.createWidgets(WidgetPressure.class, R.layout.widget_4x1, 2);
        new WidgetPressure().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The widget's alarm repeats every 2 minutes.
        assertEquals(2 * 60 * 1000, alarm.getIntervalMs());

        // The reading changes after the alarm was scheduled, so the texts show that firing re-read
        // the stored value.
        press(1000f);
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        for (int id : ids) {
            View view = widgets.getViewFor(id);
            // With default settings mmHg comes first: 1000 hPa is 750.06 mmHg and 29.53 inHg,
            // shown as 750, 1000 and 29.5. That is below the default band, so the icon is the
            // rainny drawable.
            assertEquals("750 mmHg, 1000 hPa, 29.5 inHg", texts(view));
            assertEquals(R.drawable.rainny, icon(view));
        }
        widgets.getViewFor(ids[1]).findViewById(R.id.ll_widget).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Disabling the widget removes its alarm.
        new WidgetPressure().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void statusBarFormatsEachUnitAndPicksPictureByBand() {
        Device.addPressureSensor();
        // With no extras the defaults apply: mmHg, no correction and the small white icon. 750.06
        // mmHg falls below the default band.
        Notification n = shown(run(ServicePressure.class, new Intent(app, ServicePressure.class), 1000f).get());
        assertEquals("750.1 mmHg", title(n)); // 750.06
        assertEquals(R.drawable.ic_stat_white, n.getSmallIcon().getResId());
        assertTrue(picture(n, R.drawable.rainny));

        // The correction of 0.1 is added in inHg. Norm 30 with range 1 gives the band 29.5..30.5,
        // which holds 30.02, so the picture is cloudy.
        n = shown(run(ServicePressure.class, extras("2", "0.1", "0", "1", "30", "1"), 1013.25f).get());
        assertEquals("30.02 inHg", title(n)); // 29.9212 + 0.1
        assertEquals(R.drawable.ic_stat_white_large, n.getSmallIcon().getResId());
        assertTrue(picture(n, R.drawable.cloudy));

        // on the band's edge: normal
        n = shown(run(ServicePressure.class, extras("1", "", "1", "0", "1000", "20"), 990f).get());
        // An empty correction counts as 0, so 990 hPa is shown unchanged with one decimal.
        assertEquals("990.0 hPa", title(n));
        assertEquals(R.drawable.ic_stat_black, n.getSmallIcon().getResId());
        assertTrue(picture(n, R.drawable.cloudy));
    }

    @Test
    public void statusBarServiceStopsWithoutSensorOrWhenSwitchedOff() {
        // No sensor was added, so the service stops itself, yet its one repeating alarm stays
        // scheduled.
        assertTrue(shadowOf(run(ServicePressure.class, extras("0", "0", "0", "0", "760", "10"), 0).get()).isStoppedBySelf());
        assertEquals(1, alarms.getScheduledAlarms().size());

        Device.addPressureSensor();
        set("pref_chb_show_in_status_bar_press", false);
        // With the status-bar switch off, the service stops even though a sensor exists.
        assertTrue(shadowOf(run(ServicePressure.class, new Intent(app, ServicePressure.class), 1013.25f).get()).isStoppedBySelf());
    }

    /** One alarm's reading after the stored one; returns the alert it posted, or null. */
    private Notification alert(float stored, float reading) {
        press(stored);
        // Clears earlier alerts so that getNotification(400) only finds one posted by this run.
        notices.cancelAll();
        // destroy ends this service before the next call builds a new one.
        run(ServiceWriteCurrPress.class, new Intent(app, ServiceWriteCurrPress.class), reading).destroy();
        // The reading always replaces the stored value, whether or not an alert is posted.
        assertEquals(reading, values().getFloat("press", 0), 0f);
        return shadowOf(notices).getNotification(400);
    }

    @Test
    public void alertStateFollowsDirectionAtEachBound() {
        Device.addPressureSensor();
        // default band 755..765 mmHg: 1006.59 hPa is 755.0 mmHg, 1019.92 hPa is 765.0 mmHg
        Notification n = alert(1000f, 1006.59f);
        // Rising from 750.06 mmHg onto the lower bound 755.0 counts as back to normal, with a
        // green light and no vibration.
        assertEquals("Pressure is back to normal", title(n));
        assertEquals(Color.GREEN, n.ledARGB);
        assertNull(n.vibrate);
        // Rising onto the upper bound 765.0 counts as above normal with a red light. Falling onto
        // that bound from 1030 hPa (772.56 mmHg) counts as back to normal.
        n = alert(1000f, 1019.92f);
        assertEquals("Pressure has risen above normal", title(n));
        assertEquals(Color.RED, n.ledARGB);
        assertEquals("Pressure is back to normal", title(alert(1030f, 1019.92f)));

        set("pref_chb_leds", false, "pref_chb_vibration", true, "pref_chb_sound", true);
        // Falling from 1010 hPa (757.56 mmHg, inside the band) onto 755.0 counts as below normal.
        // With lights off and vibration and sound on, the lights flag is clear, the pattern has
        // four entries and a sound is set.
        n = alert(1010f, 1006.59f);
        assertEquals("Pressure has fallen below normal", title(n));
        assertEquals(0, n.flags & Notification.FLAG_SHOW_LIGHTS);
        assertEquals(4, n.vibrate.length);
        assertNotNull(n.sound);
        assertNull(alert(1000f, 1013.25f)); // away from the bounds
        // The correction is added before the bounds are compared: 750.06 + 5 mmHg is 755.06.
        set("pref_edtext_correction_press", "5");
        // 990 hPa is 742.56 mmHg, or 747.56 once corrected, which is below the band, so reaching
        // 755.06 counts as back to normal.
        assertEquals("Pressure is back to normal", title(alert(990f, 1000f)));
        set("pref_edtext_correction_press", "-");
        // A lone "-" counts as no correction, so this gives the same result as the first case.
        assertEquals("Pressure is back to normal", title(alert(1000f, 1006.59f)));
        set("pref_chb_alerts", false);
        // With alerts off nothing is posted, though the helper still checks that the reading was
        // stored.
        assertNull(alert(1000f, 1006.59f));
    }

    /** A widget placed now; the system's first update draws it. */
    private View widget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        return widgets.getViewFor(widgets.createWidget(WidgetPressure.class, R.layout.widget_4x1));
    }

    @Test
    public void widgetPutsMainUnitFirstAndColoursByBandOrFixed() {
        press(990f);
        set("pref_list_pressure_measure_units", "1", "pref_edtext_correction_press", "",
                "pref_edtext_norm_value_press", "1000", "pref_edtext_norm_range_press", "20",
                "pref_chb_auto_select_backcolor", true, "pref_chb_auto_select_textcolor", false,
                "pref_color_text_widget", 0xFF123456);
        View view = widget();
        // The main unit is hPa with no correction: 990 hPa, then 742.56 mmHg rounded to 743 and
        // 29.23 inHg rounded to 29.2.
        assertEquals("990 hPa, 743 mmHg, 29.2 inHg", texts(view));
        assertEquals(R.drawable.cloudy, icon(view)); // on the band's edge: normal
        // The automatic background gives an in-band reading the green transparent colour, while
        // the fixed text colour comes from the setting.
        assertEquals(app.getColor(R.color.GreenTransparentWidget), background(view));
        assertEquals(0xFF123456, color(view, R.id.tvPressWidgetMain));

        press(1013.25f);
        set("pref_list_pressure_measure_units", "2", "pref_edtext_correction_press", "0.1",
                "pref_edtext_norm_value_press", "30", "pref_edtext_norm_range_press", "1",
                "pref_chb_auto_select_backcolor", false, "pref_chb_auto_select_textcolor", true,
                "pref_color_background_widget", 0xFF654321);
        view = widget();
        // The correction is applied in inHg before converting: 30.0212 inHg shows as 30.0 and
        // converts to about 1016.6 hPa and 762.5 mmHg, rounded to 1017 and 763.
        assertEquals("30.0 inHg, 1017 hPa, 763 mmHg", texts(view));
        assertEquals(0xFF654321, background(view));
        // The automatic text colour gives an in-band reading the green transparent colour, while
        // the fixed background comes from the setting.
        assertEquals(app.getColor(R.color.GreenTransparentWidget), color(view, R.id.tvPressWidgetRight));
    }

    /** The main field, then the left and the right one. */
    private static String texts(View view) {
        return ((TextView) view.findViewById(R.id.tvPressWidgetMain)).getText() + ", "
                + ((TextView) view.findViewById(R.id.tvPressWidgetLeft)).getText() + ", "
                + ((TextView) view.findViewById(R.id.tvPressWidgetRight)).getText();
    }

    private static int color(View view, int id) {
        return ((TextView) view.findViewById(id)).getCurrentTextColor();
    }

    private static int icon(View view) {
        // Returns the resource id the icon's background drawable was created from, not its pixels.
        return shadowOf(view.findViewById(R.id.imvWeatherIconWidget).getBackground()).getCreatedFromResId();
    }

    private static int background(View view) {
        // The cast fails if the background is anything other than a plain ColorDrawable.
        return ((ColorDrawable) view.findViewById(R.id.ll_widget).getBackground()).getColor();
    }
}
