// Stand-in for Audience Network's com.facebook.ads.AudienceNetworkAds: SDK initialisation.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Nothing to set up: the stand-in ads never touch the network.
    }
}
