/*
 * Loads the advert and login remote plugins through PluginLoader and starts them when the loader
 * reports back. loadRemotePlugins calls onAppReady with the Application for each reported name.
 * loadRemotePluginsWithCallback instead calls onActivityReady with the active activity and asks
 * each FlagProvider plugin for a flag through the caller's callback. doubleCheckPlugins later
 * calls onActivityReady with the game activity on both plugins, whatever was reported.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.constant.GlobalConstants;

public class PluginRemoteManager {
    private static final String TAG = "PluginRemoteManager";
    public static final String ADVERT_PLUGIN_REMOTE = GlobalConstants.ADVERT_PLUGIN_REMOTE;
    public static final String LOGIN_PLUGIN_REMOTE = GlobalConstants.LOGIN_PLUGIN_REMOTE;

    public static void loadRemotePlugins() {
        PluginLoader.PluginListener listener = new PluginLoader.PluginListener() {
            @Override
            public void onEvent(String... names) {
                // Names come from the loader's event; names the registry does not hold are
                // skipped.
                initPluginsInternal(names);
                ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "\u52a0\u8f7d\u63d2\u4ef6\u5b8c\u6210...");
            }
        };
        // Both plugin names are dispatched in one call, and the listener receives the names the
        // loader reports.
        PluginLoader.getInstance().setListener(listener).dispatch(ADVERT_PLUGIN_REMOTE, LOGIN_PLUGIN_REMOTE);
    }

    public static void loadRemotePluginsWithCallback(final FlagProvider.FlagCallback callback) {
        PluginLoader.PluginListener listener = new PluginLoader.PluginListener() {
            @Override
            public void onEvent(String... names) {
                initActivityPlugins(callback, names);
                ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "\u52a0\u8f7d\u63d2\u4ef6\u5b8c\u6210...");
            }
        };
        PluginLoader.getInstance().setListener(listener).dispatch(ADVERT_PLUGIN_REMOTE, LOGIN_PLUGIN_REMOTE);

    }

    /**
     * Null or empty names do nothing.
     */
    private static void initPluginsInternal(String... names) {
        if (names != null && names.length > 0) {
            // init plugin
            for (String name : names) {
                LifecycleListener lifecycleListener = PluginRegistry.getPlugin(name);
                if (lifecycleListener != null) {
                    lifecycleListener.onAppReady(ContextManager.getInstance().getApplication());
                }

            }
        }
    }

    /**
     * Does not wait for a load event; it readies whichever of the two plugins the registry holds.
     */
    public static void doubleCheckPlugins() {
        String[] names = new String[]{ADVERT_PLUGIN_REMOTE, LOGIN_PLUGIN_REMOTE};
        for (String name : names) {
            LifecycleListener lifecycleListener = PluginRegistry.getPlugin(name);
            if (lifecycleListener != null) {
                lifecycleListener.onActivityReady(ContextManager.getInstance().getGameActivity());
            }

        }
    }

    private static void initActivityPlugins(FlagProvider.FlagCallback callback, String... names) {
        if (names != null && names.length > 0) {
            for (String name : names) {
                LifecycleListener lifecycleListener = PluginRegistry.getPlugin(name);
                // The active activity is read for each plugin; if none is active, that plugin gets
                // neither the ready call nor the flag request, so the callback is not passed to
                // it.
                Activity activity = ContextManager.getInstance().getActiveActivity();
                if (activity != null && lifecycleListener != null) {
                    lifecycleListener.onActivityReady(activity);
                    if (lifecycleListener instanceof FlagProvider) {
                        ((FlagProvider) lifecycleListener).requestFlag(callback);
                    }
                }

            }

        }

    }
}
