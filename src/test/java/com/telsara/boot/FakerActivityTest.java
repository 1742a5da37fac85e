/*
 * Tests the launcher's bridge for engine calls. String commands sent from another thread become ad
 * and level calls that run only on the main thread and are logged under the ad helper's tag. The
 * translation table maps whole phrases before single words, and in debug mode each input is
 * recorded in a file.
 */
package com.telsara.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FakerActivityTest {

    @Test
    @Config(application = Application.class)
    public void engineCallsReachTheHostAdSdkOnTheMainThread() throws InterruptedException {
        // Built only, under a plain Application, so no lifecycle runs before the calls arrive.
        FakerActivity launcher = Robolectric.buildActivity(FakerActivity.class).get();
        Thread engine = new Thread(() -> {
            for (String call : new String[]{"dialog_200", "dialog_201", "dialog_202", "inter_160", "inter_161",
                    "inter_162", "RateUs", "level_12", "other"}) {
                launcher.onJniCall(call);
            }
        });
        engine.start();
        engine.join();
        // Nothing is logged before the looper idles, so every call is posted to the main thread
        // rather than run on the engine thread.
        assertTrue(ShadowLog.getLogsForTag("MobAssist").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // dialog_N shows native ad N and inter_N a delayed insert of 1000 ms, and inter_161 also
        // closes the native ad. level_N uploads level N, while RateUs and unknown commands log
        // nothing here.
        assertEquals(Arrays.asList("showSNSNative 200", "showSNSNative 201", "showSNSNative 202",
                "showSNSInsertDelay 160 1000", "showSNSInsertDelay 161 1000", "closeSNSNative",
                "showSNSInsertDelay 162 1000", "uploadLevel 12"),
                ShadowLog.getLogsForTag("MobAssist").stream().map(l -> l.msg).collect(Collectors.toList()));
        // RateUs stores 10 as OpenRateUsCount in the player preferences.
        assertEquals(10, launcher.getSharedPreferences(launcher.getPackageName() + ".v2.playerprefs",
                Context.MODE_PRIVATE).getInt("OpenRateUsCount", 0));
    }

    @Test
    public void translationReplacesLongerPhrasesFirstAndDebugLogsToEng11() throws Exception {
        ActivityController<FakerActivity> controller = Robolectric.buildActivity(FakerActivity.class);
        // isDebug is set before setup, so it is already on during creation.
        controller.get().isDebug = true;
        FakerActivity launcher = controller.setup().get();
        // The two-word phrase is replaced as a whole before its single words, while the same words
        // in reverse order are each translated alone. An empty input comes back empty.
        assertEquals("鱿鱼的游戏 硬", launcher.onTranslate("Squid Game HARD"));
        assertEquals("给给 小鱼", launcher.onTranslate("Game Squid"));
        assertEquals("谢谢你玩本游戏  :)", launcher.onTranslate("请给我们5星评分！"));
        assertEquals("", launcher.onTranslate(""));
        controller.pause().resume();
        // After a pause and resume, eng11 in the files folder holds each input on its own line,
        // the empty one as a blank line.
        assertEquals("Squid Game HARD\nGame Squid\n请给我们5星评分！\n\n", new String(Files.readAllBytes(
                new File(launcher.getFilesDir(), "eng11").toPath()), StandardCharsets.UTF_8));
    }
}
