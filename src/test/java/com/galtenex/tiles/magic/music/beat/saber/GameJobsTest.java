/*
 * Calls the game activity's engine-facing jobs on a MainActivity that is built but never taken
 * through its lifecycle, under a plain Application. Effects are checked through Robolectric
 * shadows and through the log, read back by tag with logs, which the other game tests also import.
 * The tests cover the music file scan and media-store read, the size formatter and size rule,
 * permission requests and results, and device facts. They also cover the rewarded interstitial and
 * its retry timing, the notification alarm, the pinned shortcut, settings screens and window-mode
 * changes.
 */
package com.galtenex.tiles.magic.music.beat.saber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** Game jobs that need no MyApplication: the engine calls them on the game activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameJobsTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Only built, so no lifecycle callback runs. JUnit creates a new instance for each test, so
     * each test gets its own activity.
     */
    private final MainActivity game = Robolectric.buildActivity(MainActivity.class).get();

    /**
     * Returns the messages logged under one tag, in logging order.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Advances the main looper clock by ms and runs every task due by then; with zero it runs only
     * what is already due.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Creates the folder if needed and a file of exactly size bytes through setLength, so only the
     * name and the size matter to the scan.
     */
    private static File mp3(File dir, String name, long size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(size);
        }
        return file;
    }

    @Test
    public void musicScanKeepsSmallMp3FilesAndNewclipReadsTheMediaStore() throws IOException {
        Locale.setDefault(Locale.GERMANY);   // sizes keep their dots where the locale writes a comma
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File small = mp3(music, "a.mp3", 3 << 20);
        File nested = mp3(new File(music, "album"), "b.mp3", 5 << 10);
        File empty = mp3(music, "empty.mp3", 0);
        mp3(music, "big.mp3", 25 << 20);
        mp3(music, "c.MP3", 1 << 20);
        mp3(music, "d.wav", 1 << 20);
        // musics is static, so it is emptied before the scan counts.
        MainActivity.musics.clear();

        // Scanning Music recursively keeps a, b and empty. big fails the size rule at 25 MiB, and
        // c.MP3 and d.wav are skipped, giving 3.
        game.LoadMusic(1);
        assertEquals(3, MainActivity.listcount());
        assertTrue(MainActivity.musics.containsAll(Arrays.asList(small.getPath(), nested.getPath(), empty.getPath())));
        File root = mp3(Environment.getExternalStorageDirectory(), "root.mp3", 2 << 20);
        // root.mp3 sits directly in external storage. After these two calls the list holds it
        // once, last at index 3.
        game.LoadMusic(4);
        game.LoadMusic(2);
        assertEquals(4, MainActivity.listcount());
        assertEquals(root.getPath(), MainActivity.getMusic(3));

        for (String name : new String[]{"one.mp3", "two.MP3"}) {
            ContentValues song = new ContentValues();
            song.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            game.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        }
        // newclip replaces the list with media-store rows, and only the lower-case .mp3 row is
        // kept.
        game.newclip();
        assertEquals(1, MainActivity.listcount());
        assertTrue(MainActivity.getMusic(0).matches(".*/Music/one.*\\.mp3"));
    }

    @Test
    public void sizeRuleReadsTheNumberBeforeTheFirstDotAndTheUnit() {
        // The unit is B below 1024 bytes, then K, M or G. The result is two decimals, a dot and
        // the unit, so 1536 gives 1.50.K.
        assertEquals("0.00.B", MainActivity.FormetFileSize(0));
        assertEquals("1023.00.B", MainActivity.FormetFileSize(1023));
        assertEquals("1.50.K", MainActivity.FormetFileSize(1536));
        assertEquals("25.00.M", MainActivity.FormetFileSize(26214400));
        assertEquals("2.00.G", MainActivity.FormetFileSize(2L << 30));
        // isdax reads the number before the first dot together with the unit. Every size in B or K
        // passes, while M passes up to 20. For example, 20.5 MiB reads as 20 and passes, but 21
        // MiB fails.
        assertTrue(MainActivity.isdax(0));
        assertTrue(MainActivity.isdax(20));
        assertTrue(MainActivity.isdax(21));
        assertTrue(MainActivity.isdax(1023));
        assertTrue(MainActivity.isdax(1024));
        assertTrue(MainActivity.isdax((20 << 20) + (1 << 19)));
        assertFalse(MainActivity.isdax(21 << 20));
    }

    @Test
    public void grantedRequest102OpensTheSearchWindow() {
        // Without the permission, myRequestPersmission asks for it under request code 102.
        game.myRequestPersmission();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertEquals(READ, request.requestedPermissions[0]);
        // A denial under 102 and a grant under 100 both send nothing to UIRoot; only a grant under
        // 102 opens the search window.
        game.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{-1});
        game.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0});
        assertTrue(logs("Unity").stream().noneMatch(m -> m.startsWith("UIRoot")));
        game.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{0});
        assertEquals("UIRoot.OpenDIYSearchWndDirect(ss)", logs("Unity").get(logs("Unity").size() - 1));

        // RequestPersmission uses request code 100 instead.
        game.RequestPersmission(Manifest.permission.CAMERA);
        assertEquals(100, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    @Test
    public void getPermissionIsZeroOnTheFirstAskThenFollowsTheRationale() {
        // firstTime is static, so it is set again. The first call returns 0 and the next returns
        // -1 while no rationale is due.
        MainActivity.firstTime = true;
        assertEquals(0, game.GetPermission());
        assertEquals(-1, game.GetPermission());
        // With a rationale to show, GetPermission returns 0 again.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        assertEquals(0, game.GetPermission());
        assertFalse(game.GetPermission1() || game.CheckPeimission(READ));
        // Once the permission is granted, GetPermission gives 1, both checks turn true, and
        // myRequestPersmission asks for nothing.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(READ);
        assertEquals(1, game.GetPermission());
        assertTrue(game.GetPermission1() && game.CheckPeimission(READ));
        game.myRequestPersmission();
        assertNull(shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void deviceFactsReadDiskSimAndLocale() {
        // 1310720 available blocks of ShadowStatFs's 4096-byte blocks make 5120 MiB. The
        // free-block count would give a different figure, so GetFreeDiskSpace counts available
        // blocks in megabytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_500_000, 1_310_720);
        assertEquals(5120, game.GetFreeDiskSpace());
        assertEquals(Build.VERSION.SDK_INT, game.GetSDKInt());
        TelephonyManager telephony = game.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso("cn");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // The country code reads ERROR while the SIM is absent, and the upper-cased ISO code once
        // the SIM is ready.
        assertEquals("ERROR", game.GetSimCountryCode());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals("CN", game.GetSimCountryCode());
        assertTrue(game.HaveSimtogetIP());
        // DeviceTogetIP is false under the default locale. A newly built activity picks up the
        // zh-rCN qualifiers and answers true.
        assertFalse(game.DeviceTogetIP());
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertTrue(Robolectric.buildActivity(MainActivity.class).get().DeviceTogetIP());
    }

    @Test
    public void rewardedInterstitialLoadsShowsRewardsAndReloads() {
        // A show before any load reaches nothing. After loadAd and an idle, the second show
        // reports shown, reward and dismissed, then reloads, giving two loads in all.
        game.ShowInterRewardAd();
        game.loadAd();
        idleFor(0);
        game.ShowInterRewardAd();
        idleFor(0);
        assertEquals(Arrays.asList("AdsManager.SetInterRewardLoaded()", "AdsManager.OnInterRewardShowed()",
                "AdsManager.OnUserEarnedReward()", "AdsManager.OnDismissedFullScreenContent()",
                "AdsManager.SetInterRewardLoaded()"),
                logs("Unity").stream().filter(m -> m.startsWith("AdsManager")).collect(Collectors.toList()));
        assertEquals(2, logs("MobileAds").size());
    }

    @Test
    public void failedRewardedLoadsRetryWithDoublingDelayExceptOn423C() {
        MobileAds.setLoadsFail(true);
        game.SetOtherChannel("423C");
        // On channel 423C a failed load is not retried even after 10,000,000 ms of looper time,
        // and nothing reaches the engine.
        game.loadAd();
        idleFor(10_000_000);
        assertEquals(1, logs("MobileAds").size());
        assertTrue(logs("Unity").isEmpty());

        game.SetOtherChannel("other");
        game.loadAd();
        idleFor(0);
        // Each retry fires exactly delay seconds after the previous failure: one millisecond early
        // there is no new load, and at the full delay there is one. The delays double up to 64 s
        // and then continue 1, 1, 2 as listed.
        for (long delay : new long[]{1, 2, 4, 8, 16, 32, 64, 1, 1, 2}) {
            int loads = logs("MobileAds").size();
            idleFor(delay * 1000 - 1);
            assertEquals(loads, logs("MobileAds").size());
            idleFor(1);
            assertEquals(loads + 1, logs("MobileAds").size());
        }
        // One failure callback per load: the first load plus ten retries make 11.
        assertEquals(11, logs("Unity").stream().filter(m -> m.equals("AdsManager.OnInterRewardLoadFail()")).count());
        MobileAds.setLoadsFail(false);
    }

    @Test
    public void notificationAlarmPostsAndClearCancelsIt() throws Exception {
        // Two alarms, one and two hours ahead. The next scheduled alarm is the one-hour alarm,
        // within a minute of now plus 3600000 ms.
        game.showNotification(1, "Title", "Come back", 3_600_000);
        game.showNotification(3, "Other", "Later", 7_200_000);
        AlarmManager alarms = game.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(Math.abs(System.currentTimeMillis() + 3_600_000 - alarm.triggerAtTime) < 60_000);
        // Firing the alarm's PendingIntent and idling posts notification id 1 with the title, text
        // and channel given above.
        alarm.operation.send();
        idleFor(0);
        NotificationManager manager = game.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("rainbow_surfer", shown.getChannelId());

        // clearNotification removes the posted notification and cancels both alarms.
        game.clearNotification();
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void shortcutIsPinnedWithTheAppLabel() {
        game.creatShortCut();
        List<ShortcutInfo> pinned = game.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("app icon", pinned.get(0).getId());
        assertEquals("Music Tiles", pinned.get(0).getShortLabel().toString());
        assertEquals(MainActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void settingsScreensOpenForResult() {
        // Both calls start the system settings screen for a result with request code 0, in this
        // order.
        game.OpenSetting();
        game.RequestNetworkSet();
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_SETTINGS, started.intent.getAction());
            assertEquals(0, started.requestCode);
        }
    }

    @Test
    public void windowModeChangesTellUiRoot() {
        // Each window-mode change sends UIRoot.ModifyCanvasMatch() once, whatever its value.
        game.onMultiWindowModeChanged(true);
        game.onPictureInPictureModeChanged(false);
        assertEquals(2, logs("Unity").stream().filter(m -> m.equals("UIRoot.ModifyCanvasMatch()")).count());
    }
}
