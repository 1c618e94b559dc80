/*
 * Drives the exit screen (balgopal) through its launch and its buttons: the texts it shows, when
 * the rate prompt and exit button appear, and where the rate button leads. It also covers how
 * opening and exit ads are shown, either at once or through the marketed message screen, and
 * whether the screen stays or finishes on resume, depending on the "passport" preference.
 * Preference keys such as "occasion", "linked", "taboo" and "object" are written before launch,
 * and counters are read back afterwards to check each choice.
 */
package com.norvetix.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest extends AppTestSupport {

    static final String STORE_PAGE = "market://details?id=com.norvetix.wallpaperhd";

    @Test
    public void launcherOpensExitScreenWithSettingsTexts() {
        balgopal a = launch().get();
        // Even with no config stored, the five views carry these texts.
        assertEquals("HD Wallpapers", text(a, R.id.suburb));
        assertEquals("Do you really want to leave?", text(a, R.id.mandith));
        assertEquals("Rate us", text(a, R.id.vanuatu));
        assertEquals("Exit", text(a, R.id.spruce));
        assertEquals("Close", text(a, R.id.nightly));
    }

    @Test
    public void ratePromptShowsWithNoAdAttemptToday() {
        balgopal a = launch().get();
        // No attempt is recorded today for "all_ads", so the rate block shows with the exit button
        // visible, and "linked" stays 0 in this case.
        assertEquals(View.VISIBLE, a.findViewById(R.id.married).getVisibility());
        assertEquals("Enjoying HD Wallpapers? Give it five stars.", text(a, R.id.endeavour));
        assertEquals(View.VISIBLE, a.findViewById(R.id.spruce).getVisibility());
        assertEquals(0, prefs().getLong("linked", 0));

        // One "all_ads" attempt today hides the rate block and swaps in the thank-you text.
        prefs().edit().putLong(today("abeer", "all_ads"), 1).apply();
        a = launch().get();
        assertEquals(View.GONE, a.findViewById(R.id.married).getVisibility());
        assertEquals("Thank you for using HD Wallpapers.", text(a, R.id.endeavour));
    }

    @Test
    public void ratePromptHidesExitButtonWhenCountsSaySo() {
        // "occasion" 3 alone hides the exit button, and the rate button is centred instead of
        // aligned right, while "linked" goes to 1.
        prefs().edit().putLong("occasion", 3).apply();
        balgopal a = launch().get();
        assertEquals(View.GONE, a.findViewById(R.id.spruce).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) a.findViewById(R.id.vanuatu).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, prefs().getLong("linked", 0));

        // Without the matching word, many uses and two opens hide it too; five prompts end it.
        prefs().edit().putString("witches", "other").putLong("occasion", 2).putLong("filling", 16)
                .putBoolean("object", false).apply();
        // The exit button stays hidden.
        assertEquals(View.GONE, launch().get().findViewById(R.id.spruce).getVisibility());
        // At "linked" 5 the whole rate block is gone.
        prefs().edit().putLong("linked", 5).apply();
        assertEquals(View.GONE, launch().get().findViewById(R.id.married).getVisibility());
    }

    @Test
    public void rateButtonOpensStoreApp() {
        // Once a store app resolves the exact store uri, the click goes to it and "taboo" becomes
        // 1.
        installStoreApp(STORE_PAGE);
        balgopal a = launch().get();
        a.findViewById(R.id.vanuatu).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.vending", "StoreActivity"), next.getComponent());
        assertEquals(STORE_PAGE, next.getDataString());
        assertEquals(1, prefs().getLong("taboo", 0));
    }

    @Test
    public void rateButtonFallsBackToWebPageOrCloses() {
        balgopal a = launch().get();
        a.findViewById(R.id.vanuatu).performClick();
        // With no store app registered, the click falls back to the web page, and "taboo" still
        // becomes 1.
        assertEquals("https://play.google.com/store/apps/details?id=com.norvetix.wallpaperhd",
                shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(1, prefs().getLong("taboo", 0));

        prefs().edit().putLong("taboo", 0).apply();
        // checkActivities(true) makes startActivity throw when no activity resolves. Both pages
        // then fail, the screen finishes and "taboo" stays 0.
        shadowOf(app()).checkActivities(true);
        a = launch().get();
        a.findViewById(R.id.vanuatu).performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, prefs().getLong("taboo", 0));
    }

    @Test
    public void rateButtonOnceRatedOpensDeveloperPageOrMoreApps() {
        // Once "taboo" is 1, the button opens the developer page and sets "passport" to "link",
        // which closes the screen on its next resume.
        prefs().edit().putLong("taboo", 1).apply();
        balgopal a = launch().get();
        a.findViewById(R.id.vanuatu).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/developer?id=Norvetix", next.getDataString());
        assertEquals("link", prefs().getString("passport", ""));

        // With "occasion" 1 the same click opens dense instead.
        prefs().edit().putLong("occasion", 1).apply();
        a = launch().get();
        a.findViewById(R.id.vanuatu).performClick();
        assertEquals(dense.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitButtonShowsPreloadedAdThroughMessage() {
        balgopal a = launch().get();
        // The click starts marketed for result with code 1001, habit 1500 and the rack text, and
        // counts one attempt. The ad stays loaded until the message returns its result.
        assertTrue(AdHelper.admobAd.isLoaded());
        a.findViewById(R.id.spruce).performClick();
        ShadowActivity.IntentForResult message = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(marketed.class.getName(), message.intent.getComponent().getClassName());
        assertEquals(1500L, message.intent.getLongExtra("habit", 0));
        assertEquals("Your ad is on its way...", message.intent.getStringExtra("rack"));
        assertEquals(1001, message.requestCode);
        assertEquals(1, AdHelper.attemptsToday(a, "exit_button"));
        assertEquals(1, AdHelper.attemptsToday(a, "all_ads"));
        assertTrue(AdHelper.admobAd.isLoaded());
    }

    @Test
    public void exitButtonWithoutDelayShowsAdAtOnce() {
        // The opening config's startNumber 1 skips the first opening call. The exit config's delay
        // 0 then shows the AdMob ad at once, so it is consumed and no activity starts.
        config("3,2000,2,1,2,3,admob,exit-open", "3,0,2,0,1,3,admob,exit-button", "");
        balgopal a = launch().get();
        a.findViewById(R.id.spruce).performClick();
        assertFalse(AdHelper.admobAd.isLoaded());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void exitButtonClosesWithoutPreloadedAd() {
        // With "object" false nothing is preloaded, so the exit button just finishes the screen.
        prefs().edit().putBoolean("object", false).apply();
        balgopal a = launch().get();
        assertNull(AdHelper.admobAd);
        a.findViewById(R.id.spruce).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeButtonClosesScreen() {
        balgopal a = launch().get();
        a.findViewById(R.id.nightly).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void openingShowsAdmobAdThroughMessage() {
        // A non-zero delay routes the opening ad through marketed, passing habit 2000 and setting
        // "passport" to "message".
        config("3,2000,2,0,1,3,admob,exit-open", "", "");
        balgopal a = launch().get();
        ShadowActivity.IntentForResult message = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(marketed.class.getName(), message.intent.getComponent().getClassName());
        assertEquals(2000L, message.intent.getLongExtra("habit", 0));
        assertEquals("message", prefs().getString("passport", ""));
        assertEquals(1, AdHelper.attemptsToday(a, "exit_open"));
        assertEquals(1, AdHelper.attemptsToday(a, "all_ads"));
    }

    /**
     * Delay 0 shows the opening ad directly: no activity starts, "passport" becomes "advert", and
     * one attempt is counted for both keys.
     */
    static void assertShownOnOpening(String networkAndUnit) {
        config("3,0,2,0,1,3," + networkAndUnit, "", "");
        balgopal a = launch().get();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("advert", prefs().getString("passport", ""));
        assertEquals(1, AdHelper.attemptsToday(a, "exit_open"));
        assertEquals(1, AdHelper.attemptsToday(a, "all_ads"));
    }

    @Test
    public void openingShowsAudienceNetworkAdOnLoad() {
        assertShownOnOpening("audience,placement-1");
    }

    @Test
    public void openingShowsUnityAdWhenReady() {
        assertShownOnOpening("unity,game-1#video");
    }

    @Test
    public void comingBackStaysOrClosesByPassport() {
        ActivityController<balgopal> c = launch();
        // The ad is released first so the test can see the resume after "message" preload a fresh
        // AdMob ad; each resume then resets "passport" to "home".
        AdHelper.release(c.get());
        prefs().edit().putString("passport", "message").apply();
        c.pause().resume();
        assertFalse(c.get().isFinishing());
        assertTrue(AdHelper.admobAd.isLoaded());
        assertEquals("home", prefs().getString("passport", ""));

        prefs().edit().putString("passport", "link").apply();
        // "link" makes the resume finish the screen.
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        assertEquals("home", prefs().getString("passport", ""));

        // After an ad, it stays when the ad was the opening one and closes after the exit one.
        c = launch();
        // shownPlacement is set by hand, without showing any ad, to choose which branch the
        // "advert" resume takes.
        AdHelper.shownPlacement = "exit_open";
        prefs().edit().putString("passport", "advert").apply();
        c.pause().resume();
        assertFalse(c.get().isFinishing());
        AdHelper.shownPlacement = "exit_button";
        prefs().edit().putString("passport", "advert").apply();
        c.pause().resume();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void failedLoadToastsOnlyInTestMode() {
        // The ad unit " " is stripped to empty, so the AdMob load fails. The failure toast appears
        // only once "santos" is true.
        config("3,0,2,0,1,3,admob, ", "", "");
        launch();
        assertEquals(0, ShadowToast.shownToastCount());
        prefs().edit().putBoolean("santos", true).apply();
        launch();
        assertEquals("1 (ad error)", ShadowToast.getTextOfLatestToast());
    }
}
