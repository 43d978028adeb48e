// Stand-in for AdMob's com.google.android.gms.ads.AdView: a banner view. A load answers on the main
// looper, read from the listener set by then: no fill by default, or a test ad when
// com.facebook.ads.AdSettings.serveTestAds is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.ads.AdSettings;

public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad size or unit id is needed here, while AdMob's AdView throws IllegalStateException if
     * either is unset.
     */
    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener;
                if (current == null) {
                    return;
                }
                if (AdSettings.serveTestAds) {
                    current.onAdLoaded();
                } else {
                    current.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
