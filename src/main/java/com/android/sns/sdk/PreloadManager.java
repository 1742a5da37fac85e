package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;

/**
 * Preloads the ad slots of the "adconf" answer when the app comes back from the background, so
 * they are ready while the player is in the game again.
 */
public class PreloadManager {
    private SDKResponseEntry pending;

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Preloads each slot of the answer noted at the last pause, through AdManager, into the
     * activity now in front. Nothing is noted without a cached answer.
     */
    public void onAppResumed() {
        SDKResponseEntry entry = pending;
        pending = null;
        if (entry == null) {
            return;
        }
        for (AdvertEntry advert : entry.getAdverts()) {
            AdBase ad = AdManager.getInstance().getAd(advert.getID());
            if (ad != null) {
                ad.preloadAd(ContextManager.getInstance().getActiveActivity());
            }
        }
    }

    /**
     * Notes the answer whose slots the next resume preloads.
     */
    public void onAppPaused(SDKResponseEntry entry, ConfigEntry config) {
        pending = entry;
    }

    public static class InstanceHolder {
        private static volatile PreloadManager INSTANCE = new PreloadManager();

        private InstanceHolder() {
        }

        public static PreloadManager getInstance() {
            return INSTANCE;
        }
    }
}
