package app.passcode.listeners;

import android.view.View;

import com.bririzo.cardmaker.Security.PasscodeActivity_Wallet;
import com.bririzo.cardmaker.Security.PasscodeView_Wallet;

/**
 * Listener for 'Reset' button.
 */

public class PasscodeResetListener implements View.OnClickListener {

    /**
     * A reset click opens the forgot-passcode screen of the activity that holds this view.
     */
    public final PasscodeView_Wallet passcodeView_wallet;

    public PasscodeResetListener(PasscodeView_Wallet passcodeView_wallet) {
        this.passcodeView_wallet = passcodeView_wallet;
    }

    /**
     * @param v 'Reset' button view.
     */
    @Override
    public void onClick(View v) {
        // The view lives in the passcode activity; the reset runs there.
        ((PasscodeActivity_Wallet) passcodeView_wallet.getContext()).openForgotPasscode();
    }
}
