package com.android.sns.sdk;

/**
 * An ad request, as AdRequestHandler receives it.
 */
public class AdRequestInfo {
}
