package com.android.sns.sdk.base.constants;

public class BaseJniConstants {
    /**
     * The game activity's class name, as getClass().getName() gives it: the launcher.
     */
    public static final String UNITY_ACTIVITY_NAME = "com.telsara.boot.FakerActivity";
}
