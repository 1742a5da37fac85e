package com.galtenex.tiles.magic.music.beat.saber;

import static com.galtenex.tiles.magic.music.beat.saber.GameJobsTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app-open ad through the process lifecycle. Robolectric installs no manifest provider by itself,
 * so the test sets up androidx.startup's, as the system does at process start. Alone in its class:
 * androidx.startup attaches ProcessLifecycleOwner to the first Application of the JVM only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    private static long count(String message) {
        return logs("Unity").stream().filter(message::equals).count();
    }

    /** AppOpenManager sends each message on a thread of its own. */
    private static void await(String message, long times) throws InterruptedException {
        for (int i = 0; i < 100 && count(message) < times; i++) {
            Thread.sleep(50);
        }
        assertEquals(message, times, count(message));
    }

    private static void backgroundAndReturn(ActivityController<MainActivity> game) throws InterruptedException {
        game.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Thread.sleep(5);
        game.resume();
    }

    @Test
    public void appOpenAdLoadsShowsReloadsAndIsAskedForAfterTheWait() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galtenex.tiles.magic.music.beat.saber.androidx-startup");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        await("OpenAdEventer.OpenAdLoadSuccess()", 1);
        controller.get().ShowOpenAds();
        shadowOf(Looper.getMainLooper()).idle();
        await("OpenAdEventer.OpenAdCallBack()", 1);
        await("OpenAdEventer.OpenAdDismiss()", 1);
        await("homescene.OpenAdLoadedCallBack()", 2);
        assertTrue(MyApplication.appOpenManager.isAdAvailable());

        backgroundAndReturn(controller);
        controller.get().SetOpenAdWaitTime(0);
        backgroundAndReturn(controller);
        await("OpenAdEventer.ShouldShowOpenAdHot()", 1);
        controller.get().SetNeedShowOpenAd(false);
        backgroundAndReturn(controller);
        Thread.sleep(300);
        assertEquals(1, count("OpenAdEventer.ShouldShowOpenAdHot()"));
        assertEquals(1, count("OpenAdEventer.OpenAdLoadSuccess()"));
    }
}
