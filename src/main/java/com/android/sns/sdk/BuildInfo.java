/*
 * Compile-time build flags: a release build with debug off, plus a package name constant.
 */
package com.android.sns.sdk;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.example.miadadapter";
}
