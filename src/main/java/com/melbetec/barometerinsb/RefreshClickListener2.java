package com.melbetec.barometerinsb;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Handles the refresh click. It clamps both edit fields to their bounds, sets the range seek bar
 * ends, step and format, hides the keyboard, saves texts, and optionally vibrates and animates.
 */
class RefreshClickListener2 implements View.OnClickListener {

	final ActivityBigChart	chart;

	RefreshClickListener2(ActivityBigChart act) {
		this.chart = act;
	}

	@Override
	public void onClick(View refresh) {
		Context context = null;
		context = chart.getApplicationContext();

		switch (refresh.getId())
		{
		case R.id.imvRefresh:
			// The bound texts are parsed on every click, and non-numeric text throws
			// NumberFormatException.
			chart.hpaMin = Float.parseFloat(chart.hpaMinText);
			chart.hpaMax = Float.parseFloat(chart.hpaMaxText);
			chart.mmHgMin = Float.parseFloat(chart.mmHgMinText);
			chart.mmHgMax = Float.parseFloat(chart.mmHgMaxText);

			// An empty field is reset to its minimum, cast to int. The else below pairs only with
			// the second check, so when the second field is empty, neither field is parsed and
			// both values stay as before.
			if (chart.hpaEdit.getText().length() == 0)
			{
				chart.hpaEdit.setText(String.valueOf((int) chart.hpaMin));
				Toast toast = Toast.makeText(context, chart.getResources().getString(R.string.Toast_FieldCanNotBeEmpty),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
			if (chart.mmHgEdit.getText().length() == 0)
			{
				chart.mmHgEdit.setText(String.valueOf((int) chart.mmHgMin));
				Toast toast = Toast.makeText(context, chart.getResources().getString(R.string.Toast_FieldCanNotBeEmpty),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
			else
				{
				// Convert text to float
				chart.hpaValue = Float.parseFloat(chart.hpaEdit.getText().toString());
				chart.mmHgValue = Float.parseFloat(chart.mmHgEdit.getText().toString());

				// Out-of-range input is clamped and written back truncated, e.g. 1200 with a
				// maximum of 1100 becomes "1100".
				if ((chart.hpaValue < chart.hpaMin) || (chart.hpaValue > chart.hpaMax))
				{
					if (chart.hpaValue < chart.hpaMin)
					{
						chart.hpaValue = chart.hpaMin;
					}
					if (chart.hpaValue > chart.hpaMax)
					{
						chart.hpaValue = chart.hpaMax;
					}
					chart.hpaEdit.setText(String.valueOf((int) chart.hpaValue));
					Toast toast = Toast.makeText(context, "" + chart.getResources().getString(R.string.Toast_EnterValueFrom)
							+ chart.hpaMinText + "" + chart.getResources().getString(R.string.Toast_To) + chart.hpaMaxText, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}

				if ((chart.mmHgValue < chart.mmHgMin) || (chart.mmHgValue > chart.mmHgMax))
				{
					if (chart.mmHgValue < chart.mmHgMin)
					{
						chart.mmHgValue = chart.mmHgMin;
					}
					if (chart.mmHgValue > chart.mmHgMax)
					{
						chart.mmHgValue = chart.mmHgMax;
					}
					chart.mmHgEdit.setText(String.valueOf((int) chart.mmHgValue));
					Toast toast = Toast.makeText(context, "" + chart.getResources().getString(R.string.Toast_EnterValueFrom)
							+ chart.mmHgMinText + "" + chart.getResources().getString(R.string.Toast_To) + chart.mmHgMaxText, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
			}

			// Positive means the second value lies above the first.
			chart.rangeDiff = chart.mmHgValue - chart.hpaValue;

			// Each band divides the difference by a step size of 0.1, 0.2, 0.5, 1, 5, 10 or 50 and
			// adds one. For example, a difference of 2 gives 2 / 0.2 + 1 = 11 and one of 300 gives
			// 7. The upper bounds are inclusive.
			if (chart.rangeDiff > 0)
			{
				// Determine the range step from the difference
				if (chart.rangeDiff <= 1)
				{
					// Rounding to one decimal removes float error, e.g. 10 * 0.3f is 3.0000001 and
					// becomes 3.0, giving 4.
					chart.stepValue = new BigDecimal((10f) * (chart.rangeDiff)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.valueFormat = "0.0";
				}

				if (chart.rangeDiff > 1 && chart.rangeDiff <= 3)
				{
					chart.stepValue = new BigDecimal((5f) * (chart.rangeDiff)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.valueFormat = "0.0";
				}

				if (chart.rangeDiff > 3 && chart.rangeDiff <= 5)
				{
					chart.stepValue = new BigDecimal((2f) * (chart.rangeDiff)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.valueFormat = "0.0";
				}

				if (chart.rangeDiff > 5 && chart.rangeDiff <= 15)
				{
					// No rounding here, so a difference of 7.5 gives 8.5.
					chart.stepValue = chart.rangeDiff + 1;
					chart.valueFormat = "0";
				}

				if (chart.rangeDiff > 15 && chart.rangeDiff <= 75)
				{
					chart.stepValue = (chart.rangeDiff) / 5f + 1;
					chart.valueFormat = "0";
				}

				if (chart.rangeDiff > 75 && chart.rangeDiff <= 150)
				{
					chart.stepValue = (chart.rangeDiff) / 10f + 1;
					chart.valueFormat = "0";
				}

				if (chart.rangeDiff > 150)
				{
					chart.stepValue = (chart.rangeDiff) / 50f + 1;
					chart.valueFormat = "0";
				}

				chart.rangeSeek.setRangeBottomMin(chart.hpaValue);
				chart.rangeSeek.setRangeBottomMax(chart.hpaValue);
				chart.rangeSeek.setRangeTopMin(chart.mmHgValue);
				chart.rangeSeek.setRangeTopMax(chart.mmHgValue);
				// Set RangeStep
				chart.rangeSeek.setRangeStepValue(chart.stepValue);
			}

			// Equal values land here too: the difference 0 gives a step of 1, and the warning
			// still shows. The second value becomes the bottom and the first becomes the top.
			if (chart.rangeDiff <= 0)
			{
				// Take the absolute value
				chart.rangeDiff = Math.abs(chart.rangeDiff);

				/*
				 * For a non-positive difference
				 * 1) Swap values (bottom <=> top)
				 * 2) Notify the user
				 */
				if (chart.rangeDiff <= 1)
				{
					chart.stepValue = new BigDecimal((10f) * (chart.rangeDiff)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.valueFormat = "0.0";
				}

				if (chart.rangeDiff > 1 && chart.rangeDiff <= 3)
				{
					chart.stepValue = new BigDecimal((5f) * (chart.rangeDiff)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.valueFormat = "0.0";
				}

				if (chart.rangeDiff > 3 && chart.rangeDiff <= 5)
				{
					chart.stepValue = new BigDecimal((2f) * (chart.rangeDiff)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.valueFormat = "0.0";
				}

				if (chart.rangeDiff > 5 && chart.rangeDiff <= 15)
				{
					chart.stepValue = chart.rangeDiff + 1;
					chart.valueFormat = "0";
				}

				if (chart.rangeDiff > 15 && chart.rangeDiff <= 75)
				{
					chart.stepValue = (chart.rangeDiff) / 5f + 1;
					chart.valueFormat = "0";
				}

				if (chart.rangeDiff > 75 && chart.rangeDiff <= 150)
				{
					chart.stepValue = (chart.rangeDiff) / 10f + 1;
					chart.valueFormat = "0";
				}

				if (chart.rangeDiff > 150)
				{
					chart.stepValue = (chart.rangeDiff) / 50f + 1;
					chart.valueFormat = "0";
				}

				chart.rangeSeek.setRangeBottomMin(chart.mmHgValue);
				chart.rangeSeek.setRangeBottomMax(chart.mmHgValue);
				chart.rangeSeek.setRangeTopMin(chart.hpaValue);
				chart.rangeSeek.setRangeTopMax(chart.hpaValue);
				// Set RangeStep
				chart.rangeSeek.setRangeStepValue(chart.stepValue);

				Toast toast = Toast.makeText(context, "" + chart.getResources().getString(R.string.Toast_ValueMustBeLessOther),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}

			// Set value format: "0.0" or "0"
			chart.rangeSeek.setRangeValueFormat(new DecimalFormat(chart.valueFormat));

			// Apply all settings
			chart.rangeSeek.c();

			// Disable edit mode for EditText's
			chart.hpaEdit.setFocusableInTouchMode(false);
			chart.mmHgEdit.setFocusableInTouchMode(false);
			chart.hpaEdit.clearFocus();
			chart.mmHgEdit.clearFocus();
			// Force hide softkeyboard
			InputMethodManager imm = (InputMethodManager) chart.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
			imm.hideSoftInputFromWindow(chart.hpaEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(chart.mmHgEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			/*
			 * Saving
			 * changed EditText values
			 * to preferences
			 */
			SharedPreferences.Editor editor = chart.prefs.edit();
			// These are the texts last copied by the seek bar listener, not the clamped values
			// written above.
			editor.putString("saved_edittext_from", chart.savedFromText);
			editor.putString("saved_edittext_to", chart.savedToText);
			// Save preferences
			editor.commit();

			// Vibrate if enabled
			if (chart.vibrateEnabled)
			{
				// Gives a 50 ms pulse, which needs the VIBRATE permission.
				chart.vibrator.vibrate(50);
			}

			// Get current animation preference
			chart.animationEnabled = chart.prefs.getBoolean("pref_chb_enable_animation", true);

			/*
			 * Rotate the view by 360° if animation is enabled
			 */
			float refresh_px = chart.chartView.getHeight();
			float refresh_py = chart.chartView.getWidth();

			// Built on every click, but started only when animation is enabled: a 50 ms delay,
			// then one 500 ms turn.
			RotateAnimation refrRotation = new RotateAnimation(0, 360, refresh_px / 2, refresh_py / 2);
			refrRotation.setStartOffset(50);
			refrRotation.setDuration(500);
			refrRotation.setRepeatMode(Animation.RESTART);
			refrRotation.setRepeatCount(0);
			refrRotation.setInterpolator(chart.getApplicationContext(), android.R.interpolator.linear);

			// false keeps the rotation's own linear interpolator.
			AnimationSet refrAnimSet = new AnimationSet(false);
			refrAnimSet.addAnimation(refrRotation);
			if (chart.animationEnabled)
			{
				chart.chartView.startAnimation(refrAnimSet);
			}

			break;

		// Only the refresh view is handled; other ids do nothing.
		default:
			break;
		}

	}

}
