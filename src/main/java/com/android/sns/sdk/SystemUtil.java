package com.android.sns.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Tracks launch count and foreground time in the "system" preferences under date-stamped keys, so
 * each day starts from zero.
 */
public class SystemUtil {
    private static final String TAG = "SystemUtil";
    private long forgroundStartTime = 0;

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
        // Only the first call after recordBackgroundTime sets the start. Later calls keep the
        // earlier start.
        if (forgroundStartTime == 0) {
            forgroundStartTime = System.currentTimeMillis();
        }
        String msg = "settingForegroundStartTime " + forgroundStartTime;
    }


    public void saveLaunchCount(Context pContext) {
        String key = launchCountKey();
        int count = SpUtil.getInt(pContext, "system", key, 0);
        count++;
        SpUtil.putInt(pContext, "system", key, count);
        String msg = "saveLaunchCount " + count;
    }

    public int getLaunchCount(Context pContext) {
        int count = SpUtil.getInt(pContext, "system", launchCountKey(), 0);
        // The first call of a day returns 1 and records that launch.
        if (count == 0) {
            // no launch recorded for today yet
            count = 1;
            saveLaunchCount(pContext);
        }
        String msg = "getLaunchCount " + count;
        return count;
    }

    /**
     * Saves the running span and clears the start, so the next markForegroundStart opens a new
     * span.
     */
    public void recordBackgroundTime(Context pContext) {
        String msg = "settingBackgroundTime " + System.currentTimeMillis();
        getForegroundTime(pContext, true);
        forgroundStartTime = 0;
    }

    /**
     * Returns today's stored total plus the open span. A span is counted only in the main process,
     * and one started on another day adds nothing. When isSaveTime is false the total is written
     * and the span restarted only past 10 s. E.g. stored 60000 and a 12000 ms span return and
     * write 72000.
     */
    public long getForegroundTime(Context pContext, boolean isSaveTime) {
        String key = foregroundDurationKey();
        long time = SpUtil.getLong(pContext, "system", key, (long) 0);
        long time2 = 0;
        long nowTime = forgroundStartTime;
        if (ProcessUtil.isMainProcess((Application) pContext.getApplicationContext()) && nowTime > 0) {
            if (DateUtil.isSameDay(nowTime)) {
                long currentTime = System.currentTimeMillis();
                time2 = (currentTime - nowTime);
            }
            time = time + time2;
            long temp = System.currentTimeMillis() - nowTime;
            if (temp > 10000 || isSaveTime) {
                if (!isSaveTime) {
                    // restart the measured foreground span
                    forgroundStartTime = System.currentTimeMillis();
                }
                // do time save action
                SpUtil.putLong(pContext, "system", foregroundDurationKey(), time);
            }
        }
        String msg = "getForgroundTime  " + time / 1000 + " " + (time - time2) + " " + time2;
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
