// Stand-in for AdMob's com.google.android.gms.ads.InterstitialAd. A load answers on the main
// looper, read from the listener set by then (callers set it after loadAd): no fill by default, or
// a test ad when com.facebook.ads.AdSettings.serveTestAds is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdSettings;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        // Nothing is fetched, so the context is not needed.
    }

    public void setAdUnitId(String adUnitId) {
        // Nothing is fetched, so the ad unit id is not needed.
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Runs without an ad unit id, while AdMob's InterstitialAd throws IllegalStateException if
     * none was set.
     */
    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = AdSettings.serveTestAds;
                AdListener current = listener;
                if (current == null) {
                    return;
                }
                if (loaded) {
                    current.onAdLoaded();
                } else {
                    current.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Shows a loaded ad once: it then opens and closes straight away and is used up. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });
        // Closing follows opening at once here, while AdMob waits for the user to close the ad.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
