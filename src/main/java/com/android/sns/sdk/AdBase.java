package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.plugs.ad.ErrorCode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ad slot of the "adconf" answer, shown through up to two adapters: the primary one from the
 * slot's first channel, the secondary one from its second. Each adapter is the class its channel
 * names, made with its (Activity, ChannelEntry) constructor, and starts loading at once; a channel
 * whose class is not in the app gives no adapter. Listeners may remove themselves while being
 * told, so they are kept in a copy-on-write list.
 */
public abstract class AdBase {
    private static final String TAG = "AdBase";
    protected final CopyOnWriteArrayList<AdListener> listeners = new CopyOnWriteArrayList<>();
    protected final AdvertEntry advertEntry;
    protected final ConfigEntry configEntry;
    protected BaseCustomAdapter primaryAd;
    protected BaseCustomAdapter secondaryAd;
    protected Activity activity;
    private int rewardAmount = 0;

    private final AdEventListener loadListener = new AdEventListener() {
        @Override
        public void onLoadSuccess(BaseCustomAdapter adapter, String content, String unitId) {
            adapter.markLoaded();
            adapter.setCacheTime(System.currentTimeMillis());
        }

        @Override
        public void onLoadFailed(BaseCustomAdapter adapter, ErrorCode errorCode, String msg) {
            adapter.resetLoaded();
        }
    };

    private final AdCallbackAdapter adCallback = new AdCallbackAdapter() {
        @Override
        public void onAdShown() {
            onAdShow();
        }

        @Override
        public void onAdDismissed() {
            for (AdListener listener : listeners) {
                listener.onAdClosed(advertEntry.getID(), rewardAmount);
            }
            onAdRefresh();
        }

        @Override
        public void onAdClicked() {
            for (AdListener listener : listeners) {
                listener.onAdClicked(advertEntry.getID());
            }
        }

        @Override
        public void onAdFailed(ErrorCode code, String errorMsg) {
            for (AdListener listener : listeners) {
                listener.onAdLoadFailed(advertEntry.getID(), code);
            }
        }

        @Override
        public void onAdData(String key, String value) {
            for (AdListener listener : listeners) {
                listener.onAdData(key, value);
            }
        }

        @Override
        public void onReward() {
            rewardAmount++;
            for (AdListener listener : listeners) {
                listener.onAdRewarded(advertEntry.getID(), rewardAmount);
            }
        }
    };

    public AdBase(Context ctx, AdvertEntry advertObject, ConfigEntry config) {
        this.advertEntry = advertObject;
        this.configEntry = config;
        this.activity = ContextManager.getInstance().getGameActivity();
        List<ChannelEntry> channels = advertObject.getChannels();
        if (channels.size() > 0) {
            primaryAd = createAdapter(channels.get(0));
        }
        if (channels.size() > 1) {
            secondaryAd = createAdapter(channels.get(1));
        }
    }

    private BaseCustomAdapter createAdapter(ChannelEntry channel) {
        try {
            BaseCustomAdapter adapter = (BaseCustomAdapter) Class.forName(channel.getAdapter())
                    .getConstructor(Activity.class, ChannelEntry.class).newInstance(activity, channel);
            adapter.setEntries(advertEntry, configEntry);
            adapter.setEventListener(loadListener);
            adapter.setAdCallback(adCallback);
            adapter.loadAd(activity);
            return adapter;
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "no adapter " + channel.getAdapter() + ": " + e);
            return null;
        }
    }

    public void addListener(AdListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(AdListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows through the adapter of higher priority (the primary one on a tie) when canShow allows
     * it; with useBackup the other adapter is tried when it does not. When neither shows, the
     * listeners hear onAdLoadFailed with NO_AD.
     */
    public void show(Activity activity, boolean useBackup) {
        this.activity = activity;
        rewardAmount = 0;
        BaseCustomAdapter first = primaryAd;
        BaseCustomAdapter second = secondaryAd;
        if (getPriority(1) > getPriority(0)) {
            first = secondaryAd;
            second = primaryAd;
        }
        BaseCustomAdapter adapter = null;
        if (canShow(first)) {
            adapter = first;
        } else if (useBackup && canShow(second)) {
            adapter = second;
        }
        if (adapter == null) {
            for (AdListener listener : listeners) {
                listener.onAdLoadFailed(advertEntry.getID(), ErrorCode.NO_AD);
            }
            return;
        }
        adapter.show(activity, adapter.containerType);
    }

    /**
     * Hands the activity to both adapters' preloadAd, which lets a call through only until the
     * next load success.
     */
    public void preloadAd(Activity activity) {
        this.activity = activity;
        if (primaryAd != null) {
            primaryAd.preloadAd(activity);
        }
        if (secondaryAd != null) {
            secondaryAd.preloadAd(activity);
        }
    }

    /**
     * An adapter showed the ad: every listener hears onAdShown.
     */
    public void onAdShow() {
        for (AdListener listener : listeners) {
            listener.onAdShown(advertEntry.getID());
        }
    }

    public boolean isSecondInterstitial() {
        return false;
    }

    /**
     * Runs after the ad was closed: each adapter is triggered to load again (which only reward
     * adapters act on).
     */
    public void onAdRefresh() {
        if (primaryAd != null) {
            primaryAd.triggerReload();
        }
        if (secondaryAd != null) {
            secondaryAd.triggerReload();
        }
    }

    /**
     * True for an adapter that has an ad ready and can show it now.
     */
    public boolean canShow(BaseCustomAdapter adapter) {
        return adapter != null && adapter.isAdReady() && adapter.canShow();
    }

    /**
     * The configured priority of the channel at this position (0 primary, 1 secondary); 0 when
     * the slot has no such channel.
     */
    public int getPriority(int position) {
        List<ChannelEntry> channels = advertEntry.getChannels();
        return position < channels.size() ? channels.get(position).getPriority() : 0;
    }

    /**
     * Whether AdManager keeps this ad and hands the same one out again.
     */
    public boolean isCacheable() {
        return false;
    }
}
