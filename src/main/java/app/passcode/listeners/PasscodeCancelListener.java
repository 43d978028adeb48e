/*
 * Forwards each Cancel click to onCancelClick of the PasscodeView_Wallet given at construction;
 * the clicked view argument is not used, so the outcome depends only on that view.
 */
package app.passcode.listeners;

import android.view.View;

import com.bririzo.cardmaker.Security.PasscodeView_Wallet;

/**
 * Listener for 'Cancel' button.
 */
public class PasscodeCancelListener implements View.OnClickListener {

    public final PasscodeView_Wallet passcodeView_wallet;

    public PasscodeCancelListener(PasscodeView_Wallet passcodeView_wallet) {
        this.passcodeView_wallet = passcodeView_wallet;
    }

    /**
     * @param v 'Cancel' button view.
     */
    @Override
    public void onClick(View v) {
        passcodeView_wallet.onCancelClick();
    }
}
