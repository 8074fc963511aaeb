/*
 * showDialog builds and shows an AlertDialog on the given activity with a title, a message and two
 * buttons; the later button only closes it.
 */
package com.example.xm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the user that a newer version exists; "Update" opens the store link.
 */
public class UpdateDialog {
    public void showDialog(final Activity context, final String link) {
        // A finishing activity gets no dialog, since showing a window on it can fail.
        if (context.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.xm_update_title)
                .setMessage(R.string.xm_update_message)
                .setPositiveButton(R.string.xm_update_now, (dialog, which) -> {
                    dialog.dismiss();
                    // A null or empty link only closes the dialog.
                    if (link == null || link.isEmpty()) {
                        return;
                    }
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(R.string.xm_update_later, null)
                .show();
    }
}
