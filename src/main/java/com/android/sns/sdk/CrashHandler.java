package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ProgressReport;

/**
 * Reports any uncaught exception as a custom UCE event, using the cause's message when a cause
 * exists, then hands it on to the handler that was installed before, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "SnsCrashHandler";
    public static final String TAG_UCE = "UCE";
    private Context appContext;
    private Thread.UncaughtExceptionHandler previousHandler;
    public static final CrashHandler getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Throwable cause = e.getCause();
        ProgressReport.reportCustomEvent(appContext, TAG_UCE,
                cause != null ? cause.getMessage() : e.getMessage());
        e.printStackTrace();
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }

    private CrashHandler() {}

    public void init(Context appContext) {
        // Keeps the application context, so a passed Activity is not held. It is set before
        // registration so the first crash already has a context.
        this.appContext = appContext.getApplicationContext();
        // A second init keeps the handler found by the first, so a crash is not handed to itself.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previousHandler = current;
        }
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
