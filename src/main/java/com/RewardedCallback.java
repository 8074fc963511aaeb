/*
 * Receives each RewardedAd object that AdManager creates, including a new one for every fallback
 * retry.
 */
package com;

import com.google.android.gms.ads.rewarded.RewardedAd;

public abstract class RewardedCallback {
    public abstract void onLoaded(RewardedAd ad);
}
