/*
 * Shows the color settings screen and keeps each color picker disabled while its auto-color
 * checkbox is on. onCreate loads the XML preferences and looks up three checkbox-and-picker pairs
 * by key. It then applies the same enable rules that ColorPreferenceClickListener applies on taps,
 * so the screen opens in a consistent state, and last registers that listener on the three
 * checkboxes.
 */
package com.melbetec.barometerinsb;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

/**
 * Фрагмент настроек цветов.
 */
public class ColorPreferencesFragment extends PreferenceFragment {

    CheckBoxPreference autoIndicColorCheck;
    ColorPickerPreference indicColorPref;
    CheckBoxPreference autoBackColorCheck;
    ColorPickerPreference backColorPref;
    CheckBoxPreference autoTextColorCheck;
    ColorPickerPreference textColorPref;

    // слушатель события выбора параметра
    Preference.OnPreferenceClickListener clickListener = new ColorPreferenceClickListener(this);

    @Override
    public void onCreate(Bundle savedInstState) {

        super.onCreate(savedInstState);

        // загружаем настройки из файла
        addPreferencesFromResource(R.xml.preference_color);

        // получаем поля настроек
        autoIndicColorCheck = (CheckBoxPreference) findPreference("pref_chb_auto_select_indic_color");
        indicColorPref = (ColorPickerPreference) findPreference("pref_color_indic_pressure");
        autoBackColorCheck = (CheckBoxPreference) findPreference("pref_chb_auto_select_backcolor");
        backColorPref = (ColorPickerPreference) findPreference("pref_color_background_widget");
        autoTextColorCheck = (CheckBoxPreference) findPreference("pref_chb_auto_select_textcolor");
        textColorPref = (ColorPickerPreference) findPreference("pref_color_text_widget");

        // доступ к полям настроек
        if (autoIndicColorCheck.isChecked()) { // и здесь, и ниже - при создании задаем доступ к полям
            indicColorPref.setEnabled(false);
        }
        if (!autoIndicColorCheck.isChecked()) {
            indicColorPref.setEnabled(true);
        }

        // If both auto checkboxes were stored as checked, background wins. The text checkbox is
        // cleared here, so the text block below sees it unchecked, enables the text picker and
        // re-enables the background checkbox.
        if (autoBackColorCheck.isChecked()) {
            backColorPref.setEnabled(false);
            autoTextColorCheck.setChecked(false);
            autoTextColorCheck.setEnabled(false);
        }
        if (!autoBackColorCheck.isChecked()) {
            backColorPref.setEnabled(true);
            autoTextColorCheck.setEnabled(true);
        }

        if (autoTextColorCheck.isChecked()) {
            textColorPref.setEnabled(false);

            autoBackColorCheck.setChecked(false);
            autoBackColorCheck.setEnabled(false);
        }
        if (!autoTextColorCheck.isChecked()) {
            textColorPref.setEnabled(true);
            autoBackColorCheck.setEnabled(true);
        }

        autoIndicColorCheck.setOnPreferenceClickListener(clickListener);
        autoBackColorCheck.setOnPreferenceClickListener(clickListener);
        autoTextColorCheck.setOnPreferenceClickListener(clickListener);
    }
}
