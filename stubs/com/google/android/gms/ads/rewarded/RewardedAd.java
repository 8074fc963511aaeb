// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.rewarded.RewardedAd),
// which is not rebuilt here: a load never fills (onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL) is
// posted on the main thread) and isLoaded() stays false, unless a test called
// StandInAds.fillNextLoad(); show() of a loaded ad pays the reward and closes it at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;

public final class RewardedAd {
    private final Context context;
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        final boolean fill = StandInAds.takeFill();
        StandInAds.post(() -> {
            if (fill) {
                loaded = true;
                if (callback != null) callback.onRewardedAdLoaded();
            } else if (callback != null) {
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless the ad has loaded; an ad shows once.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAds.post(() -> {
            // No onRewardedAdOpened call here, which the SDK makes before the reward.
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
