/*
 * Applies the pressure-axis range typed into the from and to fields when the refresh icon is
 * tapped. It parses the allowed limits from the fragment's limit strings, refills any field that
 * has no digit, and clamps each value into its limits. It then derives an axis step and a label
 * pattern from the span and writes the bounds to pressurePlot, swapping them when from is not
 * below to. Finally it drops focus and the keyboard, saves fromText and toText, vibrates if
 * enabled and spins the refresh icon if animation is enabled.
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

class RefreshClickListener implements View.OnClickListener {
	final PressureFragment fragment;

	RefreshClickListener(PressureFragment pressureFragment) {
		this.fragment = pressureFragment;
	}

	public void onClick(View v) {
		Context context = fragment.getActivity().getApplicationContext();
		// Only the refresh icon's id is handled; for any other view the method only fetches the
		// context.
		switch (v.getId()) {
		case R.id.imvRefresh:
			// From-values are bounded by minLimitText..maxLimitText and to-values by
			// minBoundText..maxBoundText; each string must parse as a float, or Float.parseFloat
			// throws NumberFormatException.
			fragment.fromMin = Float.parseFloat(fragment.minLimitText);
			fragment.fromMax = Float.parseFloat(fragment.maxLimitText);
			fragment.toMin = Float.parseFloat(fragment.minBoundText);
			fragment.toMax = Float.parseFloat(fragment.maxBoundText);

			// An empty from-field, or one with no digit such as a lone ".", is refilled with the
			// lower limit cast to int, so a limit of 720.6 shows as "720".
			if (!fragment.fromEdit.getText().toString().matches(".*[0-9].*")) {
				fragment.fromEdit.setText(String.valueOf((int) fragment.fromMin));
				Toast toast = Toast.makeText(context, fragment.getResources()
						.getString(R.string.Toast_FieldCanNotBeEmpty), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}

			// The to-field is refilled the same way, and then both fields are parsed.
			if (!fragment.toEdit.getText().toString().matches(".*[0-9].*")) {
				fragment.toEdit.setText(String.valueOf((int) fragment.toMin));
				Toast toast = Toast.makeText(context, fragment.getResources()
						.getString(R.string.Toast_FieldCanNotBeEmpty), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
			// By this point the to-field always holds text, either typed with a digit or refilled
			// above, so this block runs on every tap.
			if (fragment.toEdit.getText().length() != 0) {

				fragment.fromValue = Float.parseFloat(fragment.fromEdit.getText().toString());
				fragment.toValue = Float.parseFloat(fragment.toEdit.getText().toString());

				// An out-of-range value is clamped to the nearer limit and the field is rewritten
				// with that limit cast to int. With limits 700 and 800, an input of 650 becomes
				// 700. With a max of 800.5, fromValue keeps 800.5 while the field shows "800". The
				// toast quotes the limit strings verbatim.
				if (fragment.fromValue < fragment.fromMin
						|| fragment.fromValue > fragment.fromMax) {
					if (fragment.fromValue < fragment.fromMin) {
						fragment.fromValue = fragment.fromMin;
					}
					if (fragment.fromValue > fragment.fromMax) {
						fragment.fromValue = fragment.fromMax;
					}
					fragment.fromEdit.setText(String.valueOf((int) fragment.fromValue));
					Toast toast = Toast.makeText(
							context,
							fragment.getResources().getString(
									R.string.Toast_EnterValueFrom)
									+ fragment.minLimitText
									+ fragment.getResources()
											.getString(R.string.Toast_To)
									+ fragment.maxLimitText, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
				// The to-value is clamped the same way, against toMin and toMax.
				if (fragment.toValue < fragment.toMin
						|| fragment.toValue > fragment.toMax) {
					if (fragment.toValue < fragment.toMin) {
						fragment.toValue = fragment.toMin;
					}
					if (fragment.toValue > fragment.toMax) {
						fragment.toValue = fragment.toMax;
					}
					fragment.toEdit.setText(String.valueOf((int) fragment.toValue));
					Toast toast = Toast.makeText(
							context,
							fragment.getResources().getString(
									R.string.Toast_EnterValueFrom)
									+ fragment.minBoundText
									+ fragment.getResources()
											.getString(R.string.Toast_To)
									+ fragment.maxBoundText, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
			}

			// Choose the range step and label format from the width of the range
			fragment.rangeSpan = fragment.toValue - fragment.fromValue;
			// Each band excludes its lower edge and includes its upper edge, so one branch fires
			// for any positive span. Worked steps: span 0.8 gives 0.8*10 = 8.0, so the step is 9.0
			// with "0.0" labels. Span 2 gives 11, span 3 gives 16, span 4 gives 9, span 10 gives
			// 11 with "0" labels, span 40 gives 9, span 100 gives 11 and span 300 gives 7.
			if (fragment.rangeSpan > 0) {
				if (fragment.rangeSpan <= 1) {
					fragment.rangeFormatPattern = "0.0";
					// Only the three narrowest bands round the scaled span to one decimal with
					// HALF_UP through BigDecimal. The wider bands use the raw float, so span 20.5
					// gives 20.5/5 + 1 = 5.1.
					fragment.rangeStep = new BigDecimal(fragment.rangeSpan * 10).setScale(1, RoundingMode.HALF_UP)
							.floatValue() + 1;
				}
				if (fragment.rangeSpan > 1 && fragment.rangeSpan <= 3) {
					fragment.rangeFormatPattern = "0.0";
					fragment.rangeStep = new BigDecimal(fragment.rangeSpan * 5).setScale(1, RoundingMode.HALF_UP)
							.floatValue() + 1;
				}
				if (fragment.rangeSpan > 3 && fragment.rangeSpan <= 5) {
					fragment.rangeFormatPattern = "0.0";
					fragment.rangeStep = new BigDecimal(fragment.rangeSpan * 2).setScale(1, RoundingMode.HALF_UP)
							.floatValue() + 1;
				}
				if (fragment.rangeSpan > 5 && fragment.rangeSpan <= 15) {
					fragment.rangeFormatPattern = "0";
					fragment.rangeStep = fragment.rangeSpan + 1;
				}
				if (fragment.rangeSpan > 15 && fragment.rangeSpan <= 75) {
					fragment.rangeFormatPattern = "0";
					fragment.rangeStep = fragment.rangeSpan / 5 + 1;
				}
				if (fragment.rangeSpan > 75 && fragment.rangeSpan <= 150) {
					fragment.rangeFormatPattern = "0";
					fragment.rangeStep = fragment.rangeSpan / 10 + 1;
				}
				if (fragment.rangeSpan > 150) {
					fragment.rangeFormatPattern = "0";
					fragment.rangeStep = fragment.rangeSpan / 50 + 1;
				}

				// fromValue becomes the bottom edge and toValue the top, each edge getting the
				// same min and max.
				fragment.pressurePlot.setRangeBottomMin(fragment.fromValue);
				fragment.pressurePlot.setRangeBottomMax(fragment.fromValue);
				fragment.pressurePlot.setRangeTopMin(fragment.toValue);
				fragment.pressurePlot.setRangeTopMax(fragment.toValue);
				fragment.pressurePlot.setRangeStepValue(fragment.rangeStep);
			}

			// A zero or negative span runs the same bands on its absolute value, puts toValue at
			// the bottom and fromValue at the top, and shows a toast. A span of exactly zero lands
			// in the lowest band: 0*10 rounds to 0.0, so the step is 1.0, with both edges at the
			// same value.
			if (fragment.rangeSpan <= 0) {
				fragment.rangeSpan = Math.abs(fragment.rangeSpan);
				if (fragment.rangeSpan <= 1) {
					fragment.rangeFormatPattern = "0.0";
					fragment.rangeStep = new BigDecimal(fragment.rangeSpan * 10).setScale(1, RoundingMode.HALF_UP)
							.floatValue() + 1;
				}
				if (fragment.rangeSpan > 1 && fragment.rangeSpan <= 3) {
					fragment.rangeFormatPattern = "0.0";
					fragment.rangeStep = new BigDecimal(fragment.rangeSpan * 5).setScale(1, RoundingMode.HALF_UP)
							.floatValue() + 1;
				}
				if (fragment.rangeSpan > 3 && fragment.rangeSpan <= 5) {
					fragment.rangeFormatPattern = "0.0";
					fragment.rangeStep = new BigDecimal(fragment.rangeSpan * 2).setScale(1, RoundingMode.HALF_UP)
							.floatValue() + 1;
				}
				if (fragment.rangeSpan > 5 && fragment.rangeSpan <= 15) {
					fragment.rangeFormatPattern = "0";
					fragment.rangeStep = fragment.rangeSpan + 1;
				}
				if (fragment.rangeSpan > 15 && fragment.rangeSpan <= 75) {
					fragment.rangeFormatPattern = "0";
					fragment.rangeStep = fragment.rangeSpan / 5 + 1;
				}
				if (fragment.rangeSpan > 75 && fragment.rangeSpan <= 150) {
					fragment.rangeFormatPattern = "0";
					fragment.rangeStep = fragment.rangeSpan / 10 + 1;
				}
				if (fragment.rangeSpan > 150) {
					fragment.rangeFormatPattern = "0";
					fragment.rangeStep = fragment.rangeSpan / 50 + 1;
				}

				fragment.pressurePlot.setRangeBottomMin(fragment.toValue);
				fragment.pressurePlot.setRangeBottomMax(fragment.toValue);
				fragment.pressurePlot.setRangeTopMin(fragment.fromValue);
				fragment.pressurePlot.setRangeTopMax(fragment.fromValue);
				fragment.pressurePlot.setRangeStepValue(fragment.rangeStep);

				Toast toast = Toast.makeText(context, fragment.getResources().getString(R.string.Toast_ValueMustBeLessOther),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}

			// The pattern chosen by the band becomes the axis label format, "0.0" for one decimal
			// and "0" for whole numbers; redraw then applies all the range settings together.
			fragment.pressurePlot.setRangeValueFormat(new DecimalFormat(fragment.rangeFormatPattern));
			fragment.pressurePlot.redraw();
			// Turning off focus in touch mode pairs with EditTouchListener, which turns it back on
			// when a field is touched.
			fragment.fromEdit.setFocusableInTouchMode(false);
			fragment.toEdit.setFocusableInTouchMode(false);
			fragment.fromEdit.clearFocus();
			fragment.toEdit.clearFocus();

			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.fromEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(fragment.toEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// Saves the fragment's fromText and toText strings, which are set elsewhere, such as
			// by RangeSeekBarListener, not by this method; commit writes synchronously.
			SharedPreferences.Editor editor = fragment.defaultPrefs.edit();
			editor.putString("saved_edittext_from", fragment.fromText);
			editor.putString("saved_edittext_to", fragment.toText);
			editor.commit();

			if (fragment.enableVibration) {
				fragment.vibrator.vibrate(50L);
			}

			// The animation setting is reread from default preferences on each tap and defaults to
			// true.
			fragment.enableAnimation = fragment.defaultPrefs.getBoolean("pref_chb_enable_animation", true);
			// The pivot is the button's centre in pixels, so a 96 by 96 button turns about (48,
			// 48): one linear 360-degree turn over 800 ms after a 50 ms delay.
			float buttonWidth = fragment.refreshButton.getWidth();
			float buttonHeight = fragment.refreshButton.getHeight();
			RotateAnimation refreshRotate = new RotateAnimation(0, 360, buttonWidth / 2, buttonHeight / 2);
			refreshRotate.setStartOffset(50);
			refreshRotate.setDuration(800L);
			refreshRotate.setRepeatMode(Animation.RESTART);
			refreshRotate.setRepeatCount(0);
			refreshRotate
					.setInterpolator(fragment.getActivity().getApplicationContext(),
							android.R.interpolator.linear);
			// Passing false lets the rotation keep its own linear interpolator instead of one
			// shared by the set.
			AnimationSet refreshAnimationSet = new AnimationSet(false);
			refreshAnimationSet.addAnimation(refreshRotate);
			if (fragment.enableAnimation) {
				fragment.refreshButton.startAnimation(refreshAnimationSet);
			}
		}
	}
}
