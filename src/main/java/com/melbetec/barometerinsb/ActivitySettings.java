/*
 * A PreferenceActivity that applies the saved theme before super.onCreate and builds its header
 * list from preference_headers. When a header or intent asks to show a fragment, it admits only
 * the four listed fragment classes.
 */
package com.melbetec.barometerinsb;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * Settings: a header for each of the four preference screens.
 */
public class ActivitySettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same theme choice as the other activities, and values other than "0" and "1" keep the
        // default theme.
        switch (PreferenceManager.getDefaultSharedPreferences(this).getString("pref_color_app_theme", "0")) {
            case "0":
                setTheme(R.style.AppBaseThemeLight);
                break;
            case "1":
                setTheme(R.style.AppBaseTheme);
                break;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.preference_headers, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Since API 19, PreferenceActivity refuses any fragment for which this returns false. A
        // new preference screen has to be listed here as well as in the header XML.
        return CommonPreferencesFragment.class.getName().equals(fragmentName)
                || NotificationPreferenceFragment.class.getName().equals(fragmentName)
                || ColorPreferencesFragment.class.getName().equals(fragmentName)
                || ChartPreferencesFragment.class.getName().equals(fragmentName);
    }
}
