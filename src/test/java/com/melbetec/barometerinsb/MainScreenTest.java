/*
 * Exercises the pressure fragment inside ActivityMain under Robolectric. Readings sent through
 * Device reach the fragment, whose repeating timer redraws several things from the default shared
 * preferences: the value, unit, status, icon, colours, change indicator and chart. Tests edit
 * those preferences while the activity runs, so every check after a change waits through
 * Device.waitUntil instead of reading at once. The range fields, refresh button and zoom buttons
 * are driven by clicks. Two tests build a second ActivityMain to see what the first one saved.
 */
package com.melbetec.barometerinsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen as ActivityMain hosts it, behind the refused licence.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Robolectric application's default preference store. Commits made here reach the running
     * fragment on its next redraw, which lets tests change settings without the settings screens.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Set only by startWithReading, so a test that used it can pause the activity later, as the
     * range-field test does to save its fields.
     */
    private ActivityController<ActivityMain> controller;

    /** Starts the app with a pressure sensor and waits until the timer shows the reading. */
    private PressureFragment startWithReading(float hPa) throws InterruptedException {
        // The sensor must exist before setup. A screen built without it shows the not-found text
        // and hides status and chart, as the no-sensor test checks.
        Device.addPressureSensor();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        PressureFragment fragment = (PressureFragment) main.getFragmentManager().findFragmentById(R.id.pressure_fragment);
        Device.sendPressure(hPa);
        // The pattern matches only digits and dots, so the wait ends at the first redraw that
        // shows a number instead of a placeholder or the not-found message.
        Device.waitUntil(() -> fragment.pressureText.getText().toString().matches("[0-9.]+"));
        return fragment;
    }

    private static String text(PressureFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        // Compares icons by the drawable resource the background was inflated from, as the
        // Robolectric shadow records it, so assertions can name R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void liveReadingShowsValueStatusIconAndColours() throws Exception {
        PressureFragment fragment = startWithReading(1013.25f);

        // 1013.25 hPa shows as 760.0 in the default unit, mmHg. With the default norm 760 and
        // range 10, the band is 755 to 765, so the reading is normal: cloudy icon, green text.
        assertEquals("760.0", text(fragment, R.id.tvPressure));
        assertEquals("mm", text(fragment, R.id.tvPressureMUup));
        assertEquals("Hg", text(fragment, R.id.tvPressureMUdw));
        assertEquals("Normal pressure", text(fragment, R.id.tvStatus));
        assertEquals(R.drawable.cloudy, background(fragment.weatherIcon));
        assertEquals(Color.GREEN, fragment.pressureText.getCurrentTextColor());

        // In hPa the band 990..1010 holds its edges; past them the status, icon and colour change.
        prefs.edit().putString("pref_list_pressure_measure_units", "1")
                .putString("pref_edtext_norm_value_press", "1000").putString("pref_edtext_norm_range_press", "20").commit();
        // Norm 1000 with range 20 spans 990 to 1010, half the range on each side. 990 itself must
        // still read as normal.
        Device.sendPressure(990f);
        Device.waitUntil(() -> text(fragment, R.id.tvPressure).equals("990.0"));
        assertEquals("hPa", text(fragment, R.id.tvPressureMUdw));
        assertEquals("Normal pressure", text(fragment, R.id.tvStatus));
        Device.sendPressure(989.9f);
        Device.waitUntil(() -> text(fragment, R.id.tvPressure).equals("989.9"));
        assertEquals("Low pressure", text(fragment, R.id.tvStatus));
        assertEquals(R.drawable.rainny, background(fragment.weatherIcon));
        assertEquals(Color.BLUE, fragment.pressureText.getCurrentTextColor());
        Device.sendPressure(1010.1f);
        Device.waitUntil(() -> text(fragment, R.id.tvPressure).equals("1010.1"));
        assertEquals("High pressure", text(fragment, R.id.tvStatus));
        assertEquals(R.drawable.sunny, background(fragment.weatherIcon));
        assertEquals(Color.RED, fragment.pressureText.getCurrentTextColor());
    }

    @Test
    public void correctionIsAddedInTheChosenUnitAndFixedColourApplies() throws Exception {
        prefs.edit().putString("pref_list_pressure_measure_units", "2").putString("pref_edtext_correction_press", "0.5")
                .putBoolean("pref_chb_auto_select_indic_color", false).putInt("pref_color_indic_pressure", Color.MAGENTA).commit();
        PressureFragment fragment = startWithReading(1013.25f);

        // 1013.25 hPa is 29.92 inHg, and the 0.5 correction is added in inches, giving 30.42. The
        // fixed magenta applies because automatic indicator colour is off.
        assertEquals("30.42", text(fragment, R.id.tvPressure));
        assertEquals("in", text(fragment, R.id.tvPressureMUup));
        assertEquals(Color.MAGENTA, fragment.pressureText.getCurrentTextColor());

        prefs.edit().putString("pref_list_pressure_measure_units", "0").commit();
        // Back in mmHg the result is 760.0 + 0.5 = 760.5, again with the correction counted in the
        // new unit.
        Device.waitUntil(() -> text(fragment, R.id.tvPressure).equals("760.5"));

        // In hPa every 500 ms tick starts again from the reading, so the correction is added once.
        prefs.edit().putString("pref_list_pressure_measure_units", "1").commit();
        Device.sendPressure(1007f);
        Device.waitUntil(() -> text(fragment, R.id.tvPressure).equals("1007.5"));
        // 1600 ms leaves room for three ticks after the first 1007.5 before the value is read
        // again.
        long threeTicksLater = System.currentTimeMillis() + 1600;
        Device.waitUntil(() -> System.currentTimeMillis() > threeTicksLater);
        assertEquals("1007.5", text(fragment, R.id.tvPressure));
    }

    @Test
    public void withoutSensorTheScreenSaysSoAndHidesTheRest() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        PressureFragment fragment = (PressureFragment) main.getFragmentManager().findFragmentById(R.id.pressure_fragment);

        // Without Device.addPressureSensor the fragment shows the not-found string where a value
        // would be.
        assertEquals(main.getString(R.string.sensor_not_found_press), text(fragment, R.id.tvPressure));
        assertEquals(View.GONE, fragment.statusText.getVisibility());
        assertEquals(View.GONE, fragment.pressurePlot.getVisibility());
    }

    @Test
    public void changeIndicatorComparesWithTheStoredRowOfTheChosenWindow() throws Exception {
        prefs.edit().putString("pref_edtext_correction_press", "0.3").commit();
        // Fifty stored rows of 1000 hPa are enough for the 3-hour window but not for 6 hours.
        Device.storeRows(50, 1000f);
        PressureFragment fragment = startWithReading(1013.25f);

        // 1013.3 - 1000.0 hPa = 13.3 hPa, about 10.0 mmHg, against the row 45 back (3 hours).
        Device.waitUntil(() -> text(fragment, R.id.tvUpDown).equals("10.0 mmHg"));
        assertEquals(View.VISIBLE, fragment.upDownIcon.getVisibility());

        // Six hours need more than 90 rows.
        fragment.changeRangeSeek.setProgress(2);
        assertEquals("Change for 6 hours", text(fragment, R.id.tvChange));
        // With only 50 rows the 6-hour window has no row to compare with, so it shows no change
        // and hides the arrow.
        Device.waitUntil(() -> text(fragment, R.id.tvUpDown).equals("no change"));
        assertEquals(View.GONE, fragment.upDownIcon.getVisibility());

        // A steady reading shows no change in hPa too, as the correction is on neither side.
        fragment.changeRangeSeek.setProgress(0);
        prefs.edit().putString("pref_list_pressure_measure_units", "1").commit();
        Device.sendPressure(1000f);
        Device.waitUntil(() -> text(fragment, R.id.tvPressure).equals("1000.3"));
        assertEquals("no change", text(fragment, R.id.tvUpDown));
    }

    @Test
    public void chartPlotsStoredRowsOrPlaceholdersByPeriod() throws Exception {
        Device.storeRows(400, 1013.25f);
        PressureFragment fragment = startWithReading(1013.25f);

        // The day's chart takes every 4th of the newest rows.
        assertEquals("Chart for the last day", text(fragment, R.id.tvShowChart));
        // 93 points taken from every 4th row use the newest 372 of the 400 rows. Each row holds
        // 1013.25 hPa, plotted in mmHg as 760.0.
        assertEquals(93, fragment.plotSeries.size());
        assertEquals(760.0f, fragment.plotSeries.getY(92).floatValue(), 0.01f);
        assertTrue(fragment.pressurePlot.getSeriesSet().contains(fragment.plotSeries));

        // Two days need more than 744 rows: placeholders and the toast.
        fragment.chartRangeSeek.setProgress(3);
        assertEquals("Chart for the last 2 days", text(fragment, R.id.tvShowChart));
        assertEquals("Not enough data has been collected yet", ShadowToast.getTextOfLatestToast());
        // On short data the series keeps its 93 points, filled with zeros.
        assertEquals(0f, fragment.plotSeries.getY(0).floatValue(), 0f);
        assertEquals(93, fragment.plotSeries.size());
    }

    @Test
    public void refreshClampsSwapsAndRefillsTheRangeFields() throws Exception {
        PressureFragment fragment = startWithReading(1013.25f);
        EditText from = fragment.fromEdit;
        EditText to = fragment.toEdit;
        // The fields start at their defaults, 450 and 850.
        assertEquals("450", from.getText().toString());
        assertEquals("850", to.getText().toString());

        from.setText("900");
        to.setText("800");
        // From 900 above To 800 produces three results. From is refilled with 850, a warning toast
        // shows, and the plot takes 800 to 850. 11 steps over a span of 50 puts the labels 5
        // apart.
        fragment.refreshButton.performClick();
        assertEquals("850", from.getText().toString());
        assertEquals("The first value must be less than the second one", ShadowToast.getTextOfLatestToast());
        assertEquals(800, fragment.pressurePlot.getRangeBottomMin().intValue());
        assertEquals(850, fragment.pressurePlot.getRangeTopMin().intValue());
        assertEquals(11.0, fragment.pressurePlot.getRangeStepValue(), 0.0);

        to.setText("2000");
        // To is kept within 455 to 855, 5 above From's 450 to 850, so 2000 becomes 855 and the
        // toast names the bounds.
        fragment.refreshButton.performClick();
        assertEquals("855", to.getText().toString());
        assertTrue(ShadowToast.showedToast("Enter a value from 455 to 855"));

        // A small span gets one-decimal labels: 760..762 is 2 / 0.2 + 1 = 11 steps.
        from.setText("760");
        to.setText("762");
        fragment.refreshButton.performClick();
        assertEquals(11.0, fragment.pressurePlot.getRangeStepValue(), 0.0);
        assertEquals("760.5", fragment.pressurePlot.getRangeValueFormat().format(760.5));

        from.setText("");
        // An empty From is refilled with its lower bound, 450.
        fragment.refreshButton.performClick();
        assertEquals("450", from.getText().toString());
        assertEquals("The field can not be empty", ShadowToast.getTextOfLatestToast());

        // A refilled To is parsed with From, and text with no digit counts as empty.
        to.setText("");
        fragment.refreshButton.performClick();
        // The empty To becomes its lower bound, 455, and the plot's top follows it.
        assertEquals("455", to.getText().toString());
        assertEquals(455, fragment.pressurePlot.getRangeTopMin().intValue());
        from.setText(".");
        to.setText("762");
        fragment.refreshButton.performClick();
        assertEquals("450", from.getText().toString());

        // The refresh ends editing; touching a field makes it editable again.
        assertFalse(from.isFocusableInTouchMode());
        long now = SystemClock.uptimeMillis();
        from.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(from.isFocusableInTouchMode());

        // The fields are saved on pause and fill the next start.
        controller.pause();
        // pause() is what saves the fields, so the new activity shows the last To, 762.
        ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals("762", ((TextView) again.findViewById(R.id.etTo)).getText().toString());
    }

    @Test
    public void zoomStepsWithinBoundsAndIsRestored() throws Exception {
        PressureFragment fragment = startWithReading(1013.25f);
        View zoomIn = fragment.getView().findViewById(R.id.imvZoomIn);
        View zoomOut = fragment.getView().findViewById(R.id.imvZoomOut);

        // One step up from the starting size gives 80 sp value text and 23 sp status text.
        zoomIn.performClick();
        assertEquals(sp(80), fragment.pressureText.getTextSize(), 0.01f);
        assertEquals(sp(23), fragment.statusText.getTextSize(), 0.01f);
        // Eight more steps must stop at the upper bounds, 155 sp and 39 sp.
        for (int i = 0; i < 8; i++) {
            zoomIn.performClick();
        }
        assertEquals(sp(155), fragment.pressureText.getTextSize(), 0.01f);
        assertEquals(sp(39), fragment.statusText.getTextSize(), 0.01f);
        // Nine steps down stop at the lower bounds, 50 sp and 18 sp.
        for (int i = 0; i < 9; i++) {
            zoomOut.performClick();
        }
        assertEquals(sp(50), fragment.pressureText.getTextSize(), 0.01f);
        assertEquals(sp(18), fragment.statusText.getTextSize(), 0.01f);
        // Two steps up from the bottom reach 80 sp. The next ActivityMain must also show 80 sp, so
        // the zoom size is saved and applied on start.
        zoomIn.performClick();
        zoomIn.performClick();

        ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(sp(80), ((TextView) again.findViewById(R.id.tvPressure)).getTextSize(), 0.01f);
    }

    private static float sp(float value) {
        // Converts sp to pixels with the test display's metrics, since getTextSize reports pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void weatherIconGivesTheForecastOfTheBand() throws Exception {
        PressureFragment fragment = startWithReading(1013.25f);

        // 760.0 lies inside the default band, so the icon's toast gives the cloudy forecast.
        fragment.weatherIcon.performClick();
        assertEquals("Forecast: variable, cloudy", ShadowToast.getTextOfLatestToast());

        // Norm 700 puts 760.0 above the band and norm 800 puts it below. The wait on the status
        // text makes sure the redraw happened before each click.
        prefs.edit().putString("pref_edtext_norm_value_press", "700").commit();
        Device.waitUntil(() -> text(fragment, R.id.tvStatus).equals("High pressure"));
        fragment.weatherIcon.performClick();
        assertEquals("Forecast: clear weather", ShadowToast.getTextOfLatestToast());

        prefs.edit().putString("pref_edtext_norm_value_press", "800").commit();
        Device.waitUntil(() -> text(fragment, R.id.tvStatus).equals("Low pressure"));
        fragment.weatherIcon.performClick();
        assertEquals("Forecast: precipitation is likely", ShadowToast.getTextOfLatestToast());
    }
}
