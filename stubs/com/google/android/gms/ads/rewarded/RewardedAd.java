// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.rewarded.RewardedAd),
// which is not rebuilt here: a load never fills (onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL) is
// posted on the main thread) and isLoaded() stays false, unless a test called
// StandInAds.fillNextLoad(); show() of a loaded ad opens it, pays the reward and closes it at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;

public final class RewardedAd {
    private final Context context;
    private final String adUnitId;
    private boolean loaded;
    private boolean shown;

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
        return loaded && !shown;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final int error = shown ? RewardedAdCallback.ERROR_CODE_AD_REUSED
                : !loaded ? RewardedAdCallback.ERROR_CODE_NOT_READY : -1;
        shown = shown || loaded;
        StandInAds.post(() -> {
            if (error != -1) {
                callback.onRewardedAdFailedToShow(error);
                return;
            }
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return "coins";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            callback.onRewardedAdClosed();
        });
    }
}
