package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Hears what happens to an ad slot; key is the slot's id (onAdData passes the adapter's key and
 * value on).
 */
public interface AdListener {
    void onAdData(String key, String value);

    void onAdShown(String key);

    void onAdLoadFailed(String key, ErrorCode errorCode);

    /**
     * @param amount the rewards earned while the ad was shown
     */
    void onAdClosed(String key, int amount);

    /**
     * @param amount the rewards earned so far in this show
     */
    void onAdRewarded(String key, int amount);

    void onAdClicked(String key);
}
