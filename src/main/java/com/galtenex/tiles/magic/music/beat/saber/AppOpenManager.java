/*
 * Manages one app-open ad for a Unity game: it loads the ad, falling back through three ad unit
 * IDs, shows it on request, and reports each step to Unity scripts through UnityPlayer messages.
 * fetchAd starts a load on the Unity activity's UI thread. Its callbacks either store the ad and
 * its load time, or advance the unit index and raise isLoadFailed. A background thread started in
 * the constructor watches that flag to retry. Process lifecycle events record when the app went to
 * the background and, after a long enough absence, ask Unity to show the ad. showAdIfAvailable
 * then shows a held ad younger than four hours, or starts a new load.
 */
package com.galtenex.tiles.magic.music.beat.saber;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

public class AppOpenManager implements  Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * IDs are tried in array order; the index returns to the first entry after each successful
     * load and after the last entry fails.
     */
    private static final String [] AD_UNIT_ID = {"YOUR_AD_UNIT_ID_1","YOUR_AD_UNIT_ID_2","YOUR_AD_UNIT_ID_3"};
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Index into AD_UNIT_ID for the next load, kept in range by the wraparound in
     * onAdFailedToLoad.
     */
    private int  adUnitIdCurrentIndex   = 0;
    /**
     * Epoch milliseconds of the last successful load, which isAdAvailable compares against a
     * four-hour window.
     */
    private long loadTime               = 0;
    /**
     * Epoch milliseconds when the app last went to the background; 0 means no pending absence, so
     * onResume sends no show signal.
     */
    private long PauseTime              = 0;
    public  boolean needShowOpenAd      = true;
    public boolean needFirstShowOpenAd  = true;
    /**
     * With the default of 60, an absence must exceed 60 × 1000 = 60000 ms to count.
     */
    public int adWaitSeconds            = 60;
    private static boolean isShowingAd = false;
    /**
     * Volatile because ad callbacks write it while the retry thread reads it in its spin loop.
     */
    public volatile boolean isLoadFailed = false;
    /**
     * Stops a second load from starting while one is in flight; both load callbacks clear it.
     */
    public boolean isLoadIn             = false;
    /**
     * Milliseconds the retry thread sleeps before reloading: 700 while unit IDs remain untried,
     * 10000 once the whole list has failed.
     */
    public long DelayTime               = 0;
    public Activity currentActivity;
    private final MyApplication myApplication;
    private AdRequest getAdRequest() {return new AdRequest.Builder().build();}
    private void runOnNewThread(Runnable event){ new Thread(event).start(); }

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Background retry loop: reloads the ad after a failed load, waiting DelayTime first
        runOnNewThread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Spins until the failure callback raises the flag.
                        while (!isLoadFailed){}
                        Log.d("Unity", "Open AD LoadFailed Reload");
                        Thread.sleep(DelayTime);
                        fetchAd();
                        // Cleared only after the retry call returns. fetchAd returns at once when
                        // an ad is held or a load is in flight, so the retry then does nothing.
                        isLoadFailed = false;
                   } catch (InterruptedException e) {
                       e.printStackTrace();
                    }
                }
            }
        });
    }

    private boolean wasPausedLongerThanWait(long pauseTime)
    {
        // A zero pause time counts as no absence and yields false.
        if(pauseTime == 0)return false;
        long dateDifference = (new Date()).getTime() - pauseTime;
        long numMilliSecondsPerSecond = 1000;
        // Example with the default 60: paused at t and resumed at t+61000 gives 61000 > 60000, so
        // true; exactly 60000 gives false because the comparison is strict.
        return (dateDifference > (numMilliSecondsPerSecond * adWaitSeconds));
    }

    public void SendMessage(String className, String methodName, String parameter)
    {
        // Each message goes out on its own new thread, so the caller, often the UI thread or an ad
        // callback, does not wait on Unity.
        runOnNewThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity", "Send Message  " + methodName + " method " + className + " data " + parameter);
                UnityPlayer.UnitySendMessage(className, methodName, parameter);
            }
        });
    }

    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        // Without a Unity activity nothing loads and isLoadIn stays false, so a later call can try
        // again.
        if(UnityPlayer.currentActivity != null && !isLoadIn) {
            Log.d("Unity", "Open Ad Load Start");
            // Set before posting to the UI thread, so calls that arrive before the runnable runs
            // are turned away.
            isLoadIn = true;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SendMessage("OpenAdEventer", "OpenAdLoad", "");
                    loadCallback =
                            new AppOpenAd.AppOpenAdLoadCallback() {
                                @Override
                                public void onAdLoaded(AppOpenAd ad) {
                                    isLoadIn = false;
                                    appOpenAd = ad;
                                    loadTime = (new Date()).getTime();
                                    adUnitIdCurrentIndex = 0;
                                    SendMessage("homescene","OpenAdLoadedCallBack", "");
                                    if(needFirstShowOpenAd && needShowOpenAd) {
                                        SendMessage("OpenAdEventer", "OpenAdLoadSuccess", "");
                                        needFirstShowOpenAd = false;
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    SendMessage("OpenAdEventer", "OpenAdLoadFailed", loadAdError.toString());
                                    isLoadIn = false;
                                    // Example with three IDs: a failure at index 0 moves to 1,
                                    // sets a 700 ms delay and reloads at once with the next ID. A
                                    // failure at index 2 gives 3, which exceeds 2, so the index
                                    // returns to 0 and the delay becomes 10000.
                                    adUnitIdCurrentIndex++;
                                    if(adUnitIdCurrentIndex > AD_UNIT_ID.length - 1){
                                        adUnitIdCurrentIndex = 0;
                                        DelayTime = 10000;
                                    } else {
                                        DelayTime = 700;
                                        // isLoadIn was cleared above, so this call starts a load
                                        // with the next ID straight away.
                                        fetchAd();
                                    }
                                    // Set after DelayTime, so the retry loop waits the delay of
                                    // this failure.
                                    isLoadFailed = true;
                                    Log.d("Unity", "Open AD LoadFailed Callback");
                                }
                            };
                    AdRequest request = getAdRequest();
                    AppOpenAd.load(
                            myApplication, AD_UNIT_ID[adUnitIdCurrentIndex], request,
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                }
            });
        }
    }

    public boolean isAdAvailable() {
        // An ad older than four hours (14,400,000 ms) counts as unavailable, so fetchAd loads a
        // new one even though appOpenAd is still set.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        // This pause comes from ProcessLifecycleOwner, so it marks the whole app leaving the
        // foreground, not a single activity.
        PauseTime = (new Date()).getTime();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Only a signal is sent here; the ad is shown only when showAdIfAvailable runs.
        if(needShowOpenAd) {
            if(wasPausedLongerThanWait(PauseTime)){
                SendMessage("OpenAdEventer", "ShouldShowOpenAdHot", "");
                Log.d(LOG_TAG, "onStart");
            }
        }
    }

    public void showAdIfAvailable(){
        Log.d("Unity", "ShowAppOpenAds-showAdIfAvailable");
        Activity currentActivity = UnityPlayer.currentActivity;
        // isShowingAd is static; it becomes true as a show starts and false when the ad is
        // dismissed or fails to show.
        if(currentActivity == null || isShowingAd){
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show posted before an earlier one ran finds that one started.
                if (isShowingAd) {
                    return;
                }
                if (!isAdAvailable()) {
                    Log.d(LOG_TAG, "Can not show ad.");
                    // A missing or expired ad triggers a load, and the show is not retried here
                    // when that load finishes.
                    fetchAd();
                    return;
                }
                Log.d("Unity", "OpenAd ShowAppOpenAds-TOSHOW");
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                SendMessage("OpenAdEventer", "OpenAdDismiss", "");
                                // Dropping the shown ad makes isAdAvailable false, so the fetchAd
                                // below begins a fresh load.
                                appOpenAd = null;
                                isShowingAd = false;
                                // Reset so that a resume with no new pause sends no further show
                                // signal.
                                PauseTime  = 0;
                                fetchAd();
                                Log.d("Unity", "OpenAd dismissed " );
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                SendMessage("OpenAdEventer", "OpenAdShowFailed", "");
                                appOpenAd = null;
                                isShowingAd = false;
                                fetchAd();
                                Log.d("Unity", "OpenAd failed " );
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;
                                SendMessage("OpenAdEventer", "OpenAdCallBack", "");
                                Log.d("Unity", "OpenAd adShowed " );
                            }
                        };
                Log.d("Unity", "ShowAppOpenAds-currentActivity=" + AppOpenManager.this.currentActivity);
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                // Raised before show and not only in onAdShowedFullScreenContent, so a show queued
                // behind this one sees it at once.
                isShowingAd = true;
                appOpenAd.show(UnityPlayer.currentActivity);
            }
        });
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Before the first load loadTime is 0, which makes the difference huge and the result
        // false; appOpenAd is also null then.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not the current one.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {currentActivity = activity;
        Log.d("Unity", "ShowAppOpenAds-onActivityResumed="+  activity);
    }

    @Override public void onActivityStarted(Activity activity) {currentActivity = activity;
        Log.d("Unity", "ShowAppOpenAds-onActivityStarted="+ activity);
    }

    @Override public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
