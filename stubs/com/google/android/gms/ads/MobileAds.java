// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.MobileAds), which is not
// rebuilt here: hands out the one legacy RewardedVideoAd, whose load never fills
// (onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) is posted on the main thread) unless a test
// called StandInAds.fillNextLoad(); show() of a loaded ad plays it through and rewards at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new StandInRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            final boolean fill = StandInAds.takeFill();
            StandInAds.post(() -> {
                if (fill) {
                    loaded = true;
                    if (listener != null) listener.onRewardedVideoAdLoaded();
                } else if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            StandInAds.post(() -> {
                if (listener == null) {
                    return;
                }
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            });
        }
    }
}
