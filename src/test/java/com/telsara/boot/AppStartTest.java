/*
 * Starts the app under the Application named in the manifest, with FakerActivity as launcher, and
 * drains the main looper before checking what the start left behind. The first test checks the
 * app-open manager and its current activity, the fetched ad, and the launcher's orientation and
 * window flags. It also checks the player's current activity and that an initialize call is the
 * first entry under the ad SDK's log tag. The second test reads the counters the launcher writes
 * into the player preferences file.
 */
package com.telsara.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.galtenex.tiles.magic.music.beat.saber.MyApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private FakerActivity launch() {
        // setup runs create, start and resume; the idle lets posted work, including the first ad
        // fetch, finish before the asserts.
        FakerActivity activity = Robolectric.buildActivity(FakerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void appAndLauncherStartAndFetchTheFirstAppOpenAd() {
        FakerActivity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(MyApplication.appOpenManager);
        assertSame(activity, MyApplication.appOpenManager.currentActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.findViewById(android.R.id.content) != null);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(MyApplication.appOpenManager.isAdAvailable());
        assertTrue(ShadowLog.getLogsForTag("BigoAdSdk").get(0).msg.startsWith("initialize"));
    }

    @Test
    public void launcherWritesThePlayerPrefs() {
        FakerActivity activity = launch();
        SharedPreferences prefs = activity.getSharedPreferences(
                activity.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        // Both reads default to 0, so 1 and 10 show the launcher wrote these keys.
        assertEquals(1, prefs.getInt("show_RateUsWnd_first", 0));
        assertEquals(10, prefs.getInt("OpenRateUsCount", 0));
    }
}
