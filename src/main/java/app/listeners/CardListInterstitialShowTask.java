/*
 * Shows CardList_Holder's Facebook interstitial only if it exists, has loaded and has not been
 * invalidated. Otherwise it returns without effect, so it can run at any time without checking the
 * ad first.
 */
package app.listeners;

import com.facebook.ads.InterstitialAd;
import com.bririzo.cardmaker.Activity.CardList_Holder;

public class CardListInterstitialShowTask implements Runnable {

    public final CardList_Holder holder;

    public CardListInterstitialShowTask(CardList_Holder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        InterstitialAd interstitialAd = this.holder.interstitialAd;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // An invalidated ad cannot be shown, so the task stops here.
            if (this.holder.interstitialAd.isAdInvalidated()) {
                return;
            }
            holder.interstitialAd.show();

        }
    }
}
