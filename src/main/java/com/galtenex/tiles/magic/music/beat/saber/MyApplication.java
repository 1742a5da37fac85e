/*
 * Prepares process-wide state when the app starts: on API 28 and up it gives WebView a
 * data-directory suffix, then it starts Google Mobile Ads, creates the shared AppOpenManager that
 * MainActivity reaches through the static appOpenManager field, and initialises the SNS SDK in a
 * fixed order.
 */
package com.galtenex.tiles.magic.music.beat.saber;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.android.sns.sdk.BackstageManager;
import com.android.sns.sdk.CrashHandler;
import com.android.sns.sdk.FileUtil;
import com.android.sns.sdk.IdManager;
import com.android.sns.sdk.PluginRemoteManager;
import com.android.sns.sdk.SystemUtil;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.manager.ContextManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

    private static final String PROCESS = "ExampleAppProcess";

    public static AppOpenManager appOpenManager;

    private void initPieWebView() {
        Log.d("Unity", "initPieWebView");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            Log.d("Unity", "VERSION SDK INT");
            // Any process whose name differs from PROCESS gets its own WebView data suffix; if the
            // name can't be found, getString substitutes PROCESS.
            if (!PROCESS.equals(processName)) {
                Log.d("Unity", "setDataDirectorySuffix");
                WebView.setDataDirectorySuffix(getString(processName, PROCESS));
            }
        }
    }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns null when
     * the context or the list is null or no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Blank means null or whitespace only, so both null and "  " give def.
     */
    public String getString(String str, String def) {
        return isEmpty(str) ? def : str;
    }

    public boolean isEmpty(String str)
    {
        if (str == null)
            return true;
        if (str.trim().length() == 0)
            return true;
        return false;
    }



    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first because WebView's data-directory suffix must be set before any WebView exists
        // in the process.
        initPieWebView();

        // admob init
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        Log.e("MyApplication","MyApplication_oncreate==============");
        // MainActivity and its setters read this static field.
        appOpenManager = new AppOpenManager(this);

        // SNS SDK: the uuid comes before the plug-ins, whose loading already reports an event. The
        // ad config ships as the asset adconf.
        GlobalEntryHolder.getInstance().setLaunchTime(System.currentTimeMillis());
        ContextManager.getInstance().attach(this);
        CrashHandler.getInstance().init(this);
        BackstageManager.getInstance();
        GlobalEntryHolder.getInstance().setResponseCache(FileUtil.readToString(MyApplication.class.getResourceAsStream("/assets/adconf")));
        SystemUtil.getInstance().saveLaunchCount(this);
        IdManager.initUuid(this);
        PluginRemoteManager.loadRemotePlugins();
    }
}
