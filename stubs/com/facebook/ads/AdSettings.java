// Stand-in for Audience Network's com.facebook.ads.AdSettings. Also holds the switch that makes
// every ad stand-in (Audience Network and AdMob) serve a plain test ad instead of "no fill".
package com.facebook.ads;

public final class AdSettings {

    /** False (the default): every ad load fails with no fill. True: loads serve a test ad. */
    public static boolean serveTestAds = false;

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        // Nothing is served from the network, so test devices need no registration.
    }
}
