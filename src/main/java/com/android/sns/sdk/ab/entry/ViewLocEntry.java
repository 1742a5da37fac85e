package com.android.sns.sdk.ab.entry;

/**
 * Where an adapter's view goes; carried by BaseCustomAdapter.setLocations only.
 */
public class ViewLocEntry {
}
