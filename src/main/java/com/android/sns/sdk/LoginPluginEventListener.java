package com.android.sns.sdk;

/**
 * Handed to the login plug-in to hear of its events; the plug-in keeps it.
 */
public interface LoginPluginEventListener {
}
