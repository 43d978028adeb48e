// Stand-in for Audience Network's com.facebook.ads.NativeAd: a native ad with body text and media.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdBodyText() {
        // A fixed text here, while the SDK gives the served ad's body.
        return isAdLoaded() ? "Test ad body" : null;
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView,
            List<View> clickableViews) {
        // Clicks and impressions are not tracked.
    }
}
