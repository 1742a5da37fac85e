// Stand-in for the SNS SDK's remote advert plug-in, the outside party's code that
// PluginRegistry finds by the name GlobalConstants.ADVERT_PLUGIN_REMOTE (this class's name).
// It keeps the Application and activity it is given, and its flag answers, on the main looper,
// whether it has been started with both (an app, and a live activity to show ads on).
package com.android.sns.sdk.remote.plugs.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.android.sns.sdk.FlagProvider;
import com.android.sns.sdk.LifecycleListener;

public class AdvertPlugin implements LifecycleListener, FlagProvider {
    private Application application;
    private Activity activity;

    @Override
    public void onAppReady(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityReady(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void requestFlag(final FlagCallback callback) {
        final boolean ready = application != null && activity != null && !activity.isFinishing();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(ready);
                }
            }
        });
    }
}
