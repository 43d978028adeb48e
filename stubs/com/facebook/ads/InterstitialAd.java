// Stand-in for Audience Network's com.facebook.ads.InterstitialAd: a loaded test ad is shown, then
// dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends AdBase {

    public InterstitialAd(Context context, String placementId) {
        // Nothing is fetched, so neither the context nor the placement id is needed.
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Shows a loaded ad once: it is then used up, so isAdLoaded() turns false. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ((InterstitialAdListener) listener).onInterstitialDisplayed(InterstitialAd.this);
                }
            }
        });
        // Dismissal follows display at once here, while the SDK waits for the user to close the
        // ad.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ((InterstitialAdListener) listener).onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }
}
