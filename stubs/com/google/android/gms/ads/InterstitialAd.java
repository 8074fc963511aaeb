// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.InterstitialAd), which
// is not rebuilt here: a load never fills (onAdFailedToLoad(ERROR_CODE_NO_FILL) is posted on the main
// thread) and isLoaded() stays false, unless a test called StandInAds.fillNextLoad(); show() of a
// loaded ad opens and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No check that setAdUnitId came first; the SDK throws IllegalStateException when it did not.
     */
    public void loadAd(AdRequest adRequest) {
        final boolean fill = StandInAds.takeFill();
        StandInAds.post(() -> {
            if (fill) {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAds.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
