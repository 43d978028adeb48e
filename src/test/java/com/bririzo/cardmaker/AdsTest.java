/*
 * Robolectric tests that open real screens and check their ad areas: the AdMob banner view, the
 * native banner container and, on some screens, the native container. AdSettings.serveTestAds
 * switches between no ad and the test ad. The AdMob banner's listener is read by reflection to see
 * whether it was set. Screens are opened through helpers of CategoriesTest and CardsTest.
 */
package com.bririzo.cardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririzo.cardmaker.Activity.CardList_Holder;
import com.bririzo.cardmaker.Activity.SecurityQuestion_Holder;
import com.bririzo.cardmaker.Activity.Setting_Holder;
import com.facebook.ads.AdSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.listeners.AdMobListener;

/**
 * The ads of each screen: with no ad to serve the AdMob fallback runs and the screen goes on; with
 * the stand-ins' test ad the native layouts are filled.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * serveTestAds is static, so it is reset after every test to keep one test's setting from
     * reaching the next one.
     */
    @After
    public void serveNoAds() {
        AdSettings.serveTestAds = false;
    }

    public static Object adMobListenerOf(Activity screen) throws Exception {
        // Reads AdView's private field listener; null means the screen never attached an AdMob
        // listener.
        java.lang.reflect.Field listener = com.google.android.gms.ads.AdView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return listener.get(screen.findViewById(R.id.adView));
    }

    public static String nativeTitle(Activity screen, int container) {
        ViewGroup ads = screen.findViewById(container);
        // Exactly one native view must have been added before its title is read.
        assertEquals(1, ads.getChildCount());
        return ((TextView) ads.getChildAt(0).findViewById(R.id.native_ad_title)).getText().toString();
    }

    @Test
    public void withNoAdTheAdMobBannerIsTriedAndHiddenOnEachScreen() throws Exception {
        Activity[] screens = {
                CategoriesTest.openMain(),
                Robolectric.buildActivity(Setting_Holder.class).setup().get(),
                Robolectric.buildActivity(SecurityQuestion_Holder.class).setup().get(),
                CardsTest.openPassport(),
        };
        for (Activity screen : screens) {
            assertTrue(adMobListenerOf(screen) instanceof AdMobListener);
            assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
            // An empty native banner container shows that no native ad was added when none could
            // be served.
            assertEquals(0, ((ViewGroup) screen.findViewById(R.id.native_banner_ad_container)).getChildCount());
        }
    }

    @Test
    public void testAdsFillTheNativeLayouts() throws Exception {
        AdSettings.serveTestAds = true;
        Activity settings = Robolectric.buildActivity(Setting_Holder.class).setup().get();
        assertEquals("Test advertiser", nativeTitle(settings, R.id.native_container));
        assertEquals("Test advertiser", nativeTitle(settings, R.id.native_banner_ad_container));
        // With the test ad loaded, the settings screen never set up its AdMob banner.
        assertNull(adMobListenerOf(settings));
        CardList_Holder list = CardsTest.openPassport();
        assertEquals("Test advertiser", nativeTitle(list, R.id.native_container));
        assertEquals("Test advertiser", nativeTitle(list, R.id.native_banner_ad_container));
        assertEquals("Test advertiser", nativeTitle(CategoriesTest.openMain(), R.id.native_banner_ad_container));
    }
}
