package com;

import android.app.Activity;

public final class ActivityStateUtils {
    private ActivityStateUtils() {
    }

    /**
     * False once the activity is finishing or destroyed, so late background results can skip
     * touching its views.
     */
    public static boolean isAlive(Activity activity) {
        // A null activity counts as not alive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
