/*
 * Checks the background wake cycle from start to finish. A cached global config turns waking on
 * with a 30-second interval and a limit of two. Pausing the game activity sends a BG_ event to the
 * local report server, and the paused activity's intent is then replaced with a "wake" intent on
 * that interval. Main-looper time is advanced by hand, so each assertion sees the intent exactly
 * at a tick boundary. Resuming replaces the intent with "resume" and stops further wakes, unless
 * UnityConfig marks the resume as handled.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.remote.server.ReportServer;
import com.telsara.boot.FakerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.time.Duration;
import java.util.Map;

/** The app's start sets BackstageManager going; the game's pause and resume drive it. */
@RunWith(RobolectricTestRunner.class)
public class BackstageWakeTest {
    /**
     * Started on the port of the configured report_url so the SDK's reports reach it; the finally
     * block stops it.
     */
    private ReportServer server;

    /** The next event whose name starts with prefix; others are skipped. */
    private String event(String prefix) throws InterruptedException {
        // Each take waits up to 5000 ms, and a null from a timeout ends the loop, so a missing
        // event returns null and the caller's check fails instead of hanging.
        for (Map<String, String> e = server.take(5000); e != null; e = server.take(5000)) {
            if (e.get("ci").startsWith(prefix)) return e.get("ci");
        }
        return null;
    }

    /**
     * Advances the paused main looper's clock, running any delayed work due within s seconds
     * without real sleeping.
     */
    private static void waitSeconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void pauseReportsAndWakesUnderTheLimitAndResumeStopsIt() throws Exception {
        server = ReportServer.start(new URL(PropertyUtil.getDefault().getProperty("report_url")).getPort());
        try {
            // Set before the activity is built, so the pause finds bgwInterval 30 and bgwLimit 2
            // already cached.
            GlobalEntryHolder.getInstance().setResponseCache(
                    "{\"global\":{\"bgwEnable\":true,\"bgwInterval\":30,\"bgwLimit\":2}}");
            ActivityController<FakerActivity> game = Robolectric.buildActivity(FakerActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            FakerActivity activity = game.get();
            // Marker action: any later action other than "x" shows the SDK replaced the intent.
            activity.setIntent(new Intent("x"));
            game.pause();
            String bg = event("BG_");
            assertTrue(bg, bg.startsWith("BG_0_com.telsara.boot.FakerActivity_background_"));

            // a wake every 30 s in the background, each reported
            waitSeconds(29);
            assertEquals("x", activity.getIntent().getAction());
            // The 29 s just passed fall short of the 30 s interval, so this one second is what
            // fires the wake.
            waitSeconds(1);
            assertEquals("wake", activity.getIntent().getAction());
            assertTrue(activity.getIntent().getLongExtra(GameWakeHelper.KEY_TIME, 0) > 0);
            assertNotNull(event("launchBackGame"));
            // resuming stops the timer and tells the game
            game.resume();
            assertEquals("resume", activity.getIntent().getAction());
            activity.setIntent(new Intent("x"));
            // Three full intervals pass; the marker surviving them shows resume cancelled the
            // timer.
            waitSeconds(90);
            assertEquals("x", activity.getIntent().getAction());

            // the second wake reaches the limit of 2; a game that handles its resume hears nothing
            UnityConfig.getInstance().resumeHandled = true;
            // This pause yields the second wake, which reaches the limit of 2, so the next 30 s
            // bring no wake.
            game.pause();
            waitSeconds(30);
            assertEquals("wake", activity.getIntent().getAction());
            activity.setIntent(new Intent("x"));
            waitSeconds(30);
            game.resume();
            // With resumeHandled set, resume leaves the intent alone, so the marker outlasts both
            // the capped interval and the resume.
            assertEquals("x", activity.getIntent().getAction());
        } finally {
            server.stop();
        }
    }
}
