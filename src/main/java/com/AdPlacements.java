package com;

/**
 * The ad unit ids of each placement in the app. No real unit id is shipped: every slot starts
 * empty, as AdUnitIds does.
 */
public final class AdPlacements {
    /** Native ad on the booster's main screen. */
    public static final AdUnitIds MAIN_NATIVE = new AdUnitIds();
    /** Native ad above the songs list. */
    public static final AdUnitIds SONG_TAB_NATIVE = new AdUnitIds();
    /** Native ad on the folder scanner screen. */
    public static final AdUnitIds FOLDER_SCANNER = new AdUnitIds();
    /** Native ad row in the playlists list. */
    public static final AdUnitIds PLAYLIST = new AdUnitIds();
    /** Interstitial shown from the playlists tab. */
    public static final AdUnitIds interstitial = new AdUnitIds();
    /** Rewarded ad that unlocks a theme. */
    public static final AdUnitIds rewardAdUnitId = new AdUnitIds();
}
