/*
 * Reacts to the time-range seek bar. Every progress change, from the user or from code, refreshes
 * the label, copies both edit fields and reloads the chart data. Releasing the bar vibrates when
 * vibration is enabled.
 */
package com.melbetec.barometerinsb;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	final ActivityBigChart	chart;

	SeekBarChangeListener(ActivityBigChart act) {
		this.chart = act;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		if (seekBar.equals(chart.timeRangeBar))
		{
			chart.updateChangeLabel();
			// These copies are what the refresh button later saves to preferences.
			chart.fromText = chart.fromEditText.getText().toString();
			chart.toText = chart.toEditText.getText().toString();

			chart.loadChartData();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar.equals(chart.timeRangeBar))
		{
			if (chart.vibrationEnabled)
			{
				chart.vibrator.vibrate(50);
			}
		}
	}

}
