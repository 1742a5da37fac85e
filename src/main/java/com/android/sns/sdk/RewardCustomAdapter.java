package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;

/**
 * The base of rewarded (video) ad adapters.
 */
public abstract class RewardCustomAdapter extends BaseCustomAdapter {
    public RewardCustomAdapter(Activity activity, ChannelEntry entry) {
        super(activity, entry);
    }
}
