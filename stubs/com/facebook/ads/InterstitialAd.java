// Stand-in for Facebook Audience Network 5.x (com.facebook.ads.InterstitialAd), which is not
// rebuilt here: an ad never loads. loadAd() posts onError(ad, AdError.NO_FILL) on the main thread,
// and show() shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /**
     * Returns false: no ad is ever loaded.
     */
    public boolean show() {
        return false;
    }
}
