package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.util.StringUtil;

import java.io.File;

public class UbaUtil {
    /**
     * True when the global part of the cached "adconf" answer turns the UBA mode on; false while
     * no answer is cached.
     */
    public static boolean isUBA() {
        SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
        return entry != null && entry.getGlobalConfig() != null && entry.getGlobalConfig().isUBA();
    }

    /**
     * Allows an agreement key that names a file of its own in files/proto: not empty and without
     * a path separator.
     */
    public static boolean shouldShow(Context context, String key) {
        return StringUtil.isNotEmptyString(key) && key.indexOf(File.separatorChar) < 0;
    }
}
