package com.android.sns.sdk.plugs.ad;

public enum ErrorCode {
    /**
     * No ad is loaded or the network had none to give.
     */
    NO_AD
}
