package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Sends the user to the system page that grants this app the right to change system settings,
 * which setting a ringtone needs. No result is awaited.
 */
public final class RingtonePermissionHelper {
    private RingtonePermissionHelper() {
    }

    public static void requestPermission(Context context) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        // From Android 6 this right has its own settings page; before that, the app details page
        // is opened instead.
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // A context that is not an activity needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
