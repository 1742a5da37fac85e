package com.android.sns.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.manager.ContextManager;
import com.telsara.boot.FakerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's start in MyApplication.onCreate (the manifest's application). */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void startSetsTheSdkGoing() {
        Application app = RuntimeEnvironment.getApplication();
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
    }
}
