// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.formats.NativeAdOptions),
// which is not rebuilt here: the options of a native ad request.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * The stored options are never read in this stub, so, unlike in the SDK, they change no ad.
 */
public final class NativeAdOptions {
    private final VideoOptions videoOptions;
    private final int adChoicesPlacement;

    private NativeAdOptions(Builder builder) {
        videoOptions = builder.videoOptions;
        adChoicesPlacement = builder.adChoicesPlacement;
    }

    public static final class Builder {
        private VideoOptions videoOptions;
        private int adChoicesPlacement;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
