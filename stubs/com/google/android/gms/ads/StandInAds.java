// Part of the Google Mobile Ads 19.x stand-in (package com.google.android.gms.ads): not a class of
// the real SDK. An ad service is not rebuilt here, so every ad load fails (its failure callback is
// posted on the main thread) unless a test has asked, through fillNextLoad(), for the next load to
// succeed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    private static int fills;

    private StandInAds() {
    }

    /**
     * Test hook: the next ad load (interstitial, rewarded, rewarded video or native) succeeds.
     */
    public static synchronized void fillNextLoad() {
        fills++;
    }

    /**
     * Used by the stand-in ad classes: whether this load is one a test asked to succeed.
     */
    public static synchronized boolean takeFill() {
        if (fills > 0) {
            fills--;
            return true;
        }
        return false;
    }

    /**
     * Used by the stand-in ad classes: ad callbacks run later on the main thread, as the SDK's do.
     */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
