// Stand-in for the licence library's callback interface (Google Play licensing), which no registry
// here serves.
package com.google.android.vending.licensing;

/**
 * Receives the result of a licence check.
 */
public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
