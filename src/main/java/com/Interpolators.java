/*
 * Holds one shared linear interpolator instance for animations to reuse.
 */
package com;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class Interpolators {

	public static final Interpolator linear = new LinearInterpolator();

}
