/*
 * String keys for the exit, debug, mi and id configuration entries.
 */
package com.android.sns.sdk;

public final class ConfigKeys {
    public static final String EXIT = "exit";
    public static final String DEBUG = "debug";
    public static final String MI = "mi";
    public static final String ID = "id";
}
