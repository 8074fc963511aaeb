// Stand-in for Facebook Audience Network 5.x (com.facebook.ads.AdError), which is not rebuilt
// here: why an ad failed to load, handed to InterstitialAdListener.onError (the app does not read
// it).
package com.facebook.ads;

public class AdError {
    /**
     * The one failure of this stand-in: no ad to show.
     */
    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
