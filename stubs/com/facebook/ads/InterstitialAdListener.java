// Stand-in for Facebook Audience Network 5.x (com.facebook.ads.InterstitialAdListener, with the
// methods of its super-interface AdListener), which is not rebuilt here.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
