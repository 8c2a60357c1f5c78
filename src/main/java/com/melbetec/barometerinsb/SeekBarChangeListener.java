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

		// Also runs for programmatic changes, since fromUser is ignored. The edit texts are copied
		// for the refresh handler to save.
		if (seekBar.equals(chart.seekBar))
		{
			chart.resetSeekValues();
			chart.savedFromText = chart.hpaEdit.getText().toString();
			chart.savedToText = chart.mmHgEdit.getText().toString();

			chart.applyRange();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar.equals(chart.seekBar))
		{
			// Vibrates once, when the user releases the thumb.
			if (chart.vibrateEnabled)
			{
				chart.vibrator.vibrate(50);
			}
		}
	}

}
