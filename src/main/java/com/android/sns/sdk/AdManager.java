package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.manager.ContextManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the ad slots of the cached "adconf" answer. Every slot here is an interstitial.
 */
public class AdManager {
    private final Map<String, AdBase> ads = new HashMap<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The slot with this id, or null when no answer is cached or it has no such slot. A
     * cacheable ad is kept and handed out again; any other is made anew on each call.
     */
    public AdBase getAd(String id) {
        AdBase ad = ads.get(id);
        if (ad != null) {
            return ad;
        }
        SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
        AdvertEntry advert = entry == null ? null : entry.getAdvert(id);
        if (advert == null) {
            return null;
        }
        ad = new InterstitialAd(ContextManager.getInstance().getApplicationContext(), advert, entry.getGlobalConfig());
        if (ad.isCacheable()) {
            ads.put(id, ad);
        }
        return ad;
    }

    public static class InstanceHolder {
        private static volatile AdManager INSTANCE = new AdManager();

        private InstanceHolder() {
        }

        public static AdManager getInstance() {
            return INSTANCE;
        }
    }
}
