// Stand-in part of Audience Network: the loading that its InterstitialAd, NativeAd and
// NativeBannerAd share. A load answers on the main looper: no fill by default, or a test ad when
// AdSettings.serveTestAds is set.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class AdBase implements Ad {

    final Handler handler = new Handler(Looper.getMainLooper());
    AdListener listener;
    boolean loaded;

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = AdSettings.serveTestAds;
                AdListener current = listener;
                if (current == null) {
                    return;
                }
                if (loaded) {
                    current.onAdLoaded(AdBase.this);
                } else {
                    current.onError(AdBase.this, new AdError(1001, "No fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        // Always false in this stub, while Audience Network turns it true once a loaded ad
        // expires.
        return false;
    }
}
