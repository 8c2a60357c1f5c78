// Stand-in for the licence library's checker (Google Play licensing): there is no licence server
// here, so every check is refused.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Checks the app's licence. This stand-in has no key and no server: it always refuses.
 */
public class LicenseChecker {

    /** The reason passed to dontAllow: the user holds no licence. */
    public static final int NOT_LICENSED = 0x0231;

    public LicenseChecker(Context context) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        // Refuses at once here; the library's checker asks the licence server.
        callback.dontAllow(NOT_LICENSED);
    }
}
