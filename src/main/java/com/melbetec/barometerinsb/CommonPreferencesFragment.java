package com.melbetec.barometerinsb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

/**
 * Фрагмент общих настроек.
 */
public class CommonPreferencesFragment extends PreferenceFragment {

    SharedPreferences prefs;
    // поля, доступные пользователю
    ListPreference pressureUnitsPref;   // единицы измерения
    EditTextPreference correctionPref;  // поправка к давлению
    EditText correctionEdit;            // доступ к полю ввода поправки
    EditTextPreference normValuePref;   // поле вывода значения нормального давления
    EditText normValueEdit;             // доступ к полю ввода нормального значения давления
    EditTextPreference normRangePref;   // диапазон нормального давления
    EditText normRangeEdit;             // доступ к полю ввода диапазона
    // значения, прочитанные из общих настроек
    boolean showInStatusBar;        // показывать ли в строке состояния
    String iconsColor;              // цвет иконки
    String iconsSize;               // размер иконки
    // слушатель события изменения настроек
    Preference.OnPreferenceChangeListener changeListener = new PressureChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstState) {

        super.onCreate(savedInstState);

        // загружаем настройки из файла
        addPreferencesFromResource(R.xml.preference_common);

        // читаем значения из общих настроек
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // These defaults apply when a key is missing: status bar on, colour and size "0". The
        // values are read once, so later changes are not seen until the fragment is created again.
        showInStatusBar = prefs.getBoolean("pref_chb_show_in_status_bar_press", true);
        iconsColor = prefs.getString("pref_list_icons_color_press", "0");
        iconsSize = prefs.getString("pref_list_icons_size_press", "0");

        // получаем поля настроек
        pressureUnitsPref = (ListPreference) findPreference("pref_list_pressure_measure_units");
        correctionPref = (EditTextPreference) findPreference("pref_edtext_correction_press");
        normValuePref = (EditTextPreference) findPreference("pref_edtext_norm_value_press");
        normRangePref = (EditTextPreference) findPreference("pref_edtext_norm_range_press");

        // устанавливаем типы ввода в поля:
        // поправка (со знаком), нормальная величина и диапазон
        correctionEdit = correctionPref.getEditText();
        // Only the correction may be negative. The norm value and range take unsigned decimals.
        correctionEdit.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL |
                InputType.TYPE_NUMBER_FLAG_SIGNED);
        normValueEdit = normValuePref.getEditText();
        normValueEdit.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        normRangeEdit = normRangePref.getEditText();
        normRangeEdit.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // устанавливаем слушатели событий изменения
        pressureUnitsPref.setOnPreferenceChangeListener(changeListener);
        correctionPref.setOnPreferenceChangeListener(changeListener);
        normValuePref.setOnPreferenceChangeListener(changeListener);
        normRangePref.setOnPreferenceChangeListener(changeListener);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
