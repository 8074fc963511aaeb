package com;

import android.widget.Toast;

/**
 * Holds the one toast that is reused for repeated messages, so a new message replaces the shown
 * one instead of queueing behind it.
 */
public final class ToastUtils {
    /**
     * Starts null; this class never creates or clears the toast.
     */
    public static Toast toast;

    private ToastUtils() {
    }
}
