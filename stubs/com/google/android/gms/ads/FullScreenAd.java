// Stand-in for Google Mobile Ads' full-screen ads (an ad service, not rebuilt here): an ad shows
// once; showing tells the callback it showed, then that the user dismissed it, on the main looper.
// A second show fails.
package com.google.android.gms.ads;

public abstract class FullScreenAd {

    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable whileShown) {
        final FullScreenContentCallback target = callback;
        if (shown) {
            MobileAds.post(() -> target.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.")));
            return;
        }
        shown = true;
        MobileAds.post(() -> {
            target.onAdShowedFullScreenContent();
            whileShown.run();
            target.onAdDismissedFullScreenContent();
        });
    }
}
