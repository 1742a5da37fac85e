/*
 * One executor is shared by every caller through getInstance. Tasks such as ProgressReport's POSTs
 * queue behind each other and run in the order they were submitted.
 */
package com.android.sns.sdk.base.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's background work, one task after another, on a single daemon worker thread.
 */
public class SDKTaskManager {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sns-work");
            // A daemon thread does not keep the JVM from exiting while tasks are still queued.
            thread.setDaemon(true);
            return thread;
        }
    });

    private SDKTaskManager() {
    }

    public static SDKTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void executeWorkTask(Runnable task) {
        worker.execute(task);
    }

    /**
     * The holder class is only loaded on the first getInstance, so the worker thread's executor is
     * created then.
     */
    private static class InstanceHolder {
        private static final SDKTaskManager INSTANCE = new SDKTaskManager();
    }
}
