/*
 * Tests crash reporting and remote plug-in loading against a local ReportServer, started once for
 * the class on the report_url port. Once installed, CrashHandler sends a UCE event carrying the
 * root cause's message. It also passes the throwable to the handler that was set before it.
 * Plug-in loading reports its own event, but the flag callback only runs once an activity is
 * active.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.remote.server.ReportServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Crash reporting and plug-ins, with events reaching the report server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkReportTest {
    /**
     * Static and shared by both tests, so events left by one test can come before another's;
     * event() skips them.
     */
    private static ReportServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReportServer.start(new URL(PropertyUtil.getDefault().getProperty("report_url")).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The next event named name; events before it are skipped. */
    private static Map<String, String> event(String name) throws InterruptedException {
        // Each take waits up to 5 s; on timeout the method returns null, and the caller's get then
        // throws.
        for (Map<String, String> e = server.take(5000); e != null; e = server.take(5000)) {
            if (name.equals(e.get("ci"))) return e;
        }
        return null;
    }

    @Test
    public void uncaughtExceptionIsReportedAsUce() throws Exception {
        final List<Throwable> passedOn = new ArrayList<>();
        // Set before init, so CrashHandler keeps it as the previous handler; the list records what
        // it passes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        // The second init must not cause a double delivery, as the size check of 1 below confirms.
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The UCE report carries the cause's message, "root cause", not "outer".
                throw new RuntimeException("outer", new IllegalStateException("root cause"));
            }
        });
        t.start();
        // join makes sure the handler has run on that thread before the events are read.
        t.join();
        assertEquals("root cause", event("UCE").get("ex"));
        // then the handler that was there before init ends the process, once
        assertEquals(1, passedOn.size());
        assertEquals("outer", passedOn.get(0).getMessage());
        // without a cause the exception's own message goes
        CrashHandler.getInstance().uncaughtException(t, new RuntimeException("plain"));
        assertEquals("plain", event("UCE").get("ex"));
    }

    @Test
    public void pluginsLoadAndAnswerTheirFlag() throws Exception {
        // Gives the plug-in manager the application before any activity exists.
        ContextManager.getInstance().attach(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous callback record its value; null means it was
        // never called.
        final Boolean[] flag = new Boolean[1];
        FlagProvider.FlagCallback callback = new FlagProvider.FlagCallback() {
            @Override
            public void onResult(boolean resultFlag) {
                flag[0] = resultFlag;
            }
        };
        // no active activity: no plug-in is told and the callback is never handed on
        PluginRemoteManager.loadRemotePluginsWithCallback(callback);
        // Drains the main looper so any posted plug-in work has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(flag[0]);
        assertNotNull(event("\u52a0\u8f7d\u63d2\u4ef6\u5b8c\u6210..."));

        // Builds and resumes an activity, so the next load has an active activity and hands the
        // callback on.
        Robolectric.buildActivity(Activity.class).setup();
        PluginRemoteManager.loadRemotePlugins();
        PluginRemoteManager.loadRemotePluginsWithCallback(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, flag[0]);
        // An unknown plug-in class name gives null from the registry rather than an exception.
        assertNull(PluginRegistry.getPlugin("com.example.NoSuchPlugin"));
    }
}
