/*
 * Drives app screens in Robolectric tests. start builds an activity from an intent's component
 * class and runs it through setup, and next opens whatever a screen last started in the same way.
 * click, press and enterPasscode fire a view and then drain the main looper, so posted work has
 * run before the test checks anything.
 */
package com.bririzo.cardmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/**
 * Test helper: opens screens the way the app starts them and presses their keys.
 */
public final class Screens {

    public static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component. An implicit one has no component and throws
        // NullPointerException here, and a non-Activity class makes asSubclass throw
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the given one started last. */
    public static Activity next(Activity from) throws Exception {
        // Only intents this activity itself started are seen here; when there are none the helper
        // fails with the screen's class name.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return start(intent);
    }

    public static void idle() {
        // Runs everything already queued on the main looper, such as posted listener callbacks, so
        // their effects are visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Presses the key with this text. */
    public static void press(View root, String text) {
        View key = find(root, text);
        if (key == null) {
            throw new AssertionError("no key " + text);
        }
        key.performClick();
        idle();
    }

    public static View find(View view, String text) {
        // The whole text must match, so "1" does not match "10". The search is depth first, so
        // with duplicate labels the earliest view in the tree wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out and gives the row showing this position. */
    public static View row(RecyclerView list, int position) {
        // The exact 1000 by 100000 pixel size makes the list bind rows far down; with 100-pixel
        // rows, positions 0 to 999 get a holder. A position that was not laid out gives null and a
        // NullPointerException on the next line.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the digits on the passcode pad, then OK. */
    public static void enterPasscode(Activity activity, String digits) {
        View pad = activity.findViewById(R.id.passcodeView);
        // Each character must be the label of a key on the pad, or press throws.
        for (char digit : digits.toCharArray()) {
            press(pad, String.valueOf(digit));
        }
        press(pad, "OK");
    }
}
