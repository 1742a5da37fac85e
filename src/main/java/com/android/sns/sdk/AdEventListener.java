/*
 * Load-result callbacks for adapters: AdBase's listener marks the adapter loaded and stamps its
 * cache time on success, and resets it on failure.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Hears an adapter's load results.
 */
public interface AdEventListener {
    void onLoadSuccess(BaseCustomAdapter adapter, String content, String unitId);

    void onLoadFailed(BaseCustomAdapter adapter, ErrorCode errorCode, String msg);
}
