package com.android.sns.sdk.constant;

/**
 * A remote plug-in's name is the class name of its entry point: PluginRegistry.getPlugin(name)
 * loads that class with Class.forName, makes one instance with its public no-argument constructor
 * and hands it out as a LifecycleListener (a FlagProvider too, if it implements it). A plug-in
 * that is not in the app is simply absent.
 */
public class GlobalConstants {
    public static final String ADVERT_PLUGIN_REMOTE = "com.android.sns.sdk.remote.plugs.ad.AdvertPlugin";
    public static final String LOGIN_PLUGIN_REMOTE = "com.android.sns.sdk.remote.plugs.login.LoginPlugin";
}
