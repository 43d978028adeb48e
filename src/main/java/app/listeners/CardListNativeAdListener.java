/*
 * Hands a loaded Facebook native ad to CardList_Holder's inflateNativeAd for display. All other
 * callbacks do nothing, so an error simply leaves the screen without the ad.
 */
package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.bririzo.cardmaker.Activity.CardList_Holder;

public class CardListNativeAdListener implements NativeAdListener {

    public final CardList_Holder holder;

    public CardListNativeAdListener(CardList_Holder holder) {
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
        // Reached only when the loaded ad is the same object as holder.nativeAd. A load reported
        // for any other ad object, or while nativeAd is null, is dropped.
        holder.inflateNativeAd(holder.nativeAd);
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
