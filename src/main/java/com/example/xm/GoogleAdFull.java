package com.example.xm;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one AdMob interstitial and shows it as soon as it is ready. Each call replaces the stored
 * instance. A setup exception is reported as OnFail, the same as a failed load.
 */
public class GoogleAdFull {
    InterstitialAd mInterstitialAd;
    public void Load(Context context,String api,Callback callback){
        try {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(api);
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    // show() runs before OnSuccess. Unlike FacebookFull, the caller is notified
                    // after the ad is asked to display.
                    mInterstitialAd.show();
                    callback.OnSuccess();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // The int error code from the SDK is dropped. Callers only learn that loading
                    // failed.
                    callback.OnFail();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    callback.OnClose();
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }catch (Exception e){
            callback.OnFail();
        }

    }
    public interface  Callback{
        public void OnFail();
        public void OnSuccess();
        public void OnClose();
    }
}
