/*
 * A singleton reached through getInstance, whose one instance InstanceHolder creates when that
 * class loads; onAppResumed hands straight to SystemUtil.markForegroundStart and keeps no state of
 * its own.
 */
package com.android.sns.sdk;

/**
 * Opens SystemUtil's foreground span when the app comes to the front.
 */
public class SessionTracker {
    /**
     * Private, so the only instance is the one InstanceHolder holds.
     */
    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public void onAppResumed() {
        SystemUtil.getInstance().markForegroundStart();
    }

    public static class InstanceHolder {
        private static volatile SessionTracker INSTANCE = new SessionTracker();

        private InstanceHolder() {
        }

        public static SessionTracker getInstance() {
            return INSTANCE;
        }
    }
}
