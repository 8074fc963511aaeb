// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.rewarded.RewardItem),
// which is not rebuilt here: the reward of a RewardedAd.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the SDK's RewardItem gives getType() and getAmount().
 */
public interface RewardItem {
}
