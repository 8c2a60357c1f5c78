/*
 * Watches pressure settings and pushes their values to the pressure service. On each change it
 * rereads the status bar flag and the icon colour and size into shared fields of the owning
 * settings fragment. For the correction, norm value, norm range and unit keys it then builds one
 * intent with six extras. The changed preference supplies its new value and the others supply
 * their current values. The intent starts the service when the status bar option is on and stops
 * it otherwise.
 */
package com.melbetec.barometerinsb;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

class PressureChangeListener implements Preference.OnPreferenceChangeListener {

    /**
     * The fragment whose preference widgets this listener reads and whose prefs, showInStatusBar,
     * iconsColor and iconsSize fields it overwrites.
     */
    final CommonPreferencesFragment settings;

    PressureChangeListener(CommonPreferencesFragment p) {
        settings = p;
    }

    /**
     * Android calls this before the new value is saved, so the changed preference's stored value
     * is still the old one and newValue has to be sent in its place.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        Intent intentToPressure = new Intent(settings.getActivity().getApplicationContext(), ServicePressure.class);
        // Every intent from this listener has intent_action set to 0, so the service receives the
        // same action for any of these keys.
        intentToPressure.putExtra("intent_action", 0);

        // The prefs are reread on every change, so the flag and icon values below are the ones
        // saved at the moment of the event.
        settings.prefs = PreferenceManager.getDefaultSharedPreferences(settings.getActivity().getApplicationContext());
        settings.showInStatusBar = settings.prefs.getBoolean("pref_chb_show_in_status_bar_press", true);

        settings.iconsColor = settings.prefs.getString("pref_list_icons_color_press", "0");
        settings.iconsSize = settings.prefs.getString("pref_list_icons_size_press", "0");

        String correctionText = settings.correctionPref.getText();
        // An empty correction field is sent as "0", so a cleared field gives the service a number,
        // and this applies in each case except the correction case, which sends newValue itself.
        if ("".equals(correctionText)) correctionText = "0";

        // the changed preference sends its new value, the others their current values
        switch (preference.getKey()) {
            case "pref_edtext_correction_press":
                intentToPressure.putExtra("intent_edtext_correction_press", newValue.toString());
                intentToPressure.putExtra("intent_list_measure_units_press", settings.pressureUnitsPref.getValue());
                intentToPressure.putExtra("intent_list_icons_color_press", settings.iconsColor);
                intentToPressure.putExtra("intent_list_icons_size_press", settings.iconsSize);
                intentToPressure.putExtra("intent_edtext_normal_value_press", settings.normValuePref.getText());
                intentToPressure.putExtra("intent_edtext_normal_range_press", settings.normRangePref.getText());
                // The same intent is used either way, because stopService matches the service by
                // its component and ignores the extras.
                if (settings.showInStatusBar)
                    settings.getActivity().startService(intentToPressure);
                if (!settings.showInStatusBar)
                    settings.getActivity().stopService(intentToPressure);
                break;
            case "pref_edtext_norm_value_press":
                intentToPressure.putExtra("intent_edtext_normal_value_press", newValue.toString());
                intentToPressure.putExtra("intent_list_icons_size_press", settings.iconsSize);
                intentToPressure.putExtra("intent_list_measure_units_press", settings.pressureUnitsPref.getValue());
                intentToPressure.putExtra("intent_edtext_correction_press", correctionText);
                intentToPressure.putExtra("intent_list_icons_color_press", settings.iconsColor);
                intentToPressure.putExtra("intent_edtext_normal_range_press", settings.normRangePref.getText());
                if (settings.showInStatusBar)
                    settings.getActivity().startService(intentToPressure);
                if (!settings.showInStatusBar)
                    settings.getActivity().stopService(intentToPressure);
                break;
            case "pref_edtext_norm_range_press":
                intentToPressure.putExtra("intent_edtext_normal_range_press", newValue.toString());
                intentToPressure.putExtra("intent_list_icons_size_press", settings.iconsSize);
                intentToPressure.putExtra("intent_list_measure_units_press", settings.pressureUnitsPref.getValue());
                intentToPressure.putExtra("intent_edtext_correction_press", correctionText);
                intentToPressure.putExtra("intent_list_icons_color_press", settings.iconsColor);
                intentToPressure.putExtra("intent_edtext_normal_value_press", settings.normValuePref.getText());
                if (settings.showInStatusBar)
                    settings.getActivity().startService(intentToPressure);
                if (!settings.showInStatusBar)
                    settings.getActivity().stopService(intentToPressure);
                break;
            // A new unit value of "2" parses to 2, so the icon size is forced to "0". A value of
            // "0" keeps the saved size, and any other number adds no icon size extra. A value that
            // is not numeric makes parseInt throw.
            case "pref_list_pressure_measure_units":
                intentToPressure.putExtra("intent_list_measure_units_press", newValue.toString());
                intentToPressure.putExtra("intent_edtext_correction_press", correctionText);
                intentToPressure.putExtra("intent_list_icons_color_press", settings.iconsColor);
                intentToPressure.putExtra("intent_edtext_normal_value_press", settings.normValuePref.getText());
                intentToPressure.putExtra("intent_edtext_normal_range_press", settings.normRangePref.getText());
                int pressureUnits = Integer.parseInt(newValue.toString());
                if (pressureUnits == 1 || pressureUnits == 2)
                    intentToPressure.putExtra("intent_list_icons_size_press", "0");
                if (pressureUnits == 0)
                    intentToPressure.putExtra("intent_list_icons_size_press", settings.iconsSize);
                if (settings.showInStatusBar)
                    settings.getActivity().startService(intentToPressure);
                if (!settings.showInStatusBar)
                    settings.getActivity().stopService(intentToPressure);
                break;
            // Changes to any other key send nothing to the service and are still accepted.
            default:
                break;
        }

        // Returning true tells Android to accept newValue and save it to the preference.
        return true;
    }
}
