// Stand-in for Facebook Audience Network 5.x (com.facebook.ads.Ad), which is not rebuilt here:
// the ad a listener callback is about.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares methods such as destroy().
 */
public interface Ad {
}
