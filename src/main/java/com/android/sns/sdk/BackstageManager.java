/*
 * Reacts to the app moving between foreground and background, as a singleton lifecycle callback.
 * On resume it notifies the preload, task and session managers, cancels the wake timer, and may
 * send a "resume" message to the Unity activity. On pause it saves foreground time, reports a
 * background event and, when the cached global config enables it, starts a repeating timer that
 * sends "wake" messages while the counter is under its limit. The counter's limit comes from the
 * cached config through updateWakeLimit, so a config response must be cached before that call has
 * any effect.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.ab.limit.LimitCounter;
import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;

public class BackstageManager extends ContextManager.LifecycleCallback {
    private static final String TAG = "BackstageManager";
    /**
     * Counts background wakes under the "baw" key; its limit is set only through updateWakeLimit.
     */
    private LimitCounter limitCounter;

    private BackstageManager() {
        // Runs once, when InstanceHolder first builds the singleton, so no lifecycle events arrive
        // before getInstance is first used.
        ContextManager.getInstance().registerActivityLifecycleCallbacks(this);
        limitCounter = new LimitCounter("baw");
    }

    public static final BackstageManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void reportBackground(Activity activity) {
        // The stored value defaults to 0 when the key is absent.
        int act = SpUtil.getInt(ContextManager.getInstance().getApplicationContext(), "imp", "aalt", 0);
        // Used as the name when the activity or its component name is null.
        String activityName = "game";
        if (activity != null && activity.getComponentName() != null) {
            activityName = activity.getComponentName().getClassName();
        }
        long sinceLaunch = System.currentTimeMillis() - GlobalEntryHolder.getInstance().getLaunchTime();
        // Report name example: act 2, activity com.x.Main and 5000 ms since launch give
        // "BG_2_com.x.Main_background_5000".
        ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), String.format("BG_%d_%s_%s_%d", act, activityName, "background", sinceLaunch));

    }

    @Override
    public void onActivityResumed(final Activity activity) {
        super.onActivityResumed(activity);
        PreloadManager.getInstance().onAppResumed();
        TaskScheduler.getInstance().onAppResumed();
        // Cancels the timer started in onActivityPaused, so wake messages are sent only while the
        // app stays in the background.
        TimerManager.getInstance().cancel();
        SessionTracker.getInstance().onAppResumed();
        // Only the Unity activity gets the "resume" message, and only if UnityConfig has not
        // already marked the resume as handled.
        if (activity.getClass().getName().equals(BaseJniConstants.UNITY_ACTIVITY_NAME)) {
            if (!UnityConfig.getInstance().resumeHandled) {
                GameWakeHelper.sendMessage(ContextManager.getInstance().getActiveActivity(), "resume", null, null);
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // Saves today's foreground total and clears the start time before the report is sent.
        SystemUtil.getInstance().recordBackgroundTime(activity);
        reportBackground(activity);
        // With no cached config response, no wake timer starts and the preload and task managers
        // are not told about the pause.
        final SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
        if (entry != null) {
            ConfigEntry configEntry = entry.getGlobalConfig();
            if (configEntry != null) {
                if (configEntry.isBGWEnable()) {
                    // The configured interval is in seconds and serves as both first delay and
                    // period, e.g. 30 gives 30000 ms.
                    // periodically wakes the game while it stays in the background
                    TimerManager.getInstance().schedule(new TimerEvents.IntCallback() {
                        @Override
                        public void onResult(int value) {
                            // The timer keeps firing each period; once underLimit returns false,
                            // only the report and the wake message are skipped.
                            if (limitCounter != null && limitCounter.underLimit()) {
                                ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "launchBackGame");
                                Bundle bundle = GameWakeHelper.buildBundle(null, null, System.currentTimeMillis());
                                GameWakeHelper.sendMessage(ContextManager.getInstance().getActiveActivity(), "wake", null, bundle);

                            }

                        }
                    }, configEntry.getBGWInterval()*1000, configEntry.getBGWInterval()*1000);
                }

            }
            // configEntry can be null here and is passed on unchanged.
            PreloadManager.getInstance().onAppPaused(entry, configEntry);
            TaskScheduler.getInstance().onAppPaused();
        }

    }

    /**
     * Does nothing until a response with a global config is cached; call it after caching so the
     * counter uses the configured limit.
     */
    public void updateWakeLimit() {
        if (limitCounter != null) {
            SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
            if (entry != null && entry.getGlobalConfig() != null) {
                limitCounter.setLimited(entry.getGlobalConfig().getBGWLimit());
            }
        }
    }

    public LimitCounter getLimitCounter() {
        return limitCounter;
    }

    public static class InstanceHolder {
        /**
         * Created eagerly when the holder class loads, which also registers the lifecycle
         * callback.
         */
        private static volatile BackstageManager instance = new BackstageManager();

        private InstanceHolder() {
        }

        public static BackstageManager getInstance() {
            return instance;
        }
    }
}
