/*
 * Hides the screen's adView when an AdMob banner fails to load, so an empty banner does not keep
 * its space; the activity must contain a view with that id.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.bririzo.cardmaker.R;

/**
 * AdMob banner callbacks of a screen: a banner that fails to load is hidden again.
 */
public class AdMobListener extends AdListener {

    public final Activity holder;

    public AdMobListener(Activity holder) {
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        holder.findViewById(R.id.adView).setVisibility(View.GONE);
    }
}
