/*
 * Receives each InterstitialAd object that AdManager creates and can also be told when a shown ad
 * was closed.
 */
package com;

import com.google.android.gms.ads.InterstitialAd;

public abstract class InterstitialCallback {
    abstract public void onLoaded(InterstitialAd ad);
    /**
     * Empty by default, so only subclasses that care about closing need to override it.
     */
    public void onClosed() {

    }
}
