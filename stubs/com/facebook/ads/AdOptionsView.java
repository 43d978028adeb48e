// Stand-in for Audience Network's com.facebook.ads.AdOptionsView: the AdChoices icon of a
// native ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context) {
        super(context);
    }

    public AdOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        // Both ad arguments are ignored, so no AdChoices icon ever appears.
        super(context);
    }
}
