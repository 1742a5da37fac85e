package com.android.sns.sdk;

/**
 * Callbacks of TimerManager.
 */
public final class TimerEvents {
    private TimerEvents() {
    }

    /**
     * Told each tick with its number, 1 for the first. The int callback of PendingTaskQueue.
     */
    public interface IntCallback extends PendingTaskQueue.IntCallback {
    }
}
