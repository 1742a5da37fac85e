package com.android.sns.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sends messages to the game activity and brings it back to the front.
 */
public class GameWakeHelper {
    public static final String KEY_DATA = "data";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_TIME = "time";

    /**
     * Hands the message to the activity as its intent (action name, with data under KEY_DATA and
     * the extras), where the game reads it as it reads a new intent, and moves the activity's task
     * to the front: a wake while the game is in the background, nothing while it is in front, so
     * no pause or resume follows. A null activity gets nothing.
     */
    public static void sendMessage(Activity activity, String name, String data, Bundle extras) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass());
        intent.setAction(name);
        if (data != null) {
            intent.putExtra(KEY_DATA, data);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.setIntent(intent);
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        manager.moveTaskToFront(activity.getTaskId(), 0);
    }

    /**
     * The extras of a message: who sent it, anything more, and when (ms since the epoch).
     */
    public static Bundle buildBundle(String source, String extra, long time) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SOURCE, source);
        bundle.putString(KEY_EXTRA, extra);
        bundle.putLong(KEY_TIME, time);
        return bundle;
    }
}
