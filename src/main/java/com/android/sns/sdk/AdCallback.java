/*
 * Callbacks a caller receives over one ad's life: dismissal, display, click, failure with an error
 * code and message, key/value ad data, and a final boolean result.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

public interface AdCallback {
    /**
     * 关闭广告的回调
     */
    void onAdDismissed();

    /**
     * 成功展示广告的回调
     */
    void onAdShown();

    /**
     * 广告点击的回调
     */
    void onAdClicked();

    /**
     * 请求广告失败的回调
     */
    void onAdFailed(ErrorCode code, String errorMsg);

    /**
     * 广告相关数据
     */
    void onAdData(String key, String value);

    /**
     * 广告结果的回调
     */
    void onAdResult(boolean result);
}
