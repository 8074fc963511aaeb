// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.reward.RewardItem),
// which is not rebuilt here: the reward of the legacy rewarded video.
package com.google.android.gms.ads.reward;

/**
 * Empty here; the SDK's RewardItem gives getType() and getAmount().
 */
public interface RewardItem {
}
