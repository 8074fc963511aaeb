// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.reward.RewardedVideoAd),
// which is not rebuilt here: the legacy rewarded video that MobileAds hands out (see MobileAds for
// what its loads do).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Lacks the SDK's isLoaded(), pause, resume and destroy.
 */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    void show();
}
