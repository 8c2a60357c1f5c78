/*
 * Reacts to taps on the three auto-color checkboxes by enabling or disabling the matching color
 * picker, reading and changing the fragment's preference fields directly. Auto background color
 * and auto text color exclude each other. Turning one on clears and disables the other, and
 * turning it off makes the other available again.
 */
package com.melbetec.barometerinsb;

import android.preference.Preference;

/**
 * Слушает события выбора параметров.
 */
class ColorPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final ColorPreferencesFragment fragment;
    ColorPreferenceClickListener(ColorPreferencesFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean onPreferenceClick(Preference clickedPreferenceItem) {

        // The switch sees the new checked state, because a CheckBoxPreference toggles itself
        // before its click listener runs. Keys outside the three cases are ignored.
        switch (clickedPreferenceItem.getKey()) {
            case "pref_chb_auto_select_backcolor":
                // действие для настройки цвета фона виджета
                if (fragment.autoBackColorCheck.isChecked()) {
                    fragment.backColorPref.setEnabled(false);
                    fragment.autoTextColorCheck.setChecked(false);
                    fragment.autoTextColorCheck.setEnabled(false);
                }
                if (!fragment.autoBackColorCheck.isChecked()) {
                    fragment.backColorPref.setEnabled(true);
                    fragment.autoTextColorCheck.setEnabled(true);
                }
                break;
            case "pref_chb_auto_select_indic_color":
                // действие для настройки цвета элемента индикации
                if (fragment.autoIndicColorCheck.isChecked()) {
                    fragment.indicColorPref.setEnabled(false);
                }
                if (!fragment.autoIndicColorCheck.isChecked()) {
                    fragment.indicColorPref.setEnabled(true);
                }
                break;
            case "pref_chb_auto_select_textcolor":
                // действие для настройки цвета текста виджета
                if (fragment.autoTextColorCheck.isChecked()) {
                    fragment.textColorPref.setEnabled(false);
                    fragment.autoBackColorCheck.setChecked(false);
                    fragment.autoBackColorCheck.setEnabled(false);
                }
                if (!fragment.autoTextColorCheck.isChecked()) {
                    fragment.textColorPref.setEnabled(true);
                    fragment.autoBackColorCheck.setEnabled(true);
                }
                break;
        }
        // Returning false reports the click as not consumed, so the normal preference click
        // processing continues.
        return false;
    }
}
