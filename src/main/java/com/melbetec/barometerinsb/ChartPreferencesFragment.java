/*
 * Shows the chart settings screen from an XML resource and keeps six numeric text settings inside
 * fixed bounds. These are chart line, axis line and grid line thickness, caption size, axis-name
 * size and area height. onCreate looks up each EditTextPreference by key and sets its dialog field
 * to take numbers. onResume then rewrites empty or out-of-range stored text to a default or a
 * limit. Both methods need every key to exist in that resource, because a missing one leaves a
 * null field that is dereferenced.
 */
package com.melbetec.barometerinsb;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.text.InputType;
import android.widget.EditText;

/**
 * Фрагмент настроек графика.
 */
public class ChartPreferencesFragment extends PreferenceFragment {

    /**
     * Each preference is paired with the EditText of its dialog, which onCreate uses to set the
     * keyboard input type.
     */
    EditTextPreference chartLineThicknessPref;
    EditText chartLineThicknessEdit;
    EditTextPreference axesLineThicknessPref;
    EditText axesLineThicknessEdit;
    EditTextPreference gridLineThicknessPref;
    EditText gridLineThicknessEdit;
    EditTextPreference axesCaptionsSizePref;
    EditText axesCaptionsSizeEdit;
    EditTextPreference axesNamesSizePref;
    EditText axesNamesSizeEdit;
    EditTextPreference areaHeightPref;
    EditText areaHeightEdit;

    @Override
    public void onCreate(Bundle savedInstState) {

        super.onCreate(savedInstState);

        // загружаем настройки из файла
        addPreferencesFromResource(R.xml.preference_chart);

        // получаем поля настроек
        chartLineThicknessPref = (EditTextPreference) findPreference("pref_edtext_chart_line_thickness");
        axesLineThicknessPref = (EditTextPreference) findPreference("pref_edtext_axes_line_thickness");
        gridLineThicknessPref = (EditTextPreference) findPreference("pref_edtext_grid_line_thickness");
        axesCaptionsSizePref = (EditTextPreference) findPreference("pref_edtext_axes_captions_size");
        axesNamesSizePref = (EditTextPreference) findPreference("pref_edtext_axes_names_size");
        areaHeightPref = (EditTextPreference) findPreference("pref_edtext_height_of_area");

        // задаем параметры ввода в поля настроек:
        // данные числового формата с десятичной точкой
        chartLineThicknessEdit = chartLineThicknessPref.getEditText();
        // Decimal but unsigned input, so the keyboard offers no minus sign. Values below a range
        // are still caught in onResume.
        chartLineThicknessEdit.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);

        axesLineThicknessEdit = axesLineThicknessPref.getEditText();
        axesLineThicknessEdit.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);

        gridLineThicknessEdit = gridLineThicknessPref.getEditText();
        gridLineThicknessEdit.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);

        axesCaptionsSizeEdit = axesCaptionsSizePref.getEditText();
        axesCaptionsSizeEdit.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);

        axesNamesSizeEdit = axesNamesSizePref.getEditText();
        axesNamesSizeEdit.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);

        areaHeightEdit = areaHeightPref.getEditText();
        // Area height takes whole numbers only, without the decimal flag that the other five
        // fields get.
        areaHeightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Clamping runs only here, so a value typed in the dialog is stored as entered and brought
     * into range when the fragment next resumes. Each setText also persists the new text.
     */
    @Override
    public void onResume() {
        super.onResume();
        // подставляем значения по умолчанию для пустых полей
        // и ограничиваем значения допустимым диапазоном
        // (text with no digit, such as a lone ".", is no number and counts as empty)

        if (!chartLineThicknessPref.getText().matches(".*[0-9].*")) {
            chartLineThicknessPref.setText("1");
        }
        if (chartLineThicknessPref.getText().length() != 0) {
            // For example, 0.5 is saved as 1 and 20 as 15, and values inside the range keep their
            // text.
            float value = Float.parseFloat(chartLineThicknessPref.getText());
            // Both bounds are inclusive, so a stored 1.0 or 15.00 is rewritten as plain 1 or 15.
            // The two ranges don't overlap, so at most one of the checks fires.
            if (value <= 1.0f) chartLineThicknessPref.setText("1");
            if (value >= 15.0f) chartLineThicknessPref.setText("15");
        }

        if (!axesLineThicknessPref.getText().matches(".*[0-9].*")) {
            axesLineThicknessPref.setText("1");
        }
        if (axesLineThicknessPref.getText().length() != 0) {
            float value = Float.parseFloat(axesLineThicknessPref.getText());
            if (value <= 1.0f) axesLineThicknessPref.setText("1");
            if (value >= 15.0f) axesLineThicknessPref.setText("15");
        }

        if (!gridLineThicknessPref.getText().matches(".*[0-9].*")) {
            // Grid thickness defaults to 0 and may stay at 0, unlike the two line thicknesses,
            // whose floor is 1. For example, 0.0 becomes 0 and 12.5 becomes 10.
            gridLineThicknessPref.setText("0");
        }
        if (gridLineThicknessPref.getText().length() != 0) {
            float value = Float.parseFloat(gridLineThicknessPref.getText());
            if (value <= 0.0f) gridLineThicknessPref.setText("0");
            if (value >= 10.0f) gridLineThicknessPref.setText("10");
        }

        if (!axesCaptionsSizePref.getText().matches(".*[0-9].*")) {
            // Caption size and axis-name size share the same default of 5 and range of 5 to 25.
            // For example, 3 becomes 5, 12 is kept and 30 becomes 25.
            axesCaptionsSizePref.setText("5");
        }
        if (axesCaptionsSizePref.getText().length() != 0) {
            float value = Float.parseFloat(axesCaptionsSizePref.getText());
            if (value <= 5f) axesCaptionsSizePref.setText("5");
            if (value >= 25f) axesCaptionsSizePref.setText("25");
        }

        if (!axesNamesSizePref.getText().matches(".*[0-9].*")) {
            axesNamesSizePref.setText("5");
        }
        if (axesNamesSizePref.getText().length() != 0) {
            float value = Float.parseFloat(axesNamesSizePref.getText());
            if (value <= 5f) axesNamesSizePref.setText("5");
            if (value >= 25f) axesNamesSizePref.setText("25");
        }

        // Area height defaults to 150, is raised to at least 150 and capped at 300. For example,
        // 100 becomes 150, 220 is kept and 400 becomes 300.
        if (!areaHeightPref.getText().matches(".*[0-9].*")) {
            areaHeightPref.setText("150");
        }
        if (areaHeightPref.getText().length() != 0) {
            float value = Float.parseFloat(areaHeightPref.getText());
            if (value <= 150f) areaHeightPref.setText("150");
            if (value >= 300f) areaHeightPref.setText("300");
        }
    }
}
