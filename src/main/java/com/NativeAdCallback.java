/*
 * Receives each native ad that AdManager loads; the default does nothing with it.
 */
package com;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public abstract class NativeAdCallback {
    public void onLoaded(UnifiedNativeAd ad) {
    }
}
