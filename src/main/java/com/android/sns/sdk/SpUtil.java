package com.android.sns.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access by file name. getString and putString use the SDK's own file "sns".
 */
public class SpUtil {
    private static final String DEFAULT_FILE = "sns";

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String file, String key, int def) {
        return sp(context, file).getInt(key, def);
    }

    public static void putInt(Context context, String file, String key, int value) {
        sp(context, file).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long def) {
        return sp(context, file).getLong(key, def);
    }

    public static void putLong(Context context, String file, String key, long value) {
        sp(context, file).edit().putLong(key, value).apply();
    }

    /**
     * "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return sp(context, DEFAULT_FILE).getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        sp(context, DEFAULT_FILE).edit().putString(key, value).apply();
    }

    /**
     * Records the outcome of the event key in the given file.
     */
    public static void reportEvent(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }
}
