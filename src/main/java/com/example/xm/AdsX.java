/*
 * Fetches a remote ad configuration and acts on it. Init requests JSON for this app's package name
 * and copies selected fields into Prefs. CheckUpdate, LoadFull and LoadReward read those Prefs
 * keys back, so until Init's success callback has stored them they see only their defaults and
 * mostly do nothing. LoadFull tries three sources for a full-screen ad in turn: an AdMob
 * interstitial, then a Facebook interstitial, then GmActivity. LoadReward loads an AdMob rewarded
 * video into the one field this class keeps and shows it once it has loaded.
 */
package com.example.xm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONObject;

public class AdsX {
    /**
     * Kept as a field so the listener set in LoadReward can call show on the same instance. Each
     * LoadReward call replaces it.
     */
    private RewardedVideoAd mRewardedVideoAd;
    public AdsX(){

    }
    public void Init(Context context){
        // The package name is passed as the second argument to RequestUtil.Get. If the reply does
        // not parse as a JSON object, the error is logged and nothing is stored.
        new RequestUtil().Get("https://ads-config.example/config/my_flutter.php", context.getPackageName(), new RequestUtil.CallbackRequest() {
            @Override
            public void onSuccess(String data) {
            JSONObject object;
            try {
                object = new JSONObject(data);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
                // Each key gets its own try. A missing key makes getString throw, which skips only
                // that key and leaves the value from an earlier run in Prefs.
                try {
                    new Prefs(context).setString("admob_key_banner",object.getString("ga_bn"));
                }catch (Exception e){

                }
                try {
                    new Prefs(context).setString("admob_key_full",object.getString("ga_in"));
                }catch (Exception e){

                }
                try {
                    new Prefs(context).setString("admob_key_reward",object.getString("ga_rw"));
                }catch (Exception e){

                }
                try {
                    new Prefs(context).setString("fb_f1",object.getString("fb_f1"));
                }catch (Exception e){

                }
                try {
                    new Prefs(context).setString("ads",object.getString("ads"));
                }catch (Exception e){

                }
                try {
                    new Prefs(context).setString("fb_nt",object.getString("fb_nt"));
                }catch (Exception e){

                }
                try {
                    new Prefs(context).setString("fb_b1",object.getString("fb_b1"));
                }catch (Exception e){

                }
                // version and link share one try. With no version, neither is written. With a
                // version but no link, the new version is stored while link keeps its old value.
                try {
                    new Prefs(context).setString("version",object.getString("version"));
                    new Prefs(context).setString("link",object.getString("link"));
                }catch (Exception e){

                }
            }

            // A failed request changes nothing, so the values from an earlier successful run
            // remain.
            @Override
            public void onFail() {

            }
        });
    }
    /**
     * Shows UpdateDialog only when a version was stored, the installed versionName is longer than
     * one character and the two strings differ. Example: stored "1.3" with installed "1.2" opens
     * the dialog with the stored link, while stored "1.2" with installed "1.2" shows nothing. Any
     * difference counts, not only a higher stored version.
     */
    public void CheckUpdate(Activity context){
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            String up = new Prefs(context).getString("version",null);
            // link falls back to an empty string when Init never stored one.
            String link = new Prefs(context).getString("link","");
            if (up!=null){
                if (version.length()>1) {
                    if (!up.equals(version)){
                        new UpdateDialog().showDialog(context,link);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    public void LoadFull(Activity context){
        // Only the exact string "1" turns on full-screen ads. Before Init has stored "ads", the
        // default "" makes this method do nothing.
        if (new Prefs(context).getString("ads","").equals("1")) {
            // The dialog stays up until a source reports a load or both networks fail. The OnClose
            // and onClose callbacks leave it alone.
            ProgressDialog p = new ProgressDialog(context);
            p.setMessage("Loadding Ads");
            p.show();

            String fb_f1 = new Prefs(context).getString("fb_f1", "");
            String admobKeyFull= new Prefs(context).getString("admob_key_full", "");
            new GoogleAdFull().Load(context, admobKeyFull, new GoogleAdFull.Callback() {
                @Override
                public void OnFail() {
                    // AdMob failed, so the Facebook placement from fb_f1 is tried once. If that
                    // also fails, the dialog closes and the in-house GmActivity starts instead.
                    new FacebookFull().build(context, fb_f1, new FacebookFull.Callback() {
                        @Override
                        public void onFail() {
                            p.dismiss();
                            context.startActivity(new Intent(context,GmActivity.class));
                        }

                        @Override
                        public void onSuccess() {
                            p.dismiss();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                }

                @Override
                public void OnSuccess() {
                    p.dismiss();
                }

                @Override
                public void OnClose() {

                }
            });
        }
    }
    public void LoadReward(Activity context){
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context.getApplicationContext());
        String admobKeyReward = new Prefs(context).getString("admob_key_reward", "");
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The video is shown as soon as it loads. A load failure is ignored, so nothing
                // appears and no fallback runs.
                mRewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        // The key is read from Prefs with an empty default, so before Init has stored
        // admob_key_reward the request goes out with an empty ad unit id.
        mRewardedVideoAd.loadAd(admobKeyReward,
                new AdRequest.Builder().build());
    }
}
