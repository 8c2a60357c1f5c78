/*
 * Checks start-up with the licence refused. A value stored under "press" in the CurrentValues
 * preferences must be zeroed, and ActivityMain must start ActivityLicensing and finish.
 */
package com.melbetec.barometerinsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void refusedLicenceOpensLicensingAndZeroesPressure() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class);
        ActivityMain activity = controller.get();
        // Written before setup() so the start-up code finds a non-zero value to reset.
        activity.getApplicationContext().getSharedPreferences("CurrentValues", Context.MODE_PRIVATE)
                .edit().putFloat("press", 1000f).commit();
        controller.setup();
        // Runs work posted during setup before the checks.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLicensing.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(0f, activity.getSharedPreferences("CurrentValues", Context.MODE_PRIVATE).getFloat("press", -1), 0f);
    }
}
