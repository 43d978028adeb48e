/*
 * Starts the app from its launch intent under Robolectric and lets the splash's delayed work run.
 * It then checks which passcode mode the next screen gets: type 0, to set a new passcode, when
 * none is stored, and type 4, the lock, once APP_PASSWORD holds one.
 */
package com.bririzo.cardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bririzo.cardmaker.Security.PasscodeActivity_Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.StorageUtils;

/**
 * The start: the launcher's splash leads to the passcode screen. launch() is also the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    public static Activity launchToNextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Advances the main looper's clock by 1.5 s without real waiting, which must be enough for
        // the splash to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return Screens.next(splash);
    }

    @Test
    public void launch() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity screen = launchToNextScreen();
        // The default of -1 makes a missing type extra fail the assert below.
        int type = screen.getIntent().getIntExtra("type", -1);
        System.out.println("Landed on " + screen.getClass().getSimpleName() + ", type " + type);
        assertEquals(PasscodeActivity_Wallet.class, screen.getClass());
        assertEquals(0, type);
    }

    @Test
    public void storedPasscodeOpensTheLock() throws Exception {
        // Each Robolectric test gets a fresh application, so this preference does not reach
        // launch().
        StorageUtils.savePreference("APP_PASSWORD", "1234", RuntimeEnvironment.getApplication());
        Activity screen = launchToNextScreen();
        assertEquals(PasscodeActivity_Wallet.class, screen.getClass());
        assertEquals(4, screen.getIntent().getIntExtra("type", -1));
    }
}
