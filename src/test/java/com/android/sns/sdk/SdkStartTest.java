package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.plugs.ad.view.SnsFrameView;
import com.telsara.boot.FakerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The SDK's start in MyApplication.onCreate (the manifest's application). */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsTheSdkGoing() {
        assertSame(app, ContextManager.getInstance().getApplication());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(IdManager.getUuid(app).startsWith("YYDS"));
        assertTrue(GlobalEntryHolder.getInstance().getLaunchTime() > 0);
        // the remote plug-ins were loaded: the login plug-in registered its proxy when told the app was ready
        assertNotNull(LoginProxyManager.getInstance().getProxy());
        // activities are followed from the start; the launcher is the game activity
        FakerActivity game = Robolectric.buildActivity(FakerActivity.class).setup().get();
        assertSame(game, ContextManager.getInstance().getGameActivity());
        assertSame(game, ContextManager.getInstance().getActiveActivity());
        assertSame(game, ContextManager.getInstance().getTopActivity());
        // the day's next launch counts on
        app.onCreate();
        assertEquals(2, SystemUtil.getInstance().getLaunchCount(app));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void showAndCloseExitAd(Activity game) {
        ExitAdController.getInstance().show(game);
        idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        View frame = content.getChildAt(content.getChildCount() - 1);
        assertTrue(frame instanceof SnsFrameView);
        ((ViewGroup) frame).getChildAt(0).performClick();
        idle();
    }

    @Test
    public void shippedAdConfigShowsTheExitAdAgainAndWakesThePausedGame() throws Exception {
        ActivityController<FakerActivity> game = Robolectric.buildActivity(FakerActivity.class).setup();
        ExitAdController.getInstance().show(game.get());   // makes the slot, which starts loading
        idle();
        showAndCloseExitAd(game.get());
        // paused: the foreground span is closed, and the wake comes after the config's 60 s
        game.pause();
        long foreground = SystemUtil.getInstance().getForegroundTime(app, false);
        Thread.sleep(50);
        assertEquals(foreground, SystemUtil.getInstance().getForegroundTime(app, false));
        game.get().setIntent(new Intent("x"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("wake", game.get().getIntent().getAction());
        // back in front, a shown ad keeps loading again
        game.resume();
        idle();
        showAndCloseExitAd(game.get());
        showAndCloseExitAd(game.get());
    }
}
