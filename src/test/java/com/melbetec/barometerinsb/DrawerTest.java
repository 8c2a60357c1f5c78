/*
 * Tests the navigation drawer of ActivityMain and the screens its rows open, under Robolectric.
 * startMain builds the main screen and lays out its drawer by hand, frames lets time pass while
 * drawing, and choose opens the drawer by the toolbar button, clicks a row and returns the intent
 * it started, which open then turns into the named screen. The default preferences carry the
 * theme, the animation switch and the flag that records the user has opened the drawer; these are
 * written before startMain so the screen reads them at setup. Sensor info and about are checked
 * through their texts, colours and animation.
 */
package com.melbetec.barometerinsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The drawer of ActivityMain and the sensor info and about screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The app's default preferences; a test writes to them before starting a screen so that the
     * screen reads the value at setup.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Starts ActivityMain. The refused licence hides its drawer layout before the first layout pass,
     * so the test lays it out at the screen's size, as the display would have.
     */
    private static ActivityMain startMain() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View screen = main.getWindow().getDecorView();
        View drawer = main.findViewById(R.id.drawer_layout);
        // Measuring and laying out at the decor view's size gives the drawer and its list real
        // sizes, so rows exist as children and drawer state can be checked.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, screen.getWidth(), screen.getHeight());
        // Clearing here leaves the next started intent to the action under test.
        shadowOf(main).clearNextStartedActivities(); // the licensing screen
        return main;
    }

    /**
     * Lets one second pass, drawing the screen every 50 ms as the display would. The main screen's
     * drawer layout, hidden by then, is moved on as its own frames would move it.
     */
    private static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        View drawer = activity.findViewById(R.id.drawer_layout);
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            // 20 rounds of 50 ms make up the second; drawing each round lets animations advance.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
            if (drawer != null) {
                // computeScroll moves the drawer's slide on by hand; it is skipped on screens that
                // have no drawer layout.
                drawer.computeScroll();
            }
        }
    }

    /** The toolbar's navigation button: the drawer toggle, or the home arrow. */
    private static void pressNavigationButton(Activity activity, int toolbarId) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every image button child of the toolbar is clicked; the test relies on the
            // navigation button being the only one.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames(activity);
    }

    private static boolean drawerOpen(ActivityMain main) {
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.navigation_drawer));
    }

    /** Opens the drawer by its toggle and chooses a row; returns the intent the row started. */
    private static Intent choose(ActivityMain main, int row) {
        pressNavigationButton(main, R.id.toolbar);
        assertTrue(drawerOpen(main));
        ListView list = (ListView) main.findViewById(R.id.navigation_drawer);
        // The row's child view, its position and its id are passed together, all equal to the row
        // index.
        list.performItemClick(list.getChildAt(row), row, row);
        frames(main);
        // Every chosen row must close the drawer again, whatever screen it starts.
        assertFalse(drawerOpen(main));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the screen that the intent names, as the system would. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The intent is checked to name the expected screen before that screen is built from it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void rowsOpenTheirScreensAndCloseTheDrawer() {
        ActivityMain main = startMain();
        assertFalse(drawerOpen(main));

        // Row 0 is sensor info, 2 settings and 5 about; rows 1, 3 and 4 start intents for other
        // apps, checked by their action and data.
        open(ActivitySensorInfo.class, choose(main, 0));
        Intent share = choose(main, 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Share", share.getStringExtra(Intent.EXTRA_TITLE));
        Intent link = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, link.getAction());
        assertEquals("text/plain", link.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.melbetec.barometerinsb", link.getStringExtra(Intent.EXTRA_TEXT));
        open(ActivitySettings.class, choose(main, 2));
        assertEquals("market://search?q=com.melbetec", choose(main, 3).getDataString());
        assertEquals("market://details?id=com.melbetec.barometerinsb", choose(main, 4).getDataString());
        open(ActivityAbout.class, choose(main, 5));
        // Exit finishes ActivityMain, which the refused licence has already finished: no screen opens.
        assertNull(choose(main, 6));
    }

    @Test
    public void rowsTakeTitlesAndIconsOfTheTheme() {
        String[] titles = {"Sensor info", "Share", "Settings", "Other apps", "Rate the app", "About", "Exit"};
        int[][] icons = {
                {R.drawable.ic_memory_black_48dp, R.drawable.ic_share_black_48dp, R.drawable.ic_settings_black_48dp,
                        R.drawable.ic_apps_black_48dp, R.drawable.ic_star_black_48dp, R.drawable.ic_info_black_48dp,
                        R.drawable.ic_exit_to_app_black_48dp},
                {R.drawable.ic_memory_white_48dp, R.drawable.ic_share_white_48dp, R.drawable.ic_settings_white_48dp,
                        R.drawable.ic_apps_white_48dp, R.drawable.ic_star_white_48dp, R.drawable.ic_info_white_48dp,
                        R.drawable.ic_exit_to_app_white_48dp}};
        int[] backgrounds = {R.color.background_material_light, R.color.background_material_dark};
        int[] textColours = {Color.BLACK, Color.WHITE};

        // Theme "0" uses the first entry of each array, light background and black text, and theme
        // "1" the second, dark background and white text.
        for (int theme = 0; theme < 2; theme++) {
            prefs.edit().putString("pref_color_app_theme", String.valueOf(theme)).commit();
            ActivityMain main = startMain();
            ListView list = (ListView) main.findViewById(R.id.navigation_drawer);
            assertEquals(main.getResources().getColor(backgrounds[theme]), ((ColorDrawable) list.getBackground()).getColor());
            // All seven rows must be laid out as children for the loop to read them.
            assertEquals(7, list.getChildCount());
            for (int row = 0; row < 7; row++) {
                TextView title = (TextView) list.getChildAt(row).findViewById(R.id.drawer_item_name);
                ImageView icon = (ImageView) list.getChildAt(row).findViewById(R.id.drawer_icon);
                assertEquals(titles[row], title.getText().toString());
                assertEquals(textColours[theme], title.getCurrentTextColor());
                // The icon is checked by the resource the background drawable was made from.
                assertEquals(icons[theme][row], shadowOf(icon.getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void drawerOpensItselfUntilTheUserHasOpenedIt() {
        // The code's rule: unset counts as learned, so a first start leaves the drawer closed.
        assertFalse(drawerOpen(startMain()));

        prefs.edit().putBoolean(NavigationDrawerFragment.PREF_USER_LEARNED_DRAWER, false).commit();
        ActivityMain main = startMain();
        // The drawer opens by itself only once time has passed.
        frames(main);
        assertTrue(drawerOpen(main));
        pressNavigationButton(main, R.id.toolbar);
        assertFalse(drawerOpen(main));
        // Opening by itself does not count; it opens again on the next start.
        assertFalse(prefs.getBoolean(NavigationDrawerFragment.PREF_USER_LEARNED_DRAWER, true));
        main = startMain();
        assertTrue(drawerOpen(main));
        // This press closes the drawer that opened by itself; the next press is then the user's
        // own open.
        pressNavigationButton(main, R.id.toolbar);

        // The user's first open stores it, and later starts leave the drawer closed.
        pressNavigationButton(main, R.id.toolbar);
        assertTrue(drawerOpen(main));
        assertTrue(prefs.getBoolean(NavigationDrawerFragment.PREF_USER_LEARNED_DRAWER, false));
        assertFalse(drawerOpen(startMain()));
    }

    /** Gives the device a pressure sensor with the properties of a real one. */
    private static void addPressureSensor() {
        Device.addPressureSensor();
        // The sensor is taken back from the system service, where Device registered it.
        Sensor sensor = ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_PRESSURE);
        shadowOf(sensor).setName("BMP280 Pressure");
        shadowOf(sensor).setMaximumRange(1100f);
        shadowOf(sensor).setMinDelay(200000);
        // Vendor, power, resolution and version have no setter on the shadow, so the fields are
        // written by reflection.
        ReflectionHelpers.setField(sensor, "mVendor", "Bosch");
        ReflectionHelpers.setField(sensor, "mPower", 0.5f);
        ReflectionHelpers.setField(sensor, "mResolution", 0.01f);
        ReflectionHelpers.setField(sensor, "mVersion", 2);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sensorInfoShowsThePressureSensorAndGoesBackToMain() {
        addPressureSensor();
        ActivitySensorInfo info = open(ActivitySensorInfo.class, choose(startMain(), 0));

        assertEquals(View.VISIBLE, info.findViewById(R.id.llSensorInfo).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.tvNoSensor).getVisibility());
        assertEquals(" BMP280 Pressure", text(info, R.id.tvSensorNameP));
        assertEquals(" Bosch", text(info, R.id.tvSensorVendorP));
        // The texts are the reflected values with a leading space and units; the 200000 µs minimum
        // delay is shown as 200 ms.
        assertEquals(" 0.5 mA", text(info, R.id.tvSensorPowerP));
        assertEquals(" 1100.0 hpa", text(info, R.id.tvSensorRangeP));
        assertEquals(" 0.01 hpa", text(info, R.id.tvSensorResolutionP));
        assertEquals(" 200 ms", text(info, R.id.tvSensorDelayP));
        assertEquals(" 2", text(info, R.id.tvSensorVersion));
        // 6 is the value of Sensor.TYPE_PRESSURE.
        assertEquals(" 6", text(info, R.id.tvSensorType));

        pressNavigationButton(info, R.id.toolbar2);
        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
        // The home arrow starts the main screen with FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Back does the same and also finishes the sensor info screen.
        info.onBackPressed();
        assertTrue(info.isFinishing());
        Intent back = shadowOf(info).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void sensorInfoWithoutSensorOrInTheDarkTheme() {
        ActivitySensorInfo info = open(ActivitySensorInfo.class, choose(startMain(), 0));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvNoSensor).getVisibility());
        assertEquals("This device has no pressure sensor", text(info, R.id.tvNoSensor));
        assertEquals(View.GONE, info.findViewById(R.id.llSensorInfo).getVisibility());
        // With no theme written the light theme applies and labels are black.
        assertEquals(Color.BLACK, ((TextView) info.findViewById(R.id.textView23)).getCurrentTextColor());

        addPressureSensor();
        // This test also adds a sensor, so the sensor rows, not the no sensor text, are the ones
        // checked in white.
        prefs.edit().putString("pref_color_app_theme", "1").commit();
        info = open(ActivitySensorInfo.class, choose(startMain(), 0));
        for (int id : new int[] {R.id.textView23, R.id.tvSensorNameP, R.id.TextView03, R.id.tvSensorType}) {
            assertEquals(Color.WHITE, ((TextView) info.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void aboutIconTurnsOnceOnLongPressWhenAnimationIsOn() {
        ActivityAbout about = open(ActivityAbout.class, choose(startMain(), 5));
        assertEquals("1.0", text(about, R.id.tvVersion));

        // The long press is not consumed, so performLongClick returns false even though it starts
        // the turn.
        assertFalse(about.animatedView.performLongClick());
        AnimationSet set = (AnimationSet) about.animatedView.getAnimation();
        // The set's first animation is the turn; one second with no repeat turns the icon once.
        RotateAnimation turn = (RotateAnimation) set.getAnimations().get(0);
        assertEquals(1000, turn.getDuration());
        assertEquals(0, turn.getRepeatCount());
        // frames lets exactly the turn's one second pass, so the set both starts and ends.
        frames(about);
        assertTrue(set.hasStarted());
        assertTrue(set.hasEnded());
    }

    @Test
    public void aboutIconStaysStillWhenAnimationIsOff() {
        // With the animation preference off, the long press must leave the icon with no animation
        // at all.
        prefs.edit().putBoolean("pref_chb_enable_animation", false).commit();
        ActivityAbout about = open(ActivityAbout.class, choose(startMain(), 5));

        about.animatedView.performLongClick();
        assertNull(about.animatedView.getAnimation());
    }
}
