// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.formats.UnifiedNativeAd),
// which is not rebuilt here: a loaded native ad with the assets the app's card shows. Loads never
// fill (see AdLoader), so only a test's placeholder ad is ever made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
