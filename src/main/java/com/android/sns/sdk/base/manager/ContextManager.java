package com.android.sns.sdk.base.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.sns.sdk.base.constants.BaseJniConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Application and follows its activities through the lifecycle callbacks: the active
 * activity is the last one resumed (kept while the app is in the background), the top activity
 * is the newest one not yet destroyed, and the game activity is the one whose class is
 * BaseJniConstants.UNITY_ACTIVITY_NAME. attach must run first, in Application.onCreate.
 */
public class ContextManager {
    private static final ContextManager instance = new ContextManager();

    private Application application;
    private final List<Activity> activities = new ArrayList<>();
    private Activity activeActivity;
    private Activity gameActivity;

    private ContextManager() {
    }

    public static ContextManager getInstance() {
        return instance;
    }

    public void attach(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new LifecycleCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                if (activity.getClass().getName().equals(BaseJniConstants.UNITY_ACTIVITY_NAME)) {
                    gameActivity = activity;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activeActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (activeActivity == activity) {
                    activeActivity = null;
                }
                if (gameActivity == activity) {
                    gameActivity = null;
                }
            }
        });
    }

    public void registerActivityLifecycleCallbacks(LifecycleCallback callback) {
        application.registerActivityLifecycleCallbacks(callback);
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Activity lifecycle callbacks that do nothing; subclasses override what they need.
     */
    public static class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
