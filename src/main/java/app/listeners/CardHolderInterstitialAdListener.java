/*
 * Runs an interstitial ad in front of saving a card from Card_Holder and finishes the save when
 * the ad is over. A loaded Facebook interstitial is shown at once. On a Facebook error, a Google
 * interstitial is loaded instead. The save happens when the Facebook ad is dismissed, when the
 * Google ad is closed, or when the Google ad fails to load. The save dismisses the progress
 * dialog, stores the card through CardDatabase using the holder's name field, category, details
 * and images, sets result 2001 and calls finishEditing. Those holder fields are read only at that
 * moment.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bririzo.cardmaker.Activity.Card_Holder;
import com.bririzo.cardmaker.R;

import app.database.CardDatabase;

public class CardHolderInterstitialAdListener implements InterstitialAdListener {

    public final Card_Holder holder;
    public final ProgressDialog dialog;

    public CardHolderInterstitialAdListener(Card_Holder holder, ProgressDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("mm", "onerror");

        // fall back to a Google interstitial
        holder.mInterstitialAd = new InterstitialAd(this.holder);
        // The fallback ad unit id comes from the googleinter string resource, and the ad is stored
        // on holder.mInterstitialAd.
        holder.mInterstitialAd.setAdUnitId(this.holder.getResources().getString(R.string.googleinter));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        holder.mInterstitialAd.loadAd(adRequest);
        holder.mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAdClosed() {
                // Closing the fallback ad completes the save exactly as onInterstitialDismissed
                // does for the Facebook ad.
                dialog.dismiss();
                CardDatabase cardDatabase = new CardDatabase(holder);
                cardDatabase.saveCard(holder.nameEditText.getText().toString(), holder.cardCategory, holder.cardDetails, holder.cardImages);
                holder.setResult(2001);
                holder.finishEditing();

            }

            @Override
            public void onAdOpened() {
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // When the fallback also fails to load, the card is still saved, so a load failure
                // does not stop the save.
                dialog.dismiss();
                CardDatabase cardDatabase = new CardDatabase(holder);
                cardDatabase.saveCard(holder.nameEditText.getText().toString(), holder.cardCategory, holder.cardDetails, holder.cardImages);
                holder.setResult(2001);
                holder.finishEditing();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown before the progress dialog goes away; saving waits for
                // onAdClosed.
                holder.mInterstitialAd.show();
                dialog.dismiss();
            }

            @Override
            public void onAdClicked() {
            }
        });

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
        // Shows the holder's Facebook interstitial; the save then waits for
        // onInterstitialDismissed.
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

    @SuppressLint("WrongConstant")
    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("TAG", "Interstitial ad dismissed.");
        dialog.dismiss();

        CardDatabase cardDatabase = new CardDatabase(holder);
        // The name is read from the EditText now, so edits made before the ad closed are included.
        cardDatabase.saveCard(holder.nameEditText.getText().toString(), holder.cardCategory, holder.cardDetails, holder.cardImages);
        // 2001 is the result code handed back to the activity that started Card_Holder for a
        // result.
        holder.setResult(2001);
        holder.finishEditing();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "Interstitial ad displayed.");
    }
}
