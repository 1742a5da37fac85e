/*
 * Tracks daily launch counts and foreground time in SharedPreferences, under keys that end with
 * today's yyyy-MM-dd date. markForegroundStart sets an in-memory start time, getForegroundTime
 * adds the span since that start to the saved daily total, and recordBackgroundTime saves the
 * total and clears the start. Only the main process adds spans.
 */
package com.android.sns.sdk;

import android.app.Application;
import android.content.Context;

public class SystemUtil {
    private static final String TAG = "SystemUtil";
    /**
     * 0 means no foreground span is being measured.
     */
    private long foregroundStartTime = 0;

    private SystemUtil() {

    }

    public static SystemUtil getInstance() {
        return InstanceHolder.getInstance();
    }

    private String foregroundDurationKey() {
        String today = DateUtil.getToday();
        return "system_Foreground_duration_" + today;
    }

    private String launchCountKey() {
        String today = DateUtil.getToday();
        return "system_launch_count_" + today;
    }

    public void markForegroundStart() {
        // Keeps an existing start time, so repeated calls do not shorten the span.
        if (foregroundStartTime == 0) {
            foregroundStartTime = System.currentTimeMillis();
        }
    }


    public void saveLaunchCount(Context pContext) {
        String key = launchCountKey();
        int count = SpUtil.getInt(pContext, "system", key, 0);
        count++;
        SpUtil.putInt(pContext, "system", key, count);
    }

    public int getLaunchCount(Context pContext) {
        int count = SpUtil.getInt(pContext, "system", launchCountKey(), 0);
        // A count of 0 makes this call record one launch, so the first read on a new day returns 1
        // and saves 1.
        if (count == 0) {
            // no launch recorded for today yet
            count = 1;
            saveLaunchCount(pContext);
        }
        return count;
    }

    public void recordBackgroundTime(Context pContext) {
        getForegroundTime(pContext, true);
        // Clearing the start after saving keeps later reads from adding the same span again.
        foregroundStartTime = 0;
    }

    public long getForegroundTime(Context pContext, boolean isSaveTime) {
        String key = foregroundDurationKey();
        long time = SpUtil.getLong(pContext, "system", key, 0L);
        long span = 0;
        long startTime = foregroundStartTime;
        // Example: saved 60000 ms and a start 15000 ms ago, without saving, returns 75000; since
        // elapsed is over 10000 it stores 75000 and resets the start, so the span is not counted
        // twice. Calls within 10 s return the sum without storing it.
        if (ProcessUtil.isMainProcess((Application) pContext.getApplicationContext()) && startTime > 0) {
            // A start time from an earlier day adds no span, though the save step can still run.
            if (DateUtil.isSameDay(startTime)) {
                span = System.currentTimeMillis() - startTime;
            }
            time = time + span;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 10000 || isSaveTime) {
                if (!isSaveTime) {
                    // restart the measured foreground span
                    foregroundStartTime = System.currentTimeMillis();
                }
                // do time save action
                SpUtil.putLong(pContext, "system", foregroundDurationKey(), time);
            }
        }
        return time;
    }

    public static class InstanceHolder {
        private final static SystemUtil instance = new SystemUtil();

        private InstanceHolder() {
        }

        public static SystemUtil getInstance() {
            return instance;
        }
    }
}
