package com.android.sns.sdk;

/**
 * An AdListener that InterstitialAd tells first, with the ad itself, when it shows.
 */
public interface AdEventListener2 extends AdListener {
    void onAdEvent(String id, AdBase ad);
}
