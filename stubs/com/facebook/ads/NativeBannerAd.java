// Stand-in for Audience Network's com.facebook.ads.NativeBannerAd: a native ad without media.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View adView, AdIconView adIconView,
            List<View> clickableViews) {
        // Clicks and impressions are not tracked.
    }
}
