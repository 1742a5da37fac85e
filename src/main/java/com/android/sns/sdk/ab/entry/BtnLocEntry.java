package com.android.sns.sdk.ab.entry;

/**
 * Where an adapter's button goes; carried by BaseCustomAdapter.setLocations only.
 */
public class BtnLocEntry {
}
