package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * An AdCallback that also hears the optional events (reward, start, end, loaded, progress, message,
 * frame destroyed). Every method does nothing; subclasses override what they need.
 */
public class AdCallbackAdapter implements AdCallback {
    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdFailed(ErrorCode code, String errorMsg) {
    }

    @Override
    public void onAdData(String key, String value) {
    }

    @Override
    public void onAdResult(boolean result) {
    }

    public void onReward() {
    }

    public void onEnd() {
    }

    public void onStart() {
    }

    public void onLoaded() {
    }

    public void onProgress(long progress) {
    }

    public void onMessage(String msg) {
    }

    public void onFrameDestroyed() {
    }
}
