package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ProgressReport;

/**
 * Reports any uncaught exception as a custom UCE event, using the cause's message when a cause
 * exists.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "SnsCrashHandler";
    public static final String TAG_UCE = "UCE";
    private Context appContext;
    public static final CrashHandler getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String message = "handle uncaught exception..." + e.getMessage();
        Throwable cause = e.getCause();
        ProgressReport.reportCustomEvent(appContext, TAG_UCE,
                cause != null ? cause.getMessage() : e.getMessage());
        e.printStackTrace();
    }

    private CrashHandler() {}

    public void init(Context appContext) {
        // Keeps the application context, so a passed Activity is not held. It is set before
        // registration so the first crash already has a context.
        this.appContext = appContext.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static class InstanceHolder {
        private static volatile CrashHandler INSTANCE = new CrashHandler();
        private InstanceHolder() {}

        public static CrashHandler getInstance() {
            return INSTANCE;
        }
    }
}
