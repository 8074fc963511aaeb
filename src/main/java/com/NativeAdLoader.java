/*
 * Builds native-ad options with video starting muted and AdChoices placement 1, then asks
 * AdManager to load a native ad for the given unit ids through the application instance, reporting
 * to callback.
 */
package com;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.sysazo.ez.sound.booster.VBApp;

public final class NativeAdLoader {
  public static void load(AdUnitIds adUnitIds, NativeAdCallback callback) {
    VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
    NativeAdOptions nativeAdOptions = (new NativeAdOptions.Builder()).setVideoOptions(videoOptions).setAdChoicesPlacement(1).build();
    AdManager.loadNativeAd(VBApp.getInstance(), adUnitIds, nativeAdOptions, callback);
  }
}
