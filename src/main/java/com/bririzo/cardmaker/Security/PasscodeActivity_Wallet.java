/*
 * Passcode screen that either sets up a passcode or checks it. It reads the type and FROM_SETTING
 * extras, sets up a four-digit PasscodeView and gives it the stored passcode for types 1, 2 and 4.
 * In type 4, an entry unlocks the screen and goes to the main screen through onBackPressed. In
 * other types the entry goes to savePasscode, which may first route through security question
 * setup. Back does nothing in type 4 until the screen is unlocked.
 */
package com.bririzo.cardmaker.Security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StorageUtils;

import com.bririzo.cardmaker.Activity.MainActivity_Holder;
import com.bririzo.cardmaker.Activity.SecurityQuestion_Holder;
import com.bririzo.cardmaker.R;

public class PasscodeActivity_Wallet extends AppCompatActivity {
    /**
     * Set only by a type-4 entry; onBackPressed lets the screen close only once it is true.
     */
    public boolean isUnlocked = false;
    public String savedPasscode;
    public int passcodeType;
    public boolean fromSettings = false;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.holder_activity_passcode);

        // Falls back to -1 when the extra is missing, which matches none of the type checks below.
        passcodeType = getIntent().getIntExtra("type", -1);
        fromSettings = getIntent().getBooleanExtra("FROM_SETTING", false);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        savedPasscode = sharedPref.getString("APP_PASSWORD", "");

        PasscodeView_Wallet passcodeView = findViewById(R.id.passcodeView);
        passcodeView.setPasscodeLength(4);
        // these types check the input against the stored passcode
        if (passcodeType == 1 || passcodeType == 2 || passcodeType == 4)
            passcodeView.setLocalPasscode(savedPasscode);
        passcodeView.setPasscodeType(passcodeType);
        // Rebuilt after length, type and local passcode are set, so the view reflects all three.
        passcodeView.rebuildView();

        passcodeView.setListener(new PasscodeView_Wallet.PasscodeViewListener() {
            @Override
            public void onTextChange(String passcode) {
            }

            @Override
            public void onPasscodeInput(String passcode) {
                // the lock screen opens through onBackPressed; the other types store the passcode
                if (passcodeType == 4) {
                    isUnlocked = true;
                    onBackPressed();
                } else {
                    savePasscode(passcode);
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void savePasscode(String passcode) {
        // The "0" default marks that no answer has been saved yet. The passcode is not stored in
        // that case; it is handed to the security question screen as an extra.
        SharedPreferences sharedSQ = this.getSharedPreferences("sq", Context.MODE_PRIVATE);
        String answer = sharedSQ.getString("ans", "0");
        if (answer.equals("0")) {
            Intent intent = new Intent(this, SecurityQuestion_Holder.class);
            intent.putExtra("page", "new");
            intent.putExtra("passcode", passcode);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // Both branches store the same value; only the non-settings path also opens the main
            // screen.
            if (fromSettings)
                StorageUtils.savePreference("APP_PASSWORD", passcode, PasscodeActivity_Wallet.this);
            else {
                StorageUtils.savePreference("APP_PASSWORD", passcode, this);

                startActivity(new Intent(PasscodeActivity_Wallet.this, MainActivity_Holder.class));
            }
            if (fromSettings) {
                // Returns through onBackPressed, which for non-4 types sets RESULT_OK and
                // finishes; the return skips a second finish().
                onBackPressed();
                return;
            }
        }
        finish();
    }

    @SuppressLint("WrongConstant")
    public void openForgotPasscode() {
        Intent intent = new Intent(this, SecurityQuestion_Holder.class);
        intent.putExtra("page", "forget");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // In lock mode, back is ignored until a passcode entry has set isUnlocked, so the screen
        // cannot be dismissed.
        if (passcodeType == 4) {
            if (isUnlocked) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(new Intent(this, MainActivity_Holder.class));
            } else
                return;
        } else {
            // Other types report RESULT_OK to a caller that used startActivityForResult.
            setResult(RESULT_OK);
        }
        finish();
    }
}
