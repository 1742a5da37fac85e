/*
 * Empty class declaring no fields, constructors or methods.
 */
package com.android.sns.sdk;

public class ReservedStub {
}
