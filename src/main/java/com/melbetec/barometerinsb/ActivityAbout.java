/*
 * Builds the about screen in onCreate. It reads "pref_color_app_theme" from the default
 * preferences and sets the theme before super.onCreate, then inflates activity_about. It writes
 * the installed versionName into tvVersion and gives the icon view a RotateOnLongClickListener
 * built with this activity.
 */
package com.melbetec.barometerinsb;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

/**
 * The app's name and version under its icon, which turns on a long press.
 */
public class ActivityAbout extends android.support.v7.app.AppCompatActivity {

    SharedPreferences preferences;
    View animatedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Only "0" and "1" choose a theme, and any other stored value leaves the activity's
        // default theme. setTheme has to come before super.onCreate and setContentView to affect
        // the inflated views.
        switch (preferences.getString("pref_color_app_theme", "0")) {
            case "0":
                setTheme(R.style.AppBaseThemeLight);
                break;
            case "1":
                setTheme(R.style.AppBaseTheme);
                break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // If the package lookup fails, the stack trace is printed and tvVersion keeps the text it
        // has from the layout.
        try {
            ((TextView) findViewById(R.id.tvVersion)).setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        animatedView = findViewById(R.id.imvAboutIcon);
        animatedView.setOnLongClickListener(new RotateOnLongClickListener(this));
    }
}
