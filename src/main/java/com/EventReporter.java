/*
 * Logs an analytics event whose name joins two parts with an underscore, so "menu" and "play" give
 * "menu_play"; AnalyticsInitializer.init is called first on every call.
 */
package com;

import android.content.Context;

public final class EventReporter {
    public static void logEvent(Context context, String type, String itemName, String subItemName) {
        AnalyticsInitializer.init(context);
        Analytics.logEvent(context, type, itemName + "_" + subItemName);
    }
}
