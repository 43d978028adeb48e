// Stand-in for Audience Network's com.facebook.ads.NativeAdListener: callbacks of native ads.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
