/*
 * Tests the big chart screen under Robolectric, reached the way a user reaches it: the main
 * screen's menu item starts it, and the test opens it from the started intent. Sensor and history
 * rows come from Device before the screen opens, because the screen reads them while it is set up.
 * The tests check the period bar, the pressure points drawn, the from and to range fields with the
 * refresh button, the saving of those fields on pause, and the hidden controls when there is no
 * sensor.
 */
package com.melbetec.barometerinsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The big chart screen, opened from the main screen's toolbar menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BigChartTest {

    /** Opens the big chart as the main screen's menu item does. */
    private static ActivityController<ActivityBigChart> openFromMain() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_big_chart));
        Intent started = shadowOf(main).getNextStartedActivity();
        // Intents started earlier, such as the licensing screen's at setup, stay in the queue, so
        // intents are taken until one names ActivityBigChart.
        while (!ActivityBigChart.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        // The chart is built from that very intent, as the system would start it.
        return Robolectric.buildActivity(ActivityBigChart.class, started).setup();
    }

    @Test
    public void menuItemOpensTheChartOfStoredRowsAndHomeClosesIt() {
        Device.addPressureSensor();
        // 400 rows four minutes apart cover 1600 minutes, more than the one day the screen shows
        // at first.
        Device.storeRows(400, 1013.25f);
        ActivityBigChart chart = openFromMain().get();

        assertEquals("Chart for the last day", chart.changeTextView.getText().toString());
        assertEquals(93, chart.plotSeries.size());
        // 1013.25 hPa is the standard atmosphere, 760 mmHg, so the last of the 93 points shows the
        // stored pressure converted to mmHg.
        assertEquals(760.0f, chart.plotSeries.getY(92).floatValue(), 0.01f);
        assertTrue(chart.pressurePlot.getSeriesSet().contains(chart.plotSeries));
        // 450 and 850 are the range fields' values when nothing has been saved.
        assertEquals("450", chart.fromEditText.getText().toString());
        assertEquals("850", chart.toEditText.getText().toString());

        // Two days need more than 744 rows: placeholders and the toast.
        chart.timeRangeBar.setProgress(3);
        assertEquals("Chart for the last 2 days", chart.changeTextView.getText().toString());
        assertEquals("Not enough data has been collected yet", ShadowToast.getTextOfLatestToast());
        // The last point is 0 once the period asks for more rows than are stored.
        assertEquals(0f, chart.plotSeries.getY(92).floatValue(), 0f);

        // The home arrow finishes the screen rather than starting the main one.
        shadowOf(chart).clickMenuItem(android.R.id.home);
        assertTrue(chart.isFinishing());
    }

    @Test
    public void refreshClampsSwapsRefillsAndStepsTheRange() {
        Device.addPressureSensor();
        ActivityBigChart chart = openFromMain().get();
        View refresh = chart.findViewById(R.id.imvRefreshLand);

        chart.fromEditText.setText("900");
        chart.toEditText.setText("800");
        refresh.performClick();
        // 900 is clamped to 850, still above 800, so the toast warns and the plot takes the pair
        // in swapped order; the field keeps the clamped 850.
        assertEquals("850", chart.fromEditText.getText().toString());
        assertEquals("The first value must be less than the second one", ShadowToast.getTextOfLatestToast());
        assertEquals(800, chart.pressurePlot.getRangeBottomMin().intValue());
        assertEquals(850, chart.pressurePlot.getRangeTopMin().intValue());
        // A span of 50 gives 11 range steps.
        assertEquals(11.0, chart.pressurePlot.getRangeStepValue(), 0.0);

        chart.toEditText.setText("100");
        refresh.performClick();
        // 100 is below the to field's limits and is replaced by the lowest value the toast names.
        assertEquals("455", chart.toEditText.getText().toString());
        assertTrue(ShadowToast.showedToast("Enter a value from 455 to 855"));

        // Spans up to 5 get one-decimal labels: 0.3 is 3 + 1 = 4 steps, 4 is 8 + 1 = 9.
        chart.fromEditText.setText("760");
        chart.toEditText.setText("760.3");
        refresh.performClick();
        assertEquals(4.0, chart.pressurePlot.getRangeStepValue(), 0.0);
        assertEquals("760.3", chart.pressurePlot.getRangeValueFormat().format(760.3));
        chart.toEditText.setText("764");
        refresh.performClick();
        assertEquals(9.0, chart.pressurePlot.getRangeStepValue(), 0.0);

        // A refilled field is parsed with the other one: 455 is below 760, so they swap.
        chart.toEditText.setText("");
        // The empty field gets 455 back with its own toast, and parsing then finds 455 below 760,
        // so the swap toast is the latest.
        refresh.performClick();
        assertEquals("455", chart.toEditText.getText().toString());
        assertTrue(ShadowToast.showedToast("The field can not be empty"));
        assertEquals("The first value must be less than the second one", ShadowToast.getTextOfLatestToast());
        assertEquals(455, chart.pressurePlot.getRangeBottomMin().intValue());
        chart.fromEditText.setText(".");
        refresh.performClick();
        // A lone point has no digit and counts as empty, so the from field falls back to 450.
        assertEquals("450", chart.fromEditText.getText().toString());

        // The refresh ends editing; touching a field makes it editable again.
        assertFalse(chart.toEditText.isFocusableInTouchMode());
        long now = SystemClock.uptimeMillis();
        // A touch down at (1, 1) is enough to give the field focus in touch mode again.
        chart.toEditText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(chart.toEditText.isFocusableInTouchMode());
    }

    @Test
    public void periodAndFieldsAreSavedOnPauseAndRestored() {
        Device.addPressureSensor();
        ActivityController<ActivityBigChart> controller = openFromMain();
        ActivityBigChart chart = controller.get();
        // Progress 8 selects the week, the label checked after restoring.
        chart.timeRangeBar.setProgress(8);
        chart.fromEditText.setText("700");
        chart.toEditText.setText("800");
        // Pausing is what saves the period and both fields; the next screen reads them when it
        // opens.
        controller.pause();

        controller = openFromMain();
        ActivityBigChart again = controller.get();
        assertEquals(8, again.timeRangeBar.getProgress());
        assertEquals("Chart for the last week", again.changeTextView.getText().toString());
        assertEquals("700", again.fromEditText.getText().toString());
        assertEquals("800", again.toEditText.getText().toString());

        // A saved box with no digit counts as empty.
        again.fromEditText.setText(".");
        controller.pause();
        ActivityBigChart last = openFromMain().get();
        // The saved point counts as empty, so the bottom falls back to 450 while the saved top of
        // 800 stays.
        assertEquals("450", last.fromEditText.getText().toString());
        assertEquals(450, last.pressurePlot.getRangeBottomMin().intValue());
        assertEquals(800, last.pressurePlot.getRangeTopMin().intValue());
    }

    @Test
    public void withoutSensorTheControlsAndChartAreHidden() {
        // No sensor is added here, so the screen finds none when it is set up.
        ActivityBigChart chart = openFromMain().get();

        assertEquals(View.GONE, chart.timeRangeBar.getVisibility());
        assertEquals(View.GONE, chart.fromEditText.getVisibility());
        assertEquals(View.GONE, chart.pressurePlot.getVisibility());
    }
}
