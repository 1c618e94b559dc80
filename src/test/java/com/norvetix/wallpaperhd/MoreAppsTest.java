/*
 * Robolectric tests for the dense screen. Each test except the last reaches dense through open(),
 * which seeds preferences, launches balgopal, clicks vanuatu and builds dense from the intent that
 * click queued. The tests then check the tile texts and the intents the tiles start, the share
 * menu's ACTION_SEND intent, and the ad attempt counters kept by AdHelper. The last test checks
 * that both screens still open and close when ad settings are emptied.
 */
package com.norvetix.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest extends AppTestSupport {

    /** Reaches the more-apps screen as the app does: the exit screen's rate button, after an ad today. */
    static dense open() {
        // Seeds today's all_ads counter with 1 before launch, so a later count of 2 means dense
        // made exactly one more attempt.
        prefs().edit().putLong(today("abeer", "all_ads"), 1).putLong("occasion", 1).apply();
        balgopal exit = launch().get();
        exit.findViewById(R.id.vanuatu).performClick();
        // Passing the queued intent keeps its extras, and setup runs dense through create, start
        // and resume.
        return Robolectric.buildActivity(dense.class, shadowOf(exit).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tilesShowSettingsAndOpenTheirLinks() {
        // With a store app registered, the lucia tile is expected to target it with the market:
        // URI, while planes carries the https page.
        installStoreApp("market://details?id=com.norvetix.naturehd");
        dense d = open();
        assertEquals("More apps from us", text(d, R.id.hoping));
        assertEquals("Nature HD", text(d, R.id.something));
        assertEquals("City Lights", text(d, R.id.falkland));
        assertEquals("Car Wallpapers", text(d, R.id.janice));
        assertEquals("Free download", text(d, R.id.corn));

        d.findViewById(R.id.lucia).performClick();
        Intent store = shadowOf(d).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.vending", "StoreActivity"), store.getComponent());
        assertEquals("market://details?id=com.norvetix.naturehd", store.getDataString());
        d.findViewById(R.id.planes).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.norvetix.citylights",
                shadowOf(d).getNextStartedActivity().getDataString());

        d.findViewById(R.id.benefits).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void shareSendsStorePage() {
        dense d = open();
        // clickMenuItem reports whether the activity handled the item, so the assertTrue also
        // checks that action_share is handled.
        assertTrue(shadowOf(d).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.norvetix.wallpaperhd",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openingShowsAdForItsPlacement() {
        dense d = open();
        // One attempt under more_apps, and all_ads goes from the 1 seeded in open() to 2.
        assertEquals(1, AdHelper.attemptsToday(d, "more_apps"));
        assertEquals(2, AdHelper.attemptsToday(d, "all_ads"));
        assertEquals("advert", prefs().getString("passport", ""));
    }

    @Test
    public void screensOpenWithEmptyAdSettings() {
        // This launch comes before the edit, so only the second launch, c, starts with temps
        // empty.
        launch();
        prefs().edit().putString("temps", "").apply();
        ActivityController<balgopal> c = launch();
        prefs().edit().putString("passport", "message").apply();
        c.pause().resume();
        assertFalse(c.get().isFinishing());
        // Built without the exit screen's intent or open()'s seeding, so zero more_apps attempts
        // are expected.
        dense d = Robolectric.buildActivity(dense.class).setup().get();
        assertEquals(0, AdHelper.attemptsToday(d, "more_apps"));
        c.get().findViewById(R.id.spruce).performClick();
        assertTrue(c.get().isFinishing());
    }
}
