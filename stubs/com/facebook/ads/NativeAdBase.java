// Stand-in for Audience Network's com.facebook.ads.NativeAdBase: what NativeAd and NativeBannerAd
// share; a test ad has plain texts.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase extends AdBase {

    protected NativeAdBase(Context context, String placementId) {
        // Nothing is fetched, so neither the context nor the placement id is needed.
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void unregisterView() {
        // Views are never tracked, so there is nothing to release.
    }

    /**
     * While loaded, these getters give fixed texts, where the SDK gives the served ad's own.
     */
    public String getAdvertiserName() {
        return loaded ? "Test advertiser" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Test social" : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }
}
