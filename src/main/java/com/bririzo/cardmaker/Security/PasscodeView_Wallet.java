/*
 * Draws the passcode pad in code and runs its input state machine. The setters must run before
 * rebuildView, which reads passcodeLength and passcodeType to build the dots and the optional
 * reset key and then clears the input. Every change of the typed text goes through
 * setTypedPasscode, which repaints the dots, picks the prompt and tells the listener. onOkClick
 * moves between entering, confirming and checking, and calls onPasscodeInput only for an accepted
 * passcode.
 */
package com.bririzo.cardmaker.Security;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.passcode.listeners.PasscodeCancelListener;
import app.passcode.listeners.PasscodeOkListener;
import app.passcode.listeners.PasscodeResetListener;

/**
 * The passcode pad: a dot per digit, the digit keys, Cancel, OK and, on the lock screen, Reset.
 * Type 0 sets a new passcode (typed twice), 2 changes it (the stored one first, then as type 0),
 * 1 and 4 check the input against the local passcode.
 */
public class PasscodeView_Wallet extends LinearLayout {

    /**
     * Receives the typed text and the finished, accepted passcode.
     */
    public interface PasscodeViewListener {

        void onTextChange(String passcode);

        void onPasscodeInput(String passcode);
    }

    public PasscodeViewListener listener;
    public int passcodeLength = 4;
    public String localPasscode = "";
    public int passcodeType;
    /**
     * Holds the digits typed so far; the digit keys never let it grow past passcodeLength.
     */
    public String typedPasscode = "";
    // type 0 and 2: the first entry of the new passcode, waiting for its confirmation
    public String firstInput;
    // type 2: the stored passcode has been entered
    public boolean currentChecked;
    public TextView messageView;
    public LinearLayout dotsLayout;

    public PasscodeView_Wallet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setPasscodeLength(int passcodeLength) {
        this.passcodeLength = passcodeLength;
    }

    public void setLocalPasscode(String localPasscode) {
        this.localPasscode = localPasscode;
    }

    public void setPasscodeType(int passcodeType) {
        this.passcodeType = passcodeType;
    }

    public void setListener(PasscodeViewListener listener) {
        this.listener = listener;
    }

    public void rebuildView() {
        removeAllViews();
        messageView = new TextView(getContext());
        messageView.setTextSize(20);
        messageView.setTextColor(Color.BLACK);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        dotsLayout = new LinearLayout(getContext());
        dotsLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < passcodeLength; i++) {
            CircleView_Wallet dot = new CircleView_Wallet(getContext());
            dot.setLayoutParams(new LayoutParams(60, 60));
            dot.setPadding(10, 10, 10, 10);
            dotsLayout.addView(dot);
        }
        addView(dotsLayout);
        // The twelve keys fill four rows of three, since a new row starts at every index divisible
        // by 3; row is therefore set on the first pass, before any key is added.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "Cancel", "0", "OK"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER);
                addView(row);
            }
            final Button key = new Button(getContext());
            key.setText(keys[i]);
            if (keys[i].equals("OK")) {
                key.setOnClickListener(new PasscodeOkListener(this));
            } else if (keys[i].equals("Cancel")) {
                key.setOnClickListener(new PasscodeCancelListener(this));
            } else {
                // The key is captured so the listener can read its digit; taps past passcodeLength
                // are ignored.
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (typedPasscode.length() < passcodeLength) {
                            setTypedPasscode(typedPasscode + key.getText());
                        }
                    }
                });
            }
            row.addView(key);
        }
        // only the lock screen offers the reset through the security question
        if (passcodeType == 4) {
            Button reset = new Button(getContext());
            reset.setText("Forgot passcode");
            reset.setOnClickListener(new PasscodeResetListener(this));
            addView(reset);
        }
        // Paints all dots empty and sets the first prompt; this needs the views built above.
        setTypedPasscode("");
    }

    /**
     * Needs rebuildView to have run, since it uses dotsLayout and messageView. Example: with
     * length 4 and typed text 12, dots 0 and 1 turn dark gray and dots 2 and 3 stay light gray.
     */
    public void setTypedPasscode(String passcode) {
        typedPasscode = passcode;
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            ((CircleView_Wallet) dotsLayout.getChildAt(i)).setColor(i < passcode.length() ? Color.DKGRAY : Color.LTGRAY);
        }
        // Types 1 and 4, and type 2 until the stored passcode has been entered, ask for the
        // existing passcode; every other type, including type 2 afterwards, asks for a new one.
        boolean checking = passcodeType == 1 || passcodeType == 4 || (passcodeType == 2 && !currentChecked);
        messageView.setText(checking ? (passcodeType == 2 ? "Enter the current passcode" : "Enter your passcode")
                : (firstInput == null ? "Enter a new passcode" : "Confirm the new passcode"));
        if (listener != null) {
            listener.onTextChange(passcode);
        }
    }

    public void onOkClick() {
        // A short input does nothing and is kept, so the user can finish typing.
        if (typedPasscode.length() < passcodeLength) {
            return;
        }
        String passcode = typedPasscode;
        // Example for type 0: OK on 1234 stores it as firstInput; a second OK on 1234 reports it,
        // while a second OK on 5678 clears firstInput and starts over. Type 2 first needs
        // localPasscode and then continues the same way.
        if (passcodeType == 1 || passcodeType == 4 || (passcodeType == 2 && !currentChecked)) {
            if (!passcode.equals(localPasscode)) {
                Toast.makeText(getContext(), "Wrong passcode", Toast.LENGTH_SHORT).show();
            } else if (passcodeType == 2) {
                // The input is cleared below, and the prompt switches to asking for the new
                // passcode.
                currentChecked = true;
            } else {
                listener.onPasscodeInput(passcode);
            }
        } else if (firstInput == null) {
            firstInput = passcode;
        } else if (!firstInput.equals(passcode)) {
            firstInput = null;
            Toast.makeText(getContext(), "Passcodes do not match, try again", Toast.LENGTH_SHORT).show();
        } else {
            listener.onPasscodeInput(passcode);
        }
        // Every OK on a full-length input clears it, whether the input was accepted, rejected or
        // stored as the first entry.
        setTypedPasscode("");
    }

    public void onCancelClick() {
        setTypedPasscode("");
    }
}
