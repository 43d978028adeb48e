package app.passcode.listeners;

import android.view.View;

import com.bririzo.cardmaker.Security.PasscodeActivity_Wallet$PasscodeListener;
import com.bririzo.cardmaker.Security.PasscodeView_Wallet;

/**
 * Listener for 'Reset' button.
 */

public class PasscodeResetListener implements View.OnClickListener {

    /**
     * A reset click casts this view's listener to the activity's PasscodeListener. Any other
     * listener type throws ClassCastException, and a null listener throws NullPointerException.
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
        // The view's listener is the activity's inner class; the reset runs on the enclosing activity.
        ((PasscodeActivity_Wallet$PasscodeListener) passcodeView_wallet.listener).this$0.onResetClick();
    }
}
