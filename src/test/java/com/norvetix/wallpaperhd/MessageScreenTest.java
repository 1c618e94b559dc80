/*
 * Follows the message screen (marketed) that the exit button opens before its ad. It is built from
 * the exit screen's own request intent and shows the rack text full screen. It finishes after the
 * habit delay with RESULT_OK and a "closed" extra, and the preloaded ad is shown only when that OK
 * result arrives for the original request.
 */
package com.norvetix.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageScreenTest extends AppTestSupport {

    @Test
    public void messageShowsFullScreenThenClosesWithOkAfterDelay() {
        balgopal exit = launch().get();
        exit.findViewById(R.id.spruce).performClick();
        Intent request = shadowOf(exit).getNextStartedActivity();
        // Building marketed from the captured request hands it habit 1500 and the rack text.
        marketed m = Robolectric.buildActivity(marketed.class, request).setup().get();

        ViewGroup layout = (ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Your ad is on its way...", ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue((m.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("message", prefs().getString("passport", ""));

        // idleFor advances the main looper's clock. The screen is still open at 1400 ms and
        // finishes by 1500 ms, which matches habit 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(m.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        Intent result = shadowOf(m).getResultIntent();
        assertTrue(result.hasExtra("closed"));

        // Back in the exit screen, only that OK for the message's request shows the preloaded ad.
        shadowOf(exit).receiveResult(request, Activity.RESULT_CANCELED, result);
        // Request code 7 is not the message's 1001, so this OK is ignored too and the ad stays
        // loaded.
        exit.onActivityResult(7, Activity.RESULT_OK, result);
        assertTrue(AdHelper.admobAd.isLoaded());
        // The real OK for the original request consumes the ad and sets "passport" to "advert".
        shadowOf(exit).receiveResult(request, shadowOf(m).getResultCode(), result);
        assertFalse(AdHelper.admobAd.isLoaded());
        assertEquals("advert", prefs().getString("passport", ""));
    }
}
