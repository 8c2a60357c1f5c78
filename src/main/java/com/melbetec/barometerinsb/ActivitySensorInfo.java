/*
 * Shows the properties of the device's default pressure sensor on a screen themed from the shared
 * preference pref_color_app_theme, or shows a notice when no such sensor exists. onCreate does all
 * the work in one pass. It picks the theme and text colour, inflates the layout and looks up the
 * sensor. It then fills the value views or swaps in the notice, and finally colours every value
 * and label view. The back key and the toolbar's up button both go to ActivityMain with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.melbetec.barometerinsb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivitySensorInfo extends android.support.v7.app.AppCompatActivity {

    SharedPreferences preferences;
    String themeSetting;
    /**
     * Colour applied to every value and label view; it is set only by the theme switch in
     * onCreate.
     */
    int textColor;
    SensorManager sensorManager;
    Sensor sensor;
    float sensorPower, sensorMaxRange, sensorResolution;
    String sensorName, sensorVendor;
    /**
     * Minimum sampling interval in whole milliseconds, converted from the sensor's microsecond
     * value in onCreate.
     */
    int sensorMinDelayMs;
    int sensorVersion, sensorType;
    TextView sensorNameView, sensorVendorView, sensorPowerView, sensorRangeView,
            sensorResolutionView, sensorDelayView, sensorVersionView, sensorTypeView, noSensorText,
            nameLabelView, vendorLabelView, powerLabelView, rangeLabelView, resolutionLabelView,
            delayLabelView, versionLabelView, typeLabelView;
    LinearLayout llSensorInfo;

    @Override
    public void onBackPressed() {

        // super finishes this activity first; the intent then brings ActivityMain forward rather
        // than leaving the back stack to decide where to go.
        super.onBackPressed();
        Intent intent = new Intent(ActivitySensorInfo.this, ActivityMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        themeSetting = preferences.getString("pref_color_app_theme", "0");

        // Only "0" (light theme, black text) and "1" (dark theme, white text) are handled; any
        // other stored value applies no theme here and leaves textColor at its field default of 0.
        switch (themeSetting) {
            case "0":
                setTheme(R.style.AppBaseThemeLight);
                textColor = Color.BLACK;
                break;
            case "1":
                setTheme(R.style.AppBaseTheme);
                textColor = Color.WHITE;
                break;
        }
        // setTheme has to run before super.onCreate and setContentView so that the chosen theme
        // applies to the inflated views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sensor_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no pressure sensor, which is what the two visibility branches
        // below test.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        sensorNameView = (TextView) findViewById(R.id.tvSensorNameP);
        sensorVendorView = (TextView) findViewById(R.id.tvSensorVendorP);
        sensorPowerView = (TextView) findViewById(R.id.tvSensorPowerP);
        sensorRangeView = (TextView) findViewById(R.id.tvSensorRangeP);
        sensorResolutionView = (TextView) findViewById(R.id.tvSensorResolutionP);
        sensorDelayView = (TextView) findViewById(R.id.tvSensorDelayP);
        sensorVersionView = (TextView) findViewById(R.id.tvSensorVersion);
        sensorTypeView = (TextView) findViewById(R.id.tvSensorType);
        nameLabelView = (TextView) findViewById(R.id.textView23);
        vendorLabelView = (TextView) findViewById(R.id.textView25);
        powerLabelView = (TextView) findViewById(R.id.textView27);
        rangeLabelView = (TextView) findViewById(R.id.textView29);
        resolutionLabelView = (TextView) findViewById(R.id.textView31);
        delayLabelView = (TextView) findViewById(R.id.textView33);
        versionLabelView = (TextView) findViewById(R.id.TextView01);
        typeLabelView = (TextView) findViewById(R.id.TextView03);
        noSensorText = (TextView) findViewById(R.id.tvNoSensor);
        llSensorInfo = (LinearLayout) findViewById(R.id.llSensorInfo);

        if (sensor != null) {
            noSensorText.setVisibility(View.GONE);
            llSensorInfo.setVisibility(View.VISIBLE);
            sensorName = sensor.getName();
            sensorVendor = sensor.getVendor();
            sensorPower = sensor.getPower();
            sensorMaxRange = sensor.getMaximumRange();
            sensorResolution = sensor.getResolution();
            // getMinDelay reports microseconds and integer division truncates, so 20000 gives 20
            // ms, 500 gives 0 ms, and a sensor reporting 0 shows 0 ms.
            sensorMinDelayMs = sensor.getMinDelay() / 1000;
            sensorVersion = sensor.getVersion();
            sensorType = sensor.getType();

            sensorNameView.setText(" " + sensorName);
            sensorVendorView.setText(" " + sensorVendor);
            sensorPowerView.setText(" " + String.valueOf(sensorPower) + " mA");
            // Pressure sensors report in hectopascals, hence the unit suffix on both range and
            // resolution.
            sensorRangeView.setText(" " + String.valueOf(sensorMaxRange) + " hpa");
            sensorResolutionView.setText(" " + String.valueOf(sensorResolution) + " hpa");
            sensorDelayView.setText(" " + String.valueOf(sensorMinDelayMs) + " ms");
            sensorVersionView.setText(" " + String.valueOf(sensorVersion));
            sensorTypeView.setText(" " + String.valueOf(sensorType));
        }

        // Hides the info block and shows the notice instead; the views were all looked up
        // regardless, so the colouring below still runs.
        if (sensor==null){
            noSensorText.setVisibility(View.VISIBLE);
            llSensorInfo.setVisibility(View.GONE);
        }

        // Applied in both branches, hidden views included, so the colours are set whatever the
        // visibility.
        sensorNameView.setTextColor(textColor);
        sensorVendorView.setTextColor(textColor);
        sensorPowerView.setTextColor(textColor);
        sensorRangeView.setTextColor(textColor);
        sensorResolutionView.setTextColor(textColor);
        sensorDelayView.setTextColor(textColor);
        sensorVersionView.setTextColor(textColor);
        sensorTypeView.setTextColor(textColor);
        nameLabelView.setTextColor(textColor);
        vendorLabelView.setTextColor(textColor);
        powerLabelView.setTextColor(textColor);
        rangeLabelView.setTextColor(textColor);
        resolutionLabelView.setTextColor(textColor);
        delayLabelView.setTextColor(textColor);
        versionLabelView.setTextColor(textColor);
        typeLabelView.setTextColor(textColor);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up button enabled in onCreate; it goes to ActivityMain the same way
            // onBackPressed does, but without first calling super.
            case android.R.id.home:
                Intent intent = new Intent(this, ActivityMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
