/*
 * Drives MainActivity after a full start under the app's own Application, draining the main looper
 * because the activity posts its view work there. One test covers the splash added over the player
 * view from another thread, the cold and warm start flag, and notch detection from window insets.
 * The other ages the app-open ad to expiry and follows the reload through each ad unit and then
 * the delayed retry.
 */
package com.galtenex.tiles.magic.music.beat.saber;

import static com.galtenex.tiles.magic.music.beat.saber.GameJobsTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** Game jobs on the started game activity (MyApplication: each test starts one AppOpenManager thread). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs create, start and resume; idling then runs whatever those posted before any view
     * is checked.
     */
    private static MainActivity start() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return game;
    }

    @Test
    public void coldStartShowsTheSplashOverTheUnityViewUntilHidden() throws InterruptedException {
        MainActivity game = start();
        assertTrue(game.GetIsColdStart());
        // The first child of the content view is the player layout that receives the splash.
        ViewGroup player = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // the engine calls from its own thread
        Thread engine = new Thread(() -> { game.showSplash(); game.showSplash(); });
        engine.start();
        // Both showSplash calls are posted to the main thread, so nothing appears until idle, and
        // together they leave a single splash.
        engine.join();
        idle();
        assertEquals(1, player.getChildCount());
        View splash = player.getChildAt(0);
        assertNotNull(splash.getBackground());
        // The splash is 400 pixels taller than the display.
        assertEquals(game.getResources().getDisplayMetrics().heightPixels + 400, splash.getLayoutParams().height);
        game.hideSplash();
        idle();
        assertEquals(0, player.getChildCount());
        game.SetWarmStart();
        assertFalse(game.GetIsColdStart());

        assertFalse(game.HasNotch());
        // A top cutout 90 pixels deep; HasNotch and GetNotchHeight read it from the applied
        // insets.
        game.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 90, 0, 0), null, new Rect(400, 0, 680, 90), null, null)).build());
        assertTrue(game.HasNotch());
        assertEquals(90, game.GetNotchHeight());
    }

    @Test
    public void expiredAppOpenAdIsFetchedAgainThroughTheUnitsAndTheRetryLoop() throws Exception {
        MainActivity game = start();
        AppOpenManager manager = MyApplication.appOpenManager;
        // Five hours on the looper clock run every due task but leave the ad fresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));
        assertTrue(manager.isAdAvailable());
        // The ad's age is read from the wall clock (new Date()), which the looper's clock does not move.
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // An ad one minute under four hours old is still available and one exactly four hours old
        // is not, so expiry starts at four hours.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600_000L + 60_000);
        assertTrue(manager.isAdAvailable());
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600_000L);
        assertFalse(manager.isAdAvailable());

        MobileAds.setLoadsFail(true);
        game.ShowOpenAds();
        for (int unit = 0; unit < 3; unit++) {   // each failure comes after the retry thread's 700 ms wait
            Thread.sleep(1000);
            // Runs the posted failure of one unit so the manager moves on to the next.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        long wrapped = System.currentTimeMillis();
        // After all three units fail, the retry delay is 10000 ms. The first unit appears twice
        // because the load made at start was logged as well.
        assertEquals(10000, manager.DelayTime);
        assertEquals(Arrays.asList("load YOUR_AD_UNIT_ID_1", "load YOUR_AD_UNIT_ID_1", "load YOUR_AD_UNIT_ID_2",
                "load YOUR_AD_UNIT_ID_3"), logs("MobileAds"));

        MobileAds.setLoadsFail(false);
        // Waits up to 15 s (300 × 50 ms) for the delayed retry to load, idling so its posted
        // callbacks run.
        for (int i = 0; i < 300 && !manager.isAdAvailable(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(manager.isAdAvailable());
        assertTrue(System.currentTimeMillis() - wrapped >= 9500);   // after the last unit, 10 s
        // The fifth load starts again at the first unit.
        assertEquals("load YOUR_AD_UNIT_ID_1", logs("MobileAds").get(4));
    }
}
