// Stand-in for the analytics SDK the app reported events to (app-named com.Analytics; the shape is
// Umeng's MobclickAgent: onEvent(Context, String, String), onResume, onPause). An analytics service
// is not rebuilt here: events and page visits are written to the log.
package com;

import android.content.Context;
import android.util.Log;

public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(Context context, String event, String label) {
        Log.d(TAG, event + ": " + label);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
