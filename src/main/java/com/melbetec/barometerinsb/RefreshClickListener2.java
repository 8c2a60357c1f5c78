/*
 * Applies the range typed into the chart's two edit fields when the refresh button is clicked.
 * Both values are checked and clamped against limits read from the chart's text fields. A tick
 * step and number pattern come from their difference, and bottom, top, step and format go to the
 * plot before it redraws. Afterwards it ends editing, hides the keyboard, saves fromText and
 * toText to preferences, and may vibrate and spin the button.
 */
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

class RefreshClickListener2 implements View.OnClickListener {

	final ActivityBigChart	chart;

	RefreshClickListener2(ActivityBigChart act) {
		this.chart = act;
	}

	@Override
	public void onClick(View refresh) {
		Context context = chart.getApplicationContext();

		// Only the refresh button is handled; any other view id falls through to nothing.
		switch (refresh.getId())
		{
		case R.id.imvRefreshLand:
			// The four limit texts must hold parseable numbers, because they bound what each field
			// may contain.
			chart.fromLimit = Float.parseFloat(chart.fromRangeMinText);
			chart.fromLimitMax = Float.parseFloat(chart.fromRangeMaxText);
			chart.toLimit = Float.parseFloat(chart.toRangeMinText);
			chart.toLimitMax = Float.parseFloat(chart.toRangeMaxText);

			// An empty field, or one with no digit such as a lone ".", is reset to its minimum,
			// cast to int. Then both fields are parsed.
			if (!chart.fromEditText.getText().toString().matches(".*[0-9].*"))
			{
				chart.fromEditText.setText(String.valueOf((int) chart.fromLimit));
				Toast toast = Toast.makeText(context, chart.getResources().getString(R.string.Toast_FieldCanNotBeEmpty),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
			if (!chart.toEditText.getText().toString().matches(".*[0-9].*"))
			{
				chart.toEditText.setText(String.valueOf((int) chart.toLimit));
				Toast toast = Toast.makeText(context, chart.getResources().getString(R.string.Toast_FieldCanNotBeEmpty),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
			if (chart.toEditText.getText().length() != 0)
				{
				// Convert text to float
				chart.fromValue = Float.parseFloat(chart.fromEditText.getText().toString());
				chart.toValue = Float.parseFloat(chart.toEditText.getText().toString());

				// Out-of-range values are clamped and written back as integers, and a toast names
				// the allowed range. For example, with limits 700 to 800 an entry of 650 becomes
				// 700. The int cast drops any fraction from the shown text, while the float field
				// keeps the clamped value.
				if ((chart.fromValue < chart.fromLimit) || (chart.fromValue > chart.fromLimitMax))
				{
					if (chart.fromValue < chart.fromLimit)
					{
						chart.fromValue = chart.fromLimit;
					}
					if (chart.fromValue > chart.fromLimitMax)
					{
						chart.fromValue = chart.fromLimitMax;
					}
					chart.fromEditText.setText(String.valueOf((int) chart.fromValue));
					Toast toast = Toast.makeText(context, "" + chart.getResources().getString(R.string.Toast_EnterValueFrom)
							+ chart.fromRangeMinText + "" + chart.getResources().getString(R.string.Toast_To) + chart.fromRangeMaxText, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}

				if ((chart.toValue < chart.toLimit) || (chart.toValue > chart.toLimitMax))
				{
					if (chart.toValue < chart.toLimit)
					{
						chart.toValue = chart.toLimit;
					}
					if (chart.toValue > chart.toLimitMax)
					{
						chart.toValue = chart.toLimitMax;
					}
					chart.toEditText.setText(String.valueOf((int) chart.toValue));
					Toast toast = Toast.makeText(context, "" + chart.getResources().getString(R.string.Toast_EnterValueFrom)
							+ chart.toRangeMinText + "" + chart.getResources().getString(R.string.Toast_To) + chart.toRangeMaxText, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
			}

			// A positive span puts fromValue at the bottom and toValue at the top; zero or
			// negative takes the swapped branch below.
			chart.rangeSpan = chart.toValue - chart.fromValue;

			if (chart.rangeSpan > 0)
			{
				// Determine the range step from the difference
				if (chart.rangeSpan <= 1)
				{
					// The step is the span divided by an increment, plus one. The increment is
					// 0.1, 0.2 or 0.5 up to a span of 5, then 1, 5, 10 or 50. A span of 0.5 gives
					// 6, 10 gives 11 and 300 gives 7. Rounding to one decimal removes float noise
					// before the one is added.
					chart.rangeStep = new BigDecimal((10f) * (chart.rangeSpan)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.decimalPattern = "0.0";
				}

				if (chart.rangeSpan > 1 && chart.rangeSpan <= 3)
				{
					chart.rangeStep = new BigDecimal((5f) * (chart.rangeSpan)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.decimalPattern = "0.0";
				}

				if (chart.rangeSpan > 3 && chart.rangeSpan <= 5)
				{
					chart.rangeStep = new BigDecimal((2f) * (chart.rangeSpan)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.decimalPattern = "0.0";
				}

				if (chart.rangeSpan > 5 && chart.rangeSpan <= 15)
				{
					chart.rangeStep = chart.rangeSpan + 1;
					// Above a span of 5 the labels switch to whole numbers.
					chart.decimalPattern = "0";
				}

				if (chart.rangeSpan > 15 && chart.rangeSpan <= 75)
				{
					chart.rangeStep = (chart.rangeSpan) / 5f + 1;
					chart.decimalPattern = "0";
				}

				if (chart.rangeSpan > 75 && chart.rangeSpan <= 150)
				{
					chart.rangeStep = (chart.rangeSpan) / 10f + 1;
					chart.decimalPattern = "0";
				}

				if (chart.rangeSpan > 150)
				{
					chart.rangeStep = (chart.rangeSpan) / 50f + 1;
					chart.decimalPattern = "0";
				}

				chart.pressurePlot.setRangeBottomMin(chart.fromValue);
				chart.pressurePlot.setRangeBottomMax(chart.fromValue);
				chart.pressurePlot.setRangeTopMin(chart.toValue);
				chart.pressurePlot.setRangeTopMax(chart.toValue);
				// Set RangeStep
				chart.pressurePlot.setRangeStepValue(chart.rangeStep);
			}

			// A span of zero also lands here: its step is 1 with pattern "0.0", bottom and top sit
			// at the same value, and the toast is still shown.
			if (chart.rangeSpan <= 0)
			{
				// Take the absolute value
				chart.rangeSpan = Math.abs(chart.rangeSpan);

				/*
				 * For a non-positive difference
				 * 1) Swap values (bottom <=> top)
				 * 2) Notify the user
				 */
				if (chart.rangeSpan <= 1)
				{
					chart.rangeStep = new BigDecimal((10f) * (chart.rangeSpan)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.decimalPattern = "0.0";
				}

				if (chart.rangeSpan > 1 && chart.rangeSpan <= 3)
				{
					chart.rangeStep = new BigDecimal((5f) * (chart.rangeSpan)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.decimalPattern = "0.0";
				}

				if (chart.rangeSpan > 3 && chart.rangeSpan <= 5)
				{
					chart.rangeStep = new BigDecimal((2f) * (chart.rangeSpan)).setScale(1, RoundingMode.HALF_UP).floatValue() + 1;
					chart.decimalPattern = "0.0";
				}

				if (chart.rangeSpan > 5 && chart.rangeSpan <= 15)
				{
					chart.rangeStep = chart.rangeSpan + 1;
					chart.decimalPattern = "0";
				}

				if (chart.rangeSpan > 15 && chart.rangeSpan <= 75)
				{
					chart.rangeStep = (chart.rangeSpan) / 5f + 1;
					chart.decimalPattern = "0";
				}

				if (chart.rangeSpan > 75 && chart.rangeSpan <= 150)
				{
					chart.rangeStep = (chart.rangeSpan) / 10f + 1;
					chart.decimalPattern = "0";
				}

				if (chart.rangeSpan > 150)
				{
					chart.rangeStep = (chart.rangeSpan) / 50f + 1;
					chart.decimalPattern = "0";
				}

				// Here the to value is the smaller one, so it becomes the bottom and the axis
				// still runs upward.
				chart.pressurePlot.setRangeBottomMin(chart.toValue);
				chart.pressurePlot.setRangeBottomMax(chart.toValue);
				chart.pressurePlot.setRangeTopMin(chart.fromValue);
				chart.pressurePlot.setRangeTopMax(chart.fromValue);
				// Set RangeStep
				chart.pressurePlot.setRangeStepValue(chart.rangeStep);

				Toast toast = Toast.makeText(context, "" + chart.getResources().getString(R.string.Toast_ValueMustBeLessOther),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}

			// Set value format: "0.0" or "0"
			chart.pressurePlot.setRangeValueFormat(new DecimalFormat(chart.decimalPattern));

			// Apply all settings
			chart.pressurePlot.redraw();

			// Disable edit mode for EditText's
			chart.fromEditText.setFocusableInTouchMode(false);
			// With touch focus off and focus cleared, taps no longer start editing either field.
			chart.toEditText.setFocusableInTouchMode(false);
			chart.fromEditText.clearFocus();
			chart.toEditText.clearFocus();
			// Force hide softkeyboard
			InputMethodManager imm = (InputMethodManager) chart.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS keeps the keyboard up if it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(chart.fromEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(chart.toEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			/*
			 * Saving
			 * changed EditText values
			 * to preferences
			 */
			SharedPreferences.Editor editor = chart.defaultPrefs.edit();
			// These are the strings last copied from the edit fields, such as by the seek bar
			// listener, not the values just clamped above. commit writes them synchronously.
			editor.putString("saved_edittext_from", chart.fromText);
			editor.putString("saved_edittext_to", chart.toText);
			// Save preferences
			editor.commit();

			// Vibrate if enabled
			if (chart.vibrationEnabled)
			{
				// A 50 ms pulse, the same length the seek bar uses on release.
				chart.vibrator.vibrate(50);
			}

			// Get current animation preference
			chart.animationEnabled = chart.defaultPrefs.getBoolean("pref_chb_enable_animation", true);

			/*
			 * Rotate the view by 360° if animation is enabled
			 */
			float buttonWidth = chart.refreshButton.getWidth();
			float buttonHeight = chart.refreshButton.getHeight();

			// The pivot is the button's center in its own pixels, so the icon spins in place.
			RotateAnimation refrRotation = new RotateAnimation(0, 360, buttonWidth / 2, buttonHeight / 2);
			refrRotation.setStartOffset(50);
			refrRotation.setDuration(500);
			refrRotation.setRepeatMode(Animation.RESTART);
			refrRotation.setRepeatCount(0);
			refrRotation.setInterpolator(chart.getApplicationContext(), android.R.interpolator.linear);

			// The animation set is built on every click but only started when the animation
			// preference, re-read with a default of true, is on.
			AnimationSet refrAnimSet = new AnimationSet(false);
			refrAnimSet.addAnimation(refrRotation);
			if (chart.animationEnabled)
			{
				chart.refreshButton.startAnimation(refrAnimSet);
			}

			break;

		default:
			break;
		}

	}

}
