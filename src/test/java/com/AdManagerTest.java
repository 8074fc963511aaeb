package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * AdManager's waterfall: a failed load moves on to the next non-empty ad-unit id and stops after
 * the last one; an ad that loads on a later id reaches the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static AdUnitIds ids(String primary, String secondary, String tertiary) {
        AdUnitIds ids = new AdUnitIds();
        ids.primaryId = primary;
        ids.secondaryId = secondary;
        ids.tertiaryId = tertiary;
        return ids;
    }

    @Test
    public void failedLoadFallsBackToTheNextIdUntilNoneIsLeft() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the app's own interstitials at start
        // Every ad reported back by the waterfall is collected here, one per id it reached.
        List<InterstitialAd> tried = new ArrayList<>();
        InterstitialCallback collect = new InterstitialCallback() {
            @Override
            public void onLoaded(InterstitialAd ad) {
                tried.add(ad);
            }
        };
        AdManager.loadInterstitialAd(app, ids("a", "b", "c"), collect);
        shadowOf(Looper.getMainLooper()).idle();
        // Three non-empty ids give three attempts before the waterfall stops.
        assertEquals(3, tried.size());

        tried.clear();
        AdManager.loadInterstitialAd(app, ids("a", "", "c"), collect); // the empty slot is skipped
        shadowOf(Looper.getMainLooper()).idle();
        // Only "a" and "c" are tried.
        assertEquals(2, tried.size());

        List<UnifiedNativeAd> natives = new ArrayList<>();
        // The empty third id leaves only "a" and "b" in the waterfall.
        AdManager.loadNativeAd(app, ids("a", "b", ""), new NativeAdOptions.Builder().build(), new NativeAdCallback() {
            @Override
            public void onLoaded(UnifiedNativeAd ad) {
                natives.add(ad);
            }
        });
        StandInAds.fillNextLoad(); // "a" has already asked and fails; "b" fills
        shadowOf(Looper.getMainLooper()).idle();
        // Only the ad filled on "b" reaches the caller.
        assertEquals(1, natives.size());
    }
}
