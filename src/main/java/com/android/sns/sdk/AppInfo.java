/*
 * Reads app facts: a manifest meta-data value looked up by name, and the SDK version, which comes
 * from a constant and ignores its context argument.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    /**
     * The manifest meta-data value of name as a string (numbers included), "" when absent.
     */
    public static String getMetaValue(Context context, String name) {
        try {
            // Without GET_META_DATA, metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                // String.valueOf turns numeric or boolean meta-data into text, e.g. an integer 5
                // becomes "5".
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The SDK's version.
     */
    public static String getVersion(Context context) {
        return SdkVersion.VERSION_NAME;
    }
}
