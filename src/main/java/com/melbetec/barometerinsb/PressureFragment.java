/*
 * Turns pressure sensor events, stored rows and preferences into the main screen. onCreateView
 * binds the views and, when a sensor is present, loads settings, starts or stops ServicePressure
 * and styles the controls. onResume then re-reads preferences, calls updateChart, attaches
 * listeners and starts a Timer that runs PressureUpdateTask every 500 ms. onSensorChanged only
 * stores the latest hPa value in fields that updatePressureChange and the arrow colour methods
 * read. updateChart and updatePressureChange each open the database, read the whole table into
 * fields and close it. onPause and onDestroy save slider, range and layout state and cancel the
 * timer.
 */
package com.melbetec.barometerinsb;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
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
import java.util.Timer;

/**
 * Main barometer screen. It shows the live reading, the change over a selectable window, and a
 * chart of rows from the "values_for_chart" table.
 */
public class PressureFragment extends Fragment implements SensorEventListener 
{
	// Layouts
	LinearLayout mainLayout, pressureLayout, statusLayout;
	/**
	 * These are replaced rather than edited: onCreateView, updatePressureChange and updateChart
	 * each build fresh LayoutParams and set them on their view.
	 */
	LinearLayout.LayoutParams plotLayoutParams, arrowLayoutParams;
	
	// Pressure
	SensorManager sensorManager;
	/**
	 * Null means the device has no barometer. It is set once in each onCreateView and tested by
	 * every lifecycle method.
	 */
	Sensor pressureSensor;
	/**
	 * onSensorChanged writes pressureHpa. setIndicatorUp and setIndicatorDown compare whichever of
	 * the three matches measureUnits against lowThreshold and highThreshold.
	 */
	float pressureHpa, pressureInHg, pressureMmHg;
	float readingHpa;										// Latest sensor reading, without the correction
	
	// Preference values
	String measureUnits, correctionText, iconColorText, iconSizeText, normValueText, normRangeText;
	/**
	 * loadSettings reads these from the default preferences, and each defaults to true when its
	 * key is missing.
	 */
	boolean showInStatusBar, enableAnimation, enableVibration, autoSelectIndicatorColor, showWeatherIcon;
	
	// Vibrator
	Vibrator vibrator;
		
	// Database
	SQLiteDatabase database;
	/**
	 * Each updateChart or updatePressureChange call replaces all three and closes them before it
	 * returns. onPause and onDestroy close whichever objects the last call left here.
	 */
	PressureDatabaseHelper dbHelper;
	Cursor cursor;
	
	// Plot
	XYPlot pressurePlot;
	/**
	 * updateChart removes the previous series through this field before adding a new one, so the
	 * field has to hold the series last added to the plot.
	 */
	com.androidplot.xy.XYSeries plotSeries;
	com.androidplot.xy.LineAndPointFormatter seriesFormatter;
	/**
	 * These are built with this fragment when it is constructed. The click listeners are attached
	 * in onCreateView, and the touch and seek bar listeners on every onResume.
	 */
	View.OnClickListener zoomClickListener = new ZoomClickListener(this);
	View.OnClickListener refreshClickListener = new RefreshClickListener(this);
	View.OnClickListener iconClickListener = new IconClickListener(this);
	View.OnTouchListener touchListener = new EditTouchListener(this);
	SeekBar.OnSeekBarChangeListener seekBarListener = new RangeSeekBarListener(this);

	// Timer for periodic pressure updates
	Timer updateTimer;

	// Indicators
	String lowValueText, normalValueText, highValueText;
	
	// Simple numeric values
	float rangeStep;										// Range axis step
	float rangeSpan;										// Range axis span
	long domainRightMax, domainLeftMin;						// Domain axis bounds
	/**
	 * loadSettings overwrites both sizes from the "saved_text_size" keys before they are applied.
	 * 65 and 20 are also the defaults used there.
	 */
	float pressureTextSize = 65;							// Large pressure text size
	float statusTextSize = 20;								// Small pressure text size
	/**
	 * From is checked against fromMin..fromMax and To against toMin..toMax. After clamping,
	 * fromValue and toValue become the ends of the range axis.
	 */
	float fromMin, fromMax, toMin, toMax, fromValue,		// Limits of value ranges and buffer variables for them
	toValue;
	float chartLineThickness, axesLineThickness,			// Plot visual properties
	gridLineThickness, axesCaptionsSize, axesNamesSize,
	plotHeight;
	/**
	 * Parsed from correctionText and added after unit conversion, so the offset is in the display
	 * unit.
	 */
	float correctionOffset;									// Units correction 
	float convertedPressure, tempPressure;				// Buffer variables for unit conversion
	float normValue, normRange;
	float lowThreshold, highThreshold;						// Normal value range 

	// Strings
	String fromText, toText, minLimitText, maxLimitText,
	minBoundText, maxBoundText;
	String chartPeriodLabel = "";							// Period label for change chart
	String changePeriodLabel = "";							// Period label for change value
	String unitLabel;										// Units label for change value
	String rangeUnitLabel, domainUnitLabel;					// Plot axis unit labels
	String chartLineThicknessText,							// Plot visual properties
	axesLineThicknessText, gridLineThicknessText,
	axesCaptionsSizeText, axesNamesSizeText, plotHeightText;
	/**
	 * rangeFormatPattern keeps the pattern chosen by the last updateChart call, and is "0" before
	 * the first one.
	 */
	String themeSetting, rangeFormatPattern = "0";			// Color theme, plot range format
	
	// Colors
	int textColor, indicatorColor, chartColor,
	chartFillColor, lowColor, normalColor, highColor;
	
	// Arrays for chart
	Number[] timestamps = new Number[93];					
	/**
	 * These are three parallel 93-entry arrays. Index 92 is the newest point and index 0 the
	 * oldest. chartPressures is rawPressures converted to the display unit with the correction
	 * added.
	 */
	Number[] rawPressures = new Number[93];	
	Number[] chartPressures = new Number[93];
	
	// Values for change and change indicator
	float pastPressure = 0F;
	/**
	 * These stay in fields between calls of updatePressureChange. The rounded readings feed
	 * pressureDelta, and changeValue and absChange feed the shown text.
	 */
	float latestPressure = 0F;
	float pressureDelta = 0F;
	float absChange = 0F;
	float changeValue = 0F;
	float roundedPastPressure = 0F;
	float roundedLatestPressure = 0F;

	// View components
	TextView pressureText, pressureUpText, pressureDownText,
				statusText, upDownText, showChartText, valueRangeText,
				fromLabelText, toLabelText, changeText;
	/**
	 * saveSettings saves their text, and it is restored through fromText and toText, which
	 * updateChart writes back into the fields and then validates.
	 */
	EditText fromEdit, toEdit;
	ImageView zoomOutButton, zoomInButton, refreshButton, upDownIcon,
				weatherIcon;
	/**
	 * Chart progress 0..10 picks the chart range and change progress 0..5 the change window. Any
	 * other progress matches no case in either switch.
	 */
	SeekBar chartRangeSeek, changeRangeSeek;
	
	// SharedPreferences
	SharedPreferences fragmentPrefs;
	/**
	 * defaultPrefs holds the user settings shared across the app. fragmentPrefs is the activity's
	 * private file for this screen's own state, such as slider positions and layout sizes.
	 */
	SharedPreferences defaultPrefs;
	
	// Layout dimenstions
	float pressureLayoutWidth, pressureLayoutHeight,
				statusLayoutWidth, statusLayoutHeight,
				savedPressureLayoutWidth,
				savedPressureLayoutHeight;
	
	// Indexes
	int chartRangeIndex, changeRangeIndex;					// SeekBar progress indexes
	
	/**
	 * Runs on each view creation. Every view is looked up first, and then exactly one of two paths
	 * runs, depending on whether a pressure sensor exists. The sensor path has to read settings
	 * before it sizes text, restores sliders or starts the service, because all of those use the
	 * loaded fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	
		// Inflate layout
		View rootView = inflater.inflate(R.layout.fragment_main, container, false);	
				
		// Sensors, managers, etc
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor returns null when the device has no barometer, and that selects the
		// sensorless path below.
		pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);	
		
		// Vibrator
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		
		// View components
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		// Every view is looked up before the sensor test, because the sensorless path needs them
		// all to hide them.
		pressureText = (TextView) rootView.findViewById(R.id.tvPressure);
		pressureUpText = (TextView) rootView.findViewById(R.id.tvPressureMUup);
		pressureDownText = (TextView) rootView.findViewById(R.id.tvPressureMUdw);
		statusText = (TextView) rootView.findViewById(R.id.tvStatus);
		showChartText = (TextView) rootView.findViewById(R.id.tvShowChart);
		valueRangeText = (TextView) rootView.findViewById(R.id.tvValueRange);
		fromLabelText = (TextView) rootView.findViewById(R.id.tvFrom);
		toLabelText = (TextView) rootView.findViewById(R.id.tvTo);
		changeText = (TextView) rootView.findViewById(R.id.tvChange);
		upDownText = (TextView) rootView.findViewById(R.id.tvUpDown);
		fromEdit = (EditText) rootView.findViewById(R.id.etFrom);
		toEdit = (EditText) rootView.findViewById(R.id.etTo);
		zoomInButton = (ImageView) rootView.findViewById(R.id.imvZoomIn);
		zoomOutButton = (ImageView) rootView.findViewById(R.id.imvZoomOut);
		refreshButton = (ImageView) rootView.findViewById(R.id.imvRefresh);
		upDownIcon = (ImageView) rootView.findViewById(R.id.imvUpDown);
		weatherIcon = (ImageView) rootView.findViewById(R.id.imvWeatherIcon);
		chartRangeSeek = (SeekBar) rootView.findViewById(R.id.sbTimeRange);
		changeRangeSeek = (SeekBar) rootView.findViewById(R.id.sbTimeRange1);
		pressurePlot = (XYPlot) rootView.findViewById(R.id.PressurePlot);		
		mainLayout = (LinearLayout) rootView.findViewById(R.id.llMain);
		pressureLayout = (LinearLayout) rootView.findViewById(R.id.llPressure);
		statusLayout = (LinearLayout) rootView.findViewById(R.id.llStatus);
		
		
		// Without a pressure sensor every control is hidden and the plot shrinks to height 0. No
		// listeners are attached, and the lifecycle methods below do nothing because they test the
		// same field.
		if (pressureSensor == null)
		{			
			// The sensor-missing message reuses the large pressure text view, in red at 18 sp.
			// pressureUpText is the one label the block leaves visible.
			pressureText.setText(R.string.sensor_not_found_press);
			pressureText.setTextSize(18F);
			pressureText.setTextColor(Color.RED);
			pressureDownText.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
			showChartText.setVisibility(View.GONE);
			valueRangeText.setVisibility(View.GONE);
			fromLabelText.setVisibility(View.GONE);
			toLabelText.setVisibility(View.GONE);
			changeText.setVisibility(View.GONE);
			upDownText.setVisibility(View.GONE);
			fromEdit.setVisibility(View.GONE);
			toEdit.setVisibility(View.GONE);
			zoomOutButton.setVisibility(View.GONE);
			zoomInButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			upDownIcon.setVisibility(View.GONE);
			weatherIcon.setVisibility(View.GONE);
			chartRangeSeek.setVisibility(View.GONE);
			changeRangeSeek.setVisibility(View.GONE);
			pressurePlot.setVisibility(View.GONE);
			plotLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			pressurePlot.setLayoutParams(plotLayoutParams);
		}	
		
		// Exactly one of the two blocks runs, since both test the same field.
		if (pressureSensor != null)
		{				
			// loadSettings reads defaultPrefs, which must already be assigned; that happens above
			// with the view lookups.
			loadSettings();			
			// Placeholders that stay until the reading and change texts are next written.
			pressureText.setText("...");				
			upDownText.setText("...");
			// A width of 0 keeps the arrow invisible until updatePressureChange gives it real
			// dimensions.
			arrowLayoutParams = new LinearLayout.LayoutParams(0, (int) getActivity().getResources().getDimension(R.dimen.imvUpDownHeight));
			upDownIcon.setLayoutParams(arrowLayoutParams);
			// setTextSize(float) takes scaled pixels, so the restored sizes follow the user's font
			// scale.
			pressureText.setTextSize(pressureTextSize);	
			statusText.setTextSize(statusTextSize);	
			// Progress is restored here, before onResume attaches seekBarListener, so restoring it
			// does not fire a change callback.
			chartRangeSeek.setProgress(chartRangeIndex);
			changeRangeSeek.setProgress(changeRangeIndex);
			
			// Empty correction text, or text with no digit such as a lone "-", means no offset.
			if (correctionText != null)				
			{		
				if (!correctionText.matches(".*[0-9].*"))
					correctionOffset = Float.parseFloat("0");
				// For example, "-1.5" gives an offset of -1.5, which is later added to every
				// charted value after conversion.
				if (correctionText.matches(".*[0-9].*"))
					correctionOffset = Float.parseFloat(correctionText);
			}
			
			// The service gets the raw preference strings, not the parsed values. It is started or
			// stopped on every view creation to match the status-bar setting.
			Intent notificationIntent = new Intent(getActivity().getApplicationContext(), ServicePressure.class);
			notificationIntent.putExtra("intent_action", 0);
			notificationIntent.putExtra("intent_list_measure_units_press", measureUnits);
			notificationIntent.putExtra("intent_edtext_correction_press", correctionText);
			notificationIntent.putExtra("intent_list_icons_color_press", iconColorText);
			notificationIntent.putExtra("intent_list_icons_size_press", iconSizeText);		
			notificationIntent.putExtra("intent_edtext_normal_value_press", normValueText);
			notificationIntent.putExtra("intent_edtext_normal_range_press", normRangeText);

			if (showInStatusBar == true)
				getActivity().startService(notificationIntent);
			if (showInStatusBar == false)
				getActivity().stopService(notificationIntent);
			
			// The three indicator words are loaded from resources once per view creation.
			lowValueText = getResources().getString(R.string.low_value_it);
			normalValueText = getResources().getString(R.string.normal_value_it);
			highValueText = getResources().getString(R.string.high_value_it);				
			
			// The theme is read straight from defaultPrefs here, not through loadSettings. The
			// textColor set below is then used by applyShapeStyles and updateChart.
			themeSetting = defaultPrefs.getString("pref_color_app_theme", "0");
			// Only "0" and "1" are handled. Any other value leaves the background and textColor
			// unchanged.
			switch(themeSetting)
			{
			case "0": // Light
				mainLayout.setBackgroundColor(getResources().getColor(R.color.background_material_light));
				textColor = Color.BLACK;	
				refreshButton.setBackgroundResource(R.drawable.ic_refresh);				
				break;
			case "1": // Dark
				mainLayout.setBackgroundColor(getResources().getColor(R.color.background_material_dark));
				textColor = Color.WHITE;
				refreshButton.setBackgroundResource(R.drawable.ic_action_refresh_dk);
				break;
			}	
			
			// Colours are stored as ARGB ints, and the defaults apply only when a key is missing.
			indicatorColor = defaultPrefs.getInt("pref_color_indic_pressure", getResources().getColor(R.color.Cyan_google));
			chartColor = defaultPrefs.getInt("pref_color_chart_pressure", getResources().getColor(R.color.Red));
			chartFillColor = defaultPrefs.getInt("pref_color_chart_fill_pressure", getResources().getColor(R.color.RedTransparent));
			lowColor = defaultPrefs.getInt("pref_color_low_values", Color.BLUE);
			normalColor = defaultPrefs.getInt("pref_color_normal_values", Color.GREEN);
			highColor = defaultPrefs.getInt("pref_color_high_values", Color.RED);
						
			// These plot settings are stored as text. The defaults "5", "4", "0.4", "9", "12" and
			// "200" all pass the checks and clamps below unchanged.
			chartLineThicknessText = defaultPrefs.getString("pref_edtext_chart_line_thickness", "5");
			axesLineThicknessText = defaultPrefs.getString("pref_edtext_axes_line_thickness", "4");
			gridLineThicknessText = defaultPrefs.getString("pref_edtext_grid_line_thickness", "0.4");
			axesCaptionsSizeText = defaultPrefs.getString("pref_edtext_axes_captions_size", "9");
			axesNamesSizeText = defaultPrefs.getString("pref_edtext_axes_names_size", "12");
			plotHeightText = defaultPrefs.getString("pref_edtext_height_of_area", "200");

			// Empty text, or text with no digit such as a lone ".", counts as 0 and is then raised
			// to each minimum by the clamps below.
			if (!chartLineThicknessText.matches(".*[0-9].*"))
				chartLineThickness = Float.parseFloat("0");
			if (chartLineThicknessText.matches(".*[0-9].*"))				
				chartLineThickness = Float.parseFloat(chartLineThicknessText);				
			if (!axesLineThicknessText.matches(".*[0-9].*"))
				axesLineThickness = Float.parseFloat("0");
			if (axesLineThicknessText.matches(".*[0-9].*"))				
				axesLineThickness = Float.parseFloat(axesLineThicknessText);				
			if (!gridLineThicknessText.matches(".*[0-9].*"))
				gridLineThickness = Float.parseFloat("0");
			if (gridLineThicknessText.matches(".*[0-9].*"))				
				gridLineThickness = Float.parseFloat(gridLineThicknessText);
			if (!axesCaptionsSizeText.matches(".*[0-9].*"))
				axesCaptionsSize = Float.parseFloat("0");
			if (axesCaptionsSizeText.matches(".*[0-9].*"))				
				axesCaptionsSize = Float.parseFloat(axesCaptionsSizeText);
			if (!axesNamesSizeText.matches(".*[0-9].*"))
				axesNamesSize = Float.parseFloat("0");
			if (axesNamesSizeText.matches(".*[0-9].*"))				
				axesNamesSize = Float.parseFloat(axesNamesSizeText);
			if (!plotHeightText.matches(".*[0-9].*"))
				plotHeight = Float.parseFloat("0");
			if (plotHeightText.matches(".*[0-9].*"))				
				plotHeight = Float.parseFloat(plotHeightText);
			// Android draws a stroke width of 0 as a one-pixel hairline. That is why the grid
			// clamp maps zero or negative input to 0.001 instead of 0. Line and axis widths are
			// held to 1..15, grid to 0.001..10, text sizes to 5..25 and plot height to 150..300.
			if (chartLineThickness <= 1)
				chartLineThickness = 1;
			if (chartLineThickness >= 15)
				chartLineThickness = 15;
			if (axesLineThickness <= 1)
				axesLineThickness = 1;
			if (axesLineThickness >= 15)
				axesLineThickness = 15;
			if (gridLineThickness <= 0)
				gridLineThickness = 0.001F;
			if (gridLineThickness >= 10)
				gridLineThickness = 10;
			if (axesCaptionsSize <= 5)
				axesCaptionsSize = 5;
			if (axesCaptionsSize >= 25)
				axesCaptionsSize = 25;
			if (axesNamesSize <= 5)
				axesNamesSize = 5;
			if (axesNamesSize >= 25)
				axesNamesSize = 25;
			if (plotHeight <= 150)
				plotHeight = 150;
			if (plotHeight >= 300)
				plotHeight =  300;
			
			// The two reads use different defaults. When the key is missing, the first hides the
			// status text and the second shows it, so it ends up visible. When the key is set, its
			// stored value decides.
			if (defaultPrefs.getBoolean("pref_chb_show_in_main_window_press", false) == false)
				statusText.setVisibility(View.GONE);
			if (defaultPrefs.getBoolean("pref_chb_show_in_main_window_press", true) == true)
				statusText.setVisibility(View.VISIBLE);
			
			// applyShapeStyles tints its drawables with textColor, so it has to run after the
			// theme switch above.
			applyShapeStyles();		
			// Both labels read the slider progress restored earlier in this block.
			updateChartPeriodLabel();
			updateChangePeriodLabel();
			// The click listeners are set once here, while the touch and seek bar listeners are
			// attached in onResume.
			zoomInButton.setOnClickListener(zoomClickListener);
			zoomOutButton.setOnClickListener(zoomClickListener);
			refreshButton.setOnClickListener(refreshClickListener);
			weatherIcon.setOnClickListener(iconClickListener);
		}		
	        return rootView;		
	     }	
     
    /**
     * Timer tasks run on a background thread, so view updates are posted to the UI thread through
     * the activity.
     */
    final void runUpdateOnUiThread()
    {
   	 // A new PressureUpdater built with this fragment is queued on each call. getActivity has to
   	 // return the host activity when this runs.
   	 getActivity().runOnUiThread(new PressureUpdater(this));
    }
	
	     
	/**
	 * Stores slider positions, range text and the current layout sizes in the activity's private
	 * preferences. commit writes synchronously. The pressure layout size is saved under two keys
	 * with the same value. Sizes read before layout are 0.
	 */
	private void saveSettings() 
	{	
		fragmentPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = fragmentPrefs.edit();		
		// Progress is read from the views, so loadSettings restores exactly the positions shown
		// when the fragment paused.
		chartRangeIndex = chartRangeSeek.getProgress();
		changeRangeIndex = changeRangeSeek.getProgress();
		// The raw field text is saved even when it is invalid, because updateChart validates it
		// again after it is restored.
		fromText = fromEdit.getText().toString();
		toText = toEdit.getText().toString();
		savedPressureLayoutWidth = pressureLayout.getWidth();
		savedPressureLayoutHeight = pressureLayout.getHeight();
		pressureLayoutWidth = pressureLayout.getWidth();
		pressureLayoutHeight = pressureLayout.getHeight();
		statusLayoutWidth = statusLayout.getWidth();
		statusLayoutHeight = statusLayout.getHeight();
		editor.putFloat("saved_ll_pressure_width", savedPressureLayoutWidth);
		editor.putFloat("saved_ll_pressure_height", savedPressureLayoutHeight);	
		editor.putFloat("saved_pressure_plot_width", pressureLayoutWidth);
		editor.putFloat("saved_pressure_plot_height", pressureLayoutHeight);
		editor.putFloat("saved_ll_status_width", statusLayoutWidth);
		editor.putFloat("saved_ll_status_height", statusLayoutHeight);		
		editor.putInt("saved_seekbar_progress", chartRangeIndex);
		editor.putInt("saved_seekbar_1_progress", changeRangeIndex);
		editor.putString("saved_edittext_from", fromText);
		editor.putString("saved_edittext_to", toText);
		editor.commit();
	}

	/**
	 * Values private to this screen come from the activity preferences: text sizes, slider
	 * positions, range fields and layout sizes. User settings come from defaultPrefs.
	 */
	private void loadSettings()
	{
		// Both preference sources have to be ready. fragmentPrefs is fetched here, but the caller
		// must already have assigned defaultPrefs.
		fragmentPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		
		pressureTextSize = fragmentPrefs.getFloat("saved_text_size", 65);
		statusTextSize = fragmentPrefs.getFloat("saved_text_size_1", 20);	
		// With no saved state, the chart starts at index 2 (24 hours) and the change window at
		// index 1 (three hours).
		chartRangeIndex = fragmentPrefs.getInt("saved_seekbar_progress", 2);
		changeRangeIndex = fragmentPrefs.getInt("saved_seekbar_1_progress", 1);		
		// The unit, correction, icon and norm values are kept as text because onCreateView passes
		// them unchanged to ServicePressure.
		showInStatusBar = defaultPrefs.getBoolean("pref_chb_show_in_status_bar_press", true);
		measureUnits = defaultPrefs.getString("pref_list_pressure_measure_units", "0");		
		correctionText = defaultPrefs.getString("pref_edtext_correction_press", "0");
		iconColorText = defaultPrefs.getString("pref_list_icons_color_press", "0");
		iconSizeText = defaultPrefs.getString("pref_list_icons_size_press", "0");
		normValueText = defaultPrefs.getString("pref_edtext_norm_value_press", "760");
		normRangeText = defaultPrefs.getString("pref_edtext_norm_range_press", "10");			
		enableAnimation = defaultPrefs.getBoolean("pref_chb_enable_animation", true);
		enableVibration = defaultPrefs.getBoolean("pref_chb_enable_vibration", true);
		autoSelectIndicatorColor = defaultPrefs.getBoolean("pref_chb_auto_select_indic_color", true);
		showWeatherIcon = defaultPrefs.getBoolean("pref_chb_weather_icon", true);
		
		// Layout sizes fall back to 400 × 100 for the pressure layout and 400 × 25 for the status
		// layout. startEntryAnimations reads the same keys again.
		savedPressureLayoutWidth = fragmentPrefs.getFloat("saved_ll_pressure_width", 400F);
		savedPressureLayoutHeight = fragmentPrefs.getFloat("saved_ll_pressure_height", 100F);	
		pressureLayoutWidth = fragmentPrefs.getFloat("saved_pressure_plot_width", 400F);
		pressureLayoutHeight = fragmentPrefs.getFloat("saved_pressure_plot_height", 250F);
		statusLayoutWidth = fragmentPrefs.getFloat("saved_ll_status_width", 400F);
		statusLayoutHeight = fragmentPrefs.getFloat("saved_ll_status_height", 25F);
		
		// The unit only chooses the default for a missing key. A range saved under another unit is
		// loaded as is and later clamped by updateChart.
		switch (measureUnits)
		{
		case "0": // mmHg
			// In each unit, the default pair already lies inside the limits updateChart enforces,
			// so a first run passes validation unchanged. For example, mmHg 450 and 850 sit within
			// 450..850 and 455..855.
			fromText = fragmentPrefs.getString("saved_edittext_from", "450");
			toText = fragmentPrefs.getString("saved_edittext_to", "850");	
			break;
		case "1": // hPa
			fromText = fragmentPrefs.getString("saved_edittext_from", "600");
			toText = fragmentPrefs.getString("saved_edittext_to", "1150");
			break;
		case "2": // inHg
			fromText = fragmentPrefs.getString("saved_edittext_from", "15");
			toText = fragmentPrefs.getString("saved_edittext_to", "35");
			break;
		default:
			fromText = fragmentPrefs.getString("saved_edittext_from", "");
			toText = fragmentPrefs.getString("saved_edittext_to", "");
			break;
		}					
	}
	     
	/**
	 * Compares the live reading with the stored value one window back and sets the arrow and the
	 * change text. The database is opened on every call and closed at the end.
	 */
	final void updatePressureChange()
	{
		// The window is taken from the slider on each call, so moving the slider takes effect on
		// the next update.
		changeRangeIndex = changeRangeSeek.getProgress();
		dbHelper = new PressureDatabaseHelper(getActivity().getApplicationContext());
		database = dbHelper.getWritableDatabase();
		// All rows are fetched with no ordering clause. Stepping back by position treats row order
		// as time order, oldest first.
		cursor = database.query("values_for_chart",
				new String[] {"_id", "time", "press"}, 
				null, null, null, null, null);	
		cursor.moveToLast();
	
		// After moveToLast, an empty table makes isAfterLast true, so this branch means no stored
		// rows at all. In that case isLast below is false and pastPressure ends up 0.
		if (cursor.isAfterLast())
		{
			switch (changeRangeIndex)
			{					
				case 0: 
					pastPressure = 0;
					break;
				case 1:				
					pastPressure = 0;
					break;
				case 2:
					pastPressure = 0;
					break;
				case 3:
					pastPressure = 0;
					break;
				case 4:					
					pastPressure = 0;
					break;
				case 5:					
					pastPressure = 0;
					break;
			}
		}

		if (cursor.isLast())
		{
			switch (changeRangeIndex)
			{					
				case 0: // One hour
					// Cursor positions are zero-based, and going 15 rows back needs a position
					// above 15. With fewer rows there is no reading old enough, and 0 stands for
					// "no history".
					if (cursor.getPosition() <= 15)
					{				
						pastPressure = 0;				
					}
					if (cursor.getPosition() > 15)
					{					
						// Worked example: with 20 rows the last position is 19, which is above 15.
						// Fifteen steps back land on position 4, and that row's press value
						// becomes the past reading.
						for (int i = 0; i < 15; i++)
						{
							cursor.moveToPrevious();				
						}
						// press is read as a float on the same hPa scale as readingHpa, because
						// the two are subtracted below.
						pastPressure = cursor.getFloat(cursor.getColumnIndex("press"));
						// The cursor goes back to the newest row. After this switch it is only
						// closed.
						cursor.moveToLast();					
					}			
					break;
				// The windows use 15, 45, 90, 180, 360 and 720 rows for 1, 3, 6, 12, 24 and 48
				// hours, a fixed 15 rows per hour.
				case 1: // Three hours				
					// Three hours is 45 rows. A table of 46 rows (positions 0..45) still reports
					// no history, and 47 rows is the first size that gives a reading.
					if (cursor.getPosition() <= 45)
					{
						pastPressure = 0;
					}
					if (cursor.getPosition() > 45)
					{					
						for (int i = 0; i < 45; i++)
						{
							cursor.moveToPrevious();
						}
						pastPressure = cursor.getFloat(cursor.getColumnIndex("press"));
						cursor.moveToLast();
					}				
					break;
				case 2: // Six hours
					// Six hours is 90 rows, and 92 rows (positions 0..91) are the fewest that give
					// a reading.
					if (cursor.getPosition() <= 90)
					{						
						pastPressure = 0;			
					}
					if (cursor.getPosition() > 90)
					{					
						for (int i = 0; i < 90; i++)
						{
							cursor.moveToPrevious();
						}
						pastPressure = cursor.getFloat(cursor.getColumnIndex("press"));
						cursor.moveToLast();
					}
									
					break;
				case 3: // Twelve hours
					if (cursor.getPosition() <= 180)
					{						
						pastPressure = 0;							
					}				
					if (cursor.getPosition() > 180)
					{					
						for (int i = 0; i < 180; i++)
						{
							cursor.moveToPrevious();
						}
						pastPressure = cursor.getFloat(cursor.getColumnIndex("press"));
						cursor.moveToLast();
					}  	
					break;
				case 4: // Twenty four hours				
					if (cursor.getPosition() <= 360)
					{
						pastPressure = 0;
					}					
					if (cursor.getPosition() > 360)
					{					
						for (int i = 0; i < 360; i++)
						{
							cursor.moveToPrevious();
						}
						pastPressure = cursor.getFloat(cursor.getColumnIndex("press"));
						cursor.moveToLast();
					}
					break;
				case 5: // Fourty eight hours					
					// Forty-eight hours is 720 rows. At least 722 rows, about 48 hours at 4
					// minutes per row, must be stored before this window shows a change.
					if (cursor.getPosition() <= 720)
					{
						pastPressure = 0;
					}					
					if (cursor.getPosition() > 720)
					{					
						for (int i = 0; i < 720; i++)
						{
							cursor.moveToPrevious();
						}
						pastPressure = cursor.getFloat(cursor.getColumnIndex("press"));
						cursor.moveToLast();
					}
					break;			
			}
		}	
		
		// A past value of 0 or less is treated as no history and shows the no-change text. This
		// covers an empty table, too few rows, and a stored zero.
		if (pastPressure <= 0)
		{
			upDownIcon.setVisibility(View.GONE);
			upDownText.setText(getResources().getString(R.string.NoChangeIt));
		} 			
		
		else 
		{
			// Real dimensions and a top margin replace the zero-width params from onCreateView, so
			// the arrow takes space only once a past value exists.
			arrowLayoutParams = new LinearLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen.imvUpDownWidth), (int) getActivity().getResources().getDimension(R.dimen.imvUpDownHeight));
			arrowLayoutParams.setMargins(0, (int) getActivity().getResources().getDimension(R.dimen.imvUpDownMarginTop), 0, 0);
			upDownIcon.setLayoutParams(arrowLayoutParams);		
			// The live sensor reading, not the newest stored row, is compared with the stored past
			// value. Both are without the correction, so it cancels out in every unit.
			latestPressure = readingHpa;
			// setScale(1, UP) rounds away from zero at one decimal, using the float's exact binary
			// value. For example, 1013.21 becomes 1013.3. Both readings are rounded the same way
			// before they are subtracted.
			roundedPastPressure = new BigDecimal(pastPressure).setScale(1, RoundingMode.UP).floatValue();
			roundedLatestPressure = new BigDecimal(latestPressure).setScale(1, RoundingMode.UP).floatValue();
			// Worked example: a past reading of 1000.0 stays 1000.0, and a live 1001.25 rounds up
			// to 1001.3, so pressureDelta is about 1.3 hPa.
			pressureDelta = roundedLatestPressure - roundedPastPressure;
			
			// A live reading of 0 means no sensor event has arrived yet. The indicator is blanked
			// rather than showing a change measured from 0.
			if (latestPressure == 0)
			{
				upDownIcon.setVisibility(View.GONE);	
				upDownText.setText("");					
			}
			
			else if (latestPressure != 0)
			{
				// An unknown unit matches no case. The arrow and text then stay as they were
				// before this call, apart from the arrow's new layout params.
				switch (measureUnits)
				{
				case "0": // mmHg
					// hPa × 100 gives pascals, and × 0.0075006 gives mmHg. For example, a delta of
					// 1.3 hPa becomes about 0.975 mmHg and is shown as "1.0".
					changeValue = pressureDelta * 100 * 0.0075006F;
					unitLabel = getResources().getString(R.string.mmHg);
					// The three tests are exclusive. A positive change shows the up arrow, a
					// negative one the down arrow, and exactly zero the no-change text.
					if (changeValue > 0)
					{
						upDownIcon.setVisibility(View.VISIBLE);
						setIndicatorUp();
						// String.format uses the default locale, so the decimal separator follows
						// the device settings.
						upDownText.setText(String.format("%1.1f", changeValue) + " " + unitLabel);
					}
					if (changeValue < 0)
					{
						upDownIcon.setVisibility(View.VISIBLE);
						setIndicatorDown();
						// The arrow shows the sign, so the text shows only the magnitude.
						absChange = Math.abs(changeValue);
						upDownText.setText(String.format("%1.1f", absChange) + " " + unitLabel);
					}
					if (changeValue == 0)
					{
						upDownIcon.setVisibility(View.GONE);		
						// A change of exactly zero, after both readings are rounded up to one
						// decimal in hPa, shows the same text as missing history.
						upDownText.setText(getResources().getString(R.string.NoChangeIt));
					}
					break;

				case "1": // hPa
					// hPa needs no conversion, so a 1.3 delta is shown as "1.3".
					changeValue = pressureDelta;
					unitLabel = getResources().getString(R.string.hPa);
					if (changeValue > 0)
					{
						upDownIcon.setVisibility(View.VISIBLE);
						setIndicatorUp();
						upDownText.setText(String.format("%1.1f", changeValue) + " " + unitLabel);
					}
					if (changeValue < 0)
					{
						upDownIcon.setVisibility(View.VISIBLE);
						setIndicatorDown();
						absChange = Math.abs(changeValue);
						upDownText.setText(String.format("%1.1f", absChange) + " " + unitLabel);
					}
					if (changeValue == 0)
					{
						upDownIcon.setVisibility(View.GONE);		
						upDownText.setText(getResources().getString(R.string.NoChangeIt));
					}
					break;
				case "2": // inHg
					// Dividing mmHg by 25.4 (millimetres per inch) gives inHg. A 1.3 hPa delta is
					// about 0.0384 inHg, shown as "0.04" with two decimals.
					changeValue = pressureDelta * 100 * 0.0075006F / 25.4F;
					unitLabel = getResources().getString(R.string.inHg);
					if (changeValue > 0)
					{
						upDownIcon.setVisibility(View.VISIBLE);
						setIndicatorUp();
						// inHg uses two decimals because the same change is about 34 times smaller
						// in inHg than in hPa.
						upDownText.setText(String.format("%1.2f", changeValue) + " " + unitLabel);
					}
					if (changeValue < 0)
					{
						upDownIcon.setVisibility(View.VISIBLE);
						setIndicatorDown();
						absChange = Math.abs(changeValue);
						upDownText.setText(String.format("%1.2f", absChange) + " " + unitLabel);
					}
					if (changeValue == 0)
					{
						upDownIcon.setVisibility(View.GONE);	
						upDownText.setText(getResources().getString(R.string.NoChangeIt));
					}
					break;
				}
			}
		}
		
		// Cursor, database and helper are closed in that order. The fields keep references to the
		// closed objects until the next call replaces them.
		cursor.close();
		database.close();
		dbHelper.close();	
	}

	/**
	 * Loads 93 points for the selected range, converts them to the display unit, validates the
	 * From/To fields and reconfigures the plot. The database is opened and closed on each call.
	 */
	final void updateChart()
	{			
		// Both the data range and the axis format below are chosen from this progress, which is
		// read once at the start.
		chartRangeIndex = chartRangeSeek.getProgress();
		final Context context = getActivity().getApplicationContext();
		 
		dbHelper = new PressureDatabaseHelper(getActivity().getApplicationContext());
		database = dbHelper.getWritableDatabase();
		// As in updatePressureChange, the whole table is read with no ordering clause, and
		// positions are taken as time order.
		cursor = database.query("values_for_chart",
				new String[] {"_id", "time", "press"}, 
				null, null, null, null, null);	
		// For a non-empty table, moveToLast puts the cursor on the newest row, at position row
		// count − 1. Every data branch below starts reading there and walks back toward position
		// 0.
		cursor.moveToLast();
		
		if (cursor.isAfterLast())
		{
			// With an empty table, every range shows a toast and builds placeholders whose right
			// edge is the current time.
			switch (chartRangeIndex)
			{
				case 0:  // Six hours
					Toast toastNoData1 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData1.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData1.show();
					long currentTimeMillis1 = System.currentTimeMillis();
					// The table is empty, so placeholders fill the chart. Spacing per point grows
					// with the range: 4, 8, 16, 32, 48, 64, 80, 96, 112, 224 and 480 minutes.
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis1 -= 1000 * 60 * 4;
						timestamps[i] = currentTimeMillis1;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 4;
					// Six hours is 3600000 × 6 = 21,600,000 ms before the right edge.
					domainLeftMin = domainRightMax - 3600000 * 6;				
					break;
					
				case 1: // Twelve hours
					Toast toastNoData2 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData2.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData2.show();
					// 93 × 8 min = 744 min, or 12.4 h, so the placeholders reach a little past the
					// 12-hour window. Every range works the same way; for a month, 93 × 480 min =
					// 744 h against a 720-hour window.
					long currentTimeMillis2 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis2 -= 1000 * 60 * 8;
						timestamps[i] = currentTimeMillis2;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 8;
					domainLeftMin = domainRightMax - 3600000 * 12;				
					break;
					
				case 2: // Twenty four hours
					Toast toastNoData3 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData3.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData3.show();
					long currentTimeMillis3 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis3 -= 1000 * 60 * 16;
						timestamps[i] = currentTimeMillis3;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 16;
					domainLeftMin = domainRightMax - 3600000 * 24;				
					break;
					
				case 3: // 2 days
					Toast toastNoData4 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData4.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData4.show();
					long currentTimeMillis4 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis4 -= 1000 * 60 * 32;
						timestamps[i] = currentTimeMillis4;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 32;
					domainLeftMin = domainRightMax - 3600000 * 48;				
					break;
					
				case 4: // 3 days
					Toast toastNoData5 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData5.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData5.show();
					long currentTimeMillis5 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis5 -= 1000 * 60 * 48;
						timestamps[i] = currentTimeMillis5;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 48;
					domainLeftMin = domainRightMax - 3600000 * 72;				
					break;							
							
				case 5: // 4 days
					Toast toastNoData6 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData6.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData6.show();
					long currentTimeMillis6 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis6 -= 1000 * 60 * 64;
						timestamps[i] = currentTimeMillis6;
						rawPressures[i] = 0;
					}
					// From index 5 on, the axis unit label switches from hours to days.
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 64;
					domainLeftMin = domainRightMax - 3600000 * 96;				
					break;		
									
				case 6: // 5 days
					Toast toastNoData7 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData7.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData7.show();
					long currentTimeMillis7 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis7 -= 1000 * 60 * 80;
						timestamps[i] = currentTimeMillis7;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 80;
					domainLeftMin = domainRightMax - 3600000 * 120;				
					break;	
					
				case 7: // 6 days
					Toast toastNoData8 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData8.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData8.show();
					long currentTimeMillis8 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis8 -= 1000 * 60 * 96;
						timestamps[i] = currentTimeMillis8;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 96;
					domainLeftMin = domainRightMax - 3600000 * 144;				
					break;	
					
				case 8: // Week
					Toast toastNoData9 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData9.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData9.show();
					long currentTimeMillis9 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis9 -= 1000 * 60 * 112;
						timestamps[i] = currentTimeMillis9;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 112;
					domainLeftMin = domainRightMax - 3600000 * 168;				
					break;	
					
				case 9: // 2 weeks
					Toast toastNoData10 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData10.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData10.show();
					long currentTimeMillis10 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis10 -= 1000 * 60 * 224;
						timestamps[i] = currentTimeMillis10;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 224;
					domainLeftMin = domainRightMax - 3600000 * 336;				
					break;	
					
				case 10: // Month
					Toast toastNoData11 = Toast.makeText(context,
							getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
					toastNoData11.setGravity(Gravity.BOTTOM, 0, 0);
					toastNoData11.show();
					long currentTimeMillis11 = System.currentTimeMillis();
					for (int i = 92; i >= 0; i--)
					{
						currentTimeMillis11 -= 1000 * 60 * 480;
						timestamps[i] = currentTimeMillis11;
						rawPressures[i] = 0;
					}
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainRightMax = timestamps[92].longValue() + 1000 * 60 * 480;
					// The L suffix is required here. 3600000 * 720 is 2,592,000,000, which is
					// above the int maximum of 2,147,483,647, so int arithmetic would wrap to a
					// negative number before being widened to long. The shorter spans still fit in
					// an int; the largest of them, 3600000 * 336, is 1,209,600,000.
					domainLeftMin = domainRightMax - 3600000L * 720;				
					break;						
			}			
		}	
		  
		if (cursor.isLast())
		{			
			switch (chartRangeIndex)
			{
				case 0: // Six hours
					// The chart always has 93 points. This range takes every row, so the last
					// position must be above 93 before the walk below can read 93 rows without
					// running past the first one. Each threshold further down is 93 times the
					// number of rows skipped per point: 186 = 93 × 2, 372 = 93 × 4, and so on up
					// to 11160 = 93 × 120.
					if (cursor.getPosition() <= 93)
					{
						Toast toastNoData12 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData12.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData12.show();
						// With too little history, 93 placeholder points of pressure 0 are built.
						// They are spaced 4 minutes apart and end 4 minutes before now, so the
						// axes still get valid bounds. For example, timestamps[92] is now − 4 min
						// and timestamps[0] is now − 372 min.
						long currentTimeMillis12 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis12 -= 1000 * 60 * 4;
							timestamps[i] = currentTimeMillis12;
							rawPressures[i] = 0;
						}
						// Adding one step back puts the right edge at the current time. The
						// six-hour window then starts 360 minutes earlier, so the oldest
						// placeholders fall just outside it.
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 4;						
					}
					if (cursor.getPosition() > 93)
					{
						// The arrays fill from the newest row at index 92 back to the oldest at
						// index 0, so the timestamps ascend from left to right.
						for (int i = 92; i >= 0; i--)
						{
							// time has to hold epoch milliseconds, the scale of
							// System.currentTimeMillis used for placeholders, because both end up
							// on the same axis.
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							cursor.moveToPrevious();
						}
						// With real data the right edge is the newest row's timestamp, not the
						// current time.
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					// The window is a fixed span counted back from the right edge, however far
					// back the 93 points actually reach.
					domainLeftMin = domainRightMax - 3600000 * 6;	
					break;
					
				case 1: // Twelve hours
					if (cursor.getPosition() <= 186)
					{
						Toast toastNoData13 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData13.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData13.show();
						// Placeholder spacing is the number of rows skipped per point times 4
						// minutes, the row interval that 15 rows per hour gives. Placeholders and
						// real points therefore share one time scale.
						long currentTimeMillis13 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis13 -= 1000 * 60 * 8;
							timestamps[i] = currentTimeMillis13;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 8;						
					}
					if (cursor.getPosition() > 186)
					{
						// Two rows are skipped per point, so the 93 points cover 186 rows. Later
						// ranges skip 4, 8, 12, 16, 20, 24, 28, 56 and 120 rows per point.
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							cursor.moveToPrevious();
							cursor.moveToPrevious();
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					domainLeftMin = domainRightMax - 3600000 * 12;	
					break;					
					
				case 2: // 24 hours
					// Example: 24 hours needs a last position above 372 = 93 × 4, so at least 374
					// rows. At 4 minutes per row that is about 25 hours of history.
					if (cursor.getPosition() <= 372)
					{
						Toast toastNoData14 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData14.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData14.show();
						long currentTimeMillis14 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis14 -= 1000 * 60 * 16;
							timestamps[i] = currentTimeMillis14;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 16;						
					}
					if (cursor.getPosition() > 372)
					{
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							cursor.moveToPrevious();
							cursor.moveToPrevious();
							cursor.moveToPrevious();
							cursor.moveToPrevious();
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					domainLeftMin = domainRightMax - 3600000 * 24;	
					break;	
					
				case 3: // 2 days
					if (cursor.getPosition() <= 744)
					{
						Toast toastNoData15 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData15.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData15.show();
						long currentTimeMillis15 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis15 -= 1000 * 60 * 32;
							timestamps[i] = currentTimeMillis15;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 32;						
					}
					if (cursor.getPosition() > 744)
					{
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							// With eight moves per point, the 93 points span 744 rows, about 49.6
							// hours at 4 minutes per row.
							for (int j = 0; j < 8; j++)
							{
								cursor.moveToPrevious();
							}
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					domainLeftMin = domainRightMax - 3600000 * 48;	
					break;					
					
				case 4: // 3 days
					if (cursor.getPosition() <= 1116)
					{
						Toast toastNoData16 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData16.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData16.show();
						long currentTimeMillis16 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis16 -= 1000 * 60 * 48;
							timestamps[i] = currentTimeMillis16;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 48;						
					}
					if (cursor.getPosition() > 1116)
					{
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							for (int j = 0; j < 12; j++)
							{
								cursor.moveToPrevious();
							}
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_hour);
					domainLeftMin = domainRightMax - 3600000 * 72;	
					break;						
					
				case 5: // 4 days
					if (cursor.getPosition() <= 1488)
					{
						Toast toastNoData17 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData17.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData17.show();
						long currentTimeMillis17 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis17 -= 1000 * 60 * 64;
							timestamps[i] = currentTimeMillis17;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 64;						
					}
					if (cursor.getPosition() > 1488)
					{
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							for (int j = 0; j < 16; j++)
							{
								cursor.moveToPrevious();
							}
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainLeftMin = domainRightMax - 3600000 * 96;	
					break;						
					
				case 6: // 5 days
					if (cursor.getPosition() <= 1860)
					{
						Toast toastNoData18 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData18.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData18.show();
						long currentTimeMillis18 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis18 -= 1000 * 60 * 80;
							timestamps[i] = currentTimeMillis18;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 80;						
					}
					if (cursor.getPosition() > 1860)
					{
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							for (int j = 0; j < 20; j++)
							{
								cursor.moveToPrevious();
							}
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainLeftMin = domainRightMax - 3600000 * 120;	
					break;	
					
				case 7: // 6 days
					if (cursor.getPosition() <= 2232)
					{
						Toast toastNoData19 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData19.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData19.show();
						long currentTimeMillis19 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis19 -= 1000 * 60 * 96;
							timestamps[i] = currentTimeMillis19;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 96;						
					}
					if (cursor.getPosition() > 2232)
					{
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							for (int j = 0; j < 24; j++)
							{
								cursor.moveToPrevious();
							}
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainLeftMin = domainRightMax - 3600000 * 144;	
					break;					
					
				case 8: // Week
					if (cursor.getPosition() <= 2604)
					{
						Toast toastNoData20 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData20.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData20.show();
						long currentTimeMillis20 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis20 -= 1000 * 60 * 112;
							timestamps[i] = currentTimeMillis20;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 112;						
					}
					if (cursor.getPosition() > 2604)
					{
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							for (int j = 0; j < 28; j++)
							{
								cursor.moveToPrevious();
							}
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainLeftMin = domainRightMax - 3600000 * 168;	
					break;					
					
				case 9: // 2 weeks
					if (cursor.getPosition() <= 5208)
					{
						Toast toastNoData21 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData21.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData21.show();
						long currentTimeMillis21 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis21 -= 1000 * 60 * 224;
							timestamps[i] = currentTimeMillis21;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 224;						
					}
					if (cursor.getPosition() > 5208)
					{
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i] = cursor.getFloat(cursor.getColumnIndex("press"));
							for (int j = 0; j < 56; j++)
							{
								cursor.moveToPrevious();
							}
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					domainLeftMin = domainRightMax - 3600000 * 336;	
					break;
					
				case 10: // Month
					if (cursor.getPosition() <= 11160)
					{
						Toast toastNoData22 = Toast.makeText(context,
								getResources().getString(R.string.Toast_DataIsNotCollectYet), Toast.LENGTH_SHORT);
						toastNoData22.setGravity(Gravity.BOTTOM, 0, 0);
						toastNoData22.show();
						long currentTimeMillis22 = System.currentTimeMillis();
						for (int i = 92; i >= 0; i--)
						{
							currentTimeMillis22 -= 1000 * 60 * 480;
							timestamps[i] = currentTimeMillis22;
							rawPressures[i] = 0;
						}
						domainRightMax = timestamps[92].longValue() + 1000 * 60 * 480;						
					}
					if (cursor.getPosition() > 11160)
					{
						for (int i = 92; i >= 0; i--)
						{
							timestamps[i] = cursor.getLong(cursor.getColumnIndex("time"));
							rawPressures[i]= cursor.getFloat(cursor.getColumnIndex("press"));
							// With 120 moves per point, the 93 points span 11,160 rows. At 4
							// minutes per row that is 744 hours, against a 720-hour window.
							for (int j = 0; j < 120; j++)
							{
								cursor.moveToPrevious();
							}
						}
						domainRightMax = timestamps[92].longValue();			
					}	
					domainUnitLabel = getResources().getString(R.string.TimeMU_day);
					// The long literal is needed for the same reason as in the empty-table branch:
					// 3600000 * 720 overflows int.
					domainLeftMin = domainRightMax - 3600000L * 720;	
					break;					
			}	
		}	

		switch(measureUnits)
		{
		case "0": // mmHg
			for (int i = 92; i >= 0; i--)
			{
				tempPressure = rawPressures[i].floatValue();
				// Each stored hPa value is converted, e.g. 1013.25 hPa × 100 × 0.0075006 ≈ 760.0
				// mmHg. The correction is added after conversion, so it is read in the display
				// unit.
				convertedPressure = tempPressure * 100 * 0.0075006F;
				// Placeholder zeros are plotted at correctionOffset, not at 0.
				chartPressures[i] = convertedPressure + correctionOffset;
			}
			rangeUnitLabel = getResources().getString(R.string.mmHg);			
			// In mmHg, From is limited to 450..850 and To to 455..855. The same strings drive the
			// clamping and the toast text below.
			minLimitText = "450";
			maxLimitText = "850";
			minBoundText = "455";
			maxBoundText = "855";
			break;

		case "1": // hPa
			for (int i = 92; i >= 0; i--)
			{
				// hPa values are plotted as stored plus the offset, so 1013.25 with an offset of 2
				// is drawn at 1015.25.
				chartPressures[i] = rawPressures[i].floatValue() + correctionOffset;
			}
			rangeUnitLabel = getResources().getString(R.string.hPa);
			// In every unit, the To limits are the From limits shifted up by 5.
			minLimitText = "600";
			maxLimitText = "1150";
			minBoundText = "605";
			maxBoundText = "1155";
			break;

		case "2": // inHg			
			for (int i = 92; i >= 0; i--)
			{
				tempPressure = rawPressures[i].floatValue();
				// 1013.25 hPa ≈ 760.0 mmHg, and ÷ 25.4 gives ≈ 29.92.
				convertedPressure = tempPressure * 100 * 0.0075006F / 25.4F;
				chartPressures[i] = convertedPressure + correctionOffset;
			}
			rangeUnitLabel = getResources().getString(R.string.inHg);	
			minLimitText = "15";
			maxLimitText = "35";
			minBoundText = "20";
			maxBoundText = "40";
			break;
		}
		
		// The database is closed as soon as the arrays are filled, and everything below works on
		// fields.
		cursor.close();
		database.close();
		dbHelper.close();

		// The fields are made non-focusable and cleared before their text is rewritten.
		fromEdit.setFocusableInTouchMode(false);
		toEdit.setFocusableInTouchMode(false);
		fromEdit.clearFocus();
		toEdit.clearFocus();
		fromEdit.setText(fromText);
		toEdit.setText(toText);		
		// The limit strings set by the unit switch above become numbers here, and the same strings
		// appear in the toasts.
		fromMin = Float.parseFloat(minLimitText);
		fromMax = Float.parseFloat(maxLimitText);
		toMin = Float.parseFloat(minBoundText);
		toMax = Float.parseFloat(maxBoundText);
		
		// An empty From field, or one with no digit such as a lone ".", is refilled with its lower
		// limit truncated to int, e.g. 450 for mmHg.
		if (!fromEdit.getText().toString().matches(".*[0-9].*"))
		{
			fromEdit.setText(String.valueOf((int) fromMin));
			Toast toastFromEmpty = Toast.makeText(getActivity().getApplicationContext(),
					getResources().getString(R.string.Toast_FieldCanNotBeEmpty), Toast.LENGTH_SHORT);
			toastFromEmpty.setGravity(Gravity.BOTTOM, 0, 0);
			toastFromEmpty.show();
		}
		// To is refilled the same way, and then both fields are parsed.
		if (!toEdit.getText().toString().matches(".*[0-9].*"))
		{
			toEdit.setText(String.valueOf((int) toMin));
			Toast toastToEmpty = Toast.makeText(getActivity().getApplicationContext(),
					getResources().getString(R.string.Toast_FieldCanNotBeEmpty), Toast.LENGTH_SHORT);
			toastToEmpty.setGravity(Gravity.BOTTOM, 0, 0);
			toastToEmpty.show();
		}
		if (toEdit.getText().length() != 0)
		{				
			fromValue = Float.parseFloat(fromEdit.getText().toString());
			toValue = Float.parseFloat(toEdit.getText().toString());
			
			// An out-of-range From is clamped to the nearer limit and written back truncated to
			// int. For example, 900 mmHg becomes 850, and 14.5 inHg becomes 15.
			if (fromValue < fromMin || fromValue > fromMax)	
			{
				if (fromValue < fromMin)
					fromValue = fromMin;
				if (fromValue > fromMax)	
					fromValue = fromMax;					
				fromEdit.setText(String.valueOf((int) fromValue));
				Toast toastFromWrong = Toast.makeText(getActivity().getApplicationContext(),
						getResources().getString(R.string.Toast_EnterValueFrom) + minLimitText + getResources().getString(R.string.Toast_To) + maxLimitText, Toast.LENGTH_SHORT);
				toastFromWrong.setGravity(Gravity.BOTTOM, 0, 0);
				toastFromWrong.show();
			}
			
			// Example: To 1200 in hPa is above 1155, so it becomes 1155, and the toast names the
			// range 605 to 1155.
			if (toValue < toMin || toValue > toMax)	
			{
				if (toValue < toMin)
					toValue = toMin;
				if (toValue > toMax)	
					toValue = toMax;					
				// The written-back value is truncated, so 39.9 inHg clamped within 20..40 shows as
				// 39.
				toEdit.setText(String.valueOf((int) toValue));
				Toast toastToWrong = Toast.makeText(getActivity().getApplicationContext(),
						getResources().getString(R.string.Toast_EnterValueFrom) + minBoundText + getResources().getString(R.string.Toast_To) + maxBoundText, Toast.LENGTH_SHORT);
				toastToWrong.setGravity(Gravity.BOTTOM, 0, 0);
				toastToWrong.show();
			}
		}

		// The previous series is removed before the new one is added, so repeated calls never
		// stack lines on the plot.
		pressurePlot.removeSeries(plotSeries);
		
		// plot - set background colors, borders, etc
		pressurePlot.getBorderPaint().setColor(Color.TRANSPARENT);
		pressurePlot.getGraphWidget().getBackgroundPaint().setColor(Color.TRANSPARENT);		
		pressurePlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.TRANSPARENT);		
		pressurePlot.getBackgroundPaint().setColor(Color.TRANSPARENT);
		pressurePlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);
		// The border is a 1-pixel square without anti-aliasing, drawn in the transparent colour
		// set above.
		pressurePlot.getBorderPaint().setStrokeWidth(1.0F);
		pressurePlot.getBorderPaint().setAntiAlias(false);
		pressurePlot.getGraphWidget().setGridPaddingRight(4);

		// plot letter and ticks
		pressurePlot.getGraphWidget().getDomainOriginLinePaint().setStrokeWidth(axesLineThickness);
		pressurePlot.getGraphWidget().getRangeOriginLinePaint().setStrokeWidth(axesLineThickness);
		pressurePlot.getGraphWidget().getDomainGridLinePaint().setStrokeWidth(gridLineThickness);	
		pressurePlot.getGraphWidget().getRangeGridLinePaint().setStrokeWidth(gridLineThickness);
		// Every axis, label, grid and legend paint follows textColor, so lines and text switch
		// with the theme.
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

		// plot margins
		pressurePlot.getGraphWidget().setMarginTop(20);
		pressurePlot.getGraphWidget().setMarginBottom(30);
		pressurePlot.getGraphWidget().setMarginRight(20);
		pressurePlot.getGraphWidget().setMarginLeft(50);	
		pressurePlot.getLegendWidget().setMarginRight(10);
		pressurePlot.getLegendWidget().setMarginLeft(20);
		pressurePlot.getLegendWidget().getHeightMetric().setValue(40);	
		pressurePlot.getLegendWidget().getIconSizeMetrics().getHeightMetric().setValue(20);
		pressurePlot.getLegendWidget().getIconSizeMetrics().getWidthMetric().setValue(20);

		// The span is negative when From is above To. The second block then uses the absolute
		// value and makes toValue the bottom of the axis.
		rangeSpan = toValue - fromValue;			
		// Worked example: the hPa default range 600 to 1150 gives a span of 550, which is above
		// 150. The step is 550 / 50 + 1 = 12, with whole-number labels.
		if (rangeSpan > 0)
		{
			// Small spans get one-decimal labels. Worked steps: span 0.5 gives 0.5 × 10 + 1 = 6;
			// span 2 gives 11; span 4 gives 9; span 10 gives 11; span 40 gives 40 / 5 + 1 = 9;
			// span 100 gives 11; span 400 gives 9.
			if (rangeSpan <= 1)
			{
				rangeStep = new BigDecimal(rangeSpan * 10).setScale(1, RoundingMode.HALF_UP).floatValue() + 1F;
				rangeFormatPattern = "0.0";
			}
			if (rangeSpan > 1 && rangeSpan <= 3)
			{
				rangeStep = new BigDecimal(rangeSpan * 5).setScale(1, RoundingMode.HALF_UP).floatValue() + 1F;
				rangeFormatPattern = "0.0";
			}
			if (rangeSpan > 3 && rangeSpan <= 5)
			{
				rangeStep = new BigDecimal(rangeSpan * 2).setScale(1, RoundingMode.HALF_UP).floatValue() + 1F;
				rangeFormatPattern = "0.0";
			}
			if (rangeSpan > 5 && rangeSpan <= 15)
			{
				rangeStep = rangeSpan + 1F;
				rangeFormatPattern = "0";
			}
			if (rangeSpan > 15 && rangeSpan <= 75)
			{
				rangeStep = rangeSpan / 5 + 1F;
				rangeFormatPattern = "0";
			}
			if (rangeSpan > 75 && rangeSpan <= 150)
			{
				rangeStep = rangeSpan / 10 + 1F;
				rangeFormatPattern = "0";
			}
			if (rangeSpan > 150)
			{
				rangeStep = rangeSpan / 50 + 1F;
				rangeFormatPattern = "0";
			}
			// Setting min and max of each boundary to the same value pins the axis to exactly the
			// From..To values instead of letting it scale to the data.
			pressurePlot.setRangeBottomMin(fromValue);
			pressurePlot.setRangeBottomMax(fromValue);
			pressurePlot.setRangeTopMin(toValue);
			pressurePlot.setRangeTopMax(toValue);
			pressurePlot.setRangeStepValue(rangeStep);
		}
		// A zero span also lands here. Its step becomes 0 × 10 + 1 = 1, and the top and bottom
		// bounds are equal.
		if (rangeSpan <= 0)
		{
			// Example: From 760 and To 740 give a span of -20, taken as 20. The step is 20 / 5 + 1
			// = 5, and the axis runs from 740 at the bottom to 760 at the top.
			rangeSpan = Math.abs(rangeSpan);
			if (rangeSpan <= 1)
			{
				rangeStep = new BigDecimal(rangeSpan * 10).setScale(1, RoundingMode.HALF_UP).floatValue() + 1F;
				rangeFormatPattern = "0.0";
			}
			if (rangeSpan > 1 && rangeSpan <= 3)
			{
				rangeStep = new BigDecimal(rangeSpan * 5).setScale(1, RoundingMode.HALF_UP).floatValue() + 1F;
				rangeFormatPattern = "0.0";
			}
			if (rangeSpan > 3 && rangeSpan <= 5)
			{
				rangeStep = new BigDecimal(rangeSpan * 2).setScale(1, RoundingMode.HALF_UP).floatValue() + 1F;
				rangeFormatPattern = "0.0";
			}
			if (rangeSpan > 5 && rangeSpan <= 15)
			{
				rangeStep = rangeSpan + 1F;
				rangeFormatPattern = "0";
			}
			if (rangeSpan > 15 && rangeSpan <= 75)
			{
				rangeStep = rangeSpan / 5 + 1F;
				rangeFormatPattern = "0";
			}
			if (rangeSpan > 75 && rangeSpan <= 150)
			{
				rangeStep = rangeSpan / 10 + 1F;
				rangeFormatPattern = "0";
			}
			if (rangeSpan > 150)
			{
				rangeStep = rangeSpan / 50 + 1F;
				rangeFormatPattern = "0";
			}
			pressurePlot.setRangeBottomMin(toValue);
			pressurePlot.setRangeBottomMax(toValue);
			pressurePlot.setRangeTopMin(fromValue);
			pressurePlot.setRangeTopMax(fromValue);
			pressurePlot.setRangeStepValue(rangeStep);
		}
	
		// The time axis is pinned the same way to the window computed above.
		pressurePlot.setDomainLeftMin(domainLeftMin);
		pressurePlot.setDomainLeftMax(domainLeftMin);
		pressurePlot.setDomainRightMin(domainRightMax);
		pressurePlot.setDomainRightMax(domainRightMax);
		// The chosen pattern gives whole numbers or one decimal on the pressure axis labels.
		pressurePlot.setRangeValueFormat(new DecimalFormat(rangeFormatPattern));	
		pressurePlot.getGraphWidget().setDomainLabelOrientation(0);	
		// Each axis title is a fixed prefix followed by the unit label picked above.
		pressurePlot.setDomainLabel(getResources().getString(R.string.PlotDomainLabel) + domainUnitLabel);
		pressurePlot.setRangeLabel(getResources().getString(R.string.PlotRangeLabelPress) + rangeUnitLabel);
		// Caption and name sizes from preferences (5..25) are doubled, e.g. 9 becomes 18.
		pressurePlot.getGraphWidget().getDomainLabelPaint().setTextSize(axesCaptionsSize * 2);
		pressurePlot.getGraphWidget().getDomainOriginLabelPaint().setTextSize(axesCaptionsSize * 2);
		pressurePlot.getGraphWidget().getRangeLabelPaint().setTextSize(axesCaptionsSize * 2);
		pressurePlot.getGraphWidget().getRangeOriginLabelPaint().setTextSize(axesCaptionsSize * 2);
		pressurePlot.getDomainLabelWidget().getLabelPaint().setTextSize(axesNamesSize * 2);
		pressurePlot.getRangeLabelWidget().getLabelPaint().setTextSize(axesNamesSize * 2);
		pressurePlot.getLegendWidget().getTextPaint().setTextSize(axesCaptionsSize * 2);	
		// The plot height (150..300) is multiplied by 3 and used as raw pixels, e.g. 200 becomes
		// 600.
		plotLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(plotHeight * 3));
		pressurePlot.setLayoutParams(plotLayoutParams);
		// The chart range index 0..10 selects the axis label format and domain step. It matches
		// the ranges chosen above.
		switch(chartRangeIndex) 
		{
		case 0:			
			pressurePlot.setDomainValueFormat(new HourMinuteFormat(this));
			pressurePlot.setDomainStepValue(13);
			break;
		case 1:			
			pressurePlot.setDomainValueFormat(new HourMinuteLabelFormat(this));
			pressurePlot.setDomainStepValue(13);
			break;
		case 2:			
			pressurePlot.setDomainValueFormat(new OneDayDomainFormat(this));
			pressurePlot.setDomainStepValue(13);
			break;	
		case 3:			
			pressurePlot.setDomainValueFormat(new TwoDayDomainFormat(this));
			pressurePlot.setDomainStepValue(13);
			break;
		case 4:			
			pressurePlot.setDomainValueFormat(new ThreeDayDomainFormat(this));
			pressurePlot.setDomainStepValue(13);
			break;
		case 5:			
			pressurePlot.setDomainValueFormat(new FourDayDomainFormat(this));
			pressurePlot.setDomainStepValue(5);
			break;
		case 6:			
			pressurePlot.setDomainValueFormat(new FiveDayDomainFormat(this));
			pressurePlot.setDomainStepValue(6);
			break;	
		case 7:			
			pressurePlot.setDomainValueFormat(new SixDayDomainFormat(this));
			pressurePlot.setDomainStepValue(7);
			break;	
		case 8:			
			pressurePlot.setDomainValueFormat(new WeekDomainFormat(this));
			pressurePlot.setDomainStepValue(8);
			break;	
		case 9:			
			pressurePlot.setDomainValueFormat(new TwoWeekDomainFormat(this));
			pressurePlot.setDomainStepValue(15);
			break;
		case 10:			
			pressurePlot.setDomainValueFormat(new MonthDomainFormat(this));
			pressurePlot.setDomainStepValue(11);
			break;
		}

		// A fresh formatter picks up the current line thickness and colours on each call.
		seriesFormatter = new com.androidplot.xy.LineAndPointFormatter();
		seriesFormatter.getLinePaint().setStrokeWidth(chartLineThickness);
		seriesFormatter.getLinePaint().setColor(chartColor);
		seriesFormatter.getFillPaint().setColor(chartFillColor);
		seriesFormatter.getVertexPaint().setStrokeWidth(0);
		seriesFormatter.getVertexPaint().setColor(chartColor);		
		// Arrays.asList gives list views backed by the arrays, so the series shows whatever the
		// arrays hold. The next call rewrites those arrays in place.
		plotSeries = new com.androidplot.xy.SimpleXYSeries(Arrays.asList(timestamps), Arrays.asList(chartPressures), getResources().getString(R.string.plot_legend_label_press));	

		pressurePlot.addSeries(plotSeries, seriesFormatter);	
		// redraw is called after all the changes, so the plot repaints once with all of them.
		pressurePlot.redraw();
	}
	
	/**
	 * The fade runs only when animation is enabled. One alpha set is shared by the pressure
	 * layout, the status layout and the status text.
	 */
	private void startEntryAnimations()
	{
		// fragmentPrefs has to be assigned already, which loadSettings does earlier in onResume.
		Context context = getActivity().getApplicationContext();
		savedPressureLayoutWidth = fragmentPrefs.getFloat("saved_ll_pressure_width", 400F);
		savedPressureLayoutHeight = fragmentPrefs.getFloat("saved_ll_pressure_height", 100F);	
		statusLayoutWidth = fragmentPrefs.getFloat("saved_ll_status_width", 400F);
		statusLayoutHeight = fragmentPrefs.getFloat("saved_ll_status_height", 25F);
		
		// The pivot is half the saved layout size. The defaults of 400 × 100 give a pivot of (200,
		// 50).
		ScaleAnimation scaAnimPressureLayout = new ScaleAnimation(0, 1, 0, 1, savedPressureLayoutWidth/2, savedPressureLayoutHeight/2); 
		scaAnimPressureLayout.setStartOffset(500);
		scaAnimPressureLayout.setDuration(1000);
		scaAnimPressureLayout.setRepeatMode(Animation.RESTART);
		scaAnimPressureLayout.setRepeatCount(0);	
		scaAnimPressureLayout.setInterpolator(context, android.R.interpolator.accelerate_decelerate);
		
		ScaleAnimation scaAnimStatusLayout = new ScaleAnimation(0, 1, 0, 1, statusLayoutWidth/2, statusLayoutHeight/2); 
		scaAnimStatusLayout.setStartOffset(500);
		scaAnimStatusLayout.setDuration(1000);
		scaAnimStatusLayout.setRepeatMode(Animation.RESTART);
		scaAnimStatusLayout.setRepeatCount(0);	
		scaAnimStatusLayout.setInterpolator(context, android.R.interpolator.accelerate_decelerate);

		// The fade goes from transparent to opaque over 2500 ms, with no delay, and plays once.
		AlphaAnimation alphaAnimPressure = new AlphaAnimation(0, 1);
		alphaAnimPressure.setStartOffset(0);
		alphaAnimPressure.setDuration(2500);
		alphaAnimPressure.setInterpolator(context, android.R.interpolator.accelerate_decelerate);
		alphaAnimPressure.setRepeatMode(Animation.RESTART);
		alphaAnimPressure.setRepeatCount(0);	

		AnimationSet fatherSetPressure = new AnimationSet(false);
		fatherSetPressure.addAnimation(scaAnimPressureLayout);

		AnimationSet setAlphaPressure = new AnimationSet(false);			
		setAlphaPressure.addAnimation(alphaAnimPressure);

		AnimationSet fatherSetStatus = new AnimationSet(false);
		fatherSetStatus.addAnimation(scaAnimStatusLayout);

		if (enableAnimation == true)
		{
			pressureLayout.startAnimation(setAlphaPressure);
			statusLayout.startAnimation(setAlphaPressure);
			// This uses the same default of true as the visibility rule, so the status text is
			// animated exactly when it is shown.
			if (defaultPrefs.getBoolean("pref_chb_show_in_main_window_press", true) == true)
				statusText.startAnimation(setAlphaPressure);
		}	
	}
	
    /**
     * Builds new shape drawables from IconDrawableFactory on each call and tints them with
     * textColor, so it has to run after textColor comes from the theme. Each SeekBar gets its own
     * thumb and progress drawable, because a Drawable holds one set of bounds and state, and
     * sharing one between two views would mix their sizes.
     */
    private void applyShapeStyles()
    {
		IconDrawableFactory shapeFactory = new IconDrawableFactory();
		
		ShapeDrawable zoomInBackground = shapeFactory.circlePlusIcon();		
		ShapeDrawable zoomOutBackground = shapeFactory.circleMinusIcon();	
		ShapeDrawable arrow = shapeFactory.arcArrowIcon();
		ShapeDrawable chartSeekThumb = shapeFactory.filledRectIcon();
		ShapeDrawable chartSeekProgress = shapeFactory.thinBarIcon();
		ShapeDrawable changeSeekThumb = shapeFactory.filledRectIcon();
		ShapeDrawable changeSeekProgress = shapeFactory.thinBarIcon();
		
		zoomInBackground.getPaint().setColor(textColor);				
		zoomOutBackground.getPaint().setColor(textColor);	
		arrow.getPaint().setColor(textColor);
		chartSeekThumb.getPaint().setColor(textColor);
		chartSeekProgress.getPaint().setColor(textColor);
		changeSeekThumb.getPaint().setColor(textColor);
		changeSeekProgress.getPaint().setColor(textColor);

		zoomInButton.setBackground(zoomInBackground);		
		zoomOutButton.setBackground(zoomOutBackground);		
		chartRangeSeek.setThumb(chartSeekThumb);
		chartRangeSeek.setProgressDrawable(chartSeekProgress);
		changeRangeSeek.setThumb(changeSeekThumb);
		changeRangeSeek.setProgressDrawable(changeSeekProgress);	
    }

    /**
     * The arrow uses the fixed indicatorColor unless auto-select is on. With auto-select, the
     * reading in the chosen unit is classed against lowThreshold..highThreshold, and both ends
     * count as normal.
     */
    private void setIndicatorDown()
    {
		IconDrawableFactory shapeFactory = new IconDrawableFactory();
		
		// A new arrow drawable is made on each call, so a previously set arrow is never recoloured
		// in place.
		ShapeDrawable arrowDown = shapeFactory.arrowDownIcon();	
		// The two tests on autoSelectIndicatorColor are exclusive, so the arrow gets exactly one
		// colour source.
		if (autoSelectIndicatorColor == false)
			arrowDown.getPaint().setColor(indicatorColor);
		if (autoSelectIndicatorColor == true)
		{
			switch (measureUnits)
			{
			case "0": // mmHg
				// With thresholds of, say, 750 and 770, a reading of 749.9 is low, 750 and 770 are
				// normal, and 770.1 is high.
				if (pressureMmHg < lowThreshold)
					arrowDown.getPaint().setColor(lowColor);
				if (pressureMmHg >= lowThreshold && pressureMmHg <= highThreshold)
					arrowDown.getPaint().setColor(normalColor);
				if (pressureMmHg > highThreshold)
					arrowDown.getPaint().setColor(highColor);
				break;
			case "1": // hPa
				if (pressureHpa < lowThreshold)
					arrowDown.getPaint().setColor(lowColor);
				if (pressureHpa >= lowThreshold && pressureHpa <= highThreshold)
					arrowDown.getPaint().setColor(normalColor);
				if (pressureHpa > highThreshold)
					arrowDown.getPaint().setColor(highColor);
				break;
			case "2": // inHg
				if (pressureInHg < lowThreshold)
					arrowDown.getPaint().setColor(lowColor);
				if (pressureInHg >= lowThreshold && pressureInHg <= highThreshold)
					arrowDown.getPaint().setColor(normalColor);
				if (pressureInHg > highThreshold)
					arrowDown.getPaint().setColor(highColor);
				break;
			}
		}
	
		// The arrow is set as the ImageView's background and replaces whichever arrow was there.
		upDownIcon.setBackground(arrowDown);
    }

    /**
     * Same color rules as setIndicatorDown, applied to the up arrow.
     */
    private void setIndicatorUp()
    {
		IconDrawableFactory shapeFactory = new IconDrawableFactory();
		
		ShapeDrawable arrowUp = shapeFactory.arrowUpIcon();	
		if (autoSelectIndicatorColor == false)
			arrowUp.getPaint().setColor(indicatorColor);
		if (autoSelectIndicatorColor == true)
		{
			// An unknown unit matches no case and leaves the shape's paint as the factory returned
			// it.
			switch (measureUnits)
			{
			case "0": // mmHg
				if (pressureMmHg < lowThreshold)
					arrowUp.getPaint().setColor(lowColor);
				if (pressureMmHg >= lowThreshold && pressureMmHg <= highThreshold)
					arrowUp.getPaint().setColor(normalColor);
				if (pressureMmHg > highThreshold)
					arrowUp.getPaint().setColor(highColor);
				break;
			case "1": // hPa
				if (pressureHpa < lowThreshold)
					arrowUp.getPaint().setColor(lowColor);
				if (pressureHpa >= lowThreshold && pressureHpa <= highThreshold)
					arrowUp.getPaint().setColor(normalColor);
				if (pressureHpa > highThreshold)
					arrowUp.getPaint().setColor(highColor);
				break;
			case "2": // inHg
				if (pressureInHg < lowThreshold)
					arrowUp.getPaint().setColor(lowColor);
				if (pressureInHg >= lowThreshold && pressureInHg <= highThreshold)
					arrowUp.getPaint().setColor(normalColor);
				if (pressureInHg > highThreshold)
					arrowUp.getPaint().setColor(highColor);
				break;
			}
		}
		
		upDownIcon.setBackground(arrowUp);
    }
    
    /**
     * Slider index 0..10 matches the chart ranges. Any other value keeps the previous label.
     */
    final void updateChartPeriodLabel()
    {
		// The label is rebuilt from the slider's current progress, so it has to be called again
		// whenever the chart slider moves for the text to follow.
		switch (chartRangeSeek.getProgress())
		{
		case 0:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_six_hours);
			break;
		case 1:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_twelve_hours);
			break;
		case 2:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_day);
			break;
		case 3:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_2_days);
			break;
		case 4:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_3_days);
			break;
		case 5:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_4_days);
			break;		
		case 6:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_5_days);
			break;			
		case 7:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_6_days);
			break;				
		case 8:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_week);
			break;	
		case 9:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_2_weeks);
			break;
		case 10:
			chartPeriodLabel = getResources().getString(R.string.change_for_last_month);
			break;				
		}
		// The shown text joins the tvShowChart_text prefix, one space and the period label.
		showChartText.setText(getResources().getString(R.string.tvShowChart_text) + " " + chartPeriodLabel);
    }
    
    /**
     * Slider index 0..5 matches the change windows used by updatePressureChange.
     */
    final void updateChangePeriodLabel()
    {
		switch (changeRangeSeek.getProgress())
		{
		case 0:
			changePeriodLabel = getResources().getString(R.string.change_for_one_hour);
			break;
		case 1:
			changePeriodLabel = getResources().getString(R.string.change_for_three_hour);
			break;
		case 2:
			changePeriodLabel = getResources().getString(R.string.change_for_six_hour);
			break;
		case 3:
			changePeriodLabel = getResources().getString(R.string.change_for_twelve_hour);
			break;
		case 4:
			changePeriodLabel = getResources().getString(R.string.change_for_twenty_four_hour);
			break;
		case 5:
			changePeriodLabel = getResources().getString(R.string.change_for_fourty_eight_hour);
			break;
		}
		changeText.setText(getResources().getString(R.string.tvChangeP_text) + " " + changePeriodLabel);
    }
    
    /**
     * Reapplies textColor to the labels, fields and plot after onResume has read the theme again.
     */
    private void applyPlotTheme()
    {
		// Only colours are changed here. Sizes, bounds and the series stay as updateChart left
		// them.
		showChartText.setTextColor(textColor);
		valueRangeText.setTextColor(textColor);
		fromLabelText.setTextColor(textColor);
		toLabelText.setTextColor(textColor);
		changeText.setTextColor(textColor);
		fromEdit.setTextColor(textColor);
		toEdit.setTextColor(textColor);
	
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
    
	/**
	 * Accuracy changes are ignored, and only the values delivered to onSensorChanged are used.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{		
	}	
	
	 /**
	  * Only the latest value is stored, in hPa. The display is refreshed by the timer, not by
	  * sensor events.
	  */
	 @Override
	public void onSensorChanged(SensorEvent event) 
	 {
		// The listener is registered only for pressureSensor, and the type test keeps any other
		// event from being stored.
		if (event.sensor.getType() == Sensor.TYPE_PRESSURE)
		{			
			// For TYPE_PRESSURE, values[0] is in hPa. pressureHpa feeds the arrow colour methods
			// and readingHpa the change calculation.
			pressureHpa = event.values[0];							
			readingHpa = event.values[0];
		}
	}	
	     
	@Override
	public void onDestroy() 
	{		
		super.onDestroy();
		// Repeats the onPause teardown after super.onDestroy. Timer.cancel has no effect on a
		// timer that is already cancelled.
		if (pressureSensor != null)
		{
			saveSettings();
			cursor.close();
			database.close();
			dbHelper.close();
			updateTimer.cancel();
		}			
	}
	     	 
	 /**
	  * Unregistering the sensor and cancelling the timer stop all updates while paused.
	  */
	 @Override
	public void onPause()
	{
		super.onPause();
		// Teardown runs only when a sensor exists, because without one nothing was registered,
		// opened or scheduled.
		if (pressureSensor != null)
		{
			sensorManager.unregisterListener(this, pressureSensor);
			// Settings are saved with commit before the database objects are closed and the timer
			// is stopped, so the next onResume reloads them.
			saveSettings();
			// These close the objects left by the most recent updateChart or updatePressureChange
			// call.
			cursor.close();
			database.close();
			dbHelper.close();
			updateTimer.cancel();
		}
	 }
	     
	 @Override
	public void onResume()
	 {
		 super.onResume();
		 if (pressureSensor != null)
		 {
			 // SENSOR_DELAY_NORMAL is only a rate hint, so events may arrive faster or slower.
			 sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
			 // Preferences are read again on every resume, so settings changed elsewhere are
			 // applied before the chart is redrawn.
			 loadSettings();
			 // loadSettings above still used the defaultPrefs assigned in onCreateView, so that
			 // assignment has to exist before the first resume.
			 defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			 themeSetting = defaultPrefs.getString("pref_color_app_theme", "0");
				// Same theme handling as in onCreateView, so a change to one copy has to be made
				// in the other.
				switch(themeSetting)
				{
				case "0": // Light
					mainLayout.setBackgroundColor(getResources().getColor(R.color.background_material_light));
					textColor = Color.BLACK;	
					refreshButton.setBackgroundResource(R.drawable.ic_refresh);				
					break;
				case "1": // Dark
					mainLayout.setBackgroundColor(getResources().getColor(R.color.background_material_dark));
					textColor = Color.WHITE;
					refreshButton.setBackgroundResource(R.drawable.ic_action_refresh_dk);
					break;
				}	

				indicatorColor = defaultPrefs.getInt("pref_color_indic_pressure", getResources().getColor(R.color.Cyan_google));
				chartColor = defaultPrefs.getInt("pref_color_chart_pressure", getResources().getColor(R.color.Red));
				chartFillColor = defaultPrefs.getInt("pref_color_chart_fill_pressure", getResources().getColor(R.color.RedTransparent));
				lowColor = defaultPrefs.getInt("pref_color_low_values", Color.BLUE);
				normalColor = defaultPrefs.getInt("pref_color_normal_values", Color.GREEN);
				highColor = defaultPrefs.getInt("pref_color_high_values", Color.RED);
				
				// The unit is read again after loadSettings, with the same key and default.
				measureUnits = defaultPrefs.getString("pref_list_pressure_measure_units", "0");		
				chartLineThicknessText = defaultPrefs.getString("pref_edtext_chart_line_thickness", "5");
				axesLineThicknessText = defaultPrefs.getString("pref_edtext_axes_line_thickness", "4");
				gridLineThicknessText = defaultPrefs.getString("pref_edtext_grid_line_thickness", "0.4");
				axesCaptionsSizeText = defaultPrefs.getString("pref_edtext_axes_captions_size", "9");
				axesNamesSizeText = defaultPrefs.getString("pref_edtext_axes_names_size", "12");
				plotHeightText = defaultPrefs.getString("pref_edtext_height_of_area", "200");

				// Same parsing and clamps as in onCreateView, so both copies have to change
				// together.
				if (!chartLineThicknessText.matches(".*[0-9].*"))
					chartLineThickness = Float.parseFloat("0");
				if (chartLineThicknessText.matches(".*[0-9].*"))				
					chartLineThickness = Float.parseFloat(chartLineThicknessText);				
				if (!axesLineThicknessText.matches(".*[0-9].*"))
					axesLineThickness = Float.parseFloat("0");
				if (axesLineThicknessText.matches(".*[0-9].*"))				
					axesLineThickness = Float.parseFloat(axesLineThicknessText);				
				if (!gridLineThicknessText.matches(".*[0-9].*"))
					gridLineThickness = Float.parseFloat("0");
				if (gridLineThicknessText.matches(".*[0-9].*"))				
					gridLineThickness = Float.parseFloat(gridLineThicknessText);
				if (!axesCaptionsSizeText.matches(".*[0-9].*"))
					axesCaptionsSize = Float.parseFloat("0");
				if (axesCaptionsSizeText.matches(".*[0-9].*"))				
					axesCaptionsSize = Float.parseFloat(axesCaptionsSizeText);
				if (!axesNamesSizeText.matches(".*[0-9].*"))
					axesNamesSize = Float.parseFloat("0");
				if (axesNamesSizeText.matches(".*[0-9].*"))				
					axesNamesSize = Float.parseFloat(axesNamesSizeText);
				if (!plotHeightText.matches(".*[0-9].*"))
					plotHeight = Float.parseFloat("0");
				if (plotHeightText.matches(".*[0-9].*"))				
					plotHeight = Float.parseFloat(plotHeightText);
				if (chartLineThickness <= 1)
					chartLineThickness = 1;
				if (chartLineThickness >= 15)
					chartLineThickness = 15;
				if (axesLineThickness <= 1)
					axesLineThickness = 1;
				if (axesLineThickness >= 15)
					axesLineThickness = 15;
				if (gridLineThickness <= 0)
					gridLineThickness = 0.001F;
				if (gridLineThickness >= 10)
					gridLineThickness = 10;
				if (axesCaptionsSize <= 5)
					axesCaptionsSize = 5;
				if (axesCaptionsSize >= 25)
					axesCaptionsSize = 25;
				if (axesNamesSize <= 5)
					axesNamesSize = 5;
				if (axesNamesSize >= 25)
					axesNamesSize = 25;
				if (plotHeight <= 150)
					plotHeight = 150;
				if (plotHeight >= 300)
					plotHeight =  300;

				correctionText = defaultPrefs.getString("pref_edtext_correction_press", "0");

				if (correctionText != null)				
				{		
					if (!correctionText.matches(".*[0-9].*"))
					correctionOffset = Float.parseFloat("0");
					if (correctionText.matches(".*[0-9].*"))
					correctionOffset = Float.parseFloat(correctionText);
				}
			
				if (defaultPrefs.getBoolean("pref_chb_show_in_main_window_press", false) == false)
					statusText.setVisibility(View.GONE);
				if (defaultPrefs.getBoolean("pref_chb_show_in_main_window_press", true) == true)
					statusText.setVisibility(View.VISIBLE);
				
				// Only the axis name sizes are set here, and the caption sizes are applied inside
				// updateChart.
				pressurePlot.getDomainLabelWidget().getLabelPaint().setTextSize(axesNamesSize * 2);
				pressurePlot.getRangeLabelWidget().getLabelPaint().setTextSize(axesNamesSize * 2);					
				// The drawables are rebuilt so they pick up a textColor changed by the theme
				// switch above.
				applyShapeStyles();
				// Order matters here. updateChart uses the units, correction, colors and sizes set
				// above, and applyPlotTheme then reapplies the colors to the redrawn plot.
				updateChart();
				applyPlotTheme(); 
				// Each set…Listener call replaces the listener from an earlier resume, so
				// listeners do not pile up across pause and resume.
				fromEdit.setOnTouchListener(touchListener);
				toEdit.setOnTouchListener(touchListener);
				chartRangeSeek.setOnSeekBarChangeListener(seekBarListener);
				changeRangeSeek.setOnSeekBarChangeListener(seekBarListener);
				// The fade plays on every resume when animation is enabled, not only on the first
				// view creation.
				startEntryAnimations();
				// A cancelled Timer cannot be scheduled again, so each resume creates a new one.
				// The task runs at once and then every 500 ms.
				updateTimer = new Timer("pressureUpdate");
				// With scheduleAtFixedRate, runs delayed on the timer thread are followed by
				// catch-up runs in quick succession.
				updateTimer.scheduleAtFixedRate(new PressureUpdateTask(this), 0, 500);
		 }
	}	
}
