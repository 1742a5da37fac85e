package com.android.sns.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * One repeating timer on the main thread. Scheduling replaces the running timer.
 */
public class TimerManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    private TimerManager() {
    }

    public static TimerManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The first tick comes after delayMs, then one every periodMs; a period of 0 or less ticks
     * once. The next tick is set before the callback runs, so the callback may cancel it.
     */
    public void schedule(final TimerEvents.IntCallback callback, long delayMs, final long periodMs) {
        cancel();
        tick = new Runnable() {
            private int count = 0;

            @Override
            public void run() {
                count++;
                if (periodMs > 0) {
                    handler.postDelayed(this, periodMs);
                }
                callback.onResult(count);
            }
        };
        handler.postDelayed(tick, delayMs);
    }

    /**
     * Stops the timer; does nothing when none runs.
     */
    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    public static class InstanceHolder {
        private static volatile TimerManager INSTANCE = new TimerManager();

        private InstanceHolder() {
        }

        public static TimerManager getInstance() {
            return INSTANCE;
        }
    }
}
