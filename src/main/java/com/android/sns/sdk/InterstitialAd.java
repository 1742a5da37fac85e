/*
 * Interstitial variant of AdBase. It is always cacheable, and it notifies AdEventListener2
 * listeners with its ID before the base show handling runs. After a refresh it preloads the
 * primary and secondary ads that are not video ads. The SEC_50_INTERSTITIAL ID marks it as a
 * second interstitial and gives position 0 priority 50. Adapters whose channel use form is 104 or
 * 108 may show only when UbaUtil.isUBA() is false.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.base.msg.MessageTranslator;

public class InterstitialAd extends AdBase{
	public InterstitialAd(Context ctx, AdvertEntry advertObject,
			ConfigEntry config) {
		super(ctx, advertObject, config);
	}

	@Override
	public void onAdShow() {
		for (AdListener listener : listeners) {
			if(listener != null && listener instanceof AdEventListener2) {
				((AdEventListener2) listener).onAdEvent(advertEntry.getID(), this);
			}
		}
		super.onAdShow();
	}

	@Override
	public boolean isSecondInterstitial() {
		if (advertEntry.getID().equals(MessageTranslator.DefiniteMsg.SEC_50_INTERSTITIAL.getMessageID())) {
			return true;
		}
		return super.isSecondInterstitial();
	}

	@Override
	public void onAdRefresh() {
		super.onAdRefresh();
		if (null != primaryAd) {
			if (!primaryAd.isVideoAd()) {
				primaryAd.preloadAd(activity);
			}
		}
		if (null != secondaryAd) {
			if (!secondaryAd.isVideoAd()) {
				secondaryAd.preloadAd(activity);
			}
		}
	}

	@Override
	public boolean canShow(BaseCustomAdapter adapter) {
		if (null != adapter) {
			if (null != adapter.getChannelEntry()) {
				int useForm = adapter.getChannelEntry().getChannelUseForm();
				// Only these two forms consult UBA; any other form, or a missing adapter or
				// channel entry, falls through to the base rule.
				if (104 == useForm || 108 == useForm) {
					return !UbaUtil.isUBA();
				}
			}
		}

		return super.canShow(adapter);
	}

	@Override
	public int getPriority(int position) {
		if (position == 0 && advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.SEC_50_INTERSTITIAL.getMessageID())) {
			return 50;
		}
		return super.getPriority(position);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}
}
