/*
 * Hosts the Unity game in a UnityPlayerActivity and gives it public hooks for storage permission
 * checks, device facts (SDK level, SIM and locale country, free disk space, notch height), an mp3
 * search, a splash overlay, notifications, a pinned home-screen shortcut and ad control. Found mp3
 * paths collect in the static musics list, which newclip fills from a MediaStore query and
 * LoadMusic fills from a recursive directory walk; listcount and getMusic read it back. Ad,
 * permission and window-mode outcomes return to the game through UnityPlayer.UnitySendMessage to
 * the AdsManager and UIRoot objects. onCreate locks portrait, starts the notch listener and the ad
 * SDKs, and marks the start as cold until SetWarmStart.
 */
package com.galtenex.tiles.magic.music.beat.saber;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Static, so it spans activity instances in the process; GetPermission clears it on its first
     * denied check, which is why that first check reports 0 rather than -1.
     */
    public static Boolean firstTime = true;
    /**
     * Shared mp3 path list: MediaStore swaps in a new list, while recursionFile appends to the
     * current one; getMusic and listcount read it, and getimages returns this very list.
     */
    public static ArrayList<String> musics = new ArrayList<>();
    public static ArrayList<String> images = new ArrayList<>();
    /**
     * Set by SetOtherChannel; the value "423C" stops loadAd from retrying after a failed load.
     */
    private String OtherChannel;
    /**
     * Both are written by the insets listener that InitScreen installs; heightNotch is the
     * cutout's top inset in pixels, or 0 with no cutout, and below API 28 no listener is set so
     * they stay false and 0.
     */
    private boolean hasNotch = false;
    private int heightNotch = 0;
    /**
     * Set true in onCreate; only SetWarmStart turns it false, and GetIsColdStart reports it.
     */
    private boolean isColdStart;
    /**
     * The splash ImageView currently added to the Unity player view, or null when none is shown;
     * showSplash sets it and hideSplash clears it.
     */
    private ImageView bgView;

    /**
     * Picks the largest unit the size reaches and keeps two decimals, then appends ".unit". For
     * example, 1536 gives "1.50.K" and 26214400 gives "25.00.M". isdax splits on the dots, so the
     * format must stay "<int>.<frac>.<unit>" whatever the device's locale.
     */
    public static String FormetFileSize(long fileS) {// 转换文件大小
        // Locale.ROOT fixes '.' as the decimal separator; under a comma locale 1536 would become
        // "1,50.K", which splits into two parts and leaves isdax without a third.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String fileSizeString;
        // Bounds are powers of 1024 and each unit starts exactly at its bound, so 1024 gives
        // "1.00.K"; values just under a bound can round up, as 1048575 gives "1024.00.K".
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + ".B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + ".K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + ".M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + ".G";
        }
        return fileSizeString;
    }

    /**
     * Rebuilds musics from the audio MediaStore: each row's DATA path is read and kept only if it
     * ends in lowercase ".mp3", so ".MP3" files are left out. Rows arrive sorted by TITLE_KEY and
     * keep that order; a null cursor returns the new empty list.
     */
    public static ArrayList<String> MediaStore(Context context) throws IOException {
        // A fresh list rather than clear(), so a list returned by an earlier call keeps its old
        // contents.
        musics = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                //通过Cursor获取路径
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                if (path.endsWith(".mp3")) {
                    musics.add(path);
                }
            }
            cursor.close();
        }
        return musics;
    }

    //定义快捷方式的信息，设置名字，以及点击以后的界面
    public static void addShortCutCompact(Context context, Class aimActivity) {
        // Does nothing on launchers that can't pin shortcuts. The shortcut uses the fixed id "app
        // icon", the label from getAppName and the icon from getBitmap, and tapping it starts
        // aimActivity with ACTION_VIEW.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

            Intent shortcutInfoIntent = new Intent(context, aimActivity);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);

            IconCompat icon = IconCompat.createWithBitmap(getBitmap(context));
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "app icon")
                    .setIcon(icon)
                    .setShortLabel(getAppName(context))
                    .setIntent(shortcutInfoIntent)
                    .build();
            // The pin callback wraps an empty Intent, so confirming the pin broadcasts nothing
            // that this code handles.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

            // Any exception from the pin request is caught and dropped, leaving no shortcut and no
            // log entry.
            try {
                ShortcutManagerCompat.requestPinShortcut(context, info, shortcutCallbackIntent.getIntentSender());
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns this app's launcher label, or the text "short cut" when its package info can't be
     * read.
     */
    private static synchronized String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } else {
            return "short cut";
        }
    }

    /**
     * Renders the app icon to a Bitmap for the shortcut. On API 26 and up an adaptive icon has its
     * background and foreground stacked in a LayerDrawable and drawn at the stack's intrinsic size
     * into a new ARGB_8888 bitmap; every other icon is taken as a BitmapDrawable and its own
     * bitmap is returned.
     */
    public static synchronized Bitmap getBitmap(Context context) {
        ApplicationInfo appInfo = null;
        PackageManager pManager = null;
        try {
            Context appContext = context.getApplicationContext();
            pManager = appContext.getPackageManager();
            appInfo = pManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Drawable appIconDrawable = pManager.getApplicationIcon(appInfo);

        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (appIconDrawable instanceof AdaptiveIconDrawable) {

                // Layer 0 is drawn first, so the background ends up beneath the foreground.
                Drawable[] layers = new Drawable[2];
                layers[0] = ((AdaptiveIconDrawable) appIconDrawable).getBackground();
                layers[1] = ((AdaptiveIconDrawable) appIconDrawable).getForeground();

                LayerDrawable layerDrawable = new LayerDrawable(layers);

                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                // Bounds equal to the canvas make the layers fill the whole bitmap.
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);

            } else {

                bitmap = ((BitmapDrawable) appIconDrawable).getBitmap();

            }
        } else {

            bitmap = ((BitmapDrawable) appIconDrawable).getBitmap();

        }
        return bitmap;
    }

    public static String getImage(int index) {
        return images.get(index);
    }

    public static String getMusic(int index) {
        return musics.get(index);
    }

    /**
     * Walks one root, appends its matching mp3 files to musics and returns that same list: 0 is
     * the data directory, 1 the public Music folder, 2 the external storage root and 3 the system
     * root; any other value walks nothing. musics is not reset first, so paths from earlier calls
     * stay and a root walked twice is listed twice.
     */
    public static ArrayList<String> getimages(int location) throws IOException {
        File parentFile;
        switch (location) {
            case 0:
                recursionFile(Environment.getDataDirectory());
                break;
            case 1:
                parentFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                Log.e("di", parentFile.getName());
                recursionFile(parentFile);
                break;
            case 2:
                parentFile = Environment.getExternalStorageDirectory();
                Log.e("di", parentFile.getName());
                recursionFile(parentFile);
                break;
            case 3:
                parentFile = Environment.getRootDirectory();
                Log.e("di", parentFile.getName());
                recursionFile(parentFile);
                break;
        }


        return musics;
    }

    /**
     * Returns true for files under 21 MB: FormetFileSize in B or K, or in M with at most 20
     * before the first dot. For example, "25.00.M" gives false, "12.40.M" and "500.00.K" give
     * true, and "2.00.G" gives false.
     */
    public static Boolean isdax(long size) {

        String val = FormetFileSize(size);
        String[] parts = val.split("\\.");
        Log.e("\ufffd\ufffd\ufffd\ufffd", Integer.toString(parts.length));
        Log.e("\ufffd\ufffd\u0421", FormetFileSize(size));
        // && binds tighter than ||, so this reads "G, or M with a whole part over 20"; "20.99.M"
        // passes, since 20 is not over 20.
        if (parts[2].equals("G") || parts[2].equals("M") && Integer.parseInt(parts[0]) > 20) {
            return false;
        } else return true;
    }

    public static int listcount() {
        return musics.size();
    }

    /**
     * Depth first: each subdirectory is fully walked before the next sibling, and a file is kept
     * when its name ends in ".mp3" and isdax accepts its length. listFiles gives null for a path
     * that isn't a readable directory, which ends that branch without adding anything.
     */
    public static void recursionFile(File file) throws IOException {
        Environment.getExternalStorageDirectory().getAbsolutePath();

        File[] files = file.listFiles();

        if (files == null) {
            return;
        } else {
            Log.e("filepath", String.valueOf(files.length));
            for (File file2 : files) {
                if (file2.isDirectory()) {
                    recursionFile(file2);
                } else {
                    Log.e("filename", file2.getName());
                    if (file2.getName().endsWith(".mp3") && isdax(file2.length())) {
                        musics.add(file2.getAbsolutePath());
                        Log.e("path", musics.size() + "  " + file2.getAbsolutePath());
                    }
                }
            }
            return;
        }
    }

    /**
     * Reads only the country of the app's current locale and returns true for "CN"; no SIM or
     * network data is used.
     */
    public boolean DeviceTogetIP() {
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        return "CN".equals(country);
    }

    /**
     * 使用sim卡的判断
     */
    public boolean HaveSimtogetIP() {
        // Unlike GetSimCountryCode, this skips the SIM state check and compares the SIM's
        // upper-cased ISO country with "CN" directly.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String ipCountry = telephonyManager.getSimCountryIso().toUpperCase();
        return "CN".equals(ipCountry);
    }

    private String TAG = "MainActivityInterReward";
    private int loadCntWhenFail = 0;
    /**
     * Null until the first successful load; each later onAdLoaded replaces it.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Set true in onAdLoaded and false on load failure, dismissal or failure to show.
     */
    private boolean interRewardAdLoaded = false;
    /**
     * Exponent of the retry delay in onAdFailedToLoad; it cycles back to 0 once the delay would
     * pass 64 seconds.
     */
    private int loadTimes = 0;
    /**
     * Application id handed to the Bigo ad SDK in InitBigoAds.
     */
    private String appId = "YOUR_BIGO_APP_ID";
    /**
     * PermissionChecker also counts an app-op denial as not granted, so this can be false even
     * where the permission itself is held.
     */
    public boolean CheckPeimission(String Permission) {
        if (PermissionChecker.checkSelfPermission(this, Permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    /**
     * Available bytes on the data partition in whole megabytes by integer division, so 1.9 MB
     * reads as 1; any failure returns -1.
     */
    public long GetFreeDiskSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long freeSpace = statFs.getAvailableBytes() / (1024 * 1024); // 获取剩余大小（单位：MB）
            return freeSpace;
        } catch (Throwable ex) {
            return -1;
        }
    }

    public boolean GetIsColdStart() {
        return this.isColdStart;
    }

    public int GetNotchHeight() {
        return this.heightNotch;
    }

    // 1: granted, 0: can still be requested, -1: denied without rationale after the first ask
    public int GetPermission() {
        Log.e("GetPermission","GetPermission");
        boolean _PermissionStatus = false;
        if (PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") ==
                PackageManager.PERMISSION_GRANTED) {
            _PermissionStatus = true;
        } else {
            _PermissionStatus = false;
        }
        // Worked cases: granted gives 1; a first denied check gives 0 because firstTime is still
        // true; after that, a denial gives 0 only while the system would show a rationale,
        // otherwise -1.
        int State = _PermissionStatus == true ? 1 : (firstTime == true || ActivityCompat.
                shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) ? 0 : -1;

        // Cleared after the state is computed, so the current call still sees firstTime as true.
        if (!_PermissionStatus) {
            firstTime = false;
        }
        return State;
    }

    /**
     * Same grant check as GetPermission, but firstTime is left alone, so polling this doesn't
     * change what GetPermission reports.
     */
    public boolean GetPermission1() {
        Log.e("GetPermission1","GetPermission1");
        boolean _PermissionStatus = false;
        if (PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") ==
                PackageManager.PERMISSION_GRANTED) {
            _PermissionStatus = true;
        } else {
            _PermissionStatus = false;
        }

        return _PermissionStatus;
    }

    public int GetSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns "ERROR" when the SIM state is absent or unknown; any other state, locked ones
     * included, counts as present and yields the SIM's ISO country in upper case.
     */
    public String GetSimCountryCode() {
        String countryCode = "ERROR";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);
        boolean hasSim = telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT &&
                telephonyManager.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN;
        Log.d("GetSimCountryCode SIM", hasSim?"有SIM卡":"无SIM卡");
        if(hasSim) {
            countryCode = telephonyManager.getSimCountryIso().toUpperCase();
        }
        Log.d("GetSimCountryCode Java",countryCode);
        return countryCode;
    }

    public boolean HasNotch() {
        return this.hasNotch;
    }

    /**
     * Starts the Bigo ad SDK on the application context with appId; its completion listener is
     * empty, so nothing here waits on it.
     */
    public void InitBigoAds() {
        AdConfig.Builder builder = new AdConfig.Builder();
        builder.setAppId(appId);
        AdConfig config = builder.build();

        BigoAdSdk.InitListener initListener = new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
            }
        };

        BigoAdSdk.initialize(this.getApplicationContext(), config, initListener);
    }

    public void InitScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The notch is read from the display cutout that the window's insets bring (API 28 and up).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    hasNotch = cutout != null;
                    // The listener runs on every new insets pass, so both values follow changes
                    // such as rotation.
                    heightNotch = hasNotch ? cutout.getSafeInsetTop() : 0;
                    // Handing the insets on to the view's default handling keeps the decor view's
                    // normal layout.
                    return view.onApplyWindowInsets(insets);
                }
            });
        }
    }

    /**
     * getimages returns musics itself, so this assignment keeps the list it appended to, earlier
     * entries included.
     */
    public void LoadMusic(int location) throws IOException {
        musics = getimages(location);

    }

    public void OpenSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivityForResult(intent, 0);
    }

    /**
     * Opens the same general Settings screen as OpenSetting with request code 0; this class does
     * not handle that result.
     */
    public void RequestNetworkSet() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivityForResult(intent, 0);
    }

    /**
     * Asks only when the permission is not yet granted, with request code 100, which
     * onRequestPermissionsResult ignores.
     */
    public void RequestPersmission(String permission) {
        if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            String[] requestPermission = {permission};
            ActivityCompat.requestPermissions(this, requestPermission, 100);
        }
    }

    /**
     * This and the next two setters write straight into the AppOpenManager that
     * MyApplication.onCreate creates at app start.
     */
    public void SetFirstShowOpenAd(boolean firstShowOpenAd) {
        MyApplication.appOpenManager.needFirstShowOpenAd = firstShowOpenAd;
    }

    public void SetNeedShowOpenAd(boolean ShowOpenAd) {
        MyApplication.appOpenManager.needShowOpenAd = ShowOpenAd;
    }

    public void SetOpenAdWaitTime(int waitTime) {
        MyApplication.appOpenManager.adWaitSeconds = waitTime;
    }

    public void SetOtherChannel(String output) {
        OtherChannel = output;
        Log.d(TAG, output);
    }

    public void SetWarmStart() {
        this.isColdStart = false;
    }

    /**
     * Returns without showing anything when no ad has loaded yet. The ad is shown on the UI
     * thread, and a reward is sent to the game's AdsManager as OnUserEarnedReward; dismissal and
     * show failure are reported through the callback set in loadAd.
     */
    public void ShowInterRewardAd() {
        Log.i(TAG, "ShowInterRewardAd");
        Log.i(TAG, "[AdsManager] RewardedInterstitialAd show");

        // reset load cnt
        loadCntWhenFail = 0;
        if (rewardedInterstitialAd == null) {
            // InterRewardAd not ready yet
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedInterstitialAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Handle user earned reward.
                        Log.d(TAG, "The user earned the reward.");
                        UnityPlayer.UnitySendMessage("AdsManager", "OnUserEarnedReward","");

                    }
                });
            }
        });
    }

    /**
     * Does nothing if MyApplication has not set appOpenManager.
     */
    public void ShowOpenAds() {
        Log.e("ShowOpenAds","ShowOpenAds");

        AppOpenManager app= MyApplication.appOpenManager;
        if (null!=app){
            app.showAdIfAvailable();
        }
    }

    public void clearNotification() {
        NotificationReceiver.cancelAllNotifications(this);
    }

    /**
     * Pins a shortcut that opens this activity, through addShortCutCompact.
     */
    public void creatShortCut() {
        addShortCutCompact(this, MainActivity.class);
    }

    public int imagecount() throws IOException {
        return images.size();
    }

    /**
     * Loads one rewarded interstitial and keeps loading: a failure schedules another loadAd after
     * a back-off delay, and each dismissal of a shown ad requests the next one. Outcomes go to the
     * game's AdsManager object.
     */
    public void loadAd() {
        Log.e(TAG, "[AdsManager] RewardedInterstitialAd Load");
        RewardedInterstitialAd.load(MainActivity.this, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.e(TAG, "onAdFailedToLoad");
                        interRewardAdLoaded = false;
                        // For channel "423C" a failed load is neither retried nor reported to the
                        // game, because this return comes before the OnInterRewardLoadFail
                        // message.
                        if("423C".equals(OtherChannel)) {
                            return;
                        }

                        // The delay in seconds is 2^loadTimes, so failures wait 1, 2, 4, 8, 16, 32
                        // and 64; the eighth gives 128, which is cut to 1 with loadTimes back at
                        // 0, so the next failure waits 1 second again and the cycle restarts.
                        double delay = Math.pow(2, loadTimes);
                        loadTimes++;

                        if (delay > 64) {
                            delay = 1;
                            loadTimes = 0;
                        }

                        // call load self after delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadAd();
                            }
                        }, (long)delay * 1000);
                        // Sent after the retry is scheduled, on every failure outside the "423C"
                        // channel.
                        UnityPlayer.UnitySendMessage("AdsManager", "OnInterRewardLoadFail","");
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        // Handle the ad load success
                        loadCntWhenFail = 0;
                        // Kept for ShowInterRewardAd; the callbacks below are attached to this ad
                        // before it can be shown.
                        rewardedInterstitialAd = ad;
                        Log.e(TAG, "onAdLoaded");
                        UnityPlayer.UnitySendMessage("AdsManager", "SetInterRewardLoaded","");
                        interRewardAdLoaded = true;

                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.i(TAG, "onAdDismissedFullScreenContent");
                                // The next ad is requested as soon as this one is dismissed, so
                                // one may be ready for the next ShowInterRewardAd.
                                UnityPlayer.UnitySendMessage("AdsManager", "OnDismissedFullScreenContent","");

                                // Called when fullscreen content is dismissed.
                                loadAd();
                                interRewardAdLoaded = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.i(TAG, "onAdFailedToShowFullScreenContent");
                                UnityPlayer.UnitySendMessage("AdsManager", "OnInterRewardFailedToShowFullScreen","");
                                // set flag to not able to show
                                interRewardAdLoaded = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.i(TAG, "onAdShowedFullScreenContent");
                                UnityPlayer.UnitySendMessage("AdsManager", "OnInterRewardShowed","");
                                // Called when fullscreen content is shown.
                            }
                        });
                    }
                });
    }

    /**
     * Requests storage read with code 102; a grant makes onRequestPermissionsResult send
     * OpenDIYSearchWndDirect to UIRoot.
     */
    public void myRequestPersmission() {
        Log.e("whyyyyyyyyyyyyyyyyyyyyy","myRequestPersmission: ");
        if (PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") !=
                PackageManager.PERMISSION_GRANTED) {
            String[] requestPermission = {"android.permission.READ_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(this, requestPermission, 102);
        }
    }

    /**
     * Refills musics from the MediaStore query, dropping earlier results.
     */
    public void newclip() throws IOException {
        musics = MediaStore(getApplicationContext());

    }

    @Override
    protected void onCreate(Bundle bundle) {
        Log.d("Unity", "MainActivity On Create");
        // Orientation is requested before super.onCreate builds the Unity player.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        InitScreen();
        InitBigoAds();

        // Registers this activity with the shared AppOpenManager.
        MyApplication.appOpenManager.currentActivity = this;

        isColdStart = true;

        SetUnityAdMetaData();
        VerveOffest();

        // runOnUiThread runs the task at once when already on the UI thread, as here in onCreate,
        // so the 200 ms sleep happens before onCreate goes on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    if (MyApplication.appOpenManager != null) {
                        MyApplication.appOpenManager.fetchAd();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Mobile Ads is also started in MyApplication.onCreate; when this call completes,
                // an open ad is fetched again on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppOpenManager appOpenManager = MyApplication.appOpenManager;
                        if (appOpenManager != null) {
                            appOpenManager.fetchAd();
                        }
                    }
                });


            }
        });
    }

    /**
     * Multi-window and picture-in-picture changes both send ModifyCanvasMatch to UIRoot with an
     * empty argument.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        UnityPlayer.UnitySendMessage("UIRoot", "ModifyCanvasMatch","");
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        UnityPlayer.UnitySendMessage("UIRoot", "ModifyCanvasMatch","");
    }

    @Override
    public void onRequestPermissionsResult(int requestcode, String[] strings, int[] results) {
        super.onRequestPermissionsResult(requestcode, strings, results);
        int result;
        Log.e("pkpkpk","dd: " + requestcode);
        // A cancelled request delivers an empty results array, which sends nothing.
        if (results != null && results.length > 0) {
            result = results[0];
            // Only request 102 from myRequestPersmission is acted on. Of the results, only the
            // first is read.
            if (requestcode == 102) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    UnityPlayer.UnitySendMessage("UIRoot", "OpenDIYSearchWndDirect", "ss");
                }
            }
        }
    }

    public void showNotification(int id, String title, String content, long delayMillis) {
        NotificationReceiver.scheduleNotification(this, id, title, content, delayMillis);
    }

    public void showSplash() {
        // The engine calls from its own thread, so the view is added on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any earlier splash is removed first, so bgView only ever refers to one
                    // overlay.
                    if (bgView != null) {
                        hideSplash();
                    }
                    bgView = new ImageView(MainActivity.this);
                    Resources resource = getResources();
                    // The splash image is looked up by name among this package's drawables;
                    // getIdentifier returns 0 when none exists.
                    int drawableId = resource.getIdentifier("splash", "drawable", getPackageName());
                    bgView.setBackgroundResource(drawableId);
                    bgView.setScaleType(ImageView.ScaleType.CENTER);
                    mUnityPlayer.addView(bgView, resource.getDisplayMetrics().widthPixels, resource.getDisplayMetrics().heightPixels + 400);
                    // Brought to the front so it sits above the Unity view already in the player.
                    bgView.bringToFront();
                } catch (Exception ex) {
                    Log.e("Unity", "[onShowSplash]" + ex.toString());
                }
            }
        });
    }

    /**
     * Returns at once when no splash is shown. When called from the UI thread, the removal runs
     * immediately; from any other thread it is posted, and bgView is read when that task runs.
     */
    public void hideSplash() {
        try {
            if (bgView == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.removeView(bgView);
                    bgView = null;
                }
            });
        } catch (Exception ex) {
            Log.e("Unity", "[onHideSplash]" + ex.toString());
        }
    }

    public void VerveOffest() {

    }

    public void SetUnityAdMetaData() {

    }

    public void HideMrec() {

    }

    public void ShowMrec() {

    }
}
