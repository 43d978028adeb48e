/*
 * Splash screen that initializes Audience Network and, after 1.5 seconds, opens the passcode
 * screen. It opens it in set-up mode (type 0) when no passcode is stored, or in lock mode (type 4)
 * otherwise, and then finishes itself.
 */
package com.bririzo.cardmaker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.bririzo.cardmaker.R;
import com.bririzo.cardmaker.Security.PasscodeActivity_Wallet;

public class SplashScreen_Holder extends AppCompatActivity {

    @SuppressLint("WrongConstant")
    public void navigateAfterSplash() {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // An empty default means no passcode has ever been saved, which is the first-run case.
            String passcode = sharedPref.getString("APP_PASSWORD", "");
            if (passcode.isEmpty()) {
                // Type 0 does not load the stored passcode, and FROM_SETTING false makes a
                // successful save open the main screen.
                startActivityForResult(new Intent(this, PasscodeActivity_Wallet.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type", 0).putExtra("FROM_SETTING", false), 500);
            } else {
                // Type 4 is the lock screen, where entering the stored passcode unlocks the app.
                startActivity(new Intent(this, PasscodeActivity_Wallet.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type", 4));
            }
            // Finishing right after starting the next screen keeps the splash out of the back
            // stack.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.holder_activity_splash_screen_);


        // Initialize the SDK here, before any screen requests an ad.
        AudienceNetworkAds.initialize(this);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // opens the next screen after the delay
                navigateAfterSplash();
            }
        }, 1500); // time the splash screen is displayed
    }

}
