package com.android.sns.sdk;

/**
 * getAdName returns a single slot name, while getAdNames returns every available one.
 */
public interface AdRequestHandler {
	public boolean isAdAvailable(AdRequestInfo ad);
	/**
	 * 获取可用广告位名
	 * @param ad 广告请求
	 * @return 可用广告位名
	 */
	public String getAdName(AdRequestInfo ad);
	/**
	 * 获取可用广告位名列表
	 * @param ad 广告请求
	 * @return 可用广告位名
	 */
	public String[] getAdNames(AdRequestInfo ad);
	/**
	 * 请求返回
	 * @param ad 广告请求
	 */
	public void onAdResponse(MessageDelivery ad);
}
