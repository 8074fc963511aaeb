// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.formats.NativeAd),
// which is not rebuilt here: only its Image type, which the app's native ad card shows.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /**
     * Only getDrawable() here; the SDK's Image also gives getUri() and getScale().
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
