package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Listener for ad errors. It receives the reporting adapter so several sources can share one
 * listener.
 */
public interface AdErrorListener {
    /**
     * Called when an ad reports an error.
     *
     * @param adapter   the adapter that reported the error
     * @param errorCode ErrorCode
     * @param message   error message
     * @param payload   error payload
     */
    void onAdError(BaseCustomAdapter adapter, ErrorCode errorCode, String message, String payload);
}
