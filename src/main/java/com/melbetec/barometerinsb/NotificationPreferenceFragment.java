/*
 * Builds the notification settings screen from an XML preference resource and reads the stored
 * pressure settings from the app's default shared preferences. The saved pressure unit picks which
 * pair of string arrays fills the icon size list. A click listener and a change listener, each
 * built around this fragment, are then attached to the status bar and alert checkboxes and to the
 * two icon lists.
 */
package com.melbetec.barometerinsb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class NotificationPreferenceFragment extends PreferenceFragment {
    /*
    Display special settings of notification.
     */
    // GUI
    CheckBoxPreference statusBarCheck, alertsCheck,
            ledsCheck, vibrationCheck, soundCheck;
    ListPreference iconsColorList, iconsSizeList;
    // Pref
    SharedPreferences prefs;
    // Base values
    String measureUnits, correction, normValue, normRange;
    // Listeners
    Preference.OnPreferenceClickListener clickListener = new PreferenceClickListener(this);
    /**
     * Each listener is created once per fragment and is shared by several preferences, so its
     * handler must tell them apart by the preference it is given.
     */
    Preference.OnPreferenceChangeListener changeListener = new PreferenceChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The XML has to be loaded before any findPreference call, since until then the lookups
        // find no keys and the casts and setter calls below would fail.
        addPreferencesFromResource(R.xml.preference_notific);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // Values are read as strings because list and text preferences store their values that
        // way, and the defaults apply only when a key was never saved.
        measureUnits = prefs.getString("pref_list_pressure_measure_units", "0");
        correction = prefs.getString("pref_edtext_correction_press", "0");
        normValue = prefs.getString("pref_edtext_norm_value_press", "760");
        normRange = prefs.getString("pref_edtext_norm_range_press", "10");

        statusBarCheck = (CheckBoxPreference) findPreference("pref_chb_show_in_status_bar_press");
        iconsColorList = (ListPreference) findPreference("pref_list_icons_color_press");
        iconsSizeList = (ListPreference) findPreference("pref_list_icons_size_press");

        alertsCheck = (CheckBoxPreference) findPreference("pref_chb_alerts");
        ledsCheck = (CheckBoxPreference) findPreference("pref_chb_leds");
        vibrationCheck = (CheckBoxPreference) findPreference("pref_chb_vibration");
        soundCheck = (CheckBoxPreference) findPreference("pref_chb_sound");

        // A stored value that is not an integer makes parseInt throw a NumberFormatException here.
        int pressureUnits = Integer.parseInt(measureUnits);

        // For unit 1 or 2 the alternate arrays are used and setValueIndex(0) selects the first
        // entry and persists it. Unit 0 restores the standard arrays and keeps the current value,
        // and any other number leaves the lists as the XML defines them.
        if (pressureUnits == 1 || pressureUnits == 2) {
            iconsSizeList.setEntries(R.array.array_IconsSize_1);
            iconsSizeList.setEntryValues(R.array.array_IconsSize_values_1);
            iconsSizeList.setValueIndex(0);
        }
        if (pressureUnits == 0) {
            iconsSizeList.setEntries(R.array.array_IconsSize);
            iconsSizeList.setEntryValues(R.array.array_IconsSize_values);
        }

        statusBarCheck.setOnPreferenceClickListener(clickListener);
        iconsColorList.setOnPreferenceChangeListener(changeListener);
        iconsSizeList.setOnPreferenceChangeListener(changeListener);

        alertsCheck.setOnPreferenceClickListener(clickListener);

    }


}
