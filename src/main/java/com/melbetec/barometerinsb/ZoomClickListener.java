/*
 * Resizes the fragment's pressure and status texts from the zoom-in and zoom-out icons, then
 * stores both sizes in the activity's private preferences. Each tap moves pressureTextSize by 15
 * within 50 to 155 and statusTextSize by 3 within 18 to 39. The tapped icon spins if animation is
 * enabled, and the phone vibrates if vibration is enabled.
 */
package com.melbetec.barometerinsb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

class ZoomClickListener implements View.OnClickListener {
	final PressureFragment fragment;

	ZoomClickListener(PressureFragment pressureFragment) {
		this.fragment = pressureFragment;
	}

	public void onClick(View v) {
		// The rotation pivots at the fixed pixel point (25, 25), not at the view's measured
		// centre, turning half a circle over 500 ms after a 50 ms delay; the animation setting is
		// reread on each tap.
		fragment.enableAnimation = fragment.defaultPrefs.getBoolean("pref_chb_enable_animation", true);
		RotateAnimation arrowsRotate = new RotateAnimation(0, 180, 25f, 25f);
		arrowsRotate.setStartOffset(50);
		arrowsRotate.setDuration(500L);
		arrowsRotate.setRepeatMode(Animation.RESTART);
		arrowsRotate.setRepeatCount(0);
		arrowsRotate.setInterpolator(fragment.getActivity()
						.getApplicationContext(), android.R.interpolator.linear);

		AnimationSet arrowsAnimationSet = new AnimationSet(false);
		arrowsAnimationSet.addAnimation(arrowsRotate);

		switch (v.getId()) {
		case R.id.imvZoomOut:
			if (fragment.enableAnimation) {
				fragment.zoomOutButton.startAnimation(arrowsAnimationSet);
			}
			// The size is clamped after the step, so 60 - 15 = 45 is raised to 50; setTextSize
			// reads the value in sp.
			fragment.pressureTextSize -= 15.0F;
			if (fragment.pressureTextSize < 50.0F)
				fragment.pressureTextSize = 50.0F;
			fragment.pressureText.setTextSize(fragment.pressureTextSize);

			// Status text shrinks in smaller steps, so 20 - 3 = 17 is raised to 18.
			fragment.statusTextSize -= 3.0F;
			if (fragment.statusTextSize < 18.0F)
				fragment.statusTextSize = 18.0F;
			fragment.statusText.setTextSize(fragment.statusTextSize);

			if (fragment.enableVibration) {
				fragment.vibrator.vibrate(50L);
			}
			break;
		case R.id.imvZoomIn:
			if (fragment.enableAnimation) {
				fragment.zoomInButton.startAnimation(arrowsAnimationSet);
			}
			// The size is capped after the step, so 145 + 15 = 160 becomes 155, and in the status
			// step below, 38 + 3 = 41 becomes 39.
			fragment.pressureTextSize += 15.0F;
			if (fragment.pressureTextSize > 155.0F)
				fragment.pressureTextSize = 155.0F;
			fragment.pressureText.setTextSize(fragment.pressureTextSize);

			fragment.statusTextSize += 3.0F;
			if (fragment.statusTextSize > 39.0F)
				fragment.statusTextSize = 39.0F;
			fragment.statusText.setTextSize(fragment.statusTextSize);

			if (fragment.enableVibration) {
				fragment.vibrator.vibrate(50L);
			}
			break;
		}
		// The sizes are saved after every click on this listener, unchanged if the id matched
		// neither icon. saved_text_size holds the pressure size and saved_text_size_1 the status
		// size, and commit writes synchronously.
		fragment.fragmentPrefs = fragment.getActivity().getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = fragment.fragmentPrefs.edit();
		editor.putFloat("saved_text_size", fragment.pressureTextSize);
		editor.putFloat("saved_text_size_1", fragment.statusTextSize);
		editor.commit();
	}
}
