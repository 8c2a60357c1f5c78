/*
 * Handles the two buttons of the licensing screen. The buy button opens the app's store listing
 * through a market URI with a view intent, and the exit button ends the whole process with
 * System.exit instead of finishing the activity.
 */
package com.melbetec.barometerinsb;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 Слушает нажатия кнопок покупки и выхода
 */
class LicensingClickListener implements View.OnClickListener {

    final ActivityLicensing activity;

    LicensingClickListener(ActivityLicensing activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btBuy:
                // пользователь нажал покупку - перейти на Google Play
                Intent buy = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melbetec.barometerinsb"));
                activity.startActivity(buy);
                break;
            case R.id.btExit:
                System.exit(0);
                break;
        }
    }
}
