package com.android.sns.sdk;

import java.util.HashMap;

/**
 * Finds remote plug-ins by name. The name (GlobalConstants.ADVERT_PLUGIN_REMOTE,
 * LOGIN_PLUGIN_REMOTE) is the class name of the plug-in's entry point, a public class with a
 * public no-argument constructor that implements LifecycleListener (and FlagProvider when it has a
 * flag). The first getPlugin makes the one instance, later calls return it; a plug-in whose class
 * is not in the app gives null.
 */
public class PluginRegistry {
    private static final HashMap<String, LifecycleListener> plugins = new HashMap<>();

    public static synchronized LifecycleListener getPlugin(String name) {
        if (!plugins.containsKey(name)) {
            LifecycleListener plugin = null;
            try {
                plugin = (LifecycleListener) Class.forName(name).newInstance();
            } catch (ClassNotFoundException e) {
                // this plug-in is not in the app
            } catch (Exception e) {
                e.printStackTrace();
            }
            plugins.put(name, plugin);
        }
        return plugins.get(name);
    }
}
