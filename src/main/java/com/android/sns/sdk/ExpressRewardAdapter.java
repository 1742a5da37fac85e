package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;

/**
 * The base of rewarded ad adapters whose ad the network renders from a template.
 */
public abstract class ExpressRewardAdapter extends RewardCustomAdapter {
    public ExpressRewardAdapter(Activity activity, ChannelEntry entry) {
        super(activity, entry);
    }
}
