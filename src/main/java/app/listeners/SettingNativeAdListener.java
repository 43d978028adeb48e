/*
 * Hands a loaded Facebook native ad to Setting_Holder's populateNativeAd. Errors, clicks,
 * impressions and media downloads are ignored, so a failed load leaves the screen without the ad.
 */
package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.bririzo.cardmaker.Activity.Setting_Holder;

public class SettingNativeAdListener implements NativeAdListener {

    public final Setting_Holder holder;

    public SettingNativeAdListener(Setting_Holder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // only react to the ad this screen requested
        if (holder.nativeAd == null || holder.nativeAd != ad) {
            return;
        }
        // Reached only when the loaded ad is the same object as holder.nativeAd, so loads for
        // other ads, or while nativeAd is null, are ignored.
        holder.populateNativeAd(holder.nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
