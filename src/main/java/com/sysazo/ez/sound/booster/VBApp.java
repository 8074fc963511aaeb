package com.sysazo.ez.sound.booster;

import android.app.Application;
import android.content.SharedPreferences;

import com.AdManager;
import com.AdPlacements;
import com.FavoriteManager;
import com.InterstitialCallback;
import com.PlaybackQueue;
import com.Playlist;
import com.ShowingQueue;
import com.example.xm.AdsX;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * The application: keeps the process-wide instance, writes the first-run records, restores the
 * play queues, fetches the remote ad config and keeps two interstitials loaded for the booster
 * screen.
 */
public class VBApp extends Application {

    private static VBApp instance;

    /**
     * Shown before a preset is applied (MainActivity).
     */
    public static InterstitialAd firstInterstitialAd;

    /**
     * Shown after a theme was chosen (MainActivity, ThemeChoiceActivity).
     */
    private static InterstitialAd secondInterstitialAd;

    /**
     * The callback of the interstitial on screen; called when that ad closes.
     */
    private static AdCallback shownCallback;

    public static VBApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for everything started below.
        instance = this;

        // First launch: the permission explanation is still due (PermissionDialog clears the
        // flag) and the install time starts the questionnaire's day count.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Uses contains rather than a value check, so the first-run values are written only once;
        // commit stores them before anything later reads them.
        if (!prefs.contains("first_install_time")) {
            prefs.edit()
                    .putLong("first_install_time", System.currentTimeMillis())
                    .putBoolean("is_first_start_app", true)
                    .commit();
        }

        // The Favourite playlist is the first stored playlist from the first start on (the heart
        // toggle and the create dialog's insert at index 1 rely on it).
        List<Playlist> playlists = FavoriteManager.loadPlaylists(this);
        // contains relies on Playlist.equals to find the stored Favourite; inserting at 0 keeps it
        // first.
        if (!playlists.contains(Playlist.getFavoritePlaylist(this))) {
            playlists.add(0, Playlist.getFavoritePlaylist(this));
            FavoriteManager.saveList(this, "playlist", playlists);
        }

        PlaybackQueue.init(this);
        ShowingQueue.init(this);

        new AdsX().Init(this);

        // AdManager hands over each new InterstitialAd at once and again after every close, so
        // the fields always hold the ad that is loading or loaded.
        AdManager.loadInterstitialAd(this, AdPlacements.interstitial, new InterstitialCallback() {
            @Override
            public void onLoaded(InterstitialAd ad) {
                firstInterstitialAd = ad;
            }

            @Override
            public void onClosed() {
                onInterstitialClosed();
            }
        });
        AdManager.loadInterstitialAd(this, AdPlacements.interstitial, new InterstitialCallback() {
            @Override
            public void onLoaded(InterstitialAd ad) {
                secondInterstitialAd = ad;
            }

            @Override
            public void onClosed() {
                onInterstitialClosed();
            }
        });
    }

    public static InterstitialAd getSecondInterstitial() {
        if (secondInterstitialAd == null) {
            // Never returns null: when no ad was handed over yet, an unloaded one is made, and
            // showLoadedInterstitial then reports it as not loaded.
            secondInterstitialAd = new InterstitialAd(instance);
        }
        return secondInterstitialAd;
    }

    /**
     * Shows the first interstitial if it has loaded, else only continues the action.
     */
    public static void showInterstitial(AdCallback callback) {
        showLoadedInterstitial(callback, firstInterstitialAd);
    }

    /**
     * A loaded ad: onAdShown, then the ad; when it closes onAdClosed and onAdNotLoaded. An ad
     * that has not loaded: onAdNotLoaded at once.
     */
    public static void showLoadedInterstitial(AdCallback callback, InterstitialAd ad) {
        if (ad != null && ad.isLoaded()) {
            // Stored before show, so the close that follows finds this callback.
            shownCallback = callback;
            callback.onAdShown();
            ad.show();
        } else {
            callback.onAdNotLoaded();
        }
    }

    private static void onInterstitialClosed() {
        // Cleared before the calls, so a second close, or a callback that shows another ad, cannot
        // run this callback twice.
        AdCallback callback = shownCallback;
        shownCallback = null;
        if (callback != null) {
            callback.onAdClosed();
            // Called after onAdClosed, so the action continues only once the ad is gone.
            callback.onAdNotLoaded();
        }
    }

    /**
     * The three moments of an interstitial shown around a user action.
     */
    public interface AdCallback {
        /**
         * The ad is about to cover the screen (callers quiet the boost and volume).
         */
        void onAdShown();

        /**
         * Continue with the action: called when no ad is shown, and after a shown ad closed.
         */
        void onAdNotLoaded();

        /**
         * The ad closed (callers restore boost and volume).
         */
        void onAdClosed();
    }
}
