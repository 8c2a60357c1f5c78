package com.melbetec.barometerinsb;

import android.view.View;

/**
 * Recomputes the mmHg and inHg values from the fragment's hPa reading, reloads the unit and norm
 * preferences, and redraws the pressure text, status, icon and colors. It touches views, so it
 * must run on the UI thread.
 */
class PressureUpdater implements Runnable
{

	/** Instance of the container fragment */
	final PressureFragment	activity;

	/**
	 * Constructor
	 */
	PressureUpdater(PressureFragment inst)
	{
		activity = inst;
	}

	@Override
	public void run()
	{
		// NaN means there is no reading yet, so nothing is recomputed or redrawn.
		if (Float.isNaN(activity.pressureHpa))
		{
			return;
		}
		// hPa times 100 gives pascals, and one pascal is about 0.0075006 mmHg, so 1013.25 hPa
		// gives about 760.0 mmHg.
		activity.pressureMmHg = 100F * activity.readingHpa * 0.0075006F;
		// There are 25.4 mm per inch, so 760 mmHg gives about 29.92 inHg.
		activity.pressureInHg = activity.pressureMmHg / 25.4F;
		// "0" shows mmHg, "1" shows hPa and "2" shows inHg. Any other value skips the display
		// update in the switch below.
		activity.measureUnits = activity.defaultPrefs.getString("pref_list_pressure_measure_units", "0");
		activity.normValueText = activity.defaultPrefs.getString("pref_edtext_norm_value_press", "760");
		activity.normRangeText = activity.defaultPrefs.getString("pref_edtext_norm_range_press", "10");

		// Empty text, or text with no digit such as a lone ".", gives an offset of 0, and null
		// keeps the previous offset.
		if (activity.normValueText != null)
		{
			if (!activity.normValueText.matches(".*[0-9].*"))
			{
				activity.chartOffsetA = Float.parseFloat("0");
			}
			if (activity.normValueText.matches(".*[0-9].*"))
			{
				activity.chartOffsetA = Float.parseFloat(activity.normValueText);
			}
		}
		if (activity.normRangeText != null)
		{
			if (!activity.normRangeText.matches(".*[0-9].*"))
			{
				activity.chartOffsetB = Float.parseFloat("0");
			}
			if (activity.normRangeText.matches(".*[0-9].*"))
			{
				activity.chartOffsetB = Float.parseFloat(activity.normRangeText);
			}
		}

		// The normal band is the norm value plus or minus half the range, so the defaults 760 and
		// 10 give 755 to 765. Both are compared with the selected unit's value, so they must be
		// entered in that unit.
		activity.lowThreshold = activity.chartOffsetA - activity.chartOffsetB/2;
		activity.highThreshold = activity.chartOffsetA + activity.chartOffsetB/2;

		if (activity.showWeatherIcon) activity.weatherIcon.setVisibility(View.VISIBLE);
		if (!activity.showWeatherIcon) activity.weatherIcon.setVisibility(View.GONE);

		switch (activity.measureUnits)
		{
		case "0":
			// A zero reading blanks only the number. The status text, icon and colors keep their
			// previous state.
			if (activity.pressureMmHg == 0)
			{
				activity.pressureText.setText("");
				break;
			}
			// The correction offset is in the selected unit and is added before the threshold
			// checks.
			activity.pressureMmHg = activity.pressureMmHg + activity.correctionOffset;
			activity.pressureText.setText(String.format("%1.1f", activity.pressureMmHg));
			activity.pressureUpText.setText("" + activity.getResources().getString(R.string.mm_split));
			activity.pressureDownText.setText("" + activity.getResources().getString(R.string.Hg_split));

			// The three checks split the value into below, inside and above the band. A value
			// exactly on a threshold counts as normal.
			if (activity.pressureMmHg < activity.lowThreshold)
			{
				activity.statusText.setText(activity.lowValueText);
				activity.statusText.setTextColor(activity.lowColor);

				activity.weatherIcon.setBackgroundResource(R.drawable.rainny);

				// With auto color on, the number and unit labels take the status color. Otherwise
				// the fixed color set after the switch applies.
				if (activity.autoSelectIndicatorColor)
				{
					activity.pressureText.setTextColor(activity.lowColor);
					activity.pressureUpText.setTextColor(activity.lowColor);
					activity.pressureDownText.setTextColor(activity.lowColor);
					activity.upDownText.setTextColor(activity.lowColor);
				}
			}
			if (activity.pressureMmHg >= activity.lowThreshold && activity.pressureMmHg <= activity.highThreshold)
			{
				activity.statusText.setText(activity.normalValueText);
				activity.statusText.setTextColor(activity.normalColor);

				activity.weatherIcon.setBackgroundResource(R.drawable.cloudy);

				if (activity.autoSelectIndicatorColor)
				{
					activity.pressureText.setTextColor(activity.normalColor);
					activity.pressureUpText.setTextColor(activity.normalColor);
					activity.pressureDownText.setTextColor(activity.normalColor);
					activity.upDownText.setTextColor(activity.normalColor);
				}
			}
			if (activity.pressureMmHg > activity.highThreshold)
			{
				activity.statusText.setText(activity.highValueText);
				activity.statusText.setTextColor(activity.highColor);

				activity.weatherIcon.setBackgroundResource(R.drawable.sunny);

				if (activity.autoSelectIndicatorColor)
				{
					activity.pressureText.setTextColor(activity.highColor);
					activity.pressureUpText.setTextColor(activity.highColor);
					activity.pressureDownText.setTextColor(activity.highColor);
					activity.upDownText.setTextColor(activity.highColor);
				}
			}
			break;
		case "1":
			if (activity.pressureHpa == 0)
			{
				activity.pressureText.setText("");
				break;
			}
			activity.pressureHpa = activity.readingHpa + activity.correctionOffset;
			activity.pressureText.setText(String.format("%1.1f", activity.pressureHpa));
			activity.pressureUpText.setText("");
			activity.pressureDownText.setText("" + activity.getResources().getString(R.string.hPa));

			if (activity.pressureHpa < activity.lowThreshold)
			{
				activity.statusText.setText(activity.lowValueText);
				activity.statusText.setTextColor(activity.lowColor);

				activity.weatherIcon.setBackgroundResource(R.drawable.rainny);

				if (activity.autoSelectIndicatorColor)
				{
					activity.pressureText.setTextColor(activity.lowColor);
					activity.pressureUpText.setTextColor(activity.lowColor);
					activity.pressureDownText.setTextColor(activity.lowColor);
					activity.upDownText.setTextColor(activity.lowColor);
				}
			}
			if (activity.pressureHpa >= activity.lowThreshold && activity.pressureHpa <= activity.highThreshold)
			{
				activity.statusText.setText(activity.normalValueText);
				activity.statusText.setTextColor(activity.normalColor);

				activity.weatherIcon.setBackgroundResource(R.drawable.cloudy);

				if (activity.autoSelectIndicatorColor)
				{
					activity.pressureText.setTextColor(activity.normalColor);
					activity.pressureUpText.setTextColor(activity.normalColor);
					activity.pressureDownText.setTextColor(activity.normalColor);
					activity.upDownText.setTextColor(activity.normalColor);
				}
			}
			if (activity.pressureHpa > activity.highThreshold)
			{
				activity.statusText.setText(activity.highValueText);
				activity.statusText.setTextColor(activity.highColor);

				activity.weatherIcon.setBackgroundResource(R.drawable.sunny);

				if (activity.autoSelectIndicatorColor)
				{
					activity.pressureText.setTextColor(activity.highColor);
					activity.pressureUpText.setTextColor(activity.highColor);
					activity.pressureDownText.setTextColor(activity.highColor);
					activity.upDownText.setTextColor(activity.highColor);
				}
			}
			break;
		case "2":
			if (activity.pressureInHg == 0)
			{
				activity.pressureText.setText("");
				break;
			}
			activity.pressureInHg = activity.pressureInHg + activity.correctionOffset;
			// Shows two decimals here, e.g. 29.92, against one decimal for mmHg and hPa.
			activity.pressureText.setText(String.format("%1.2f", activity.pressureInHg));
			activity.pressureUpText.setText("" + activity.getResources().getString(R.string.in_split));
			activity.pressureDownText.setText("" + activity.getResources().getString(R.string.Hg_split));

			if (activity.pressureInHg < activity.lowThreshold)
			{
				activity.statusText.setText(activity.lowValueText);
				activity.statusText.setTextColor(activity.lowColor);

				activity.weatherIcon.setBackgroundResource(R.drawable.rainny);

				if (activity.autoSelectIndicatorColor)
				{
					activity.pressureText.setTextColor(activity.lowColor);
					activity.pressureUpText.setTextColor(activity.lowColor);
					activity.pressureDownText.setTextColor(activity.lowColor);
					activity.upDownText.setTextColor(activity.lowColor);
				}
			}
			if (activity.pressureInHg >= activity.lowThreshold && activity.pressureInHg <= activity.highThreshold)
			{
				activity.statusText.setText(activity.normalValueText);
				activity.statusText.setTextColor(activity.normalColor);

				activity.weatherIcon.setBackgroundResource(R.drawable.cloudy);

				if (activity.autoSelectIndicatorColor)
				{
					activity.pressureText.setTextColor(activity.normalColor);
					activity.pressureUpText.setTextColor(activity.normalColor);
					activity.pressureDownText.setTextColor(activity.normalColor);
					activity.upDownText.setTextColor(activity.normalColor);
				}
			}
			if (activity.pressureInHg > activity.highThreshold)
			{
				activity.statusText.setText(activity.highValueText);
				activity.statusText.setTextColor(activity.highColor);

				activity.weatherIcon.setBackgroundResource(R.drawable.sunny);

				if (activity.autoSelectIndicatorColor)
				{
					activity.pressureText.setTextColor(activity.highColor);
					activity.pressureUpText.setTextColor(activity.highColor);
					activity.pressureDownText.setTextColor(activity.highColor);
					activity.upDownText.setTextColor(activity.highColor);
				}
			}
			break;
		// Unknown unit values leave the number, labels and status unchanged.
		default:
			break;
		}

		// Applied after the switch so the fixed color holds for every unit, including a zero
		// reading.
		if (activity.autoSelectIndicatorColor == false)
		{
			activity.pressureText.setTextColor(activity.indicatorColor);
			activity.pressureUpText.setTextColor(activity.indicatorColor);
			activity.pressureDownText.setTextColor(activity.indicatorColor);
			activity.upDownText.setTextColor(activity.indicatorColor);
		}
		// Runs after the redraw, also when the reading is zero or the unit is unknown.
		activity.updatePressureChange();
	}

}
