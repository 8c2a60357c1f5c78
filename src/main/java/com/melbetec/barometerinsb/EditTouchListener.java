/*
 * Makes the touched from- or to-field focusable again for keyboard input whenever performClick
 * reports that no click listener handled it; returning false leaves the touch to the view's own
 * handling.
 */
package com.melbetec.barometerinsb;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {
	final PressureFragment fragment;

	EditTouchListener(PressureFragment pressureFragment) {
		this.fragment = pressureFragment;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (!view.performClick()) {
			switch (view.getId()) {
			case R.id.etFrom:
				fragment.fromEdit.setFocusable(true);
				fragment.fromEdit.setFocusableInTouchMode(true);
				break;
			case R.id.etTo:
				fragment.toEdit.setFocusable(true);
				fragment.toEdit.setFocusableInTouchMode(true);
				break;
			}
		}
		return false;
	}
}
