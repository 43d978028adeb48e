/*
 * Collects a security question and answer, and depending on the "page" extra either saves them
 * ("new", "change") or checks them ("forget"). The question is stored as its spinner index under
 * "que", and the answer as typed under "ans", in the "sq" preferences. "new" mode also saves the
 * "passcode" extra as APP_PASSWORD and goes on to MainActivity_Holder. In "forget" mode, a match
 * on both index and answer opens PasscodeActivity_Wallet. The same native banner ad with AdMob
 * fallback runs here, with a ten-minute re-show cleared in onDestroy.
 */
package com.bririzo.cardmaker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StorageUtils;
import app.listeners.AdMobListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bririzo.cardmaker.R;
import com.bririzo.cardmaker.Security.PasscodeActivity_Wallet;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestion_Holder extends AppCompatActivity {
    public EditText answerInput;
    public ImageView backButton;
    public ImageView doneButton;
    /**
     * Set from the "page" intent extra; submitAnswer branches on "new", "change" or "forget".
     */
    public String pageMode;
    /**
     * Passcode handed over by the caller; it is saved only in "new" mode.
     */
    public String passcode;
    public Spinner questionSpinner;
    public Handler handler = new Handler();
    /**
     * Stored by position, not by text, so reordering or inserting entries changes which question a
     * saved index points at. For example, a stored 2 means "What is your favorite movie?" only
     * while that question stays third.
     */
    public String[] questions = {"What was your childhood nickname?", "What is the name of your favorite friend?", "What is your favorite movie?", "What is your favorite book?", "What was your favorite food?", "Who is your childhood sports hero?", "In what town was your first job?", "What was your favorite idol?"};

    /**
     * Static bridge used by the ad callbacks and the delayed re-show.
     */
    public static void showNativeAd(SecurityQuestion_Holder securityQuestion_holder, NativeBannerAd nativeBannerAd) {
        securityQuestion_holder.populateNativeAd(nativeBannerAd);
    }

    public static void loadFallbackBanner(SecurityQuestion_Holder securityQuestion_holder) {
        // This is the AdMob AdView, shown only after the native ad fails.
        AdView adView = securityQuestion_holder.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdMobListener(securityQuestion_holder));// Set its listener
    }

    /**
     * Closes the screen on back; the layout's back button calls this too.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint({"ResourceType"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.holder_activity_securityquestions_new);
        // Everything in the try depends on the layout ids. An exception is printed, and the ad
        // load below still runs.
        try {
            this.pageMode = getIntent().getStringExtra("page");
            this.passcode = getIntent().getStringExtra("passcode");
            this.questionSpinner = findViewById(R.id.spin);
            this.answerInput = findViewById(R.id.edt_answer);
            // Spinner positions follow the order of the questions array.
            this.questionSpinner.setAdapter(new ArrayAdapter(this, R.layout.holder_spinerlayout, this.questions));
            this.doneButton = findViewById(R.id.btnDone);
            this.doneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SecurityQuestion_Holder.this.submitAnswer();
                }
            });
            this.backButton = findViewById(R.id.btnBack);
            this.backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SecurityQuestion_Holder.this.onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNativeAd();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.security_question, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The menu's add item submits exactly like the Done button, then still passes the item on
        // to super.
        if (menuItem.getItemId() == R.id.add) {
            submitAnswer();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels the delayed ad re-show.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressLint({"WrongConstant"})
    public void submitAnswer() {
        // Blank or whitespace-only answers are flagged on the field, and nothing is saved.
        if (this.answerInput.getText().toString().trim().equals("")) {
            this.answerInput.setError("Enter answer");
            return;
        }
        if (this.pageMode.equals("new")) {
            // The passcode is stored first, then the question index and the answer; each apply
            // queues its own asynchronous write to "sq".
            StorageUtils.savePreference("APP_PASSWORD", this.passcode, this);
            int selectedItemPosition = this.questionSpinner.getSelectedItemPosition();
            SharedPreferences.Editor questionEditor = getSharedPreferences("sq", MODE_PRIVATE).edit();
            questionEditor.putInt("que", selectedItemPosition);
            questionEditor.apply();
            String answer = this.answerInput.getText().toString();
            SharedPreferences.Editor answerEditor = getSharedPreferences("sq", MODE_PRIVATE).edit();
            answerEditor.putString("ans", answer);
            answerEditor.apply();
            // Opens the main screen; the finish at the end then closes this one.
            startActivity(new Intent(this, MainActivity_Holder.class));
        } else if (this.pageMode.equals("change")) {
            int selectedItemPosition = this.questionSpinner.getSelectedItemPosition();
            SharedPreferences.Editor questionEditor = getSharedPreferences("sq", MODE_PRIVATE).edit();
            questionEditor.putInt("que", selectedItemPosition);
            questionEditor.apply();
            String answer = this.answerInput.getText().toString();
            SharedPreferences.Editor answerEditor = getSharedPreferences("sq", MODE_PRIVATE).edit();
            answerEditor.putString("ans", answer);
            answerEditor.apply();
        } else if (this.pageMode.equals("forget")) {
            // Both the typed answer (exact, case-sensitive and untrimmed) and the selected index
            // must equal what was saved. For example, with que 3 and ans "Paris" saved, "paris" or
            // "Paris " fails, and "Paris" with the fourth question passes.
            if (this.answerInput.getText().toString().equals(getSharedPreferences("sq", MODE_PRIVATE).getString("ans", "0")) && getSharedPreferences("sq", MODE_PRIVATE).getInt("que", 0) == this.questionSpinner.getSelectedItemPosition()) {
                // Opens the passcode screen with type 0 and FROM_SETTING false under request code
                // 500, clearing activities above it.
                startActivityForResult(new Intent(this, PasscodeActivity_Wallet.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type", 0).putExtra("FROM_SETTING", false), 500);
            } else {
                // On a mismatch the screen stays open so the user can try again.
                Toast.makeText(this, "Answer is not match!", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            // Any other page value leaves without finishing.
            return;
        }
        // Reached by all three successful paths, so this screen always closes after a save or a
        // matched answer.
        finish();
    }

    public void loadNativeAd() {
        // Same placement id resource as the main screen.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_bannernative));
        // Set a listener to get notified on changes or when the native ad is loaded.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("TAG", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("TAG", "" + "Native ad failed to load: " + adError.getErrorMessage());
                // Falls back to the AdMob banner in this layout.
                loadFallbackBanner(SecurityQuestion_Holder.this);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("TAG", "Native ad is loaded and ready to be displayed!");
                // Inflate Native Banner Ad into Container
                showNativeAd(SecurityQuestion_Holder.this, nativeBannerAd);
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
        // Ten minutes later (600000 ms), redraws the ad if it is still loaded and valid.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nativeBannerAd != null && nativeBannerAd.isAdLoaded()) {
                    if (nativeBannerAd.isAdInvalidated()) {
                        return;
                    }
                    showNativeAd(SecurityQuestion_Holder.this, nativeBannerAd);
                }
            }
        }, 600000);
    }

    /**
     * Clears the ad container and adds a newly inflated banner, so repeated calls replace it
     * rather than adding a second copy.
     */
    public final void populateNativeAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
// Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_nativebanner, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);
// Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The ad options view is inserted at index 0 of its emptied container.
        adChoicesContainer.addView(adOptionsView, 0);
// Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
// Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // Kept INVISIBLE rather than GONE so the layout does not shift when there is no call to
        // action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
// Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // The title and call-to-action are the only clickable views handed to the ad.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

// Register the Ad view and clickable view with the native ad instance.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }
}
