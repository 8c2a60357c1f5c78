package com.melbetec.barometerinsb;

import android.content.SharedPreferences;

import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Колбэк проверки лицензии (Google Licensing)
 */
class LicenseCheckCallback implements LicenseCheckerCallback {

	final ActivityMain activity;
	LicenseCheckCallback(ActivityMain activity) { this.activity = activity; }

	@Override
	public void allow(int response) {

		// пользователь имеет действующую лицензию

        if (!activity.isFinishing()) {
            // getPreferences(0) is this activity's private file, and commit writes synchronously.
            // The isFinishing check skips a closing activity.
            activity.preferences = activity.getPreferences(0);
            SharedPreferences.Editor colorPref = activity.preferences.edit();
            colorPref.putInt("color_1", 309900);
            colorPref.commit();
        }
	}

	@Override
	public void dontAllow(int response) {
		
		// пользователь НЕ имеет действующей лицензии:
		// остановить сервис, обнулить сохраненное давление
		// и перейти к экрану лицензии

        if (!activity.isFinishing()) {
            // Posted to the handler because the task changes views and starts an activity.
            activity.handler.post(new ResetAndExitTask(this));
        }
	}

	@Override
	public void applicationError(int response) {
	
		// сбой проверки лицензии - ничего не делаем

        if (activity.isFinishing()) {
        }
		
	}
}
