package com;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Before Android 6 the write-settings right is a plain manifest permission.
 */
public final class WriteSettingsHelper {
    private WriteSettingsHelper() {
    }

    public static boolean canWrite(Context context) {
        // Granted means either the calling process or this app itself holds the permission.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
