/*
 * Runs on the Timer's thread at each scheduled tick and only delegates to the fragment's
 * runUpdateOnUiThread.
 */
package com.melbetec.barometerinsb;

import java.util.TimerTask;

class PressureUpdateTask extends TimerTask {
  final PressureFragment fragment;

  PressureUpdateTask(PressureFragment pressureFragment) {
		this.fragment = pressureFragment;
	}

  public void run() {
    fragment.runUpdateOnUiThread();
  }
}
