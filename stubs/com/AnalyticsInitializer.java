// Stand-in for the start of the analytics SDK the app reported events to (app-named
// com.AnalyticsInitializer): called before each event the app logs.
package com;

import android.content.Context;

/**
 * Starts the analytics service before an event is logged. Analytics is a stand-in here (see
 * com.Analytics): there is no analytics SDK to start, so this does nothing.
 */
public final class AnalyticsInitializer {
    public static void init(Context context) {
    }
}
