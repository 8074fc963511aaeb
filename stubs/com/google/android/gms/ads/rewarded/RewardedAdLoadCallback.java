// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.rewarded.RewardedAdLoadCallback),
// which is not rebuilt here: told whether a RewardedAd load filled.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
