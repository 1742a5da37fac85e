package com.android.sns.sdk;

import org.json.JSONObject;

/**
 * Lenient reads: a null object or a missing key gives "", the default, or false.
 */
public class JsonUtil {
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static double getDouble(JSONObject json, String key, double def) {
        return json == null ? def : json.optDouble(key, def);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }
}
