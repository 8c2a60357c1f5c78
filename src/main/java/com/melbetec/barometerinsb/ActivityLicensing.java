/*
 * Inflates activity_licensing and attaches one LicensingClickListener, built with this activity,
 * to both the Buy and Exit buttons, so all button handling lives in that listener. Unlike the
 * other screens, it applies no theme preference.
 */
package com.melbetec.barometerinsb;

import android.os.Bundle;
import android.view.View;

/**
 * Shown after a refused licence: Buy opens the market page, Exit ends the app.
 */
public class ActivityLicensing extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licensing);

        View.OnClickListener clickListener = new LicensingClickListener(this);
        findViewById(R.id.btBuy).setOnClickListener(clickListener);
        findViewById(R.id.btExit).setOnClickListener(clickListener);
    }
}
