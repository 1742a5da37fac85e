package com.android.sns.sdk.base.util;

public class StringUtil {
    /**
     * True for a non-null string with at least one character.
     */
    public static boolean isNotEmptyString(String str) {
        return str != null && str.length() > 0;
    }
}
