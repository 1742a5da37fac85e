package com.telsara.boot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's start (README): Robolectric creates the Application named in the manifest, installs
 * the manifest's startup provider as the system does at process start, brings up the launcher
 * FakerActivity, runs what they posted and prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.galtenex.tiles.magic.music.beat.saber.androidx-startup");
        FakerActivity activity = Robolectric.buildActivity(FakerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("application:  " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("activity:     " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : " (resumed)"));
        System.out.println("content view: " + content.getChildAt(0));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") && item.msg.contains("(")) {
                System.out.println("to the engine: " + item.msg);
            }
        }
    }
}
