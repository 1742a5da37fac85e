/*
 * Build-time constants naming the package, whether debug mode is on (off here) and the build type,
 * release.
 */
package com.android.sns.sdk;

public final class BuildInfo2 {
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.android.sns.sdk";
    /**
     * 构建是否开启Debug模式。
     */
    public static final boolean DEBUG = false;
    /**
     * 构建时用的配置全称
     */
    public static final String BUILD_TYPE = "release";
}
