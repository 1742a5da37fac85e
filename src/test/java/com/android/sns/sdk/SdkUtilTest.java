/*
 * Exercises the SDK helpers under Robolectric with a plain Application. It covers the daily launch
 * counter and the foreground-time total kept in the "system" preference file, asset-backed
 * properties, OaaLoader, the pending-task queue, the date helpers and the main-process check. The
 * foreground check writes today's total under the key SystemUtil reads, built from
 * DateUtil.getToday. Two tests replace the ActivityManager process list through its shadow, which
 * changes what ProcessUtil reports for the rest of that test.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Launch count and foreground time, asset properties, OAA, pending tasks, dates and process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchCountAndForegroundTime() {
        // The first getLaunchCount on a day yields 1 and each saveLaunchCount adds one, so the
        // second read is 2.
        SystemUtil s = SystemUtil.getInstance();
        assertEquals(1, s.getLaunchCount(app));   // the day's first call records the launch
        s.saveLaunchCount(app);
        assertEquals(2, s.getLaunchCount(app));
        // Seeds one minute of foreground time for today. The span opened next adds only the few
        // milliseconds the test takes, so the total lands between 60000 and 65000.
        String key = "system_Foreground_duration_" + DateUtil.getToday();
        SpUtil.putLong(app, "system", key, 60000L);
        s.markForegroundStart();
        // Passing true adds the span that has been open since markForegroundStart to the saved
        // total. Passing false returns only the saved total, as the check after
        // recordBackgroundTime shows.
        long t = s.getForegroundTime(app, true);
        assertTrue(t >= 60000 && t < 65000);
        s.recordBackgroundTime(app);              // saves the span and closes it
        long saved = SpUtil.getLong(app, "system", key, 0);
        // The saved value can exceed t because recordBackgroundTime measures the span up to its
        // own call, a little after the read above.
        assertTrue(saved >= t);
        assertEquals(saved, s.getForegroundTime(app, false));
        // outside the main process no span is counted
        s.markForegroundStart();
        // With an empty process list the current process is not found as the main one, so the open
        // span is ignored and the total stays at saved.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        assertEquals(saved, s.getForegroundTime(app, true));
        s.recordBackgroundTime(app);
    }

    @Test
    public void assetProperties() {
        PropertyUtil def = PropertyUtil.getDefault();
        assertTrue(def.getProperty("report_url").startsWith("http://127.0.0.1:"));
        assertNull(def.getProperty("missing"));
        // An unknown asset gives an instance whose lookups return null rather than throwing.
        assertNull(PropertyUtil.getInstance(PropertyUtil.BIDS).getProperty("report_url"));   // no such asset
        PropertyUtil cfg = PropertyUtil.getInstance(PropertyUtil.CFG);
        // getInstance keeps one instance per name: CFG differs from the default but is the same
        // object on every call.
        assertNotSame(def, cfg);
        assertSame(cfg, PropertyUtil.getInstance(PropertyUtil.CFG));
        cfg.reload();
        assertEquals(def.getProperty("report_url"), cfg.getProperty("report_url"));
    }

    @Test
    public void noOaaProxyInThisApp() {
        assertNull(OaaLoader.loadOaaProxy());
    }

    @Test
    public void pendingTasksRunInOrderOnce() {
        final List<Integer> ran = new ArrayList<>();
        final PendingTaskQueue q = PendingTaskQueue.getInstance();
        q.add(task(ran, 1));
        q.add(new PendingTask() {
            @Override
            public void run() {
                ran.add(2);
                q.add(task(ran, 3));          // added while running: runs in the same pass
            }
        });
        // The second runAll finds nothing to run: each task, including the one added during the
        // pass, runs once and is then gone.
        q.runAll();
        q.runAll();
        assertEquals("[1, 2, 3]", ran.toString());
        // a task that throws stops the pass and the queue keeps its tasks
        final boolean[] thrown = {false};
        // Task 4 runs, then the throwing task aborts runAll. The next pass runs 4 again and then
        // the now quiet task, so ran ends with two 4s.
        q.add(task(ran, 4));
        q.add(new PendingTask() {
            @Override
            public void run() {
                if (!thrown[0]) {
                    thrown[0] = true;
                    throw new IllegalStateException();
                }
            }
        });
        try {
            q.runAll();
            fail();
        } catch (IllegalStateException expected) {
        }
        q.runAll();
        assertEquals("[1, 2, 3, 4, 4]", ran.toString());
    }

    private static PendingTask task(final List<Integer> ran, final int n) {
        return new PendingTask() {
            @Override
            public void run() {
                ran.add(n);
            }
        };
    }

    @Test
    public void datesAndMainProcess() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtil.isSameDay(now));
        assertFalse(DateUtil.isSameDay(now - 2 * 86400000L));
        Calendar c = Calendar.getInstance();
        // One minute before midnight must still format as that local day, as year-month-day joined
        // by dashes.
        c.set(2024, Calendar.MARCH, 5, 23, 59);
        assertEquals("2024-03-05", DateUtil.formatDate(c.getTimeInMillis()));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), DateUtil.getDayOfMonth());
        assertTrue(ProcessUtil.isMainProcess(app));
        // A process named for the package with a :remote suffix, under our own pid. Once it is the
        // only one listed, the current process reads as non-main.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        assertFalse(ProcessUtil.isMainProcess(app));
    }
}
