/*
 * Drives the licensing screen under Robolectric. Starting ActivityMain must start
 * ActivityLicensing, and that intent is replayed into a fresh ActivityLicensing. Clicking Buy must
 * start a VIEW intent for the store page of this package. Clicking Exit must end the process with
 * status 0. A temporary SecurityManager turns that exit into an exception the test can catch.
 */
package com.melbetec.barometerinsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The licensing screen that the refused licence opens from ActivityMain.
 */
@RunWith(RobolectricTestRunner.class)
public class LicensingTest {

    /** Thrown in place of ending the JVM. */
    private static final class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void buyOpensTheMarketPageAndExitEndsTheApp() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLicensing.class.getName(), next.getComponent().getClassName());
        ActivityLicensing licensing = Robolectric.buildActivity(ActivityLicensing.class, next).setup().get();

        licensing.findViewById(R.id.btBuy).performClick();
        Intent buy = shadowOf(licensing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("market://details?id=com.melbetec.barometerinsb", buy.getDataString());

        View exit = licensing.findViewById(R.id.btExit);
        SecurityManager before = System.getSecurityManager();
        // Granting every other permission keeps Robolectric and the test running under this
        // manager. Only checkExit refuses, so an exit call throws ExitTrapped instead of stopping
        // the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            exit.performClick();
            fail("Exit did not end the app");
        } catch (ExitTrapped e) {
            assertEquals(0, e.status);
        } finally {
            // Restores the earlier manager even when an assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(before);
        }
    }
}
