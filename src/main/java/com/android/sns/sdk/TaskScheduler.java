package com.android.sns.sdk;

/**
 * Runs the tasks of PendingTaskQueue when the app comes to the front.
 */
public class TaskScheduler {
    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return InstanceHolder.getInstance();
    }

    public void onAppResumed() {
        PendingTaskQueue.getInstance().runAll();
    }

    /**
     * Nothing to stop: tasks added while in the background wait in the queue for the next resume.
     */
    public void onAppPaused() {
    }

    public static class InstanceHolder {
        private static volatile TaskScheduler INSTANCE = new TaskScheduler();

        private InstanceHolder() {
        }

        public static TaskScheduler getInstance() {
            return INSTANCE;
        }
    }
}
