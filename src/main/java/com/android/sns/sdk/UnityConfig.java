package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * Settings the game side shares with the SDK.
 */
public class UnityConfig {
    /**
     * Set by the game when it handles its own resume; BackstageManager then sends it no "resume"
     * message.
     */
    public volatile boolean resumeHandled = false;

    private UnityConfig() {
    }

    public static UnityConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The application context, for views made outside any activity.
     */
    public Context getContext() {
        return ContextManager.getInstance().getApplicationContext();
    }

    public static class InstanceHolder {
        private static volatile UnityConfig INSTANCE = new UnityConfig();

        private InstanceHolder() {
        }

        public static UnityConfig getInstance() {
            return INSTANCE;
        }
    }
}
