/*
 * Builds the OAA proxy implementation by reflection from its class name, returning null when the
 * class is absent from the build or cannot be instantiated.
 */
package com.android.sns.sdk;

import android.util.Log;

public final class OaaLoader {
    private static final String TAG = "OAA";

    private static final String OAA_PROXY_CLASS = "com.android.sns.sdk.remote.plugs.oaa.OAAProxyImpl";

    public static OaaProxy loadOaaProxy() {
        Log.e(TAG, "bind remote impl...");
        try {
            Class<?> clazz = Class.forName(OAA_PROXY_CLASS);
            // An inaccessible or non-instantiable class prints its stack trace and yields null.
            return (OaaProxy) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "channel plugs DON'T need oaa");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
