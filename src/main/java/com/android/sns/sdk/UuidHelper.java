/*
 * Static wrappers that save and load an ID string under a key through IdStore, either on the
 * caller's thread or on a new thread for each call. The async load delivers its result on that
 * background thread, and the callback may be null.
 */
package com.android.sns.sdk;

import android.content.Context;

public class UuidHelper {

    public static final String UUID_KEY = "uuid";

    public static void saveUuid(final Context context, final String key, final String uuid) {
        IdStore.save(context, key, uuid);
    }

    /**
     * Fire and forget: there is no completion signal, so a load started right after this call may
     * not see the value.
     */
    public static void saveUuidAsync(final Context context, final String key, final String uuid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IdStore.save(context, key, uuid);
            }
        }).start();
    }

    public static String loadUuid(final Context context, final String key) {
        return IdStore.load(context, key);
    }

    public static void loadUuidAsync(final Context context, final String key, final IdCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uuid = IdStore.load(context, key);
                if(callback != null) {
                    callback.onUuid(uuid);
                }
            }
        }).start();
    }

    public interface IdCallback {
        void onUuid(String uuid);
    }
}
