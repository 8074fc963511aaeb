// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.rewarded.RewardedAdCallback),
// which is not rebuilt here: told what happens while a RewardedAd shows.
package com.google.android.gms.ads.rewarded;

/**
 * Only these two here; the SDK's callback also has onRewardedAdOpened and
 * onRewardedAdFailedToShow.
 */
public abstract class RewardedAdCallback {
    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
