/*
 * Singleton that shows the exit-game interstitial obtained from AdManager and keeps a listener on
 * it that detaches itself once the ad fails to load or is closed. show replaces the current ad,
 * attaches the listener, shows the ad through the given activity and then preloads it against the
 * game activity from ContextManager. close detaches the listener early.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.plugs.ad.ErrorCode;

public class ExitAdController {
    /**
     * The listener's callbacks read this field when they fire; it is not captured when the
     * listener is attached.
     */
    private AdBase currentAd;

    private AdListener closeListener = new CloseAdListener();

    public class CloseAdListener implements AdListener {
        private static final String TAG = "CloseAdListener";
        @Override
        public void onAdData(String key, String value) {

        }

        @Override
        public void onAdShown(String key) {

        }

        @Override
        public void onAdLoadFailed(String key, ErrorCode errorCode) {
            // On a failed load or a close, the single shared listener unregisters itself so it
            // does not stay on the ad.
            currentAd.removeListener(this);
        }

        @Override
        public void onAdClosed(String key, int amount) {
            currentAd.removeListener(this);
        }

        @Override
        public void onAdRewarded(String key, int amount) {

        }

        @Override
        public void onAdClicked(String key) {

        }
    }

    public void close() {
        if(currentAd != null) {
            currentAd.removeListener(closeListener);
        }
    }

    private ExitAdController() {}

    public static final ExitAdController getInstance() {
        return InstanceHolder.getInstance();
    }

    public void show(Activity sdkActivity) {
        // Replaced on every call, so the listener is first detached from the earlier ad: it only
        // ever stands on currentAd. A null result shows nothing.
        close();
        currentAd = AdManager.getInstance().getAd(MessageTranslator.DefiniteMsg.INTERSTITIAL_EXIT_GAME.getMessageID());
        if(currentAd != null) {
            currentAd.addListener(closeListener);
            currentAd.show(sdkActivity, true);
            currentAd.preloadAd(ContextManager.getInstance().getGameActivity());
        }
    }

    public static class InstanceHolder {
        private static volatile ExitAdController INSTANCE = new ExitAdController();
        private InstanceHolder(){}
        public static ExitAdController getInstance() {
            return INSTANCE;
        }
    }
}
