/*
 * Holds device identifiers (uuid, imei, oaid) in an in-memory map backed by SharedPreferences
 * through SpUtil; the uuid is also kept in a UuidHelper store. initUuid reuses a stored uuid that
 * starts with "YYDS", or makes a new one and writes it to all three stores. getUuid and
 * getDeviceId read preferences first and then the memory map; getUuid then falls back to the
 * UuidHelper store. getDeviceId prefers oaid, uses imei only below Android 10, and returns "0"
 * when neither is available.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Build;

import com.android.sns.sdk.base.util.StringUtil;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IdManager {
    private static final String TAG = "IDManager";
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    private IdManager() {
    }

    public static void initUuid(Context context) {
        // Lookup order: preferences first, then the UuidHelper store; a value found only in the
        // store is copied back into preferences.
        String uid = SpUtil.getString(context, "uuid");
        if (!StringUtil.isNotEmptyString(uid)) {
            uid = UuidHelper.loadUuid(context, "uuid");
            if (StringUtil.isNotEmptyString(uid)) {
                SpUtil.putString(context, "uuid", uid);
            }
        }

        // An empty value, or one without the "YYDS" prefix, is replaced: "YYDS" plus the 32 hex
        // digits of a random UUID with its dashes removed.
        if (StringUtil.isNotEmptyString(uid) && uid.startsWith("YYDS")) {

            IdManager.getInstance().put("uuid", uid);
            // Writes the uuid back to the UuidHelper store when only preferences held it.
            String storedUid = UuidHelper.loadUuid(context, "uuid");
            if (!StringUtil.isNotEmptyString(storedUid)) {
                UuidHelper.saveUuidAsync(context, "uuid", uid);
            }
        } else {
            uid = "YYDS" + UUID.randomUUID().toString().trim().replace("-", "");
            IdManager.getInstance().put("uuid", uid);
            SpUtil.putString(context, "uuid", uid);
            UuidHelper.saveUuidAsync(context, "uuid", uid);
        }
    }

    public static String getUuid(Context context) {
        String uuid = getStoredValue(context, "uuid");
        // Falls back to the UuidHelper store and caches a hit in memory and preferences; an empty
        // result is returned unchanged.
        if (!StringUtil.isNotEmptyString(uuid)) {
            uuid = UuidHelper.loadUuid(context, "uuid");
            if (StringUtil.isNotEmptyString(uuid)) {
                IdManager.getInstance().put("uuid", uuid);
                SpUtil.putString(context, "uuid", uuid);
            }
        }
        return uuid;
    }

    public static IdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void put(String key, String value) {
        if (cache != null && key != null && value != null) {
            cache.put(key, value);
        }
    }

    public String get(String key) {
        if (cache != null && cache.containsKey(key)) {
            return cache.get(key);
        }
        // A missing key gives "" instead of null.
        return "";
    }

    public static void initImei(Context context) {
        String imei = SpUtil.getString(context, "imei");
        if (!StringUtil.isNotEmptyString(imei)) {
            // The looked-up value is written to preferences without a check; put then skips it if
            // it is null.
            imei = DeviceIdHelper.getImei(context);
            SpUtil.putString(context, "imei", imei);
        }
        IdManager.getInstance().put("imei", imei);
    }

    public static String getDeviceId(Context context) {
        String oaid = getStoredValue(context, "oaid");

        // From Android 10 (API 29) imei is not consulted; the result is oaid or "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (StringUtil.isNotEmptyString(oaid)) {
                return oaid;
            } else {
                return "0";
            }
        } else {
            String imei = getStoredValue(context, "imei");
            if (StringUtil.isNotEmptyString(oaid)) {
                return oaid;
            }
            if (StringUtil.isNotEmptyString(imei)) {
                return imei;
            }
            return "0";
        }

    }

    public static void cacheOaid(Context context, String oaid) {
        // Values that fail the non-empty check are ignored, so any oaid stored earlier stays in
        // place.
        if (StringUtil.isNotEmptyString(oaid)) {
            IdManager.getInstance().put("oaid", oaid);
            SpUtil.putString(context, "oaid", oaid);
        }
    }

    /**
     * Preferences win over the memory map, which is used only when the stored value is empty.
     */
    private static String getStoredValue(Context context, String key) {
        String value = SpUtil.getString(context, key);

        if (StringUtil.isNotEmptyString(value)) {
            return value;
        }
        return IdManager.getInstance().get(key);
    }

    public static class InstanceHolder {
        private static volatile IdManager instance = new IdManager();

        private InstanceHolder() {
        }

        public static IdManager getInstance() {
            return instance;
        }
    }
}
