package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Implementations receive error code, message and source together in one call.
 */
public interface ErrorListener {
	/**
	 * 错误回调
	 * 
	 * @param code 错误码
	 * @param errorMsg 错误信息
	 * @param callbackFrom 回调来源
	 */
	public void onError(ErrorCode code, String errorMsg, String callbackFrom);
}
