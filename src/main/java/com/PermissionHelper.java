package com;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;

/**
 * Where MainActivity goes on when the record-audio prompt ends without a grant, or is not shown.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Starts the LED visualizer when record-audio is held after all and the screen is already
     * resumed; before that, onResume starts it. Otherwise the LEDs stay idle.
     */
    public static void onDenied(MainActivity activity) {
        // Both conditions are needed. Before RESUMED, onResume starts the visualizer, so starting
        // it here too would start it twice.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            activity.startVisualizer();
        }
    }
}
