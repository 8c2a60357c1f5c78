/*
 * Refreshes a fragment's pressure readout by reading and writing its fields directly. It converts
 * the latest hPa reading to mmHg and inHg, reads the unit choice and norm settings from
 * preferences, and derives low and high thresholds. It then shows the value in the chosen unit and
 * sets the status text, weather icon and colors by the band the value falls in. Every run that
 * passes the NaN check ends with updatePressureChange. Because it changes views, it has to run on
 * the UI thread.
 */
package com.melbetec.barometerinsb;

import android.view.View;

class PressureUpdater implements Runnable
{

	/** Instance of the container fragment */
	final PressureFragment	fragment;

	/**
	 * Constructor
	 */
	PressureUpdater(PressureFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// A NaN pressureHpa stops the run before any field or view changes, so
		// updatePressureChange is skipped too.
		if (Float.isNaN(fragment.pressureHpa))
		{
			return;
		}
		// Pa times 0.0075006 gives mmHg, and 25.4 mm per inch gives inHg: 1013.25 hPa gives about
		// 760.0 mmHg and 29.92 inHg. Both values are rebuilt from readingHpa on every run, so the
		// offset added below never stacks.
		fragment.pressureMmHg = 100F * fragment.readingHpa * 0.0075006F;
		fragment.pressureInHg = fragment.pressureMmHg / 25.4F;
		// Unit code "0" shows mmHg, "1" hPa and "2" inHg; any other code leaves the readout views
		// as they were.
		fragment.measureUnits = fragment.defaultPrefs.getString("pref_list_pressure_measure_units", "0");
		fragment.normValueText = fragment.defaultPrefs.getString("pref_edtext_norm_value_press", "760");
		fragment.normRangeText = fragment.defaultPrefs.getString("pref_edtext_norm_range_press", "10");

		// Empty text, or text with no digit such as a lone ".", gives 0, and null keeps the
		// previous value.
		if (fragment.normValueText != null)
		{
			if (!fragment.normValueText.matches(".*[0-9].*"))
			{
				fragment.normValue = Float.parseFloat("0");
			}
			if (fragment.normValueText.matches(".*[0-9].*"))
			{
				fragment.normValue = Float.parseFloat(fragment.normValueText);
			}
		}
		if (fragment.normRangeText != null)
		{
			if (!fragment.normRangeText.matches(".*[0-9].*"))
			{
				fragment.normRange = Float.parseFloat("0");
			}
			if (fragment.normRangeText.matches(".*[0-9].*"))
			{
				fragment.normRange = Float.parseFloat(fragment.normRangeText);
			}
		}

		// The range is split evenly around the norm value, so 760 and 10 give 755 to 765. The
		// thresholds are plain numbers compared with the value in the selected unit, so they only
		// make sense when entered in that unit.
		fragment.lowThreshold = fragment.normValue - fragment.normRange/2;
		fragment.highThreshold = fragment.normValue + fragment.normRange/2;

		// Icon visibility follows showWeatherIcon on each run, and the band checks below then
		// choose its drawable.
		if (fragment.showWeatherIcon) fragment.weatherIcon.setVisibility(View.VISIBLE);
		if (!fragment.showWeatherIcon) fragment.weatherIcon.setVisibility(View.GONE);

		// In each case an exact zero blanks the readout and skips the band checks, but the
		// fixed-color step and updatePressureChange after the switch still run.
		switch (fragment.measureUnits)
		{
		case "0":
			if (fragment.pressureMmHg == 0)
			{
				fragment.pressureText.setText("");
				break;
			}
			// The offset is added in the display unit after conversion, so the same number shifts
			// mmHg, hPa or inHg alike.
			fragment.pressureMmHg = fragment.pressureMmHg + fragment.correctionOffset;
			// String.format uses the default locale, so the decimal separator follows the device
			// settings.
			fragment.pressureText.setText(String.format("%1.1f", fragment.pressureMmHg));
			fragment.pressureUpText.setText("" + fragment.getResources().getString(R.string.mm_split));
			fragment.pressureDownText.setText("" + fragment.getResources().getString(R.string.Hg_split));

			if (fragment.pressureMmHg < fragment.lowThreshold)
			{
				fragment.statusText.setText(fragment.lowValueText);
				fragment.statusText.setTextColor(fragment.lowColor);

				fragment.weatherIcon.setBackgroundResource(R.drawable.rainny);

				if (fragment.autoSelectIndicatorColor)
				{
					fragment.pressureText.setTextColor(fragment.lowColor);
					fragment.pressureUpText.setTextColor(fragment.lowColor);
					fragment.pressureDownText.setTextColor(fragment.lowColor);
					fragment.upDownText.setTextColor(fragment.lowColor);
				}
			}
			// Both thresholds count as normal: with 755 to 765, a value of exactly 755.0 gets the
			// normal text and the cloudy icon.
			if (fragment.pressureMmHg >= fragment.lowThreshold && fragment.pressureMmHg <= fragment.highThreshold)
			{
				fragment.statusText.setText(fragment.normalValueText);
				fragment.statusText.setTextColor(fragment.normalColor);

				fragment.weatherIcon.setBackgroundResource(R.drawable.cloudy);

				if (fragment.autoSelectIndicatorColor)
				{
					fragment.pressureText.setTextColor(fragment.normalColor);
					fragment.pressureUpText.setTextColor(fragment.normalColor);
					fragment.pressureDownText.setTextColor(fragment.normalColor);
					fragment.upDownText.setTextColor(fragment.normalColor);
				}
			}
			if (fragment.pressureMmHg > fragment.highThreshold)
			{
				fragment.statusText.setText(fragment.highValueText);
				fragment.statusText.setTextColor(fragment.highColor);

				fragment.weatherIcon.setBackgroundResource(R.drawable.sunny);

				if (fragment.autoSelectIndicatorColor)
				{
					fragment.pressureText.setTextColor(fragment.highColor);
					fragment.pressureUpText.setTextColor(fragment.highColor);
					fragment.pressureDownText.setTextColor(fragment.highColor);
					fragment.upDownText.setTextColor(fragment.highColor);
				}
			}
			break;
		case "1":
			// The zero test reads the previous pressureHpa, before the next line rebuilds it from
			// readingHpa.
			if (fragment.pressureHpa == 0)
			{
				fragment.pressureText.setText("");
				break;
			}
			fragment.pressureHpa = fragment.readingHpa + fragment.correctionOffset;
			fragment.pressureText.setText(String.format("%1.1f", fragment.pressureHpa));
			fragment.pressureUpText.setText("");
			fragment.pressureDownText.setText("" + fragment.getResources().getString(R.string.hPa));

			if (fragment.pressureHpa < fragment.lowThreshold)
			{
				fragment.statusText.setText(fragment.lowValueText);
				fragment.statusText.setTextColor(fragment.lowColor);

				fragment.weatherIcon.setBackgroundResource(R.drawable.rainny);

				if (fragment.autoSelectIndicatorColor)
				{
					fragment.pressureText.setTextColor(fragment.lowColor);
					fragment.pressureUpText.setTextColor(fragment.lowColor);
					fragment.pressureDownText.setTextColor(fragment.lowColor);
					fragment.upDownText.setTextColor(fragment.lowColor);
				}
			}
			if (fragment.pressureHpa >= fragment.lowThreshold && fragment.pressureHpa <= fragment.highThreshold)
			{
				fragment.statusText.setText(fragment.normalValueText);
				fragment.statusText.setTextColor(fragment.normalColor);

				fragment.weatherIcon.setBackgroundResource(R.drawable.cloudy);

				if (fragment.autoSelectIndicatorColor)
				{
					fragment.pressureText.setTextColor(fragment.normalColor);
					fragment.pressureUpText.setTextColor(fragment.normalColor);
					fragment.pressureDownText.setTextColor(fragment.normalColor);
					fragment.upDownText.setTextColor(fragment.normalColor);
				}
			}
			if (fragment.pressureHpa > fragment.highThreshold)
			{
				fragment.statusText.setText(fragment.highValueText);
				fragment.statusText.setTextColor(fragment.highColor);

				fragment.weatherIcon.setBackgroundResource(R.drawable.sunny);

				if (fragment.autoSelectIndicatorColor)
				{
					fragment.pressureText.setTextColor(fragment.highColor);
					fragment.pressureUpText.setTextColor(fragment.highColor);
					fragment.pressureDownText.setTextColor(fragment.highColor);
					fragment.upDownText.setTextColor(fragment.highColor);
				}
			}
			break;
		case "2":
			if (fragment.pressureInHg == 0)
			{
				fragment.pressureText.setText("");
				break;
			}
			fragment.pressureInHg = fragment.pressureInHg + fragment.correctionOffset;
			// inHg is shown with two decimals, e.g. 29.92, while the other units use one.
			fragment.pressureText.setText(String.format("%1.2f", fragment.pressureInHg));
			fragment.pressureUpText.setText("" + fragment.getResources().getString(R.string.in_split));
			fragment.pressureDownText.setText("" + fragment.getResources().getString(R.string.Hg_split));

			if (fragment.pressureInHg < fragment.lowThreshold)
			{
				fragment.statusText.setText(fragment.lowValueText);
				fragment.statusText.setTextColor(fragment.lowColor);

				fragment.weatherIcon.setBackgroundResource(R.drawable.rainny);

				if (fragment.autoSelectIndicatorColor)
				{
					fragment.pressureText.setTextColor(fragment.lowColor);
					fragment.pressureUpText.setTextColor(fragment.lowColor);
					fragment.pressureDownText.setTextColor(fragment.lowColor);
					fragment.upDownText.setTextColor(fragment.lowColor);
				}
			}
			if (fragment.pressureInHg >= fragment.lowThreshold && fragment.pressureInHg <= fragment.highThreshold)
			{
				fragment.statusText.setText(fragment.normalValueText);
				fragment.statusText.setTextColor(fragment.normalColor);

				fragment.weatherIcon.setBackgroundResource(R.drawable.cloudy);

				if (fragment.autoSelectIndicatorColor)
				{
					fragment.pressureText.setTextColor(fragment.normalColor);
					fragment.pressureUpText.setTextColor(fragment.normalColor);
					fragment.pressureDownText.setTextColor(fragment.normalColor);
					fragment.upDownText.setTextColor(fragment.normalColor);
				}
			}
			if (fragment.pressureInHg > fragment.highThreshold)
			{
				fragment.statusText.setText(fragment.highValueText);
				fragment.statusText.setTextColor(fragment.highColor);

				fragment.weatherIcon.setBackgroundResource(R.drawable.sunny);

				if (fragment.autoSelectIndicatorColor)
				{
					fragment.pressureText.setTextColor(fragment.highColor);
					fragment.pressureUpText.setTextColor(fragment.highColor);
					fragment.pressureDownText.setTextColor(fragment.highColor);
					fragment.upDownText.setTextColor(fragment.highColor);
				}
			}
			break;
		default:
			break;
		}

		// With auto color off, the band branches leave text colors alone and this single color is
		// applied instead, also on the zero and unknown-unit paths.
		if (fragment.autoSelectIndicatorColor == false)
		{
			fragment.pressureText.setTextColor(fragment.indicatorColor);
			fragment.pressureUpText.setTextColor(fragment.indicatorColor);
			fragment.pressureDownText.setTextColor(fragment.indicatorColor);
			fragment.upDownText.setTextColor(fragment.indicatorColor);
		}
		fragment.updatePressureChange();
	}

}
