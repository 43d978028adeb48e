/*
 * Puts an interstitial ad in front of opening a card from CardList_Holder. Card_Holder is started
 * for a result with request code 1001 when the Facebook ad is dismissed, when the Google fallback
 * is closed, or when the fallback fails to load. Each path first dismisses the progress dialog.
 * The intent carries the card id and category id as strings and isforInsert false. The ids are
 * fixed in the constructor, so each listener serves one chosen card.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bririzo.cardmaker.Activity.CardList_Holder;
import com.bririzo.cardmaker.Activity.Card_Holder;
import com.bririzo.cardmaker.R;

public class CardListInterstitialAdListener implements InterstitialAdListener {

    public final CardList_Holder holder;
    public final ProgressDialog dialog;
    public final int cardId;
    /**
     * Passed through String.valueOf, which returns it unchanged; a null here would be sent as the
     * text "null".
     */
    public final String categoryId;

    public CardListInterstitialAdListener(CardList_Holder holder, ProgressDialog dialog, int cardId, String categoryId) {
        this.holder = holder;
        this.dialog = dialog;
        this.cardId = cardId;
        this.categoryId = categoryId;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
        Log.e("dd", "onerror");

        // fall back to a Google interstitial
        final InterstitialAd mInterstitialAd = new InterstitialAd(this.holder.getApplicationContext());
        mInterstitialAd.setAdUnitId(this.holder.getResources().getString(R.string.googleinter));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAdClosed() {
                dialog.dismiss();
                Intent intent = new Intent(holder, Card_Holder.class);
                // For example, cardId 7 is sent as "7" under "CardId", and categoryId "3" is sent
                // as "3" under "categoryId".
                intent.putExtra("CardId", String.valueOf(cardId));
                intent.putExtra("categoryId", String.valueOf(categoryId));
                intent.putExtra("isforInsert", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Card_Holder's result comes back to holder with request code 1001.
                holder.startActivityForResult(intent, 1001);

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                // A failed fallback load still opens the card, so the ad does not block the user.
                dialog.dismiss();
                final Intent intent = new Intent(holder, Card_Holder.class);
                intent.putExtra("CardId", String.valueOf(cardId));
                intent.putExtra("categoryId", String.valueOf(categoryId));
                intent.putExtra("isforInsert", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                holder.startActivityForResult(intent, 1001);

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown, then the progress dialog is removed; opening the card waits for
                // onAdClosed.
                mInterstitialAd.show();
                dialog.dismiss();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }
        });

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("TAG", "Interstitial ad dismissed.");
        // Dismissing the Facebook ad opens the card with the same extras as the fallback paths.
        dialog.dismiss();

        final Intent intent = new Intent(holder, Card_Holder.class);
        intent.putExtra("CardId", String.valueOf(cardId));
        intent.putExtra("categoryId", String.valueOf(categoryId));
        intent.putExtra("isforInsert", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        holder.startActivityForResult(intent, 1001);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
        // Shows the holder's Facebook interstitial; the card opens from onInterstitialDismissed.
        this.holder.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("TAG", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("TAG", "Interstitial ad impression logged!");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "Interstitial ad displayed.");
    }
}
