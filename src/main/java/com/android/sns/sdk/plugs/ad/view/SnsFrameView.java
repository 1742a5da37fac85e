package com.android.sns.sdk.plugs.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame an adapter shows its ad in.
 */
public class SnsFrameView extends FrameLayout {
    public SnsFrameView(Context context) {
        super(context);
    }
}
