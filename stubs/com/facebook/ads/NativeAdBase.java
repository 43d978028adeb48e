// Stand-in for Audience Network's com.facebook.ads.NativeAdBase: what NativeAd and NativeBannerAd
// share. A load answers on the main looper: no fill by default, or a test ad with plain texts when
// AdSettings.serveTestAds is set.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;
    private boolean loaded;

    protected NativeAdBase(Context context, String placementId) {
        // Nothing is fetched, so neither the context nor the placement id is needed.
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = AdSettings.serveTestAds;
                NativeAdListener current = listener;
                if (current == null) {
                    return;
                }
                if (loaded) {
                    current.onAdLoaded(NativeAdBase.this);
                } else {
                    current.onError(NativeAdBase.this, new AdError(1001, "No fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void unregisterView() {
        // Views are never tracked, so there is nothing to release.
    }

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
