// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.AdListener), which is
// not rebuilt here: the listener of interstitial and native ad loads; every method does nothing
// unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
