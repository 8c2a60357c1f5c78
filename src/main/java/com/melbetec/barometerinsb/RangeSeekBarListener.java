/*
 * Handles the fragment's chart-range and change-range seek bars. Moving the chart bar relabels its
 * period, copies both range fields' text into fromText and toText, and rebuilds the chart; moving
 * the change bar only relabels its period. Releasing either bar vibrates for 50 ms when vibration
 * is enabled.
 */
package com.melbetec.barometerinsb;

import android.widget.SeekBar;

class RangeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PressureFragment fragment;

	RangeSeekBarListener(PressureFragment pressureFragment) {
		this.fragment = pressureFragment;
	}

	/**
	 * fromUser is not checked, so progress changes made in code also run this.
	 */
	public void onProgressChanged(SeekBar seekBar, int pos, boolean fromUser) {
		if (seekBar.equals(fragment.chartRangeSeek)) {
			fragment.updateChartPeriodLabel();
			fragment.fromText = fragment.fromEdit.getText().toString();
			fragment.toText = fragment.toEdit.getText().toString();
			fragment.updateChart();
		}
		if (seekBar.equals(fragment.changeRangeSeek)) {
			fragment.updateChangePeriodLabel();
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar.equals(fragment.chartRangeSeek)) {
			if (fragment.enableVibration) {
				fragment.vibrator.vibrate(50L);
			}			
		}
		if (seekBar.equals(fragment.changeRangeSeek)) {
			if (fragment.enableVibration) {
				fragment.vibrator.vibrate(50L);
			}
		}
	}
}
