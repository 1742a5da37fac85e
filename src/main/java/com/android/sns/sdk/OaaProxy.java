package com.android.sns.sdk;

/**
 * The OAA proxy a channel plug-in may bring (OaaLoader loads it by class name).
 */
public interface OaaProxy {
}
