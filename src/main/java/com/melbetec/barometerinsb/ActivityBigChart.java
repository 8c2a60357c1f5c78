/*
 * Shows a full-screen chart of stored barometric pressure over a time window chosen with a seek
 * bar, with two text boxes setting the lower and upper ends of the pressure axis. onCreate applies
 * the theme, finds the views and, when the device has a pressure sensor, restores saved state,
 * reads drawing sizes from the default preferences and clamps them; without a sensor every control
 * is hidden and the later lifecycle methods skip their work. onResume re-reads the preferences and
 * calls loadChartData, which samples 93 points from the values_for_chart table (or fills a zero
 * placeholder when there are too few rows), converts them to the chosen unit, checks the axis
 * limits and rebuilds the plot. onPause and onDestroy save the seek bar position and box texts to
 * the activity's private preferences, and restoreState puts them back. Listener objects built with
 * this activity are attached to the refresh button, the seek bar and the two boxes.
 */
package com.melbetec.barometerinsb;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidplot.Plot;
import com.androidplot.xy.XYPlot;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Deprecation warnings are suppressed for calls such as Resources.getColor(int) and the
 * android.preference PreferenceManager, which this class uses when applying the theme and reading
 * settings.
 */
@SuppressWarnings("deprecation")
public class ActivityBigChart extends android.support.v7.app.AppCompatActivity {

    SensorManager sensorManager;
    Sensor pressureSensor;
    Vibrator vibrator;
    SharedPreferences defaultPrefs;
    SharedPreferences savedPrefs;
    /**
     * The helper, database and cursor are opened anew by each loadChartData call and kept in
     * fields so that onPause and onDestroy can close the ones from the last load.
     */
    PressureDatabaseHelper valuesDbHelper;
    SQLiteDatabase database;
    Cursor valuesCursor;

    LinearLayout.LayoutParams plotLayoutParams;
    TextView changeTextView;
    TextView fromTextView;
    TextView toTextView;
    EditText fromEditText;
    EditText toEditText;
    ImageView refreshButton;
    SeekBar timeRangeBar;
    XYPlot pressurePlot;
    LinearLayout mainLayout;

    String appTheme;
    /**
     * Black for the light theme code "0" and white for the dark theme code "1"; it colors the
     * labels, boxes, axes, grid, legend and seek bar drawables, so it has to be set before any of
     * those are styled.
     */
    int textColor;
    /**
     * Chart line and fill colors come from integer color preferences, with red and a transparent
     * red as defaults.
     */
    int lineColor;
    int fillColor;
    String correctionText;
    /**
     * Offset added to every displayed pressure after unit conversion, so it is in the unit being
     * shown; it is 0 when the preference text contains no digit.
     */
    float correction;

    boolean animationEnabled;
    boolean vibrationEnabled;
    /**
     * Unit code from preferences: "0" is shown with the mmHg label, "1" with hPa and "2" with
     * inHg, as the cases in loadChartData show.
     */
    String measureUnits;
    String rangeUnitLabel;
    String timeUnitLabel;

    /**
     * Starts empty so the caption built in updateChangeLabel has a defined value even when the
     * seek bar position matches no case.
     */
    String changeLabel = "";
    /**
     * Texts of the lower and upper axis boxes, carried from restoreState into the boxes by
     * loadChartData and back into preferences by saveState.
     */
    String fromText;
    String toText;

    float pressureLayoutWidth;
    float pressureLayoutHeight;
    float plotWidth;
    float plotHeight;
    float statusLayoutWidth;
    float statusLayoutHeight;

    /**
     * Seek bar position, 0 to 10, selecting windows from 6 hours up to 720 hours.
     */
    int timeRangeProgress;

    /**
     * Allowed bounds for the two boxes, parsed from the range texts set per unit in loadChartData;
     * in all three units the upper box's bounds sit 5 above the lower box's, e.g. 450–850 and
     * 455–855 for mmHg.
     */
    float fromLimit;
    float fromLimitMax;
    float toLimit;
    float toLimitMax;
    String fromRangeMinText;
    String fromRangeMaxText;
    String toRangeMinText;
    String toRangeMaxText;

    /**
     * Box values after parsing and clamping; rangeSpan is their difference and rangeStep the value
     * handed to setRangeStepValue.
     */
    float fromValue;
    float toValue;
    float rangeSpan;
    float rangeStep;
    String normValueText;
    String normRangeText;
    String areaHeightText;

    /**
     * Three parallel arrays of 93 points with index 92 the newest and index 0 the oldest;
     * domainTimes holds epoch milliseconds, pressureValues the stored readings and
     * displayedPressures the converted, corrected values that are actually plotted.
     */
    Number[] domainTimes = new Number[93];
    Number[] pressureValues = new Number[93];
    Number[] displayedPressures = new Number[93];

    /**
     * Left and right edges of the time axis in epoch milliseconds; decimalPattern is the range
     * label format picked from the axis span and starts as whole numbers.
     */
    long domainLeft;
    long domainRight;
    String decimalPattern = "0";

    /**
     * Scratch values for converting one reading at a time in the unit switch of loadChartData.
     */
    float storedPressure;
    float convertedPressure;

    String chartLineThicknessText;
    String axesLineThicknessText;
    String gridLineThicknessText;
    String axesCaptionsSizeText;
    String axesNamesSizeText;

    /**
     * Parsed and clamped drawing sizes; text sizes are doubled when applied to the plot.
     */
    float chartLineThickness;
    float axesLineThickness;
    float gridLineThickness;
    float axesCaptionsSize;
    float axesNamesSize;
    float areaHeight;

    /**
     * The series and formatter are rebuilt on every load; the previous series is removed first so
     * only one line stays on the plot.
     */
    com.androidplot.xy.XYSeries plotSeries;
    com.androidplot.xy.LineAndPointFormatter seriesFormatter;

    /**
     * Listener objects constructed with this activity; the refresh listener is attached in
     * onCreate, the others in onResume.
     */
    View.OnClickListener refreshClickListener = new RefreshClickListener2(this);
    SeekBar.OnSeekBarChangeListener sbChangeListener = new SeekBarChangeListener(this);
    View.OnTouchListener editTextTouchListener = new FocusOnTouchListener(this);

    /**
     * Writes the seek bar position and both box texts, together with the layout sizes held in
     * fields, to this activity's private preferences under fixed keys that restoreState reads
     * back. commit writes synchronously, so the values are stored before onPause or onDestroy
     * returns.
     */
    private void saveState() {
        savedPrefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor saveEditor = savedPrefs.edit();

        // Progress and texts are read live from the widgets so the saved values match what the
        // user last set, not what was restored earlier.
        timeRangeProgress = timeRangeBar.getProgress();
        fromText = fromEditText.getText().toString();
        toText = toEditText.getText().toString();

        saveEditor.putFloat("saved_ll_pressure_width", pressureLayoutWidth);
        saveEditor.putFloat("saved_ll_pressure_height", pressureLayoutHeight);
        saveEditor.putFloat("saved_pressure_plot_width", plotWidth);
        saveEditor.putFloat("saved_pressure_plot_height", plotHeight);
        saveEditor.putFloat("saved_ll_status_width", statusLayoutWidth);
        saveEditor.putFloat("saved_ll_status_height", statusLayoutHeight);
        saveEditor.putInt("saved_seekbar_progress", timeRangeProgress);
        saveEditor.putString("saved_edittext_from", fromText);
        saveEditor.putString("saved_edittext_to", toText);
        saveEditor.commit();
    }

    /**
     * Reads the saved seek bar position, defaulting to 2 (the one-day window), and the saved box
     * texts, plus the unit, correction, normal value and range texts and the animation and
     * vibration switches from the default preferences. defaultPrefs must already be assigned,
     * which onCreate does before any call here.
     */
    private void restoreState() {
        savedPrefs = getPreferences(MODE_PRIVATE);

        timeRangeProgress = savedPrefs.getInt("saved_seekbar_progress", 2);

        measureUnits = defaultPrefs.getString("pref_list_pressure_measure_units", "0");
        correctionText = defaultPrefs.getString("pref_edtext_correction_press", "0");
        normValueText = defaultPrefs.getString("pref_edtext_norm_value_press", "760");
        normRangeText = defaultPrefs.getString("pref_edtext_norm_range_press", "10");
        animationEnabled = defaultPrefs.getBoolean("pref_chb_enable_animation", true);
        vibrationEnabled = defaultPrefs.getBoolean("pref_chb_enable_vibration", true);

        // One-element arrays hold the unit's default axis ends; a unit code other than "0", "1" or
        // "2" leaves both defaults empty.
        String[] defaultMinVal = {""};
        String[] defaultMaxVal = {""};

        switch (measureUnits) {
            case "0":
                defaultMinVal = new String[]{"450"};
                defaultMaxVal = new String[]{"850"};
                break;
            case "1":
                defaultMinVal = new String[]{"600"};
                defaultMaxVal = new String[]{"1150"};
                break;
            case "2":
                defaultMinVal = new String[]{"15"};
                defaultMaxVal = new String[]{"35"};
                break;
        }

        // A saved text always wins; the unit defaults such as 450 and 850 for mmHg apply only when
        // no text was saved under these keys.
        fromText = savedPrefs.getString("saved_edittext_from", defaultMinVal[0]);
        toText = savedPrefs.getString("saved_edittext_to", defaultMaxVal[0]);
    }

    /**
     * Rebuilds the chart from the database: takes 93 rows at a stride set by the seek bar, or a
     * zero-filled placeholder when the table holds too few rows, sets the time window, converts
     * pressures to the chosen unit, checks both boxes against their bounds, then restyles the plot
     * and adds a fresh series. It is package-visible and final so the listener objects built with
     * this activity can call it, and it opens and closes its own database connection on every
     * call.
     */
    final void loadChartData() {

        // The live seek bar position, not the restored field, picks the window, so a restored
        // value only takes effect through the timeRangeBar.setProgress call in onCreate.
        timeRangeProgress = timeRangeBar.getProgress();

        Context bigChartContext = getApplicationContext();
        valuesDbHelper = new PressureDatabaseHelper(bigChartContext);
        database = valuesDbHelper.getWritableDatabase();

        // No selection or order clause is given, so rows come back in the table's stored order and
        // the code treats the last row as the newest reading.
        valuesCursor = database.query("values_for_chart",
                new String[]{"_id", "time", "press"},
                null,
                null,
                null,
                null,
                null);
        // Moves to the last row; when the query returns no rows there is no last row and
        // isAfterLast reports true, which selects the placeholder branch below.
        valuesCursor.moveToLast();

        if (valuesCursor.isAfterLast()) {

            // Every case here builds the same placeholder: 93 zero readings spaced timePeriod
            // apart, where timePeriod is 4 minutes times the row stride used for real data in the
            // next switch; e.g. case 0 spaces points 4 minutes apart and shows a 6 hour window
            // ending now.
            switch (timeRangeProgress) {
                case 0:
                    Toast toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    // The toast tells the user no data has been collected yet before the zero
                    // placeholder is drawn.
                    long timePeriod = 60000 * 4;
                    long currentTime = System.currentTimeMillis();

                    // Walks from index 92 down, so index 92 gets now − 4 min and index 0 gets now
                    // − 93 × 4 min = now − 372 min, just past the left edge of the 6 hour window.
                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    // Adding one period back puts the right edge at the current time, and the left
                    // edge is a fixed 6 hours before it.
                    domainRight = domainTimes[92].longValue() + 60000 * 4;
                    domainLeft = domainRight - 3600000 * 6;
                    break;
                case 1:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    // Case 1 doubles the spacing to 8 minutes and the window to 12 hours; later
                    // cases scale the same way.
                    timePeriod = 60000 * 8;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    domainRight = domainTimes[92].longValue() + 60000 * 8;
                    domainLeft = domainRight - 3600000 * 12;
                    break;
                case 2:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    timePeriod = 60000 * 16;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    domainRight = domainTimes[92].longValue() + 60000 * 16;
                    domainLeft = domainRight - 3600000 * 24;
                    break;
                case 3:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    timePeriod = 60000 * 32;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    domainRight = domainTimes[92].longValue() + 60000 * 32;
                    domainLeft = domainRight - 3600000 * 48;
                    break;
                case 4:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    timePeriod = 60000 * 48;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    domainRight = domainTimes[92].longValue() + 60000 * 48;
                    domainLeft = domainRight - 3600000 * 72;
                    break;
                case 5:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    timePeriod = 60000 * 64;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    // From case 5 onward the axis label switches to the day unit, with a 96 hour
                    // window and 64 minute spacing.
                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainRight = domainTimes[92].longValue() + 60000 * 64;
                    domainLeft = domainRight - 3600000 * 96;
                    break;
                case 6:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    timePeriod = 60000 * 80;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainRight = domainTimes[92].longValue() + 60000 * 80;
                    domainLeft = domainRight - 3600000 * 120;
                    break;
                case 7:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    timePeriod = 60000 * 96;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainRight = domainTimes[92].longValue() + 60000 * 96;
                    domainLeft = domainRight - 3600000 * 144;
                    break;
                case 8:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    timePeriod = 60000 * 112;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainRight = domainTimes[92].longValue() + 60000 * 112;
                    domainLeft = domainRight - 3600000 * 168;
                    break;
                case 9:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    // Case 9 spaces points 224 minutes apart, 56 times the base 4 minutes, for a
                    // 336 hour window.
                    timePeriod = 60000 * 224;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainRight = domainTimes[92].longValue() + 60000 * 224;
                    domainLeft = domainRight - 3600000 * 336;
                    break;
                case 10:
                    toast = Toast.makeText(bigChartContext,
                            getResources().getString(R.string.Toast_DataIsNotCollectYet),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    timePeriod = 60000 * 480;
                    currentTime = System.currentTimeMillis();

                    for (int i = 92; i >= 0; i--) {
                        domainTimes[i] = currentTime - timePeriod;
                        currentTime = currentTime - timePeriod;
                        pressureValues[i] = 0;
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainRight = domainTimes[92].longValue() + 60000 * 480;
                    // The L suffix keeps the product in long: 3600000 × 720 = 2,592,000,000
                    // exceeds the int maximum of 2,147,483,647, while 3600000 × 336 =
                    // 1,209,600,000 in case 9 still fits.
                    domainLeft = domainRight - 3600000L * 720;
                    break;
            }
        }

        // With at least one row the cursor sits on the last one; each case reads 93 rows stepping
        // back by a stride of 1, 2, 4, 8, 12, 16, 20, 24, 28, 56 or 120 for positions 0–10, and
        // needs the last position above 93 × stride, otherwise it falls back to the placeholder.
        if (valuesCursor.isLast()) {

            switch (timeRangeProgress) {
                case 0:

                    // Case 0 reads every row, so the last position must exceed 93; e.g. with 200
                    // rows the last position is 199 and the reads cover positions 199 down to 107.
                    if (valuesCursor.getPosition() <= 93) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 4;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }

                        domainRight = domainTimes[92].longValue() + 60000 * 4;
                    }

                    // This test sees the same position as the one above, because the placeholder
                    // path never moves the cursor, so exactly one of the two blocks runs.
                    if (valuesCursor.getPosition() > 93) {

                        for (int i = 92; i >= 0; i--) {
                            // Columns are looked up by name on each pass, and the cursor steps
                            // back only after the read, so index 92 gets the last row and index 0
                            // the oldest sampled row.
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index1 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index1);
                            valuesCursor.moveToPrevious();
                        }

                        // The right edge is the newest row's own time rather than the clock, so
                        // the window ends at the last stored reading.
                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    // The window is a fixed length back from the right edge, independent of how
                    // far back the 93 sampled rows actually reach.
                    domainLeft = domainRight - 3600000 * 6;
                    break;
                case 1:

                    // Stride 2 needs more than 93 × 2 = 186 rows before the last position; fewer
                    // rows give the placeholder.
                    if (valuesCursor.getPosition() <= 186) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 8;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }

                        domainRight = domainTimes[92].longValue() + 60000 * 8;
                    }

                    if (valuesCursor.getPosition() > 186) {

                        // Two moveToPrevious calls per point take every second row, so the 93
                        // points span positions p down to p − 184.
                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index1 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index1);
                            valuesCursor.moveToPrevious();
                            valuesCursor.moveToPrevious();
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    domainLeft = domainRight - 3600000 * 12;
                    break;
                case 2:

                    // Stride 4 needs a last position above 93 × 4 = 372.
                    if (valuesCursor.getPosition() <= 372) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 16;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }

                        domainRight = domainTimes[92].longValue() + 60000 * 16;
                    }

                    if (valuesCursor.getPosition() > 372) {

                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index2 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index2);

                            // The inner loop steps back 4 rows per point; cases 3 to 10 use the
                            // same form with strides 8 up to 120.
                            for (int j = 0; j < 4; j++) {
                                valuesCursor.moveToPrevious();
                            }
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    domainLeft = domainRight - 3600000 * 24;
                    break;
                case 3:

                    // Stride 8 needs a last position above 93 × 8 = 744, and the window doubles to
                    // 48 hours.
                    if (valuesCursor.getPosition() <= 744) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 32;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }

                        domainRight = domainTimes[92].longValue() + 60000 * 32;
                    }

                    if (valuesCursor.getPosition() > 744) {

                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index2 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index2);

                            for (int j = 0; j < 8; j++) {
                                valuesCursor.moveToPrevious();
                            }
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    domainLeft = domainRight - 3600000 * 48;
                    break;
                case 4:

                    // Stride 12 needs a last position above 93 × 12 = 1116, for a 72 hour window.
                    if (valuesCursor.getPosition() <= 1116) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 48;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }

                        domainRight = domainTimes[92].longValue() + 60000 * 48;
                    }

                    if (valuesCursor.getPosition() > 1116) {

                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index2 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index2);

                            for (int j = 0; j < 12; j++) {
                                valuesCursor.moveToPrevious();
                            }
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_hour);
                    domainLeft = domainRight - 3600000 * 72;
                    break;
                case 5:

                    // Stride 16 needs a last position above 93 × 16 = 1488; the window is 96 hours
                    // with the day label.
                    if (valuesCursor.getPosition() <= 1488) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 64;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }
                        domainRight = domainTimes[92].longValue() + 60000 * 64;

                    }

                    if (valuesCursor.getPosition() > 1488) {

                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index2 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index2);

                            for (int j = 0; j < 16; j++) {
                                valuesCursor.moveToPrevious();
                            }
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainLeft = domainRight - 3600000 * 96;
                    break;
                case 6:

                    // Stride 20 needs a last position above 93 × 20 = 1860, for a 120 hour window.
                    if (valuesCursor.getPosition() <= 1860) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 80;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }
                        domainRight = domainTimes[92].longValue() + 60000 * 80;
                    }

                    if (valuesCursor.getPosition() > 1860) {

                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index2 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index2);

                            for (int j = 0; j < 20; j++) {
                                valuesCursor.moveToPrevious();
                            }
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainLeft = domainRight - 3600000 * 120;
                    break;
                case 7:

                    // Stride 24 needs a last position above 93 × 24 = 2232, for a 144 hour window.
                    if (valuesCursor.getPosition() <= 2232) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 96;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }
                        domainRight = domainTimes[92].longValue() + 60000 * 96;
                    }

                    if (valuesCursor.getPosition() > 2232) {

                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index2 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index2);

                            for (int j = 0; j < 24; j++) {
                                valuesCursor.moveToPrevious();
                            }
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainLeft = domainRight - 3600000 * 144;
                    break;
                case 8:

                    // Stride 28 needs a last position above 93 × 28 = 2604, for a 168 hour window.
                    if (valuesCursor.getPosition() <= 2604) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 112;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }
                        domainRight = domainTimes[92].longValue() + 60000 * 112;
                    }

                    if (valuesCursor.getPosition() > 2604) {

                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index2 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index2);

                            for (int j = 0; j < 28; j++) {
                                valuesCursor.moveToPrevious();
                            }
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainLeft = domainRight - 3600000 * 168;
                    break;
                case 9:

                    // Stride 56 needs a last position above 93 × 56 = 5208, for a 336 hour window.
                    if (valuesCursor.getPosition() <= 5208) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 224;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }
                        domainRight = domainTimes[92].longValue() + 60000 * 224;
                    }

                    if (valuesCursor.getPosition() > 5208) {

                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index2 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index2);

                            for (int j = 0; j < 56; j++) {
                                valuesCursor.moveToPrevious();
                            }
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    domainLeft = domainRight - 3600000 * 336;
                    break;
                case 10:

                    // Stride 120 needs a last position above 93 × 120 = 11160; the reads then
                    // reach back to position p − 92 × 120 = p − 11040.
                    if (valuesCursor.getPosition() <= 11160) {
                        Toast toast = Toast.makeText(bigChartContext,
                                getResources().getString(R.string.Toast_DataIsNotCollectYet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        long timePeriod = 60000 * 480;
                        long currentTime = System.currentTimeMillis();

                        for (int i = 92; i >= 0; i--) {
                            domainTimes[i] = currentTime - timePeriod;
                            currentTime = currentTime - timePeriod;
                            pressureValues[i] = 0;
                        }
                        domainRight = domainTimes[92].longValue() + 60000 * 480;
                    }

                    if (valuesCursor.getPosition() > 11160) {

                        for (int i = 92; i >= 0; i--) {
                            int index = valuesCursor.getColumnIndex("time");
                            domainTimes[i] = valuesCursor.getLong(index);
                            int index2 = valuesCursor.getColumnIndex("press");
                            pressureValues[i] = valuesCursor.getFloat(index2);

                            for (int j = 0; j < 120; j++) {
                                valuesCursor.moveToPrevious();
                            }
                        }

                        domainRight = domainTimes[92].longValue();
                    }

                    timeUnitLabel = getResources().getString(R.string.TimeMU_day);
                    // The 720 hour window is 30 days, and the long literal keeps the product from
                    // overflowing int.
                    domainLeft = domainRight - 3600000L * 720;
                    break;
            }
        }

        // Converts every stored value to the chosen unit and adds the correction; case "1" plots
        // the stored value unchanged under the hPa label, which shows the readings are stored in
        // hPa.
        switch (measureUnits) {
            case "0":
                for (int i = 92; i >= 0; i--) {

                    storedPressure = pressureValues[i].floatValue();
                    // hPa × 100 gives pascals and × 0.0075006 gives mmHg, e.g. 1013.25 hPa →
                    // 101325 Pa → about 760.0 mmHg, before the correction is added.
                    convertedPressure = storedPressure * 100 * 0.0075006f;
                    displayedPressures[i] = convertedPressure + correction;
                }
                rangeUnitLabel = getResources().getString(R.string.mmHg);
                // Bounds for the two boxes in this unit, later parsed into fromLimit,
                // fromLimitMax, toLimit and toLimitMax.
                fromRangeMinText = "450";
                fromRangeMaxText = "850";
                toRangeMinText = "455";
                toRangeMaxText = "855";
                break;
            case "1":
                for (int i = 92; i >= 0; i--) {

                    displayedPressures[i] = pressureValues[i].floatValue() + correction;
                }
                rangeUnitLabel = getResources().getString(R.string.hPa);
                fromRangeMinText = "600";
                fromRangeMaxText = "1150";
                toRangeMinText = "605";
                toRangeMaxText = "1155";
                break;
            case "2":
                for (int i = 92; i >= 0; i--) {

                    storedPressure = pressureValues[i].floatValue();
                    // The same mmHg value divided by 25.4 gives inches of mercury, e.g. about
                    // 760.0 mmHg → about 29.92 inHg.
                    convertedPressure = storedPressure * 100 * 0.0075006f / 25.4f;
                    displayedPressures[i] = convertedPressure + correction;
                }
                rangeUnitLabel = getResources().getString(R.string.inHg);
                fromRangeMinText = "15";
                fromRangeMaxText = "35";
                toRangeMinText = "20";
                toRangeMaxText = "40";
                break;
        }

        // The readings are already copied into the arrays, so the cursor, database and helper are
        // closed before the plot is built.
        valuesCursor.close();
        database.close();
        valuesDbHelper.close();

        // Focusable in touch mode lets a tap put the cursor into either box.
        fromEditText.setFocusableInTouchMode(true);
        toEditText.setFocusableInTouchMode(true);

        // The restored texts go into the boxes first; every check below works on the box contents,
        // not on the fields.
        fromEditText.setText(fromText);
        toEditText.setText(toText);

        // The range texts are plain whole numbers, so parsing them gives the numeric bounds, e.g.
        // 450, 850, 455 and 855 for mmHg.
        fromLimit = Float.parseFloat(fromRangeMinText);
        fromLimitMax = Float.parseFloat(fromRangeMaxText);
        toLimit = Float.parseFloat(toRangeMinText);
        toLimitMax = Float.parseFloat(toRangeMaxText);

        // An empty box, or one with no digit such as a lone ".", is reset to its lower limit, for
        // example 450 for mmHg, and a toast asks for a value.
        if (!fromEditText.getText().toString().matches(".*[0-9].*")) {
            // The cast drops any fraction, so the reset box shows a whole number such as 450.
            fromEditText.setText(String.valueOf((int) fromLimit));
            Toast toast = Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.Toast_FieldCanNotBeEmpty),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        }

        // The "to" box is reset the same way, and then both boxes are parsed.
        if (!toEditText.getText().toString().matches(".*[0-9].*")) {
            // The upper box resets to its own lower bound, e.g. 455 for mmHg.
            toEditText.setText(String.valueOf((int) toLimit));
            Toast toast = Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.Toast_FieldCanNotBeEmpty),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        }
        // After the resets above the upper box always holds text, so both boxes are parsed from
        // their current contents.
        if (toEditText.getText().length() != 0) {
            fromValue = Float.parseFloat(fromEditText.getText().toString());
            toValue = Float.parseFloat(toEditText.getText().toString());

            // Out-of-range values are clamped to the nearest bound and written back as whole
            // numbers, e.g. 900 in mmHg becomes 850 and 400 becomes 450; the toast shows the
            // allowed range.
            if (fromValue < fromLimit | fromValue > fromLimitMax) {
                if (fromValue < fromLimit) {
                    fromValue = fromLimit;
                }
                if (fromValue > fromLimitMax) {
                    fromValue = fromLimitMax;
                }
                fromEditText.setText(String.valueOf((int) fromValue));
                Toast toast = Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.Toast_EnterValueFrom) +
                                fromRangeMinText +
                                getResources().getString(R.string.Toast_To) +
                                fromRangeMaxText,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }
            // The upper box is clamped the same way against its own bounds, e.g. 860 in mmHg
            // becomes 855.
            if (toValue < toLimit | toValue > toLimitMax) {
                if (toValue < toLimit) {
                    toValue = toLimit;
                }
                if (toValue > toLimitMax) {
                    toValue = toLimitMax;
                }
                toEditText.setText(String.valueOf((int) toValue));
                Toast toast = Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.Toast_EnterValueFrom) +
                                toRangeMinText +
                                getResources().getString(R.string.Toast_To) +
                                toRangeMaxText,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }
        }

        // Removes the series from the previous load so each call leaves one line on the plot; the
        // following calls give the plot transparent backgrounds and a square 1 pixel border
        // without anti-aliasing.
        pressurePlot.removeSeries(plotSeries);
        pressurePlot.getBorderPaint().setColor(Color.TRANSPARENT);
        pressurePlot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);
        pressurePlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);
        pressurePlot.getBackgroundPaint().setColor(Color.TRANSPARENT);
        pressurePlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);
        pressurePlot.getBorderPaint().setStrokeWidth(1);
        pressurePlot.getBorderPaint().setAntiAlias(false);
        pressurePlot.getGraphWidget().setGridPaddingRight(4);

        // Axis lines and grid lines use the clamped thickness preferences.
        pressurePlot.getGraphWidget().getDomainOriginLinePaint().setStrokeWidth(axesLineThickness);
        pressurePlot.getGraphWidget().getRangeOriginLinePaint().setStrokeWidth(axesLineThickness);
        pressurePlot.getGraphWidget().getDomainGridLinePaint().setStrokeWidth(gridLineThickness);
        pressurePlot.getGraphWidget().getRangeGridLinePaint().setStrokeWidth(gridLineThickness);

        // Axes, labels, grid and legend all take the theme's text color.
        pressurePlot.getGraphWidget().getDomainOriginLinePaint().setColor(textColor);
        pressurePlot.getGraphWidget().getRangeOriginLinePaint().setColor(textColor);
        pressurePlot.getGraphWidget().getDomainOriginLabelPaint().setColor(textColor);
        pressurePlot.getGraphWidget().getRangeOriginLabelPaint().setColor(textColor);
        pressurePlot.getGraphWidget().getDomainLabelPaint().setColor(textColor);
        pressurePlot.getGraphWidget().getRangeLabelPaint().setColor(textColor);
        pressurePlot.getGraphWidget().getDomainGridLinePaint().setColor(textColor);
        pressurePlot.getGraphWidget().getRangeGridLinePaint().setColor(textColor);
        pressurePlot.getDomainLabelWidget().getLabelPaint().setColor(textColor);
        pressurePlot.getRangeLabelWidget().getLabelPaint().setColor(textColor);
        pressurePlot.getLegendWidget().getTextPaint().setColor(textColor);
        // Fixed margins around the graph and legend, and a fixed legend height and icon size.
        pressurePlot.getGraphWidget().setMarginTop(35);
        pressurePlot.getGraphWidget().setMarginBottom(35);
        pressurePlot.getGraphWidget().setMarginRight(20);
        pressurePlot.getGraphWidget().setMarginLeft(50);
        pressurePlot.getLegendWidget().setMarginRight(10);
        pressurePlot.getLegendWidget().setMarginLeft(20);
        pressurePlot.getLegendWidget().getHeightMetric().setValue(40);
        pressurePlot.getLegendWidget().getIconSizeMetrics().getHeightMetric().setValue(20);
        pressurePlot.getLegendWidget().getIconSizeMetrics().getWidthMetric().setValue(20);

        // Positive when the lower box holds the smaller value; otherwise the second block below
        // swaps the ends.
        rangeSpan = toValue - fromValue;

        // The span picks both the value for setRangeStepValue and the label pattern, and the bands
        // have strict lower bounds so exactly one applies; e.g. 740 to 780 mmHg gives span 40,
        // which falls in the 15–75 band, so rangeStep = 40 / 5 + 1 = 9 with whole-number labels.
        if (rangeSpan > 0) {

            if (rangeSpan <= 1) { // 1 step is 0,1; smaller range value - smaller step
                // BigDecimal rounds span × 10 to one decimal place before adding 1, trimming float
                // noise in the product, e.g. span 0.8 → 8.0 + 1 = 9, and labels get one decimal.
                rangeStep = new BigDecimal(rangeSpan * 10).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
                decimalPattern = "0.0";
            }

            if (rangeSpan > 1 & rangeSpan <= 3) { // 1 step is 0,2
                rangeStep = new BigDecimal(rangeSpan * 5).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
                decimalPattern = "0.0";
            }

            if (rangeSpan > 3 & rangeSpan <= 5) { // 1 step is 0,5
                rangeStep = new BigDecimal(rangeSpan * 2).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
                decimalPattern = "0.0";
            }

            if (rangeSpan > 5 & rangeSpan <= 15) { // 1 step is 1
                // A span of 12 gives rangeStep 13, one mark per unit counting both ends.
                rangeStep = rangeSpan + 1;
                decimalPattern = "0";
            }

            if (rangeSpan > 15 & rangeSpan <= 75) { // 1 step is 5
                rangeStep = (rangeSpan / 5) + 1;
                decimalPattern = "0";
            }

            if (rangeSpan > 75 & rangeSpan <= 150) { // 1 step is 10
                rangeStep = (rangeSpan / 10) + 1;
                decimalPattern = "0";
            }

            if (rangeSpan > 150) { // 1 step is 50
                // A span of 200 gives rangeStep 200 / 50 + 1 = 5, one mark per 50 units counting
                // both ends.
                rangeStep = (rangeSpan / 50) + 1;
                decimalPattern = "0";
            }

            // Setting the min and max of each boundary to the same value pins the range axis to
            // exactly fromValue at the bottom and toValue at the top.
            pressurePlot.setRangeBottomMin(fromValue);
            pressurePlot.setRangeBottomMax(fromValue);
            pressurePlot.setRangeTopMin(toValue);
            pressurePlot.setRangeTopMax(toValue);
            pressurePlot.setRangeStepValue(rangeStep);
        }

        // For a zero or negative span the same bands run on the absolute span and the ends are
        // swapped so the smaller value sits at the bottom; equal boxes give span 0, rangeStep 0 ×
        // 10 + 1 = 1, and the bottom equals the top.
        if (rangeSpan <= 0) { // if minimum is not less than maximum

            rangeSpan = Math.abs(rangeSpan);

            if (rangeSpan <= 1) { // 1 step is 0,1; smaller range value - smaller step
                rangeStep = new BigDecimal(rangeSpan * 10).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
                decimalPattern = "0.0";
            }

            if (rangeSpan > 1 & rangeSpan <= 3) { // 1 step is 0,2
                rangeStep = new BigDecimal(rangeSpan * 5).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
                decimalPattern = "0.0";
            }

            if (rangeSpan > 3 & rangeSpan <= 5) { // 1 step is 0,5
                rangeStep = new BigDecimal(rangeSpan * 2).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
                decimalPattern = "0.0";
            }

            if (rangeSpan > 5 & rangeSpan <= 15) { // 1 step is 1
                rangeStep = rangeSpan + 1;
                decimalPattern = "0";
            }

            if (rangeSpan > 15 & rangeSpan <= 75) { // 1 step is 5
                rangeStep = (rangeSpan / 5) + 1;
                decimalPattern = "0";
            }

            if (rangeSpan > 75 & rangeSpan <= 150) { // 1 step is 10
                rangeStep = (rangeSpan / 10) + 1;
                decimalPattern = "0";
            }

            if (rangeSpan > 150) { // 1 step is 50
                rangeStep = (rangeSpan / 50) + 1;
                decimalPattern = "0";
            }

            // Here the upper box's value is the bottom of the axis and the lower box's value is
            // the top.
            pressurePlot.setRangeBottomMin(toValue);
            pressurePlot.setRangeBottomMax(toValue);
            pressurePlot.setRangeTopMin(fromValue);
            pressurePlot.setRangeTopMax(fromValue);
            pressurePlot.setRangeStepValue(rangeStep);
        }

        // Pins the time axis to the window computed above, in epoch milliseconds.
        pressurePlot.setDomainLeftMin(domainLeft);
        pressurePlot.setDomainLeftMax(domainLeft);
        pressurePlot.setDomainRightMin(domainRight);
        pressurePlot.setDomainRightMax(domainRight);
        // The label pattern chosen by the span bands: one decimal for spans up to 5, whole numbers
        // above.
        pressurePlot.setRangeValueFormat(new DecimalFormat(decimalPattern));
        pressurePlot.getGraphWidget().setDomainLabelOrientation(0);
        // The axis names join a fixed caption with the hour or day unit and the pressure unit
        // chosen above.
        pressurePlot.setDomainLabel(getResources().getString(R.string.PlotDomainLabel) + timeUnitLabel);
        pressurePlot.setRangeLabel(getResources().getString(R.string.PlotRangeLabelPress) + rangeUnitLabel);
        // Text sizes are twice the clamped preference values, e.g. the default caption size 9
        // gives 18 and the default name size 12 gives 24.
        pressurePlot.getGraphWidget().getDomainLabelPaint().setTextSize(axesCaptionsSize * 2);
        pressurePlot.getGraphWidget().getDomainOriginLabelPaint().setTextSize(axesCaptionsSize * 2);
        pressurePlot.getGraphWidget().getRangeLabelPaint().setTextSize(axesCaptionsSize * 2);
        pressurePlot.getGraphWidget().getRangeOriginLabelPaint().setTextSize(axesCaptionsSize * 2);
        pressurePlot.getDomainLabelWidget().getLabelPaint().setTextSize(axesNamesSize * 2);
        pressurePlot.getRangeLabelWidget().getLabelPaint().setTextSize(axesNamesSize * 2);
        pressurePlot.getLegendWidget().getTextPaint().setTextSize(axesCaptionsSize * 2);

        // Each window gets its own domain label formatter, built with this activity, and its own
        // domain step value; cases 0 to 4 all use 13.
        switch (timeRangeProgress) {
            case 0:
                pressurePlot.setDomainValueFormat(new ChartTimeAxisFormat(this));
                pressurePlot.setDomainStepValue(13);
                break;
            case 1:
                pressurePlot.setDomainValueFormat(new ChartTimeTickFormat(this));
                pressurePlot.setDomainStepValue(13);
                break;
            case 2:
                pressurePlot.setDomainValueFormat(new ChartTimeLabelFormat(this));
                pressurePlot.setDomainStepValue(13);
                break;
            case 3:
                pressurePlot.setDomainValueFormat(new ChartTimeStampFormat(this));
                pressurePlot.setDomainStepValue(13);
                break;
            case 4:
                pressurePlot.setDomainValueFormat(new ChartTimeMarkFormat(this));
                pressurePlot.setDomainStepValue(13);
                break;
            case 5:
                pressurePlot.setDomainValueFormat(new ChartDateLabelFormat(this));
                pressurePlot.setDomainStepValue(5);
                break;
            case 6:
                pressurePlot.setDomainValueFormat(new DayMonthFormat(this));
                pressurePlot.setDomainStepValue(6);
                break;
            case 7:
                pressurePlot.setDomainValueFormat(new DayMonthAxisFormat(this));
                pressurePlot.setDomainStepValue(7);
                break;
            case 8:
                pressurePlot.setDomainValueFormat(new DayMonthLabelFormat(this));
                pressurePlot.setDomainStepValue(8);
                break;
            case 9:
                pressurePlot.setDomainValueFormat(new DayMonthTickFormat(this));
                pressurePlot.setDomainStepValue(15);
                break;
            case 10:
                pressurePlot.setDomainValueFormat(new DayMonthValueFormat(this));
                pressurePlot.setDomainStepValue(11);
                break;
        }

        // A fresh formatter and series are built each load; Arrays.asList wraps the arrays, with x
        // values from domainTimes and y values from displayedPressures, under the pressure legend
        // label.
        seriesFormatter = new com.androidplot.xy.LineAndPointFormatter();
        seriesFormatter.getLinePaint().setStrokeWidth(chartLineThickness);
        seriesFormatter.getLinePaint().setColor(lineColor);
        seriesFormatter.getFillPaint().setColor(fillColor);
        seriesFormatter.getVertexPaint().setStrokeWidth(0);
        seriesFormatter.getVertexPaint().setColor(lineColor);
        plotSeries = new com.androidplot.xy.SimpleXYSeries(Arrays.asList(domainTimes),
                Arrays.asList(displayedPressures), getResources()
                .getString(R.string.plot_legend_label_press));
        pressurePlot.addSeries(plotSeries, seriesFormatter);
        // Redraws so the new series, ranges and styling appear at once.
        pressurePlot.redraw();
    }

    /**
     * Builds shapes from IconDrawableFactory, colors them with textColor and installs the thumb
     * and progress drawables on the seek bar, so it must run after textColor is set for the
     * current theme.
     */
    private void applyThumbStyle() {
        IconDrawableFactory shapeFactory = new IconDrawableFactory();
        ShapeDrawable arrow = shapeFactory.arcArrowIcon();
        ShapeDrawable thumbDrawable = shapeFactory.filledRectIcon();
        ShapeDrawable shapeDrawableProgress = shapeFactory.thinBarIcon();
        arrow.getPaint().setColor(textColor);
        thumbDrawable.getPaint().setColor(textColor);
        shapeDrawableProgress.getPaint().setColor(textColor);
        timeRangeBar.setThumb(thumbDrawable);
        timeRangeBar.setProgressDrawable(shapeDrawableProgress);
    }

    /**
     * Maps the seek bar position 0–10 to the matching "change for last ..." string, from six hours
     * up to a month, and writes it after the chart caption; a position matching no case keeps the
     * previous changeLabel.
     */
    final void updateChangeLabel() {
        switch (timeRangeBar.getProgress()) {
            case 0:
                changeLabel = getResources().getString(R.string.change_for_last_six_hours);
                break;
            case 1:
                changeLabel = getResources().getString(R.string.change_for_last_twelve_hours);
                break;
            case 2:
                changeLabel = getResources().getString(R.string.change_for_last_day);
                break;
            case 3:
                changeLabel = getResources().getString(R.string.change_for_last_2_days);
                break;
            case 4:
                changeLabel = getResources().getString(R.string.change_for_last_3_days);
                break;
            case 5:
                changeLabel = getResources().getString(R.string.change_for_last_4_days);
                break;
            case 6:
                changeLabel = getResources().getString(R.string.change_for_last_5_days);
                break;
            case 7:
                changeLabel = getResources().getString(R.string.change_for_last_6_days);
                break;
            case 8:
                changeLabel = getResources().getString(R.string.change_for_last_week);
                break;
            case 9:
                changeLabel = getResources().getString(R.string.change_for_last_2_weeks);
                break;
            case 10:
                changeLabel = getResources().getString(R.string.change_for_last_month);
                break;
        }
        // A single space joins the fixed caption and the window text.
        changeTextView.setText(getResources().getString(R.string.tvShowChart_text) + " " + changeLabel);
    }

    /**
     * Applies textColor to the labels, boxes and every plot text, axis and grid paint, then
     * redraws; onResume calls it after loadChartData so the colors follow a theme chosen in the
     * preferences.
     */
    private void applyColorTheme() {

        changeTextView.setTextColor(textColor);
        fromTextView.setTextColor(textColor);
        toTextView.setTextColor(textColor);
        fromEditText.setTextColor(textColor);
        toEditText.setTextColor(textColor);
        pressurePlot.getBorderPaint().setColor(Color.TRANSPARENT);
        pressurePlot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);
        pressurePlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);
        pressurePlot.getBackgroundPaint().setColor(Color.TRANSPARENT);
        pressurePlot.getGraphWidget().getDomainOriginLinePaint().setColor(textColor);
        pressurePlot.getGraphWidget().getRangeOriginLinePaint().setColor(textColor);
        pressurePlot.getGraphWidget().getDomainOriginLabelPaint().setColor(textColor);
        pressurePlot.getGraphWidget().getRangeOriginLabelPaint().setColor(textColor);
        pressurePlot.getGraphWidget().getDomainLabelPaint().setColor(textColor);
        pressurePlot.getGraphWidget().getRangeLabelPaint().setColor(textColor);
        pressurePlot.getGraphWidget().getDomainGridLinePaint().setColor(textColor);
        pressurePlot.getGraphWidget().getRangeGridLinePaint().setColor(textColor);
        pressurePlot.getDomainLabelWidget().getLabelPaint().setColor(textColor);
        pressurePlot.getRangeLabelWidget().getLabelPaint().setColor(textColor);
        pressurePlot.getLegendWidget().getTextPaint().setColor(textColor);
        pressurePlot.redraw();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView inflate the views, so the
        // preference is read first; a theme code other than "0" or "1" leaves the default theme
        // and textColor at 0.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        appTheme = defaultPrefs.getString("pref_color_app_theme", "0");

        switch (appTheme) {
            case "0":
                setTheme(R.style.AppBaseThemeLight);
                textColor = Color.BLACK;
                break;
            case "1":
                setTheme(R.style.AppBaseTheme);
                textColor = Color.WHITE;
                break;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_chart);
        // The toolbar becomes the action bar with a home arrow, which onOptionsItemSelected turns
        // into finish().
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar4));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no pressure sensor, and that null
        // check gates the rest of onCreate and the work in onPause, onResume and onDestroy.
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        changeTextView = (TextView) findViewById(R.id.tvShowChartLand);
        fromTextView = (TextView) findViewById(R.id.tvFromLand);
        toTextView = (TextView) findViewById(R.id.tvToLand);
        fromEditText = (EditText) findViewById(R.id.etFromLand);
        toEditText = (EditText) findViewById(R.id.etToLand);
        refreshButton = (ImageView) findViewById(R.id.imvRefreshLand);
        timeRangeBar = (SeekBar) findViewById(R.id.sbTimeRangeLand);
        pressurePlot = (XYPlot) findViewById(R.id.PressurePlotLand);
        mainLayout = (LinearLayout) findViewById(R.id.llMainLand);

        boolean hasSensor = (pressureSensor != null);  // Checking for sensor presence

        // Without a sensor every control is hidden and the plot is given zero height, so the
        // layout shows no chart.
        if (!hasSensor) {

            changeTextView.setVisibility(View.GONE);
            fromTextView.setVisibility(View.GONE);
            toTextView.setVisibility(View.GONE);
            fromEditText.setVisibility(View.GONE);
            toEditText.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            timeRangeBar.setVisibility(View.GONE);
            pressurePlot.setVisibility(View.GONE);
            plotLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            pressurePlot.setLayoutParams(plotLayoutParams);
        }

        if (hasSensor) {

            // Restores the saved window and box texts, then moves the seek bar so the next
            // loadChartData reads the restored window.
            restoreState();

            timeRangeBar.setProgress(timeRangeProgress);

            // An empty correction, or one with no digit such as a lone "-", counts as 0.
            if (!correctionText.matches(".*[0-9].*")) {
                correction = Float.parseFloat("0");
            }

            // A text with a digit is parsed as is, e.g. "-1.5" gives a correction of -1.5.
            if (correctionText.matches(".*[0-9].*")) {
                correction = Float.parseFloat(correctionText);
            }

            // Light theme "0" or dark theme "1" selects the background, the text color and the
            // matching refresh icon.
            appTheme = defaultPrefs.getString("pref_color_app_theme", "0");
            switch (appTheme) {
                case "0":
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.background_material_light));
                    textColor = Color.BLACK;
                    refreshButton.setBackgroundResource(R.drawable.ic_action_refresh);
                    break;
                case "1":
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.background_material_dark));
                    textColor = Color.WHITE;
                    refreshButton.setBackgroundResource(R.drawable.ic_action_refresh_dk);
                    break;
            }

            // Chart colors are stored as integers, with red and a transparent red as defaults.
            lineColor = defaultPrefs.getInt("pref_color_chart_pressure", (getResources().getColor(R.color.Red)));
            fillColor = defaultPrefs.getInt("pref_color_chart_fill_pressure", (getResources().getColor(R.color.RedTransparent)));

            // Drawing sizes arrive as preference text; each one is parsed only when it contains a
            // digit, otherwise taken as 0, and then clamped below.
            chartLineThicknessText = defaultPrefs.getString("pref_edtext_chart_line_thickness", "5");
            axesLineThicknessText = defaultPrefs.getString("pref_edtext_axes_line_thickness", "4");
            gridLineThicknessText = defaultPrefs.getString("pref_edtext_grid_line_thickness", "0.4");
            axesCaptionsSizeText = defaultPrefs.getString("pref_edtext_axes_captions_size", "9");
            axesNamesSizeText = defaultPrefs.getString("pref_edtext_axes_names_size", "12");
            areaHeightText = defaultPrefs.getString("pref_edtext_height_of_area", "250");

            if (!chartLineThicknessText.matches(".*[0-9].*")) {
                chartLineThickness = Float.parseFloat("0");
            }
            if (chartLineThicknessText.matches(".*[0-9].*")) {
                chartLineThickness = Float.parseFloat(chartLineThicknessText);
            }
            if (!axesLineThicknessText.matches(".*[0-9].*")) {
                axesLineThickness = Float.parseFloat("0");
            }
            if (axesLineThicknessText.matches(".*[0-9].*")) {
                axesLineThickness = Float.parseFloat(axesLineThicknessText);
            }
            if (!gridLineThicknessText.matches(".*[0-9].*")) {
                gridLineThickness = Float.parseFloat("0");
            }
            if (gridLineThicknessText.matches(".*[0-9].*")) {
                gridLineThickness = Float.parseFloat(gridLineThicknessText);
            }
            if (!axesCaptionsSizeText.matches(".*[0-9].*")) {
                axesCaptionsSize = Float.parseFloat("0");
            }
            if (axesCaptionsSizeText.matches(".*[0-9].*")) {
                axesCaptionsSize = Float.parseFloat(axesCaptionsSizeText);
            }
            if (!axesNamesSizeText.matches(".*[0-9].*")) {
                axesNamesSize = Float.parseFloat("0");
            }
            if (axesNamesSizeText.matches(".*[0-9].*")) {
                axesNamesSize = Float.parseFloat(axesNamesSizeText);
            }
            if (!areaHeightText.matches(".*[0-9].*")) {
                areaHeight = Float.parseFloat("0");
            }
            if (areaHeightText.matches(".*[0-9].*")) {
                areaHeight = Float.parseFloat(areaHeightText);
            }
            // Clamps: line and axis thickness 1–15, grid thickness at most 10 with 0.001 as the
            // floor, caption and name sizes 5–25, area height 150–300; e.g. a grid text of "0"
            // becomes 0.001 and a line thickness of 20 becomes 15.
            if (chartLineThickness <= 1) {
                chartLineThickness = 1;
            }
            if (chartLineThickness >= 15) {
                chartLineThickness = 15;
            }
            if (axesLineThickness <= 1) {
                axesLineThickness = 1;
            }
            if (axesLineThickness >= 15) {
                axesLineThickness = 15;
            }
            if (gridLineThickness <= 0) {
                gridLineThickness = 0.001f;
            }
            if (gridLineThickness >= 10) {
                gridLineThickness = 10;
            }
            if (axesCaptionsSize <= 5) {
                axesCaptionsSize = 5;
            }
            if (axesCaptionsSize >= 25) {
                axesCaptionsSize = 25;
            }
            if (axesNamesSize <= 5) {
                axesNamesSize = 5;
            }
            if (axesNamesSize >= 25) {
                axesNamesSize = 25;
            }
            if (areaHeight <= 150) {
                areaHeight = 150;
            }
            if (areaHeight >= 300) {
                areaHeight = 300;
            }

            // Runs after textColor is set above, so the seek bar drawables match the theme.
            applyThumbStyle();

            // The caption is set from the restored seek bar position.
            updateChangeLabel();

            // The refresh listener is attached only when a sensor exists, as the controls are
            // hidden otherwise.
            refreshButton.setOnClickListener(refreshClickListener);
        }
    }

    /**
     * Saves state and closes the cursor, database and helper kept by the last loadChartData, only
     * when a sensor exists because only then does loadChartData run.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (pressureSensor != null) {
            saveState();
            valuesCursor.close();
            database.close();
            valuesDbHelper.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, and the item is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Persists progress and box texts so a later restoreState gets them back, then closes the
     * database objects from the last load.
     */
    @Override
    protected void onPause() {

        super.onPause();
        if (pressureSensor != null) {
            saveState();
            valuesCursor.close();
            database.close();
            valuesDbHelper.close();
        }
    }

    /**
     * Re-reads every preference so changes made while paused take effect, then rebuilds the chart
     * and attaches listeners; textColor must be set before applyThumbStyle and loadChartData, and
     * applyColorTheme runs after the plot is rebuilt.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (pressureSensor != null) {

            // restoreState sets the box texts that loadChartData writes into the boxes, while the
            // seek bar keeps its current position, which loadChartData reads directly.
            restoreState();

            // Fetched again so the values below reflect the current defaults.
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // Same theme handling as in onCreate, so a theme chosen while paused updates the
            // background, text color and icon.
            appTheme = defaultPrefs.getString("pref_color_app_theme", "0");
            switch (appTheme) {
                case "0":
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.background_material_light));
                    textColor = Color.BLACK;
                    refreshButton.setBackgroundResource(R.drawable.ic_action_refresh);
                    break;
                case "1":
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.background_material_dark));
                    textColor = Color.WHITE;
                    refreshButton.setBackgroundResource(R.drawable.ic_action_refresh_dk);
                    break;
            }

            lineColor = defaultPrefs.getInt("pref_color_chart_pressure", (getResources().getColor(R.color.Red)));
            fillColor = defaultPrefs.getInt("pref_color_chart_fill_pressure", (getResources().getColor(R.color.RedTransparent)));

            // The unit is read again here, so the conversion and box bounds in loadChartData
            // follow the current setting.
            measureUnits = defaultPrefs.getString("pref_list_pressure_measure_units", "0");

            // Same parsing and clamping as in onCreate, repeated so edited sizes apply without
            // recreating the activity.
            chartLineThicknessText = defaultPrefs.getString("pref_edtext_chart_line_thickness", "5");
            axesLineThicknessText = defaultPrefs.getString("pref_edtext_axes_line_thickness", "4");
            gridLineThicknessText = defaultPrefs.getString("pref_edtext_grid_line_thickness", "0.4");
            axesCaptionsSizeText = defaultPrefs.getString("pref_edtext_axes_captions_size", "9");
            axesNamesSizeText = defaultPrefs.getString("pref_edtext_axes_names_size", "12");
            areaHeightText = defaultPrefs.getString("pref_edtext_height_of_area", "250");

            if (!chartLineThicknessText.matches(".*[0-9].*")) {
                chartLineThickness = Float.parseFloat("0");
            }
            if (chartLineThicknessText.matches(".*[0-9].*")) {
                chartLineThickness = Float.parseFloat(chartLineThicknessText);
            }
            if (!axesLineThicknessText.matches(".*[0-9].*")) {
                axesLineThickness = Float.parseFloat("0");
            }
            if (axesLineThicknessText.matches(".*[0-9].*")) {
                axesLineThickness = Float.parseFloat(axesLineThicknessText);
            }
            if (!gridLineThicknessText.matches(".*[0-9].*")) {
                gridLineThickness = Float.parseFloat("0");
            }
            if (gridLineThicknessText.matches(".*[0-9].*")) {
                gridLineThickness = Float.parseFloat(gridLineThicknessText);
            }
            if (!axesCaptionsSizeText.matches(".*[0-9].*")) {
                axesCaptionsSize = Float.parseFloat("0");
            }
            if (axesCaptionsSizeText.matches(".*[0-9].*")) {
                axesCaptionsSize = Float.parseFloat(axesCaptionsSizeText);
            }
            if (!axesNamesSizeText.matches(".*[0-9].*")) {
                axesNamesSize = Float.parseFloat("0");
            }
            if (axesNamesSizeText.matches(".*[0-9].*")) {
                axesNamesSize = Float.parseFloat(axesNamesSizeText);
            }
            if (!areaHeightText.matches(".*[0-9].*")) {
                areaHeight = Float.parseFloat("0");
            }
            if (areaHeightText.matches(".*[0-9].*")) {
                areaHeight = Float.parseFloat(areaHeightText);
            }
            if (chartLineThickness <= 1) {
                chartLineThickness = 1;
            }
            if (chartLineThickness >= 15) {
                chartLineThickness = 15;
            }
            if (axesLineThickness <= 1) {
                axesLineThickness = 1;
            }
            if (axesLineThickness >= 15) {
                axesLineThickness = 15;
            }
            if (gridLineThickness <= 0) {
                gridLineThickness = 0.001f;
            }
            if (gridLineThickness >= 10) {
                gridLineThickness = 10;
            }
            if (axesCaptionsSize <= 5) {
                axesCaptionsSize = 5;
            }
            if (axesCaptionsSize >= 25) {
                axesCaptionsSize = 25;
            }
            if (axesNamesSize <= 5) {
                axesNamesSize = 5;
            }
            if (axesNamesSize >= 25) {
                axesNamesSize = 25;
            }
            if (areaHeight <= 150) {
                areaHeight = 150;
            }
            if (areaHeight >= 300) {
                areaHeight = 300;
            }

            // The correction is re-read and parsed the same way, so an edited value shifts the
            // next plotted line.
            correctionText = defaultPrefs.getString("pref_edtext_correction_press", "0");

            if (!correctionText.matches(".*[0-9].*")) {
                correction = Float.parseFloat("0");
            }

            if (correctionText.matches(".*[0-9].*")) {
                correction = Float.parseFloat(correctionText);
            }

            // Axis name sizes use the clamped value doubled, as loadChartData also does.
            pressurePlot.getDomainLabelWidget().getLabelPaint().setTextSize(axesNamesSize * 2);
            pressurePlot.getRangeLabelWidget().getLabelPaint().setTextSize(axesNamesSize * 2);
            applyThumbStyle();
            // Rebuilds the plot with the current window, unit, correction, sizes and box values.
            loadChartData();
            applyColorTheme();

            // The boxes and seek bar get their listeners on each resume, after the chart has been
            // built.
            fromEditText.setOnTouchListener(editTextTouchListener);
            toEditText.setOnTouchListener(editTextTouchListener);
            timeRangeBar.setOnSeekBarChangeListener(sbChangeListener);
        }
    }
}
