package com.android.sns.sdk;

/**
 * An ad response, as AdRequestHandler receives it.
 */
public class MessageDelivery {
}
