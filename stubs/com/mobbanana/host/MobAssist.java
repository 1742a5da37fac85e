// Stand-in for the host ad SDK that the launcher calls: each call only logs what was asked for.
package com.mobbanana.host;

import android.util.Log;

public class MobAssist {

    private static final String TAG = "MobAssist";

    public static void showSNSNative(String id) {
        Log.i(TAG, "showSNSNative " + id);
    }

    public static void showSNSInsertDelay(String id, int delayMs) {
        Log.i(TAG, "showSNSInsertDelay " + id + " " + delayMs);
    }

    public static void closeSNSNative() {
        Log.i(TAG, "closeSNSNative");
    }

    public static void uploadLevel(int level) {
        Log.i(TAG, "uploadLevel " + level);
    }
}
