/*
 * Abstract base for ad adapters that holds the state they share (activity, container, entries,
 * callbacks, cache time, loaded flag) and routes ad events outward. Subclasses supply loading,
 * showing, resuming and destroying, while the base runs show and close on the UI thread after
 * making the container visible or hiding it. Load results go first to the AdEventListener, with
 * the adapter itself, and then to the AdCallback. Reward, progress, start and similar events reach
 * the callback only when it is an AdCallbackAdapter. When the given activity is null or destroyed,
 * the active activity from ContextManager is used, then the game activity.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.ViewLocEntry;
import com.android.sns.sdk.ab.inter.ICustomAdAdapter;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.ad.view.SnsFrameView;

/**
 * 广告基类
 */
public abstract class BaseCustomAdapter implements ICustomAdAdapter {
    private final String adapterName = "ICustomAdapter";
    public AdvertEntry advertEntry;
    public ConfigEntry configEntry;
    public Activity activity;
    public final ChannelEntry channelEntry;
    public AdCallback adCallback;
    /**
     * Together with retryCount, this caps preloadAd at one resume between successful loads.
     */
    private final int maxRetryCount = 1;
    /**
     * Set back to 0 by notifyLoadSuccess, which lets preloadAd resume the ad again.
     */
    private int retryCount = 0;
    public AdEventListener eventListener;
    /**
     * Stays -1 until setStatus is called; nothing in this class reads it.
     */
    private int status = -1;

    public int containerType;

    private boolean loaded = false;

    public ChannelEntry getChannelEntry() {
        return channelEntry;
    }

    public BaseCustomAdapter(Activity activity, ChannelEntry entry) {
        this.activity = activity;
        channelEntry = entry;
    }

    /**
     * Reference timestamp in milliseconds that isCacheExpired measures the current time against.
     */
    public long cacheTime;

    public long getCacheTime() {
        return cacheTime;
    }

    public FrameLayout container;

    public SnsFrameView frameView;

    public void setFrameView(SnsFrameView frameView) {
        this.frameView = frameView;
    }

    public ViewLocEntry viewLocEntry;
    public BtnLocEntry btnLocEntry;

    public void setLocations(ViewLocEntry viewLocEntry, BtnLocEntry btnLocEntry) {
        this.viewLocEntry = viewLocEntry;
        this.btnLocEntry = btnLocEntry;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * Expired only when more than time ms have passed: with cacheTime 1000, a current time of 5000
     * and time 3000, the elapsed 4000 is more than 3000, so true. An elapsed time exactly equal to
     * time gives false.
     */
    public boolean isCacheExpired(long time) {
        return System.currentTimeMillis() - cacheTime > time;
    }

    /**
     * Stores the ratio on the shared ChannelEntry, so anything else holding that entry sees the
     * new value.
     */
    public void setPriceRatio(float ppc) {
        channelEntry.setTpPerC(ppc);
    }

    public String extraInfo = "";


    public boolean isLoaded() {
        return loaded;
    }

    public void markLoaded(){
        this.loaded = true;
    }
    public void resetLoaded() {
        this.loaded = false;
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void setContainer(FrameLayout container, int containerType) {
        this.container = container;
        this.containerType = containerType;
    }

    /**
     * First call with retryCount 0 resumes the ad and raises the count to 1. Later calls return
     * early until a load success resets it.
     */
    public void preloadAd(Activity activity) {

        if (retryCount >= maxRetryCount) {
            return;
        }
        updateActivity(activity);
        retryCount += 1;
    }

    /**
     * Swaps in a live activity before posting, because showAd and the container change must run on
     * that activity's UI thread.
     */
    public void show(Activity activity, final int containerType) {
        this.activity = activity;
        if (activity == null || activity.isDestroyed()) {
            this.activity = ContextManager.getInstance().getActiveActivity();
            if (this.activity == null) {
                this.activity = ContextManager.getInstance().getGameActivity();
            }
        }
        // The Runnable reads this.activity and the container only when it runs, so they reflect
        // any changes made after posting.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout container = BaseCustomAdapter.this.container;
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                BaseCustomAdapter.this.showAd(BaseCustomAdapter.this.activity, containerType);
            }
        });
    }

    /**
     * Container hiding and destroyAd are posted to the UI thread, but onAdDismissed fires right
     * away on the calling thread, so it can arrive before the ad is destroyed.
     */
    public void closeAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseCustomAdapter.this.container != null) {
                    BaseCustomAdapter.this.container.setVisibility(View.GONE);
                }
                BaseCustomAdapter.this.destroyAd(activity);
            }
        });
        if (adCallback != null) {
            adCallback.onAdDismissed();
        }
    }

    public abstract void showAd(Activity activity,int containerType);

    /**
     * Uses the same fallback order as show: the given activity, then the active one, then the game
     * activity. It then resumes the ad with whichever was chosen.
     */
    public void updateActivity(Activity activity) {
        this.activity = activity;
        if (activity == null || activity.isDestroyed()) {
            this.activity = ContextManager.getInstance().getActiveActivity();
            if(this.activity == null){
                this.activity = ContextManager.getInstance().getGameActivity();
            }
        }
        resumeAd(this.activity);
    }

    public abstract void resumeAd(Activity activity);

    public abstract void destroyAd(Activity activity);

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setEntries(AdvertEntry advertEntry, ConfigEntry configEntry) {
        this.advertEntry = advertEntry;
        this.configEntry = configEntry;
    }

    /**
     * Clearing retryCount here is what reopens preloadAd after a successful load.
     */
    public void notifyLoadSuccess(String content, String unitId) {
        retryCount = 0;
        if (eventListener != null) {
            eventListener.onLoadSuccess(this, content, unitId);
        }
    }

    private void notifyLoadFailed(ErrorCode errorCode, String msg) {
        if (eventListener != null) {
            eventListener.onLoadFailed(this, errorCode, msg);
        }
    }

    /**
     * Extended events such as this one are dropped when the callback is a plain AdCallback and not
     * an AdCallbackAdapter.
     */
    public void notifyAdRewarded() {
        if (adCallback != null && adCallback instanceof AdCallbackAdapter) {
            ((AdCallbackAdapter) adCallback).onReward();
        }
    }

    public void notifyAdEnd() {
        if (adCallback != null && adCallback instanceof AdCallbackAdapter) {
            ((AdCallbackAdapter) adCallback).onEnd();
        }
    }

    public void notifyAdStart() {
        if (adCallback != null && adCallback instanceof AdCallbackAdapter) {
            ((AdCallbackAdapter) adCallback).onStart();
        }
    }

    public void notifyAdLoadedCallback() {
        if (adCallback != null && adCallback instanceof AdCallbackAdapter) {
            ((AdCallbackAdapter) adCallback).onLoaded();
        }
    }

    public void notifyAdClosed() {
        if (adCallback != null) {
            adCallback.onAdDismissed();
        }
    }

    /**
     * The return value tells the caller whether any callback received the shown event.
     */
    public boolean notifyShown() {
        if (adCallback != null) {
            adCallback.onAdShown();
            return true;
        }
        return false;
    }

    public void notifyClicked() {
        if (adCallback != null) {
            adCallback.onAdClicked();
        }
    }

    public void notifyProgress(long progress) {
        if (adCallback != null && adCallback instanceof AdCallbackAdapter) {
            ((AdCallbackAdapter) adCallback).onProgress(progress);
        }
    }

    public void notifyMessage(String msg) {
        if (adCallback != null && adCallback instanceof AdCallbackAdapter) {
            ((AdCallbackAdapter) adCallback).onMessage(msg);
        }
    }

    public void notifyFrameDestroyed() {
        if (adCallback != null && adCallback instanceof AdCallbackAdapter) {
            ((AdCallbackAdapter) adCallback).onFrameDestroyed();
        }
    }


    /**
     * The listener hears of the failure before the callback does.
     */
    public void notifyRequestFailed(ErrorCode errorCode, String msg) {
        notifyLoadFailed(errorCode, msg);
        if (adCallback != null) {
            adCallback.onAdFailed(errorCode, msg);
        }
    }

    /**
     * A completed request counts as a load success: the retry count resets and the listener is
     * told, then the callback receives the content and unit id.
     */
    public void onRequestDone(String content, String unitId) {
        notifyLoadSuccess(content, unitId);
        if (adCallback != null) {
            adCallback.onAdData(content, unitId);
        }
    }


    /**
     * Casts the parent to ViewGroup so the view can be attached to another container without a
     * parent conflict.
     */
    public void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Forwards the result to the callback's onAdResult; nothing in this class sets any state here.
     */
    public void setInteractive(boolean result) {
        if (adCallback != null) {
            adCallback.onAdResult(result);
        }
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExtraInfo(String ext) {
        extraInfo = ext;
    }

    /**
     * Only reward and express reward adapters start a new load; for every other subclass this does
     * nothing.
     */
    @Override
    public void triggerReload() {
        if (this instanceof RewardCustomAdapter || this instanceof ExpressRewardAdapter) {
            triggerLoad();
        }
    }

    /**
     * Banner status is decided only by the subclass implementing ValueHolder.
     */
    public boolean isBannerAd(){
        return this instanceof ValueHolder;
    }
    public boolean isVideoAd(){
        return this instanceof RewardCustomAdapter;
    }
    /**
     * True for reward adapters that are not also express reward adapters.
     */
    public boolean isRewardOnly(){
        return this instanceof RewardCustomAdapter && !(this instanceof ExpressRewardAdapter);
    }


    public abstract void loadAd(Activity activity);

    public abstract void triggerLoad();

    public abstract boolean canShow();

    public abstract boolean isAdReady();

    /**
     * Returns null by default; subclasses that render a view override it.
     */
    public View getAdView() {
        return null;
    }

}
