/*
 * Declares an empty marker interface with no members to implement.
 */
package com.android.sns.sdk;

public interface Marker {}
