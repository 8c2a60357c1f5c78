/*
 * Checks the settings screens reached from ActivityMain's navigation drawer. Each test opens one
 * PreferenceFragment in an ActivitySettings and changes preferences through their real dialogs or
 * checkboxes. It then checks stored values, which dependent preferences are enabled, and the start
 * or stop requests sent to ServicePressure. The ShadowApplication queues every started and stopped
 * service intent. open() drains what startup produced, so each assertStarted or assertStopped
 * consumes exactly the one request caused by the preceding click, in order. The last two tests
 * return to the main screen to see settings take effect.
 */
package com.melbetec.barometerinsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Records service intents. Each getNextStartedService or getNextStoppedService call removes
     * and returns the oldest one, or null when none remain.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<ActivityMain> main;
    private ActivityController<ActivitySettings> settings;

    private void startMain() {
        main = Robolectric.buildActivity(ActivityMain.class).setup();
        // Runs work posted during setup so the drawer and fragments exist before open() uses them.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the drawer's row 2 and shows the chosen header's screen, as a phone does. */
    private <T extends PreferenceFragment> T open(Class<T> screen) {
        ActivityMain activity = main.get();
        // Drops earlier started activities so the next one read is the intent from this click.
        shadowOf(activity).clearNextStartedActivities();
        ListView rows = (ListView) activity.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // A null view with position 2 and its item id reaches the drawer's item listener as a real
        // tap would.
        rows.performItemClick(null, 2, rows.getItemIdAtPosition(2));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), intent.getComponent().getClassName());
        // EXTRA_SHOW_FRAGMENT makes the PreferenceActivity show this fragment directly instead of
        // its header list.
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, screen.getName());
        settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup();
        // Clears the service starts made while opening the screen. Stopped services have no clear
        // call, so the loop pops them all.
        app.clearStartedServices();
        while (app.getNextStoppedService() != null) ;
        // The fragment is found by class among the attached ones, failing the test if the screen
        // was not added.
        for (Fragment f : settings.get().getFragmentManager().getFragments())
            if (screen.isInstance(f)) return screen.cast(f);
        throw new AssertionError(screen + " not shown");
    }

    private static void click(Preference p) {
        // Opens the dialog, or toggles a checkbox. The idle lets listeners posted by the click run
        // before the test checks.
        p.performClick(null);
        ShadowLooper.idleMainLooper();
    }

    private static void pick(ListPreference list, int index) {
        click(list);
        // Picks the entry at that position, which stores its entry value and fires the change
        // listener.
        shadowOf((AlertDialog) list.getDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    private static void type(EditTextPreference edit, String text) {
        click(edit);
        // Typing and then pressing OK is the path that stores the text and calls the change
        // listener. Setting the value directly would skip both.
        edit.getEditText().setText(text);
        ((AlertDialog) edit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Expects exactly one start of ServicePressure with intent_action 0 and six string extras, in
     * order: units, correction, icon colour, icon size, norm value and norm range. No stop may be
     * queued.
     */
    private void assertStarted(String... unitsCorrectionColorSizeValueRange) {
        Intent i = app.getNextStartedService();
        assertEquals(ServicePressure.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("intent_action", -1));
        String[] keys = {"intent_list_measure_units_press", "intent_edtext_correction_press", "intent_list_icons_color_press",
                "intent_list_icons_size_press", "intent_edtext_normal_value_press", "intent_edtext_normal_range_press"};
        for (int k = 0; k < keys.length; k++)
            assertEquals(keys[k], unitsCorrectionColorSizeValueRange[k], i.getStringExtra(keys[k]));
        assertNull(app.getNextStoppedService());
    }

    /**
     * Expects one stop of ServicePressure and no start.
     */
    private void assertStopped() {
        assertEquals(ServicePressure.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertNull(app.getNextStartedService());
    }

    @Test
    public void commonScreenUnitChangeRestartsServiceWithAllValues() {
        startMain();
        CommonPreferencesFragment common = open(CommonPreferencesFragment.class);
        // The correction field accepts a sign; the norm value field accepts decimals only.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
                common.correctionPref.getEditText().getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, common.normValuePref.getEditText().getInputType());
        // The default false here fails the check when a key is missing, so these four must be
        // stored as true.
        for (String key : new String[] {"pref_chb_enable_animation", "pref_chb_enable_vibration",
                "pref_chb_show_in_main_window_press", "pref_chb_weather_icon"})
            assertTrue(key, prefs.getBoolean(key, false));

        pick(common.pressureUnitsPref, 1);

        assertEquals("1", prefs.getString("pref_list_pressure_measure_units", null));
        // Only the units change, to 1. The rest are the defaults: correction 0, colour 0, size 0,
        // norm 760, range 10.
        assertStarted("1", "0", "0", "0", "760", "10");
    }

    @Test
    public void pressureChangesStartOrStopTheServiceWithTheirExtras() {
        prefs.edit().putString("pref_list_icons_size_press", "1").putString("pref_list_icons_color_press", "1").commit();
        startMain();
        CommonPreferencesFragment common = open(CommonPreferencesFragment.class);

        type(common.correctionPref, "");
        // This restart carries the typed empty text as is; the following restarts send 0 for the
        // correction.
        assertStarted("0", "", "1", "1", "760", "10");
        type(common.normValuePref, "750");
        assertStarted("0", "0", "1", "1", "750", "10");
        type(common.normRangePref, "8");
        assertStarted("0", "0", "1", "1", "750", "8");
        pick(common.pressureUnitsPref, 2);
        // With units 2 the icon size goes out as 0 although 1 is saved. Returning to units 0 sends
        // the saved 1 again.
        assertStarted("2", "0", "1", "0", "750", "8");
        pick(common.pressureUnitsPref, 0);
        assertStarted("0", "0", "1", "1", "750", "8");

        prefs.edit().putBoolean("pref_chb_show_in_status_bar_press", false).commit();
        type(common.correctionPref, "-2");
        // With the status bar off, a setting change stops the service instead of restarting it,
        // yet the value is still stored.
        assertStopped();
        assertEquals("-2", prefs.getString("pref_edtext_correction_press", null));
    }

    @Test
    public void notificationScreenStatusBarAndAlerts() {
        startMain();
        NotificationPreferenceFragment notific = open(NotificationPreferenceFragment.class);

        // Unchecking the status bar stops the service; checking it again starts it with the
        // default extras.
        click(notific.statusBarCheck);
        assertFalse(prefs.getBoolean("pref_chb_show_in_status_bar_press", true));
        assertStopped();
        click(notific.statusBarCheck);
        assertStarted("0", "0", "0", "0", "760", "10");

        click(notific.vibrationCheck);
        click(notific.soundCheck);
        click(notific.alertsCheck);
        assertFalse(prefs.getBoolean("pref_chb_alerts", true));
        for (Preference p : new Preference[] {notific.ledsCheck, notific.vibrationCheck, notific.soundCheck})
            assertFalse(p.getKey(), p.isEnabled() || prefs.getBoolean(p.getKey(), true));
        click(notific.alertsCheck);
        assertTrue(notific.ledsCheck.isEnabled() && notific.vibrationCheck.isEnabled() && notific.soundCheck.isEnabled());
    }

    @Test
    public void iconListsFollowUnitsAndRestartOrStopTheService() {
        prefs.edit().putString("pref_list_pressure_measure_units", "1").putString("pref_edtext_correction_press", "1.5").commit();
        startMain();
        NotificationPreferenceFragment notific = open(NotificationPreferenceFragment.class);
        // With units 1 the icon size list offers a single entry value.
        assertEquals(1, notific.iconsSizeList.getEntryValues().length);

        pick(notific.iconsColorList, 1);
        // The correction goes out as the stored text, 1.5, and the icon size as 0.
        assertStarted("1", "1.5", "1", "0", "760", "10");
        pick(notific.iconsSizeList, 0);
        assertStarted("1", "1.5", "1", "0", "760", "10");

        click(notific.statusBarCheck);
        assertStopped();
        pick(notific.iconsColorList, 0);
        // After the status bar is turned off, an icon colour change stops the service but is still
        // saved.
        assertStopped();
        assertEquals("0", prefs.getString("pref_list_icons_color_press", null));
    }

    @Test
    public void autoColourCheckboxesEnableDisableAndExcludeEachOther() {
        prefs.edit().putBoolean("pref_chb_auto_select_backcolor", true).commit();
        startMain();
        ColorPreferencesFragment colors = open(ColorPreferencesFragment.class);
        // both saved checked: background wins
        assertFalse(colors.autoTextColorCheck.isChecked() || colors.autoTextColorCheck.isEnabled());
        assertFalse(colors.backColorPref.isEnabled());
        assertTrue(colors.textColorPref.isEnabled());

        click(colors.autoBackColorCheck);
        assertTrue(colors.backColorPref.isEnabled() && colors.autoTextColorCheck.isEnabled());
        click(colors.autoTextColorCheck);
        assertTrue(colors.autoTextColorCheck.isChecked());
        // Turning automatic text colour on disables the text colour picker and the automatic
        // background option, which stays stored as off.
        assertFalse(colors.textColorPref.isEnabled() || colors.autoBackColorCheck.isEnabled());
        assertFalse(prefs.getBoolean("pref_chb_auto_select_backcolor", true));

        // Automatic indicator colour starts on, so its picker is disabled until the box is
        // unchecked.
        assertFalse(colors.indicColorPref.isEnabled());
        click(colors.autoIndicColorCheck);
        assertTrue(colors.indicColorPref.isEnabled());
    }

    @Test
    public void chartScreenSetsEmptyOrOutOfRangeValuesToBoundsOnResume() throws Exception {
        // The sensor lets the main screen show a reading for the checks at the end of this test.
        Device.addPressureSensor();
        startMain();
        ChartPreferencesFragment chart = open(ChartPreferencesFragment.class);
        type(chart.chartLineThicknessPref, "0.5");
        type(chart.axesLineThicknessPref, "");
        type(chart.gridLineThicknessPref, "12");
        type(chart.axesCaptionsSizePref, "7.5");
        type(chart.axesNamesSizePref, "30");
        type(chart.areaHeightPref, "100");
        assertEquals("0.5", prefs.getString("pref_edtext_chart_line_thickness", null));

        // Out-of-range values stay stored as typed until the screen pauses and resumes.
        settings.pause().resume();

        // 0.5 and empty rise to 1, 12 falls to 10, 7.5 stays, 30 falls to 25 and 100 rises to 150.
        String[][] expected = {{"chart_line_thickness", "1"}, {"axes_line_thickness", "1"}, {"grid_line_thickness", "10"},
                {"axes_captions_size", "7.5"}, {"axes_names_size", "25"}, {"height_of_area", "150"}};
        for (String[] e : expected)
            assertEquals(e[0], e[1], prefs.getString("pref_edtext_" + e[0], null));

        // Text with no digit counts as empty, here and where the main screen reads settings.
        type(chart.axesCaptionsSizePref, ".");
        prefs.edit().putString("pref_edtext_correction_press", "-").putString("pref_edtext_norm_value_press", ".").commit();
        main.pause().resume();
        Device.sendPressure(1013.25f);
        TextView status = (TextView) main.get().findViewById(R.id.tvStatus);
        Device.waitUntil(() -> status.getText().toString().equals("High pressure"));
        // The value stays 760.0, so the correction "-" adds nothing.
        assertEquals("760.0", ((TextView) main.get().findViewById(R.id.tvPressure)).getText().toString());
        settings.pause().resume();
        // "." is treated as empty and replaced with 5 on resume.
        assertEquals("5", prefs.getString("pref_edtext_axes_captions_size", null));
    }

    @Test
    public void changedThemeUnitAndColourShowOnMainScreenWhenItResumes() throws Exception {
        Device.addPressureSensor();
        startMain();
        Device.sendPressure(1013.25f);
        TextView pressure = (TextView) main.get().findViewById(R.id.tvPressure);
        Device.waitUntil(() -> pressure.getText().toString().equals("760.0"));

        ColorPreferencesFragment colors = open(ColorPreferencesFragment.class);
        // The main screen is paused before any change, so the new theme, colour and unit must
        // appear when it resumes.
        main.pause();
        pick((ListPreference) colors.findPreference("pref_color_app_theme"), 1);
        click(colors.autoIndicColorCheck);
        click(colors.indicColorPref);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("#FF123456");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The first settings activity is destroyed before open() builds a second one from the
        // drawer.
        settings.pause().stop().destroy();
        pick(open(CommonPreferencesFragment.class).pressureUnitsPref, 1);
        settings.pause().stop().destroy();

        main.resume();
        TextView unit = (TextView) main.get().findViewById(R.id.tvPressureMUdw);
        Device.waitUntil(() -> unit.getText().toString().equals(main.get().getString(R.string.hPa)));
        // In hPa, 1013.25 shows rounded to one decimal.
        assertEquals("1013.3", pressure.getText().toString());
        assertEquals(0xFF123456, pressure.getCurrentTextColor());
        assertEquals(main.get().getResources().getColor(R.color.background_material_dark),
                ((ColorDrawable) main.get().findViewById(R.id.llMain).getBackground()).getColor());
    }
}
