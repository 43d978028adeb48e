/*
 * Runs the settings screen. It offers to change the passcode or the security question, and it
 * shows two Audience Network ads. Once the layout is set, onCreate wires the click handlers and
 * then starts the ads. The native banner fills its container when it loads, and falls back to an
 * AdMob banner if it fails. A full native ad is loaded with a SettingNativeAdListener. One shared
 * Handler holds the delayed banner re-show, and onDestroy clears it.
 */
package com.bririzo.cardmaker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AdMobListener;
import app.listeners.SettingNativeAdListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.bririzo.cardmaker.R;
import com.bririzo.cardmaker.Security.PasscodeActivity_Wallet;

import java.util.ArrayList;
import java.util.List;

public class Setting_Holder extends AppCompatActivity {
    public RelativeLayout securityQuestionLayout, pinLayout;
    public AdView adView;
    /**
     * Back arrow in the layout; initViews routes it through onBackPressed so it behaves like the
     * system back key.
     */
    public ImageView backButton;
    /**
     * Built with the no-argument constructor on the UI thread, so its callbacks run on the main
     * looper, which the ad view code requires.
     */
    public Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        // Lets any registered back callbacks run first; finish() then closes the screen whether or
        // not a callback consumed the press.
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.holder_activity_setting);

        // initViews uses findViewById, so it only works after setContentView; before that every
        // lookup returns null.
        initViews();

        // The banner request and the native ad request below run independently, and either may
        // arrive first.
        loadNativeBannerAd();

        // The listener receives this activity, so it can reach the public nativeAd fields and
        // populate methods.
        nativeAd = new NativeAd(Setting_Holder.this, this.getString(R.string.fb_Native));
        nativeAd.setAdListener(new SettingNativeAdListener(Setting_Holder.this));
        nativeAd.loadAd();
    }



    public void loadNativeBannerAd() {
        // Declared final so both the anonymous listener and the delayed Runnable can capture the
        // same instance.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(Setting_Holder.this, getString(R.string.fb_bannernative));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("TAG", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
                // Fall back to an AdMob banner
                loadAdMobBanner(Setting_Holder.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Native ad is loaded and ready to be displayed!");
                // A successful load fills native_banner_ad_container; the AdMob fallback is then
                // never requested.
                showNativeBannerAd(Setting_Holder.this, nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Native ad impression logged!");
            }
        };

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();

        // After ten minutes, show the banner again if it is still loaded and valid
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the re-show when the first load never succeeded, for example after onError
                // switched to AdMob.
                if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded()) {
                    return;
                }
                // An invalidated ad is dropped, not reloaded, and nothing reschedules this
                // Runnable, so the re-show happens at most once.
                if (nativeBannerAd.isAdInvalidated()) {
                    return;
                }
                showNativeBannerAd(Setting_Holder.this, nativeBannerAd);
            }
        }, 600000);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // A null token removes every pending callback, including the ten-minute re-show, so it
        // cannot touch views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * It is static and takes the activity so the anonymous ad listener can call it. R.id.adView
     * must be an AdMob AdView, or the lookup throws ClassCastException.
     */
    public static void loadAdMobBanner(Setting_Holder activity) {
        // This local AdMob view is separate from the adView field, which has the Audience Network
        // type and is what onDestroy destroys.
        com.google.android.gms.ads.AdView adView = activity.findViewById(R.id.adView);
        // Made visible before loading so the banner can show as soon as AdMob fills it.
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdMobListener(activity));
    }

    /**
     * Static wrapper for callers that hold only the activity reference; it just forwards to the
     * instance method.
     */
    public static void showNativeBannerAd(Setting_Holder activity, NativeBannerAd nativeBannerAd) {
        activity.populateNativeBannerAd(nativeBannerAd);
    }

    /**
     * Container found in populateNativeAd; it also anchors the AdChoices view for the full native
     * ad.
     */
    public NativeAdLayout nativeAdLayout;
    /**
     * Created in onCreate; its load result goes to SettingNativeAdListener.
     */
    public NativeAd nativeAd;
    public LinearLayout nativeAdView;

    /**
     * Inflates fb_native into native_container, adds the AdChoices view, copies the ad's texts and
     * registers the title and button as click targets. The container is not cleared first, so each
     * call appends another inflated view.
     */
    public final void populateNativeAd(NativeAd nativeAd) {
        // Releases any earlier registration of this ad before it is bound to the newly inflated
        // view.
        nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot false the inflater applies the parent's layout params, and the next
        // line adds the view itself.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // This is looked up on the whole activity, not on nativeAdView, so it finds the first view with
        // this id anywhere in the screen.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout, so the other views don't shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button accept clicks; the media and icon views are passed to the
        // SDK separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * The banner variant. native_banner_ad_container must be a NativeAdLayout because of the cast
     * below, and each call replaces the layout that an earlier call put there.
     */
    public final void populateNativeBannerAd(NativeBannerAd nativeBannerAd) {
        // Unregistering first lets the ten-minute re-show bind the same ad again to a freshly
        // inflated view.
        nativeBannerAd.unregisterView();
        ViewGroup adContainer = findViewById(R.id.native_banner_ad_container);
        // The application context is used both for inflating and for the AdOptionsView, not the
        // activity.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        LinearLayout nativeBannerAdView = (LinearLayout) inflater.inflate(R.layout.fb_nativebanner, adContainer, false);
        adContainer.removeAllViews();
        adContainer.addView(nativeBannerAdView);

        // Looked up inside the inflated banner view, unlike populateNativeAd, which searches the
        // whole screen.
        RelativeLayout adChoicesContainer = nativeBannerAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeBannerAd, (NativeAdLayout) adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeBannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeBannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // Text is set even when the button ends up INVISIBLE.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                nativeBannerAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Finds the rows and back button and attaches their click handlers; it must run after
     * setContentView.
     */
    public void initViews() {
        pinLayout = findViewById(R.id.rel_pin);
        securityQuestionLayout = findViewById(R.id.rel_sq);

        pinLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Type 2 is one of the types for which the passcode screen loads the stored
                // passcode. With FROM_SETTING true, its save path stores the new code and returns
                // through onBackPressed with RESULT_OK instead of opening the main screen.
                startActivityForResult(new Intent(Setting_Holder.this, PasscodeActivity_Wallet.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type", 2).putExtra("FROM_SETTING", true), 500);
            }
        });
        securityQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Setting_Holder.this, SecurityQuestion_Holder.class);
                // The "change" page value tells the security question screen to edit an existing
                // answer.
                intent.putExtra("page", "change");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
