/*
 * Walks the passcode lock through its real screens: setup on first launch, unlock on later
 * launches, reset through the security question, and changes from settings. Each test reaches
 * PasscodeActivity_Wallet through AppStartTest.launchToNextScreen or Setting_Holder. It types
 * digits with Screens and follows each started intent into the next activity with opens. The
 * passcode is in default shared preferences under APP_PASSWORD, and the question index and answer
 * are in the "sq" preferences as que and ans; the helpers read these stores directly. toastsSeen
 * carries the toast count from one assertRefused call to the next within a test.
 */
package com.bririzo.cardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bririzo.cardmaker.Activity.MainActivity_Holder;
import com.bririzo.cardmaker.Activity.SecurityQuestion_Holder;
import com.bririzo.cardmaker.Activity.Setting_Holder;
import com.bririzo.cardmaker.Security.PasscodeActivity_Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.StorageUtils;

/**
 * The passcode lock as a user runs it: first setup, unlock, forgotten passcode, the settings
 * changes, and the pad's own rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String storedPasscode() {
        // An empty string means no passcode has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("APP_PASSWORD", "");
    }

    private static SharedPreferences sq() {
        return app().getSharedPreferences("sq", Context.MODE_PRIVATE);
    }

    /** A user who already set passcode 1234 and question 3 with answer "rex". */
    private static void storeLock() {
        // Writes the same APP_PASSWORD key that storedPasscode reads. commit() makes the sq write
        // finish before the test launches the app.
        StorageUtils.savePreference("APP_PASSWORD", "1234", app());
        sq().edit().putInt("que", 3).putString("ans", "rex").commit();
    }

    /** Opens the screen the activity started last and checks which one it is. */
    private static Activity opens(Activity from, Class<? extends Activity> screen) throws Exception {
        // Screens.next brings up the activity for the intent the screen started last.
        Activity next = Screens.next(from);
        assertEquals(screen, next.getClass());
        return next;
    }

    private static Activity lockScreen(int type) throws Exception {
        Activity screen = AppStartTest.launchToNextScreen();
        assertEquals(PasscodeActivity_Wallet.class, screen.getClass());
        // The type extra tells which mode the lock screen opened in; the default -1 makes a
        // missing extra fail the check.
        assertEquals(type, screen.getIntent().getIntExtra("type", -1));
        return screen;
    }

    /** Picks the question, types the answer and presses done on the security question screen. */
    private static void answer(Activity screen, int question, String text) {
        ((Spinner) screen.findViewById(R.id.spin)).setSelection(question);
        ((EditText) screen.findViewById(R.id.edt_answer)).setText(text);
        Screens.click(screen, R.id.btnDone);
    }

    /**
     * Counts toasts already checked, so each assertRefused needs a fresh toast rather than one
     * left from an earlier refusal.
     */
    private int toastsSeen;

    /** A new toast with this text, and the screen neither moves on nor closes. */
    private void assertRefused(Activity screen, String toast) {
        assertTrue(ShadowToast.shownToastCount() > toastsSeen);
        toastsSeen = ShadowToast.shownToastCount();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // peek leaves any queued intent in place, so a later opens call would still find it.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void firstRunSetsPasscodeThenSecurityQuestion() throws Exception {
        // On a first run, with nothing stored, the lock opens in type 0.
        Activity setup = lockScreen(0);
        Screens.enterPasscode(setup, "1234");
        Screens.enterPasscode(setup, "4321");
        // After a mismatched confirmation the pad starts over from the first entry, which the next
        // two entries rely on.
        assertRefused(setup, "Passcodes do not match, try again");

        Screens.enterPasscode(setup, "1234");
        Screens.enterPasscode(setup, "1234");
        Activity question = opens(setup, SecurityQuestion_Holder.class);
        // The question screen opens with page "new" while the passcode is not yet stored; it is
        // saved only once an answer is accepted.
        assertEquals("new", question.getIntent().getStringExtra("page"));

        answer(question, 3, "");
        // An empty answer sets an EditText error instead of a toast and saves neither the passcode
        // nor the answer.
        assertEquals("Enter answer", ((EditText) question.findViewById(R.id.edt_answer)).getError().toString());
        assertNull(shadowOf(question).peekNextStartedActivity());
        assertEquals("", storedPasscode());
        assertFalse(sq().contains("ans"));

        answer(question, 3, "rex");
        opens(question, MainActivity_Holder.class);
        assertEquals("1234", storedPasscode());
        assertEquals(3, sq().getInt("que", -1));
        assertEquals("rex", sq().getString("ans", null));
    }

    @Test
    public void lockOpensOnlyWithStoredPasscode() throws Exception {
        storeLock();
        // With a passcode stored, the launch opens the lock in type 4.
        Activity lock = lockScreen(4);
        // Back is swallowed: the lock neither finishes nor starts another screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).peekNextStartedActivity());

        Screens.enterPasscode(lock, "1111");
        assertRefused(lock, "Wrong passcode");

        Screens.enterPasscode(lock, "1234");
        opens(lock, MainActivity_Holder.class);
        // The right passcode starts the main screen and finishes the lock, so back cannot return
        // to it.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgottenPasscodeIsResetThroughSecurityQuestion() throws Exception {
        storeLock();
        Activity lock = lockScreen(4);
        // The Forgot passcode label is found by its text inside the pad view and pressed.
        Screens.press(lock.findViewById(R.id.passcodeView), "Forgot passcode");
        Activity question = opens(lock, SecurityQuestion_Holder.class);
        assertEquals("forget", question.getIntent().getStringExtra("page"));

        // Both the question index and the answer must match; the right answer under question 2 is
        // still refused.
        answer(question, 3, "max");
        assertRefused(question, "Answer is not match!");
        answer(question, 2, "rex");
        assertRefused(question, "Answer is not match!");

        answer(question, 3, "rex");
        // A correct answer reopens the lock in type 0 so a new passcode can be set.
        Activity reset = opens(question, PasscodeActivity_Wallet.class);
        assertEquals(0, reset.getIntent().getIntExtra("type", -1));
        Screens.enterPasscode(reset, "5678");
        Screens.enterPasscode(reset, "5678");
        assertEquals("5678", storedPasscode());
        shadowOf(opens(reset, MainActivity_Holder.class)).getNextStartedActivity(); // its storage permission request

        Activity relaunch = lockScreen(4);
        Screens.enterPasscode(relaunch, "1234");
        // After a relaunch the old passcode 1234 fails and only 5678 opens the main screen.
        assertRefused(relaunch, "Wrong passcode");
        Screens.enterPasscode(relaunch, "5678");
        opens(relaunch, MainActivity_Holder.class);
    }

    @Test
    public void settingsChangePasscodeAndSecurityQuestion() throws Exception {
        storeLock();
        Activity settings = Robolectric.buildActivity(Setting_Holder.class).setup().get();

        Screens.click(settings, R.id.rel_pin);
        Activity change = opens(settings, PasscodeActivity_Wallet.class);
        // From settings the lock opens in type 2 and first asks for the current passcode.
        assertEquals(2, change.getIntent().getIntExtra("type", -1));
        Screens.enterPasscode(change, "1111");
        assertRefused(change, "Wrong passcode");
        Screens.enterPasscode(change, "2468");
        Screens.enterPasscode(change, "2468");
        // After a wrong current passcode, two matching new entries change nothing and the screen
        // stays open.
        assertEquals("1234", storedPasscode());
        assertFalse(change.isFinishing());

        // Only after the current 1234 do the next two matching entries save 2468, finish the
        // screen and return RESULT_OK.
        Screens.enterPasscode(change, "1234");
        Screens.enterPasscode(change, "2468");
        Screens.enterPasscode(change, "2468");
        assertEquals("2468", storedPasscode());
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        Screens.click(settings, R.id.rel_sq);
        Activity question = opens(settings, SecurityQuestion_Holder.class);
        assertEquals("change", question.getIntent().getStringExtra("page"));
        // With page "change" the answer is saved straight away with no passcode step, and the
        // passcode stays 2468.
        answer(question, 5, "blue");
        assertEquals(5, sq().getInt("que", -1));
        assertEquals("blue", sq().getString("ans", null));
        assertEquals("2468", storedPasscode());
        assertTrue(question.isFinishing());
    }

    @Test
    public void padCancelClearsDigitsAndShortInputWaits() throws Exception {
        Activity setup = lockScreen(0);
        View pad = setup.findViewById(R.id.passcodeView);
        // Forgot passcode is not offered while a first passcode is being set.
        assertNull(Screens.find(pad, "Forgot passcode"));
        Screens.press(pad, "1");
        Screens.press(pad, "2");
        // Cancel drops the typed 1 and 2, so 34 starts a new entry and the pad still prompts for a
        // new passcode.
        Screens.press(pad, "Cancel");
        Screens.enterPasscode(setup, "34");
        assertNotNull(Screens.find(pad, "Enter a new passcode"));

        // the short entry is kept: two more digits complete it, and a fifth digit is ignored
        Screens.enterPasscode(setup, "56");
        assertNotNull(Screens.find(pad, "Confirm the new passcode"));
        // 34 plus 56 made 3456. Typing 34567 confirms with 3456, so no mismatch toast appears and
        // the 7 is ignored.
        Screens.enterPasscode(setup, "34567");
        assertNull(ShadowToast.getTextOfLatestToast());
        Activity question = opens(setup, SecurityQuestion_Holder.class);
        // The agreed passcode goes to the question screen in the passcode extra.
        assertEquals("3456", question.getIntent().getStringExtra("passcode"));
    }
}
