/*
 * Runs the app's main screen under Robolectric and saves what it draws. A pressure sensor is
 * registered first, then the activity is set up and one reading of 1013.25 hPa is delivered. The
 * run waits until the reading field holds a number, then renders the main fragment to a PNG. After
 * that, each activity the shown screen started is built from its intent, settled and rendered in
 * turn, until one starts nothing.
 */
package com.melbetec.barometerinsb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (not one of the tests): starts ActivityMain in Robolectric, its host here, with
 * a pressure sensor that gives one reading, lets the app run, and writes a picture of each screen
 * it reaches into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Device.addPressureSensor();

        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Device.sendPressure(1013.25f);

        // The app's own 500 ms timer redraws the reading.
        TextView pressure = main.findViewById(R.id.tvPressure);
        // The pattern accepts only digits, dots and commas, so an empty field or one holding other
        // text keeps the wait going.
        Device.waitUntil(() -> pressure.getText().toString().matches("[0-9.,]+"));
        View screen = main.getFragmentManager().findFragmentById(R.id.pressure_fragment).getView();
        picture(screen, "target/screen-1-main.png");
        System.out.println("Shown: ActivityMain, reading " + pressure.getText() + " "
                + ((TextView) main.findViewById(R.id.tvPressureMUup)).getText()
                + ((TextView) main.findViewById(R.id.tvPressureMUdw)).getText());

        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null) {
            // The class is loaded by the name in the intent's component; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Activity shown = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Runs the tasks posted to the main looper so the screen is filled in before it is
            // drawn.
            ShadowLooper.idleMainLooper();
            picture(shown.getWindow().getDecorView(), "target/screen-2-" + shown.getClass().getSimpleName() + ".png");
            System.out.println("Shown: " + shown.getClass().getSimpleName());
            next = shadowOf(shown).getNextStartedActivity();
        }
    }

    private static void picture(View view, String file) throws Exception {
        // Exact specs fix the picture at 720x1280 whatever the view's own layout params say;
        // measure and layout must both run before draw, or the view has no size.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
