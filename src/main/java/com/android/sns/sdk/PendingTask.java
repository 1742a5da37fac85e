package com.android.sns.sdk;

/**
 * Work held in PendingTaskQueue until runAll.
 */
public interface PendingTask {
    void run();
}
