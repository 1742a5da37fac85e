package com.android.sns.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionProvider {
    /**
     * The app's version name from its package, "" when it has none.
     */
    public static String getVersionPlatform(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
