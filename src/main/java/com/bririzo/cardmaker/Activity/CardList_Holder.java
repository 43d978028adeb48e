/*
 * Screen that lists the stored cards of one category, passing the category id and name from the
 * launching intent to CardDatabase and showing the result in a RecyclerView through
 * CardListAdapter. If the category has no card yet, it starts Card_Holder in insert mode at once.
 * Whenever Card_Holder returns (request codes 2001 and 1001), the list reloads, and the screen
 * finishes if the list is empty. onResult, the IntStringCallback handed to the adapter, checks the
 * networks for a VPN and then either loads an interstitial behind a progress dialog or opens the
 * card editor directly. A Facebook native banner, falling back to an AdMob banner on error, and a
 * native ad are requested in onCreate, and the shared handler holds the delayed ad tasks until
 * onDestroy clears it.
 */
package com.bririzo.cardmaker.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CardListAdapter;
import app.database.CardDatabase;
import app.listeners.AdMobListener;
import app.listeners.CardListBackClickListener;
import app.listeners.CardListInterstitialAdListener;
import app.listeners.CardListInterstitialShowTask;
import app.listeners.CardListNativeAdListener;
import app.listeners.DialogDismissClickListener;
import app.listeners.IntStringCallback;
import app.model.ImageData;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.bririzo.cardmaker.R;

import java.util.ArrayList;
import java.util.List;

public class CardList_Holder extends AppCompatActivity implements IntStringCallback {

    public String categoryId, categoryName,TAG;
    public TextView titleView;
    public Toolbar toolbar;
    public CardDatabase dbHelper;
    public CardListAdapter adapter;
    /**
     * The same list object is given to the adapter, so reloadCards refills it in place instead of
     * replacing it.
     */
    public List<ImageData> cards;
    public RecyclerView recyclerView;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeAdView;
    public NativeAd nativeAd;
    /**
     * Replaced by a new instance on every onResult call that finds a usable network.
     */
    public InterstitialAd interstitialAd;
    public AdView adView;
    /**
     * Created with the activity, so it posts to the looper of the thread that builds the activity;
     * onDestroy removes all its pending tasks.
     */
    public Handler handler = new Handler();

    /**
     * Static fallback used when the native banner fails: shows the AdMob view R.id.adView and
     * requests an ad for it. This local AdMob AdView is unrelated to the Facebook adView field.
     */
    public static void loadBannerAd(CardList_Holder holder){
        com.google.android.gms.ads.AdView adView = holder.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdMobListener(holder));
    }

    @Override
    @SuppressLint({ "WrongConstant" })
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.holder_activity_card_list);
        try {
            this.toolbar = findViewById(R.id.app_toolbar);
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.titleView = findViewById(R.id.toolbar_title);
            this.toolbar.setNavigationIcon(R.drawable.btn_back);
            this.toolbar.setNavigationOnClickListener(new CardListBackClickListener(this));
            this.recyclerView = findViewById(R.id.name_list_recyclerview);
            this.cards = new ArrayList<>();
            this.dbHelper = new CardDatabase(this);
            // The category id arrives under "card" and its display name under "cardget"; both are
            // null if the extra is absent.
            this.categoryId = getIntent().getStringExtra("card");
            this.categoryName = getIntent().getStringExtra("cardget");
            this.titleView.setText(this.categoryName);
            this.cards.addAll(this.dbHelper.getCardsByCategory(this.categoryId));
            this.adapter = new CardListAdapter(this, cards, this);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            this.recyclerView.setAdapter(this.adapter);
            // No stored card for this category yet: open the editor to insert one
            Cursor stored = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM table_card where card = ?", new String[]{String.valueOf(this.categoryId)});
            if (!stored.moveToFirst()) {
                Intent intent = new Intent(this, Card_Holder.class);
                intent.putExtra("categoryId", this.categoryId);
                intent.putExtra("categoryName", categoryName);
                intent.putExtra("isforInsert", true);
                // Request code 2001 comes back to onActivityResult, which reloads the list and
                // finishes the screen if the category is still empty.
                startActivityForResult(intent, 2001);
            }
            stored.close();

        } catch (Exception e) {
            // A failure in the setup above is only printed, and the ad loading below still runs.
            e.printStackTrace();
        }
        loadNativeBannerAd();
        // The placement id comes from a string resource, and the listener receives this activity.
        // inflateNativeAd is the method in this class that renders a NativeAd.
        nativeAd = new NativeAd(this, getString(R.string.fb_Native));
        nativeAd.setAdListener(new CardListNativeAdListener(this));
        nativeAd.loadAd();
    }

    @Override
    @SuppressLint({ "WrongConstant" })
    public void onResult(final int serialNo, final String category) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean isconnected = false;
        // Networks are checked only on API 21 and above. Below that, isconnected stays false, so
        // the editor opens directly with the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any other network type sets isconnected true. The first VPN network shows the
            // warning dialog, sets it false and ends the loop, so no network listed after it counts.
            for (Network activeNetwork : connectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(activeNetwork);
                // A VPN network shows a warning dialog instead of the ad
                if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                    networkInfo.isConnected();
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog cannot be cancelled with back or an outside touch; only the frmOk
                    // click listener dismisses it.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.layout_vpn);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    FrameLayout frmOk = dialog.findViewById(R.id.frmOk);
                    frmOk.setOnClickListener(new DialogDismissClickListener(dialog));
                    dialog.show();
                    isconnected = false;
                    break;
                } else {
                    isconnected = true;
                }
            }
        }
        // Example: networks listed as Wi-Fi then VPN end with isconnected false, so the else
        // branch runs even though Wi-Fi is up. A device with no networks also stays false.
        if (isconnected) {
            // The dialog, serialNo and category go to the interstitial listener, which handles the
            // loaded ad.
            final ProgressDialog progressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), "Don't Touch the Screen, Please Wait... .");
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

            interstitialAd.setAdListener(new CardListInterstitialAdListener(this, progressDialog, serialNo,category));
            interstitialAd.loadAd();

            // CardListInterstitialShowTask runs 60000 ms (one minute) later on the shared handler,
            // unless onDestroy removes it first.
            handler.postDelayed(new CardListInterstitialShowTask(this), 60000);

        } else {
            Intent intent = new Intent(this, Card_Holder.class);
            // The edit path sends "CardId" and puts the category under "categoryId" with isforInsert
            // false. The insert path instead sends the category id and "categoryName".
            intent.putExtra("CardId", String.valueOf(serialNo));
            intent.putExtra("categoryId", String.valueOf(category));
            intent.putExtra("isforInsert", false);
            // With CLEAR_TOP, if a Card_Holder is already in this task, the activities above it
            // are closed and the intent goes to that instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 1001 reloads the list on return, just like an insert.
            startActivityForResult(intent, 1001);
            // The toast also shows after the VPN dialog, because that path leaves isconnected
            // false too.
            Toast.makeText(CardList_Holder.this, "Please Check Internet Connection...",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requests a Facebook native banner. On load it is drawn into native_banner_ad_container, and
     * on error the AdMob banner is shown instead.
     */
    public void loadNativeBannerAd() {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_bannernative));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("TAG", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
                // Fallback: a failed native banner switches this screen to the AdMob banner in
                // loadBannerAd.
                CardList_Holder.loadBannerAd(CardList_Holder.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("TAG", "Native ad is loaded and ready to be displayed!");
                CardList_Holder.relayNativeBannerAd(CardList_Holder.this, nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("TAG", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("TAG", "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
        // After 10*60*1000 = 600000 ms (ten minutes), the banner is drawn again if it is still
        // loaded and not invalidated; otherwise nothing happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded()) {
                    return;
                }
                if (nativeBannerAd.isAdInvalidated()) {
                    return;
                }
                CardList_Holder.relayNativeBannerAd(CardList_Holder.this, nativeBannerAd);
            }
        }, 10*60*1000);
    }


    /**
     * Static pass-through to inflateNativeBannerAd on the given holder, called by both the load
     * listener and the delayed redraw.
     */
    public static void relayNativeBannerAd(CardList_Holder holder, NativeBannerAd nativeBannerAd){
        holder.inflateNativeBannerAd(nativeBannerAd);
    }

    public final void inflateNativeAd(NativeAd nativeAd) {
        // Detaches the ad from any views it was registered on before it is bound to the new
        // layout.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout =  findViewById(R.id.native_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native, nativeAdLayout, false);
        // Each call adds one more fb_native view to native_container, and nothing in this method
        // removes the earlier ones.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and the call-to-action button are clickable. The media view and icon are
        // passed so the SDK fills them with the ad's assets.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Fills native_banner_ad_container with fb_nativebanner. Each call replaces the view that an
     * earlier one put there.
     */
    public final void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd) {
// Unregister last ad
        nativeBannerAd.unregisterView();

// Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout =  findViewById(R.id.native_banner_ad_container);
        // Both the inflater and the AdOptionsView use the application context rather than the
        // activity.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
// Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_nativebanner, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

// Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // As in inflateNativeAd, a missing call to action hides the button but keeps its space.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

// Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Binds the new banner view with its icon view, making only the title and the
        // call-to-action button clickable.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so the list reloads even when the editor is cancelled.
        if (requestCode == 2001) {
            reloadCards();

        }
        if (requestCode == 1001) {
            reloadCards();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the pending interstitial show task and the ten-minute banner redraw so neither
        // runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cardlist_insert_menu, menu);
        return true;
    }

    @Override
    @SuppressLint({ "WrongConstant" })
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The insert menu item opens the editor in insert mode with the same extras and request
        // code as the empty-category case in onCreate.
        if (menuItem.getItemId() == R.id.insert) {
            Intent intent = new Intent(this, Card_Holder.class);
            intent.putExtra("categoryId", this.categoryId);
            intent.putExtra("categoryName", this.categoryName);
            intent.putExtra("isforInsert", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 2001);
        }
        // Every item also goes to the superclass. Toolbar back navigation is handled by its own
        // listener set in onCreate.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reads the category again from the database into the shared list. Example: if the category
     * still holds 0 cards when the editor returns, finish() closes this screen; otherwise the
     * adapter's refresh is called.
     */
    public void reloadCards() {
        this.cards.clear();
        this.cards.addAll(this.dbHelper.getCardsByCategory(this.categoryId));
        if (this.cards.size() == 0) {
            finish();
        } else {
            this.adapter.refresh();
        }
    }

}
