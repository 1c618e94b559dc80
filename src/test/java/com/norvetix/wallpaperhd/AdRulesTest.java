/*
 * Checks AdHelper's ad rules on the exit screen (balgopal), which is launched the way the launcher
 * starts it. The tests cover clicks and finished videos that raise the daily interaction counters
 * of one placement and of "all_ads", and today's stored attempt and interaction counts that stop
 * the opening message. They also cover AdConfig's parsing of its eight comma-separated fields, how
 * isAdDue paces repeated calls, and how release and isPreloaded treat the preloaded ad. Each test
 * writes the config or counters to preferences before launch() so that the new screen sees them.
 */
package com.norvetix.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AppTestSupport {

    @Test
    public void interactionsCountForPlacementAndDivision() throws Exception {
        // With no stored config the launch still preloads an AdMob ad, and its leave-application
        // event counts once for "exit_button" and once for "all_ads".
        balgopal a = launch().get();
        AdListener admob = listenerOf(AdHelper.admobAd);
        admob.onAdLeftApplication();
        assertEquals(1, AdHelper.interactionsToday(a, "exit_button"));
        assertEquals(1, AdHelper.interactionsToday(a, "all_ads"));

        // With Audience Network as the opening network, a click adds one to "exit_open" and takes
        // "all_ads" to 2, because the day counters persist in preferences across launches.
        config("3,0,2,0,1,3,audience,placement-1", "", "");
        a = launch().get();
        InterstitialAdListener audience = listenerOf(read(AdHelper.class, null, "facebookInterstitial"));
        audience.onAdClicked(null);
        assertEquals(1, AdHelper.interactionsToday(a, "exit_open"));
        assertEquals(2, AdHelper.interactionsToday(a, "all_ads"));

        // The shown Unity video completes; an errored one counts too, a skipped one does not.
        config("3,0,9,0,1,3,unity,game-1#video", "", "");
        a = launch().get();
        // "exit_open" is already 2 right after launch: 1 from the earlier click, plus 1 for the
        // Unity video this launch completed.
        assertEquals(2, AdHelper.interactionsToday(a, "exit_open"));
        IUnityAdsListener unity = (IUnityAdsListener) read(UnityAds.class, null, "listener");
        unity.onUnityAdsFinish("video", UnityAds.FinishState.ERROR);
        unity.onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        // ERROR added one and SKIPPED added none. That gives "exit_open" 3, and "all_ads" 4 from
        // the AdMob leave, the click, the completed video and the errored one.
        assertEquals(3, AdHelper.interactionsToday(a, "exit_open"));
        assertEquals(4, AdHelper.interactionsToday(a, "all_ads"));
    }

    @Test
    public void dailyCapsCloseTheGate() {
        // The fields are maxAttempts 3, delay 2000, maxInteractions 2, startNumber 0, every call,
        // and at most 9 ads a day.
        config("3,2000,2,0,1,9,admob,exit-open", "", "");
        long yesterday = System.currentTimeMillis() - 86_400_000L;
        // Yesterday's counts exceed both caps but sit under another date's keys. Today's 2
        // attempts are below the 3 allowed, so the message screen (marketed) still starts.
        prefs().edit().putLong(dayKey("abeer", yesterday, "exit_open"), 3)
                .putLong(dayKey("chitrarath", yesterday, "exit_open"), 2)
                .putLong(today("abeer", "exit_open"), 2).apply();
        assertEquals(marketed.class.getName(),
                shadowOf(launch().get()).getNextStartedActivity().getComponent().getClassName());

        // Three attempts today reach maxAttempts 3, so nothing starts.
        prefs().edit().putLong(today("abeer", "exit_open"), 3).apply();
        assertNull(shadowOf(launch().get()).getNextStartedActivity());
        // Attempts are back at 0, but 2 interactions reach maxInteractions 2, so the gate stays
        // shut.
        prefs().edit().putLong(today("abeer", "exit_open"), 0).putLong(today("chitrarath", "exit_open"), 2).apply();
        assertNull(shadowOf(launch().get()).getNextStartedActivity());
    }

    @Test
    public void adConfigParsesEightFieldsOrNothing() {
        // Spaces are dropped and the network is lower-cased, so " 3" gives 3, "AdMob" gives admob
        // and "unit 1" gives unit1. A frequency of 0 comes out as 1.
        AdConfig c = new AdConfig(" 3, 1500,5,2,0,4,AdMob,unit 1");
        assertEquals(3, c.maxAttempts);
        assertEquals(1500, c.delay);
        assertEquals(5, c.maxInteractions);
        assertEquals(2, c.startNumber);
        assertEquals(1, c.oneInHowManyTimes);
        assertEquals(4, c.maxAdsPerDay);
        assertEquals("admob", c.adNetwork);
        assertEquals("unit1", c.adUnit);

        // Seven fields, or a non-number in delay, startNumber or maxAdsPerDay, leave the whole
        // config empty, with zeros and an empty unit.
        for (String bad : new String[] {"3,1500,5,2,0,4,admob", "3,x,5,2,0,4,admob,unit", "3,1,5, ,1,4,admob,unit",
                "3,1,5,x,1,4,admob,unit", "3,1,5,2,1,x,admob,unit"}) {
            c = new AdConfig(bad);
            assertEquals(bad, 0, c.maxAttempts);
            assertEquals(bad, 0, c.oneInHowManyTimes);
            assertEquals(bad, "", c.adUnit);
        }
    }

    @Test
    public void isAdDuePacesByStartNumberFrequencyAndDailyMax() {
        balgopal a = launch().get();
        StringBuilder due = new StringBuilder();
        // With startNumber 2, one in 3 and a daily max of 5, calls 3, 6 and 9 are due, which is
        // three of the five allowed.
        for (int i = 1; i <= 9; i++) {
            due.append(AdHelper.isAdDue(a, "paced", 2L, 3L, 5L) ? 'Y' : '.');
        }
        assertEquals("..Y..Y..Y", due.toString());
        // A daily max of 0 is never due. With max 2 the third call under the same key "daily" is
        // refused.
        assertFalse(AdHelper.isAdDue(a, "capped", 0L, 1L, 0L));
        assertTrue(AdHelper.isAdDue(a, "daily", 0L, 1L, 2L));
        assertTrue(AdHelper.isAdDue(a, "daily", 0L, 1L, 2L));
        assertFalse(AdHelper.isAdDue(a, "daily", 0L, 1L, 2L));
    }

    @Test
    public void isPreloadedIsFalseForAnotherScreen() {
        balgopal a = launch().get();
        // Only the screen that did the preloading reports true; a fresh marketed activity does
        // not.
        assertTrue(AdHelper.isPreloaded(a));
        assertFalse(AdHelper.isPreloaded(Robolectric.buildActivity(marketed.class).setup().get()));
    }

    @Test
    public void releaseDropsPreloadedAds() {
        balgopal a = launch().get();
        AdHelper.release(a);
        assertNull(AdHelper.admobAd);
        assertFalse(AdHelper.isPreloaded(a));

        // The second config, here on Audience Network, also preloads, and release drops that ad as
        // well.
        config("", "3,0,2,0,1,3,audience,placement-2", "");
        a = launch().get();
        assertTrue(AdHelper.isPreloaded(a));
        AdHelper.release(a);
        assertFalse(AdHelper.isPreloaded(a));
    }
}
