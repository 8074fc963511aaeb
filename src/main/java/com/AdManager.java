/*
 * Loads Google Mobile Ads interstitial, rewarded and native ads for up to three ad unit ids, tried
 * in priority order. Each public load method picks the first non-empty id and passes it to a
 * private create method, which builds the ad, attaches a listener and sends a request. When a load
 * fails, the listener calls the same create method again with the next non-empty id after the one
 * that failed, and stops after the tertiary id. Two static settings, read on every request, decide
 * whether child-directed content settings and a test device are added.
 */
package com;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class AdManager {
    /**
     * When true, every request built here gets a network extras bundle that caps the content
     * rating at PG, plus the child-directed tag; it is false by default, and no code here changes
     * it.
     */
    private static boolean childDirected = false;
    /**
     * Whenever this is non-empty it is added as a test device to every request; the empty default
     * adds none.
     */
    private static String testDeviceId = "";

    /**
     * Starts an interstitial load from the highest-priority non-empty id. Reload is always true
     * here, so each time the shown ad is closed a fresh one is created and passed to the callback.
     */
    public static void loadInterstitialAd(final Context context, AdUnitIds ids, final InterstitialCallback callback) {
        final String primaryId = ids.primaryId;
        final String secondaryId = ids.secondaryId;
        final String tertiaryId = ids.tertiaryId;
        // If all three ids are empty this yields "", and the ad is still created and requested
        // with that empty id.
        String id = pickAdUnitId(primaryId, secondaryId, tertiaryId);
        createInterstitialAd(context, id, primaryId, secondaryId, tertiaryId, true, callback);
    }

    /**
     * Uses the same id selection as interstitials, but nothing is reloaded after a rewarded ad is
     * used.
     */
    public static void loadRewardedAd(Context context, AdUnitIds ids, RewardedCallback callback) {
        final String primaryId = ids.primaryId;
        final String secondaryId = ids.secondaryId;
        final String tertiaryId = ids.tertiaryId;
        String id = pickAdUnitId(primaryId, secondaryId, tertiaryId);
        createRewardedAd(context, id, primaryId, secondaryId, tertiaryId, callback);
    }

    public static void loadNativeAd(final Context context, AdUnitIds ids, NativeAdOptions options, NativeAdCallback callback) {
        final String primaryId = ids.primaryId;
        final String secondaryId = ids.secondaryId;
        final String tertiaryId = ids.tertiaryId;
        String id = pickAdUnitId(primaryId, secondaryId, tertiaryId);
        // Requests a single native ad; the count of 1 is carried through every fallback retry.
        createNativeAd(context, id, primaryId, secondaryId, tertiaryId, options, 1, callback);
    }

    // Returns the first non-empty id in priority order, or "" if all are empty.
    private static String pickAdUnitId(String primaryId, String secondaryId, String tertiaryId) {
        String id;
        // For example ("", "B", "C") gives "B". The fallback handlers reuse this ordering by
        // passing "" for the ids already tried.
        if (!primaryId.isEmpty()) {
            id = primaryId;
        } else if (!secondaryId.isEmpty()) {
            id = secondaryId;
        } else if (!tertiaryId.isEmpty()) {
            id = tertiaryId;
        } else {
            id = "";
        }
        return id;
    }

    /**
     * Builds a RewardedAd for adUnitId and passes it to the callback at once, before the request
     * is sent, so onLoaded receives the object rather than a signal that loading finished. Each
     * fallback retry builds a new object and calls onLoaded again with it.
     */
    private static void createRewardedAd(final Context context, final String adUnitId, final String primaryId, final String secondaryId, final String tertiaryId, RewardedCallback callback) {
        final RewardedAd rewardedAd = new RewardedAd(context, adUnitId);

        if (callback != null) {
            callback.onLoaded(rewardedAd);
        }

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Fall back to the next id after the one that failed.
                String id = "";
                // Worked case: primary "A", secondary "", tertiary "C". A fails and adUnitId
                // equals the primary, so pickAdUnitId("", "", "C") gives "C" and a retry follows.
                // When C then fails, no branch sets id and the chain ends.
                if (adUnitId.isEmpty()) {
                    pickAdUnitId(primaryId, secondaryId, tertiaryId);
                } else if (!primaryId.isEmpty() && adUnitId.equals(primaryId)) {
                    id = pickAdUnitId("", secondaryId, tertiaryId);
                } else if (!secondaryId.isEmpty() && adUnitId.equals(secondaryId)) {
                    id = pickAdUnitId("", "", tertiaryId);
                } else if (!tertiaryId.isEmpty() && adUnitId.equals(tertiaryId)) {
                    // last candidate failed, nothing left to try
                }
                // An empty id means no candidate is left, so nothing is retried and the callback
                // gets no word of the failure.
                if (!id.isEmpty()) {
                    AdManager.createRewardedAd(context, id, primaryId, secondaryId, tertiaryId, callback);
                }
            }
        };

        // All three create methods build the same request options, reading the static settings at
        // the time of each call, retries included.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (AdManager.childDirected) {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", "PG");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();
        }
        if (!AdManager.testDeviceId.isEmpty()) {
            adRequestBuilder.addTestDevice(testDeviceId);
        }

        // Loading is asynchronous; the callback above runs later, on success or on failure.
        rewardedAd.loadAd(adRequestBuilder.build(), adLoadCallback);
    }

    /**
     * Builds an AdLoader for unified native ads. Unlike the other two ad types, the callback
     * receives an ad only after it has loaded, through the unified native listener.
     */
    private static void createNativeAd(Context context, final String adUnitId, final String primaryId, final String secondaryId, final String tertiaryId, NativeAdOptions options, int adsCount, final NativeAdCallback callback) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (callback != null) {
                    callback.onLoaded(unifiedNativeAd);
                }
            }
        };
        // The caller's options apply to every ad loaded through this builder, and each retry
        // passes the same options on.
        builder.forUnifiedNativeAd(unifiedNativeListener).withNativeAdOptions(options);

        // Apart from onAdFailedToLoad, these overrides only call the base methods and add no
        // behavior.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Fall back to the next id after the one that failed.
                String id = "";
                // This follows the same fallback as rewarded ads: move to the next non-empty id
                // after adUnitId, and stop after the tertiary id.
                if (adUnitId.isEmpty()) {
                    pickAdUnitId(primaryId, secondaryId, tertiaryId);
                } else if (!primaryId.isEmpty() && adUnitId.equals(primaryId)) {
                    id = pickAdUnitId("", secondaryId, tertiaryId);
                } else if (!secondaryId.isEmpty() && adUnitId.equals(secondaryId)) {
                    id = pickAdUnitId("", "", tertiaryId);
                } else if (!tertiaryId.isEmpty() && adUnitId.equals(tertiaryId)) {
                    // last candidate failed, nothing left to try
                }
                if (!id.isEmpty()) {
                    createNativeAd(context, id, primaryId, secondaryId, tertiaryId, options, adsCount, callback);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        };
        // The listener is attached to the builder before build, so it covers every ad this loader
        // requests.
        AdLoader adLoader = builder.withAdListener(adListener).build();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (AdManager.childDirected) {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", "PG");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();
        }
        if (!AdManager.testDeviceId.isEmpty()) {
            adRequestBuilder.addTestDevice(testDeviceId);
        }
        // loadAds asks for adsCount ads in one request; loadNativeAd always passes 1.
        adLoader.loadAds(adRequestBuilder.build(), adsCount);
    }

    /**
     * The reload flag decides whether closing the shown ad starts a new load. As with rewarded
     * ads, the new InterstitialAd reaches the callback before its ad unit id is set and before any
     * request is sent.
     */
    private static void createInterstitialAd(final Context context, final String adUnitId, final String primaryId, final String secondaryId, final String tertiaryId, final boolean reload, final InterstitialCallback callback) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        if (callback != null) {
            callback.onLoaded(interstitialAd);
        }
        interstitialAd.setAdUnitId(adUnitId);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The new ad starts again from the primary id, not from the id that last worked.
                // It reaches the callback through onLoaded before onClosed is called.
                if (reload) {
                    String id = pickAdUnitId(primaryId, secondaryId, tertiaryId);
                    AdManager.createInterstitialAd(context, id, primaryId, secondaryId, tertiaryId, reload, callback);
                }
                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Fall back to the next id after the one that failed.
                String id = "";
                if (adUnitId.isEmpty()) {
                    pickAdUnitId(primaryId, secondaryId, tertiaryId);
                } else if (!primaryId.isEmpty() && adUnitId.equals(primaryId)) {
                    id = pickAdUnitId("", secondaryId, tertiaryId);
                } else if (!secondaryId.isEmpty() && adUnitId.equals(secondaryId)) {
                    id = pickAdUnitId("", "", tertiaryId);
                } else if (!tertiaryId.isEmpty() && adUnitId.equals(tertiaryId)) {
                    // last candidate failed, nothing left to try
                }
                // The retry keeps the reload flag, so a fallback ad also reloads when it is
                // closed.
                if (!id.isEmpty()) {
                    AdManager.createInterstitialAd(context, id, primaryId, secondaryId, tertiaryId, reload, callback);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        };
        // The listener is set before loadAd so that the load result reaches it.
        interstitialAd.setAdListener(adListener);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (AdManager.childDirected) {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", "PG");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();
        }
        if (!AdManager.testDeviceId.isEmpty()) {
            adRequestBuilder.addTestDevice(testDeviceId);
        }

        interstitialAd.loadAd(adRequestBuilder.build());
    }
}
