package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;

/**
 * A remote plug-in's entry point, told when the app and then an activity are ready.
 */
public interface LifecycleListener {
    void onAppReady(Application application);

    void onActivityReady(Activity activity);
}
