/*
 * Answers a tap on the weather icon with a long toast at the bottom of the screen: the forecast
 * label followed by a precipitation, cloudy or clear text. measureUnits picks which reading is
 * tested: "0" uses pressureMmHg, "1" pressureHpa and "2" pressureInHg. That reading is compared
 * directly, with no conversion, against the fragment's lowThreshold and highThreshold.
 */
package com.melbetec.barometerinsb;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class IconClickListener implements View.OnClickListener {
	final PressureFragment fragment;

	IconClickListener(PressureFragment pressureFragment) {
		this.fragment = pressureFragment;
	}

	public void onClick(View v) {
		// Clicks from any other view do nothing.
		if (v.getId() == R.id.imvWeatherIcon) {
			// When vibration is enabled, a 50 ms vibration comes before the toast.
			if (fragment.enableVibration) {
				fragment.vibrator.vibrate(50L);
			}
			Context context = fragment.getActivity().getApplicationContext();
			String forecast = fragment.getResources().getString(R.string.weather_forecast);
			// A measureUnits value other than "0", "1" or "2" shows no toast, and a null value
			// makes the string switch throw NullPointerException.
			switch (fragment.measureUnits) {
			case "0":
				// The three tests split the readings into below low, low to high inclusive, and
				// above high, so one toast shows when lowThreshold is at most highThreshold. With
				// low 750 and high 760, 749 gives precipitation, 755 and 760 give cloudy, and 761
				// gives clear.
				if (fragment.pressureMmHg < fragment.lowThreshold) {
					Toast toast = Toast.makeText(context, forecast + " "
							+ fragment.getResources().getString(R.string.content_text_precipitation),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				if (fragment.pressureMmHg >= fragment.lowThreshold && fragment.pressureMmHg <= fragment.highThreshold) {
					Toast toast = Toast.makeText(context, forecast + " "
							+ fragment.getResources().getString(R.string.content_text_cloudy),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				if (fragment.pressureMmHg > fragment.highThreshold) {
					Toast toast = Toast.makeText(context, forecast + " "
							+ fragment.getResources().getString(R.string.content_text_cleary),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				break;
			case "1":
				// Same three bands as above, applied to the pressureHpa reading.
				if (fragment.pressureHpa < fragment.lowThreshold) {
					Toast toast = Toast.makeText(context, forecast + " "
							+ fragment.getResources().getString(R.string.content_text_precipitation),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				if (fragment.pressureHpa >= fragment.lowThreshold && fragment.pressureHpa <= fragment.highThreshold) {
					Toast toast = Toast.makeText(context, forecast + " "
							+ fragment.getResources().getString(R.string.content_text_cloudy),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				if (fragment.pressureHpa > fragment.highThreshold) {
					Toast toast = Toast.makeText(context, forecast + " "
							+ fragment.getResources().getString(R.string.content_text_cleary),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				break;
			case "2":
				// Same three bands again, applied to the pressureInHg reading.
				if (fragment.pressureInHg < fragment.lowThreshold) {
					Toast toast = Toast.makeText(context, forecast + " "
							+ fragment.getResources().getString(R.string.content_text_precipitation),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				if (fragment.pressureInHg >= fragment.lowThreshold && fragment.pressureInHg <= fragment.highThreshold) {
					Toast toast = Toast.makeText(context, forecast + " "
							+ fragment.getResources().getString(R.string.content_text_cloudy),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				if (fragment.pressureInHg > fragment.highThreshold) {
					Toast toast = Toast.makeText(context, forecast + " "
							+ fragment.getResources().getString(R.string.content_text_cleary),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				break;
			}
		}
	}
}
