// Stand-in for Google Mobile Ads' reward item (an ad service, not rebuilt here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
