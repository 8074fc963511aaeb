/*
 * Loads a Facebook Audience Network interstitial, shows it once it has loaded and reports the
 * outcome through Callback. build creates a new InterstitialAd in the shared field on each call
 * and maps its listener events to the callback. onLoad calls build and, on failure, calls it once
 * more before passing the failure on.
 */
package com.example.xm;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookFull {
    private InterstitialAd interstitialAd;

    /**
     * Makes at most two attempts. Success or close from either attempt is forwarded, and only the
     * second failure reaches the caller.
     */
    public void onLoad(Context context,Callback callback,String placementId){
        build(context,placementId,new Callback() {
            @Override
            public void onFail() {
                build(context,placementId,new Callback() {
                    @Override
                    public void onFail() {
                        callback.onFail();
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onClose() {
                        callback.onClose();
                    }
                });
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onClose() {
                callback.onClose();
            }
        });
    }

    /**
     * Any exception while creating or loading the ad is reported as onFail on the calling thread.
     */
    public void build(Context context,String placementId,Callback callback){
        try{
            interstitialAd = new InterstitialAd(context, placementId);

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    callback.onClose();
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    callback.onFail();
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    // onSuccess runs before show, so callers react just before the ad appears, for
                    // example by dismissing a progress dialog.
                    callback.onSuccess();

                    interstitialAd.show();
                }
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            interstitialAd.loadAd();
        }catch (Exception ex){
            callback.onFail();
        }
    }
    public interface  Callback{
        public void onFail();
        public void onSuccess();
        public void onClose();
    }
}
