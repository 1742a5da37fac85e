// Stand-in for Google Mobile Ads (an ad service, not rebuilt here). Initialising and every ad load
// answer on the main looper; a test's own call to setLoadsFail makes the loads fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static volatile boolean loadsFail;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    /** Logs the load of unitId and answers it on the main looper: a LoadAdError, or the ad. */
    public static void answerLoad(String unitId, Runnable loaded, java.util.function.Consumer<LoadAdError> failed) {
        Log.i("MobileAds", "load " + unitId);
        boolean fail = loadsFail;
        post(() -> {
            if (fail) {
                failed.accept(new LoadAdError(3, "No fill for " + unitId));
            } else {
                loaded.run();
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
